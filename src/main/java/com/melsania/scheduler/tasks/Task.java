package com.melsania.scheduler.tasks;

import com.melsania.messaging.MessageWrapper;
import com.melsania.scheduler.SchedulerException;
import com.melsania.scheduler.Tracker;
import com.melsania.scheduler.reader.Reader;
import com.melsania.scheduler.source.Source;
import com.melsania.scheduler.transform.Transform;
import com.melsania.serviceProvider.ServiceProviderManager;
import com.melsania.utils.DOMUtilities;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Calendar;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class implements a task which is responsible for controlling when 
 * messages are sent to a server.
 */
public abstract class Task implements Runnable
{

    /* Statics */

    private static Logger cat = Logger.getLogger(Task.class);
    /**
     * Read once when the class loads, so later changes to the log level do not affect the debug
     * traces in run().
     */
    private static boolean debug = cat.isDebugEnabled();


    /* Creator */

    /**
     * Create a task.
     */
    protected Task(Element config) throws SchedulerException {
        this.name = config.getAttribute("Name");

        // getAttribute returns an empty string when Threads is absent, which parseInt rejects. The
        // catch then falls back to a single thread.
        String thr = config.getAttribute("Threads");

        try {
            this.threadCount = Integer.parseInt(thr);
        }
        catch (Throwable t) // threads not specified or poorly formatted
        {
          this.threadCount = 1;
        }

        NodeList list = config.getChildNodes();

        for (int i = 0; i < list.getLength(); i++) 
        {
          Node node = list.item(i);

          if (node.getNodeType() == Node.ELEMENT_NODE) 
          {
            Element child = (Element)node;

            // Every element child is offered to each factory. When several match, the last one
            // wins. Transform is optional, but Source and Reader are required below.
            Source src = Source.fromXML(child);
            if (src != null)
              this.source = src;

            Reader rdr = Reader.fromXML(child);
            if (rdr != null) 
              this.reader = rdr;

            Transform tsf = Transform.fromXML(child);
            if (tsf != null)
              this.transform = tsf;
          }
        }

        if (this.source == null)
        {
          throw new SchedulerException("No source defined for task " + getName());
        }

        if (this.reader == null) 
        {
          throw new SchedulerException("No reader defined for task " + getName());
        }
    }


    /**
     * Return the name of this scheduled task, as defined in the
     * configuration file.
     *
     * @return The name of this scheduled task
     */
    public String getName() 
    {
        return this.name;
    }


    /**
     * Get the time the last message was sent for this task.
     */
    protected long getLastSent() 
    {
        // Each thread keeps its own timestamp. A thread that has not set one yet sees the latest
        // value set by any thread.
        Long time = (Long)this.lastSent.get();

        if (time == null)
        {
          /* Nothing set for this thread - use the last timestamp set by any thread */

          return this.lastSentBackup;
        }
        else 
        {
          /* Found last thread-specific timestamp */
          
          return time.longValue();
        }
    }


    /**
     * Set the time the last message was sent for this task.
     */
    public void setLastSent(long time) 
    {
        // Both copies are updated, so getLastSent() in another thread falls back to this value
        // until that thread sets its own.
        this.lastSent.set(new Long(time));
        this.lastSentBackup = time;
    }

  
    /**
     * Return the time to pause for.
     */
    protected abstract int getSnoozeTime();


    /**
     * Return true if the task is ready to run.
     */
    public abstract boolean ready(Calendar now);


    /**
     * Convert this object to an XML DOM element.
     */
    public Element toXML(Document doc) 
    {
        Element config = doc.createElementNS("http://www.openjawtech.com/xDistributor", "Task");
        config.setAttribute("Name", this.name);
        config.setAttribute("Threads", Integer.toString(this.threadCount));

        if (this.source != null)
        {
          config.appendChild(this.source.toXML(doc));
        }
        if (this.reader != null)
        {
          config.appendChild(this.reader.toXML(doc));
        }
        if (this.transform != null)
        {
          config.appendChild(this.transform.toXML(doc));
        }

        return config;
    }


    /**
     * Starts the task using threadCount threads.
     */
    public synchronized void start() 
    {
        cat.info("Starting scheduled task " + getName());
        // Threads are created anew on each start, and all of them run this same Task instance and
        // share its fields.
        this.threads = new Thread[this.threadCount];

        /* Create the required number of threads for this scheduled task */

        for (int i = 0; i < this.threadCount; i++)
        {
          this.threads[i] = new Thread(this);
        }

        /* Ensure the 'active' flag is set to true before starting the threads */

        this.active = true;

        /* For each created thread, start it */

        for (int i = 0; i < this.threadCount; i++)
        {
          this.threads[i].start();
        }
    }


    /**
     * Stops the task.
     */
    public synchronized void stop() 
    {
        cat.info("Stopping scheduled task " + getName());
        this.active = false;

        /* Ensure all threads associated with this scheduled task are stopped */

        for (int i = 0; i < this.threadCount; i++)
        {
          // The interrupt wakes threads out of Thread.sleep in run(). They then see active as
          // false and leave the loop.
          this.threads[i].interrupt();
        }

        /* Null the threads[] array ready for next start() */

        for (int i = 0; i < this.threadCount; i++)
        {
          this.threads[i] = null;
        }
    }


