package com.melsania.management;

import java.util.Properties;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.log4j.Logger;

/**
 * This class handles subscribing to a topic
 */
public class Subscriber
{
    private static final Logger cat =
            Logger.getLogger(Subscriber.class.getName());
    private boolean initialised = false;
    // used to receive messages from the topic
    private MessageConsumer receiver = null;
    private TopicSession session = null;
    // the connection to the topic
    private TopicConnection connection = null;
    private String destination = null;
    // constructor
    public Subscriber(String netDest)
    {
        // The result of initialise is dropped. After a failure, receiver and connection stay null
        // until a later initialise succeeds.
        destination = netDest;
        // initialise the connection to the topic
        initialise();
    }
    // this is used to initialise the connection to a topic
    public boolean initialise()
    {
        cat.debug("Subscriber:initialise");
        // Repeat calls do nothing after success; after a failure the whole setup is retried.
        if(initialised)
        {
            return true;
        }
        try
        {
            // initialise the connection to the topic
            Properties sysProperties = System.getProperties();
            // System.getProperties() is the live JVM property set, so these JNDI settings apply to
            // the whole process.
            sysProperties.setProperty(Context.INITIAL_CONTEXT_FACTORY, "com.sun.enterprise.naming.SerialInitContextFactory");
            sysProperties.setProperty("java.naming.factory.url.pkgs", "com.sun.enterprise.naming");
            Context ctx = new InitialContext(sysProperties);
            TopicConnectionFactory factory = (TopicConnectionFactory)
             ctx.lookup("TopicConnectionFactory");
            Topic topic = (Topic)ctx.lookup(destination);
            connection = factory.createTopicConnection();
            // Non-transacted with automatic acknowledgement: each message is acknowledged once
            // receive or the listener returns.
            session = connection.createTopicSession(false,TopicSession.AUTO_ACKNOWLEDGE);
            receiver = session.createSubscriber(topic);
            initialised = true;
        }
        catch(Exception exp)
        {
            cat.error("Exception establishing connection to topic ["+destination+"] = "+exp.getMessage());
            return false;
        }
        return true;
    }
    // used by listeners to register themselves as listening to this 
    // topic
    public void registerListener(DataListener listener) throws JMSException
    {
        // register the message listener for the destination
        receiver.setMessageListener(listener);
        // Needs a successful initialise. A consumer with a listener set cannot also be read with
        // receive, so use this or blockingRead, not both.
        if ( cat.isDebugEnabled() )
        {
            cat.debug("REGISTERED listener");
        }
    }
    // this starts the subscriber
    public void start() throws JMSException
    {
        // No messages are delivered until the connection is started.
        connection.start();
    }
    // reads messages from the topic until a non-text message arrives
    public void blockingRead() throws JMSException
    {
        Message m;
        TextMessage datam;
        // loop and listen for messages from the topic
        while(true)
        {
            // read the message, waiting up to 1 ms
            m = receiver.receive( 1L );
            // receive(1) returns null after 1 ms with nothing queued, so the loop polls
            // continuously. Only a non-text message or a JMSException ends it, and text messages
            // are only logged.
            if ( m != null )
            {
                if ( m instanceof TextMessage )
                {
                    datam = (TextMessage) m;
                    cat.debug("Reading message: " + datam.getText());
                }
                else
                {
                    cat.error("NON-TEXT Message");
                    break;
                }
            }
        } 
    }
    // closes the connection to the topic
    public void close()
    {
        if(connection != null)
        {
            try
            {
                // Closing the connection also closes its session and subscriber. Errors are
                // ignored, and initialised is not reset.
                connection.close();
            }
            catch(JMSException exp)
            {}
        }
    }
}
