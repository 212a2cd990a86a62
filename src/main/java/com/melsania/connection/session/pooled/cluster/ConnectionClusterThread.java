package com.melsania.connection.session.pooled.cluster;

import com.melsania.connection.session.SessionConnectionBase;
import com.melsania.connection.session.SessionThread;
import com.melsania.messaging.MessageClientInterface;

import java.net.URL;

/** Connection thread for a clustered session.
 *
 */
public class ConnectionClusterThread extends SessionThread {

   public ConnectionClusterThread(MessageClientInterface client, URL url, SessionConnectionBase conn, String supplier) {
      super(client, url, conn, supplier);
   }

   /**
    * Waits until the thread is active or killed, waking every 10 seconds. Returns false if killed
    * or if a timeout is set, and true after consuming the active flag.
    */
   protected boolean snooze(){

      synchronized (lock) {

         while (active == false && killed == false) {
            if (killed) return false;
            try {
               lock.wait(10000);
            } catch (InterruptedException e) {
            }
            if (killed) return false;
            if (timeout != null) return false;
         }
      }

      // There are times when the session thread is started, finds there is no work,
      // is killed, and then active is TRUE (set by kill()), causing the
      // next session that gets the thread to instantly fail, so check whether
      // the thread has been killed

      if (killed) return false;

      // Reset so that the next snooze waits for new work.
      active = false;
      return true;
   }
}
