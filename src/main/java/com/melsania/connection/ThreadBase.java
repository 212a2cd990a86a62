package com.melsania.connection;

import com.melsania.connection.exception.ConnectionException;
import com.melsania.messaging.logging.MessageLogger;
import com.melsania.statistics.StatisticsEntry;

import java.net.URL;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Base class to use for threads used by the connectors to communicate with the external services.
 *
 */
public abstract class ThreadBase implements Runnable
{
    private static final Logger cat = Logger.getLogger(ThreadBase.class);

    private static final boolean debug = cat.isDebugEnabled();

    /**
     * A non-null value marks this thread as abandoned after a timeout. snooze() then stops
     * waiting, run() exits after the current request, and finalize() decrements the counter.
     */
    protected volatile StatisticsEntry timeout = null;

    // Parent connection
    protected Connection connection;

    // URL of the external service
    protected URL url;

    // Code assigned to this service 
    protected String supplier;

    private boolean log = false;
    /**
     * Monitor guarding active and killed. setRequest/kill signal on it, and snooze() waits on it.
     */
    protected Object lock = new Object();
    protected boolean active = false;

    // Request and response holder
    protected Object request = null;
    protected Object response = null;

    /* a counter used to generate the session id */
    private static int sessionCounter = 0;

    // Response exception
    private ConnectionException exc;

    // If set to true, the thread shall terminate
    protected boolean killed = false;

    /* name of the message being sent */
    protected String messageName;

    /**
     * Default constructor
     * 
     * @param url
     *            External system's URL
     * @param supplier
     *            Code assigned to this service
     */
    public ThreadBase(URL url, String supplier)
    {
        /* init the members */
        this.url = url;
        this.supplier = supplier;
    }

    /**
     * Enables or disables logging of responses that arrive after a timeout
     * 
     * @param log
     *            enable/disable flag
     */
    public void setLogging(boolean log)
    {
        this.log = log;
    }
    
    /**
     * incrementing counter to generate session ids
     */
    private synchronized static int getSessionCounter()
    {
        // Synchronized and static so ids stay distinct across all instances. The int wraps to
        // negative after Integer.MAX_VALUE.
        return sessionCounter++;
    }

    /**
     * Sets the request exchange and awakens the thread
     * 
     * @param connection
     *            parent connection setting up the request
     * @param req
     *            request message object to be processed
     * @param name
     *            name of the message being processed
     */
    public void setRequest(Connection connection, Object req, String name)
    {
        this.connection = connection;
        this.request = req;
        // Cleared so getResponse() cannot return the previous request's answer.
        this.response = null;
        this.messageName = name;
        
        // Timeouts are read before wakeup() so process() sees the values for this message name.
        connTimeout = connection.getConfiguration().getConnectTimeout();
        readTimeout = connection.getConfiguration().getTimeout(name);
        
        this.exc = null;
        // Must come last. Taking the lock here, and again in snooze(), makes every field set above
        // visible to the processing thread.
        wakeup();
    }

    /**
     * Returns the response
     * 
     * @return response object when its available
     * @exception ConnectionException
     *                when the response cannot be provided
     */
    public Object getResponse() throws ConnectionException
    {
        Object temp = null;
        // Shares this monitor with the write in run(). A stored exception is thrown once and
        // cleared, so a second call returns the response, which may be null.
        synchronized (this)
        {
            // Throw exception if there was one
            if (exc != null)
            {
                ConnectionException e = exc;
                exc = null;
                throw e;
            }

            temp = response;
        }

        return temp;
    }

    /**
     * Waits until a request is set or the thread is killed
     * 
     * @return true when there is a request to process, false when the thread shall exit
     */    
    // Call this from within processing thread to wait until someone from
    // the outside wakes us up
    protected boolean snooze()
    {
        synchronized (lock)
        {
            while (!active && !killed)
            {
                try
                {
                    // The wait is bounded to 10 seconds because setTimeoutCounter() does not
                    // notify. A timeout set while idle is noticed at the next poll.
                    lock.wait(1000 * 10);
                }
                catch (InterruptedException e)
                {
                }

                // Checked only while waiting. A request already pending is still processed even
                // after a timeout was set.
                if (timeout != null)
                    return false;

                if (killed)
                    return false;
            }
        }

        // The loop also ends on kill, so killed must be re-checked before accepting work.
        if (killed)
            return false;

        // Consumes the wake-up, so the next snooze() waits for a new setRequest().
        active = false;

        return true;
    }