    /**
     * This method handles the delivery of messages. It uses the configured
     * Source, Reader and Transform objects to produce 'messages' at
     * a given frequency interval.
     */
    public void run() 
    {
        try 
        {
          /* Get the last stored timestamp for this task/thread */

          long lastsent = Tracker.getInstance().getTimestamp(getName());
          // Seeds this thread's timestamp from the Tracker, so schedule guards survive a restart.
          setLastSent(lastsent);

          while (this.active) 
          {

            /* Initialise 'now' calendar */

            Calendar now = Calendar.getInstance();

            /* Is the Task due to be run? */

            boolean isReady = ready(now);
            if (isReady) 
            {
              /* Set the time to process the message */

              long thisTime = now.getTimeInMillis();

              /* Initialise the lastSent value for this thread */

              setLastSent(thisTime);

              /* Running Task */

              execute();
            }

            now = null;

            try 
            {
              // The interrupt from stop() lands here and is swallowed. The loop condition then
              // ends the thread.
              Thread.sleep(getSnoozeTime());
            } 
            catch (InterruptedException e) 
            {
            }

          }
          cat.info("Scheduled task " + getName() + " stopped normally.");
        }
        catch (Throwable t) 
        {
          cat.error("Scheduled task " + getName() + " stopped due to error: " + t.getMessage());
          if (debug)
          {
              cat.debug(t.getMessage(), t);
          }
        }
    }

    /**
     * Carries out the function of the task; sending the defined XML messages at
     * the defined time intervals.
     */
    public void execute() 
    {
        try 
        {
          String name = null;

          try 
          {
            this.source.connect();
          } 
          catch (SchedulerException e) 
          {
            // An early return here skips disconnect(), which is never reached when connect() has
            // failed.
            cat.error("Unable to connect to " + this.source + ": " + e.getMessage());
            cat.debug(e.getMessage(), e);
            return;
          }

          try 
          {
              int count = this.source.size();

              for (int i = 0; i < count; i++) 
              {
                name = this.source.getName(i);
                InputStream istr = this.source.getInputStream(i);
                BufferedInputStream bistr = new BufferedInputStream(istr);
                Document doc;
                try
                {
                  doc = this.reader.parse(bistr);
                }
                finally
                {
                  bistr.close();
                }
                if (this.transform != null)
                {
                  doc = this.transform.transform(doc);
                }

                String method = DOMUtilities.getLocalName(doc.getDocumentElement());

                  try 
                  {
                      cat.debug("Task " + getName() + " processing " + name + " <" + method + "/>.");
                  } 
                  catch (Throwable t) 
                  {
                      cat.error("Error processing task", t);
                  }

                  // A new manager is made for each message. The finally block clears its
                  // thread-local state even when process() throws.
                  ServiceProviderManager spm = new ServiceProviderManager();
                  spm.initialise();
                  MessageWrapper mw = new MessageWrapper(doc);
                  mw.setInternal();		// Mark as internal server message
                  try 
                  {
                      spm.process(mw);
                  } 
                  finally 
                  {
                      ServiceProviderManager.clearThreadLocal();
                  }
                  this.source.completed(i);
            }
            // Only reached when every item has been processed. A SchedulerException on any item
            // skips this record of the send time.
            Tracker.getInstance().sent(getName(), getLastSent());
          }
          catch (SchedulerException e) 
          {
              cat.error("Unable to read " + name + " from " + this.source + " using " + this.reader + ": " + e.getMessage());
              cat.debug(e.getMessage(), e);
          }
          finally
          {
            // Runs whether the inner block completes or throws.
            this.source.disconnect();
          }

        }
        catch (Throwable t) 
        {
          cat.error("Severe error processing task " + getName() + ": " + t.getMessage(), t);

          Throwable cause = t.getCause();
          if (cause != null)
            cat.error("Scheduler root error: " + cause.getMessage(), cause);
        }
    }


    /**
     * Create an Task from an XML DOM element. May return null if the
     * element is not a known Task element. Returns null (and logs an 
     * error) if the element is malformed.
     */
    public static Task fromXML(Element config) 
    {
        try 
        {
          String local = DOMUtilities.getLocalName(config);

          // Returns null rather than throwing for elements other than Task, so callers can skip
          // unknown elements.
          if (local == null || !local.equals("Task"))
              return null;

          NodeList list = config.getChildNodes();
          for (int i = 0; i < list.getLength(); i++) 
          {
              Node node = list.item(i);

              if (node.getNodeType() == Node.ELEMENT_NODE) 
              {
                  Element child = (Element)node;
                  String local2 = DOMUtilities.getLocalName(child);

                  if (local2 == null) 
                  {
                      continue;
                  }
                  else if (local2.equals("Continuous")) 
                  {
                      return new ContinuousTask(config);
                  }
                  else if (local2.equals("Interval")) 
                  {
                      return new IntervalTask(config);
                  }
                  else if (local2.equals("Hourly")) 
                  {
                      return new HourlyTask(config);
                  }
                  else if (local2.equals("Daily")) 
                  {
                      return new DailyTask(config);
                  }
                  else if (local2.equals("Weekly")) 
                  {
                      return new WeeklyTask(config);
                  }
                  else if (local2.equals("Monthly")) 
                  {
                      return new MonthlyTask(config);
                  }
                  else if (local2.equals("Yearly")) 
                  {
                      return new YearlyTask(config);
                  }
              }
          }
          return null; // no known task spec
        } 
        catch (SchedulerException e) 
        {
          cat.error("Error creating task " + config.getAttribute("Name") + ": " + e.getMessage());
          cat.debug(e.getMessage(), e);
          return null;
        }
    }

    public static void main(String[] args) 
    {
    }


    /* Data */

    private String name;

    private Source source;
    private Reader reader;
    private Transform transform;
    private ThreadLocal lastSent = new ThreadLocal(); // per-thread last message sent timestamp

    private int threadCount;
    private Thread threads[] = null;

    /* Proper control of thread activity via stop/start methods */

    private boolean active = false;

    private long lastSentBackup = 0; // last timestamp set by any thread
}
