/*
 * Relays each JMS message it receives to the MessageHandler given to its constructor, printing a
 * trace line before the handler's processMessage runs on the delivering thread.
 */
package com.melsania.management;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TopicSubscriber;

import org.apache.log4j.Logger;

public class DataListener implements MessageListener {

  MessageHandler handler;

  /** Logging */
  private static final Logger cat = Logger.getLogger(TopicSubscriber.class);

  public DataListener(MessageHandler handler) {
    this.handler=handler;
  }

  public void onMessage(Message message) {
    System.out.println("DataListener : onMessage - calling processMessage");
    // The message is passed on unchanged, and nothing here catches what processMessage throws.
    handler.processMessage(message);
  }

}