    /**
     * Orders thread to exit
     */
    public void kill()
    {
        synchronized (lock)
        {
            killed = true;
            lock.notify();
        }
    }

    /**
     * Awakes the request processing thread
     */
    // Call this from outside the processing thread to signal work the thread has to do
    private void wakeup()
    {
        synchronized (lock)
        {
            active = true;
            lock.notify();
        }
    }

    /**
     * Main request processing body. Extensions must implement this method. Its the place when a particular case of the
     * thread shall actually perform its requested function.
     * 
     * @param o
     *            Request object
     * @return response object
     * @throws Throwable
     *             when the processing fails
     */
    protected abstract Object process(Object o) throws Throwable;

    /* connect timeout taken from the connection configuration */
    protected int connTimeout = 0;
    /* read timeout of the current message taken from the connection configuration */
    protected int readTimeout = 0;

    /**
     * This method will return the data format of the logging.
     */
    protected String getDataFormat()
    {
        return "XML";
    }

    /**
     * Logs a response that arrived after its session had already timed out.
     * 
     */
    protected void logTimeoutResponse(Object timedOutResponse) 
    {
        try 
        {
            MessageLogger logger = MessageLogger.getInstance();
            String format = getDataFormat();
        
            // Each logged late response gets a fresh id from the shared counter.
            int session = getSessionCounter();
            
            if (timedOutResponse instanceof String) 
            {
                logger.log(supplier, "timeout", "response", session, format, (String) timedOutResponse);
            }
            else if (timedOutResponse instanceof Document)
            {
                logger.log(supplier, "timeout", "response", session, format, (Document) timedOutResponse);
            }
            else if (timedOutResponse instanceof Node)
            {
                logger.log(supplier, "timeout", "response", session, format, (Node) timedOutResponse);
            }
            else
            {
                // Reached only for non-null objects of other types; the caller never passes a null
                // response.
                cat.error("Unable to log timed out response. Unknown response format: " + timedOutResponse.getClass().getName());
            }
        } 
        catch (Throwable e)
        {
            cat.error("Unable to log timed out response: " + e.getMessage());
        }
    }

    // The main body of the thread
    public void run()
    {
        do
        {
            // Ensure that data is available to work with
            if (!snooze())
                return;
            try
            {
                try
                {
                    // The measured time covers only process(), not the wait in snooze().
                    long startTime = System.currentTimeMillis();
                    // Perform actual work
                    Object temp = process(request);

                    synchronized (this)
                    {
                        response = temp;
                    }
                    
                    long responseTime = System.currentTimeMillis() - startTime;
                    
                    connection.setResponseTime(responseTime);
                }
                catch (ConnectionException e)
                {
                    // Connection exception.
                    exc = e;
                }
                catch (Throwable e)
                {
                    // Everything else
                    StringBuffer error = new StringBuffer();
                    error.append("Error while waiting for supplier response. Type=Supplier");
                    error.append(", Code=").append(connection.getConfiguration().getSupplier());
                    error.append(", Connector=").append(connection.getClass().getName());
                    if (url != null)
                        error.append(", URL=").append(url.toString());
                    error.append(", Error=").append(e.getMessage());

                    exc = new ConnectionException(error.toString(), e);
                }
            } finally {
                // Runs on success and on failure. A live thread reports back to the connection; a
                // timed-out one only optionally logs the late response and then ends.
                if (timeout == null)
                    connection.receivedResponse();
                else
                {
                    if (log && response != null)
                        logTimeoutResponse(response);
                    // Leaves the loop for good. A timed-out thread never takes another request.
                    break;
                }
            }

        } while (true);
    }

    protected void finalize() throws Throwable
    {
        // Pairs with setTimeoutCounter(). It decrements only for threads that were marked as timed
        // out.
        if (timeout != null)
            timeout.decrement();
        super.finalize();
    }

    /**
     * Sets the timeout counter that will be decremented when this thread object is finalized
     * 
     * @param timeout
     *            statistics counter entry to decrement
     */
    public void setTimeoutCounter(StatisticsEntry timeout)
    {
        // Setting the counter does not wake the thread. It takes effect at the next 10-second poll
        // or when the current process() returns.
        this.timeout = timeout;
    }
}
