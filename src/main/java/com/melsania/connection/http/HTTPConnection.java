/*
 * Sends one request message to a supplier over HTTP and turns the reply into a DOM Document,
 * counting sends, receives, errors and bytes. processMessage builds the payload, resolves the URL,
 * chooses POST or GET, and prepares a connection with credentials, cookies and headers. A
 * background HTTPThread then handles the exchange while the caller waits. That thread is kept and
 * reused until a call gets no reply, when it is dropped as orphaned. initialise must run before
 * processMessage, because it sets the configuration.
 */
package com.melsania.connection.http;

import com.melsania.configurator.SecurityBeanRuntime;
import com.melsania.connection.Configuration;
import com.melsania.connection.Connection;
import com.melsania.connection.exception.ConnectionException;
import com.melsania.connection.exception.ConnectorException;
import com.melsania.messaging.MessageWrapper;
import com.melsania.serviceProvider.ServiceProviderStats;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsEntry;
import com.melsania.utils.Base64;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class HTTPConnection
    extends Connection
    implements ServiceProviderStats
{
    private static final Logger cat =
        Logger.getLogger(HTTPConnection.class);
    private static final boolean debug = cat.isDebugEnabled();
    private StatisticsEntry httpERR = null;
    private StatisticsEntry httpTX  = null;
    private StatisticsEntry httpRX  = null;
    private StatisticsEntry bytesTX = null;
    private StatisticsEntry bytesRX = null;
    protected StatisticsEntry orphaned = null; // Number of orphaned sending connections
    protected StatisticsEntry maxOrphaned = null; // Max of orphaned sending threads
    /**
     * Shared by every processMessage call on this object: it is created on first use, reused while
     * non-null, and cleared after a call ends without a reply.
     */
    private HTTPThread thread = null;
    private HTTPConfiguration configuration;

    private long sendThreadStackSize = 256 * 1024;

    /** Constructors
    */
    public HTTPConnection(Configuration configuration,
                          StatisticsComponent stats)
        throws Exception
    {
        super(configuration, stats);

        httpTX  = stats.newCounter("HTTPSends");
        httpRX  = stats.newCounter("HTTPReceives");
        httpERR = stats.newCounter("HTTPErrors");
        bytesTX = stats.newCounter("HTTPBytesSent");
        bytesRX = stats.newCounter("HTTPBytesReceived");
        orphaned = stats.newCounter("OrphanedThreads");
        maxOrphaned = stats.newCounter("MaxOrphanedThreads");

        // Replaces the 256 KB default with the SendThreadStack counter value; with a value of
        // zero, the Thread constructor ignores the stack size.
        sendThreadStackSize =
            stats.newCounter("SendThreadStack").getValue();
    }

    /**
     * Stores the configuration and sets the endpoint to its URL.
     * 
     * @param configuration The configuration that will be used to control operation
     * @throws Exception
     */
    public void initialise(Configuration configuration)
        throws Exception
    {
        // A configuration that is not an HTTPConfiguration fails here with a ClassCastException;
        // the endpoint is set to the base URL, which is looked up with a null message name.
        this.configuration = (HTTPConfiguration)configuration;
        endpoint.setValue(this.configuration.getURL(null));
    }

    public Configuration getConfiguration()
    {
        return configuration;
    }

    public Document processMessage(MessageWrapper request,
                                   String messageName)
        throws ConnectorException
    {
          if (debug)
          {
              cat.debug("HTTPConnection:processmessage - " + messageName);
              cat.debug("Message Text <\n" + request.getMessage() + "\n" + ">\n");
         }
        String debugURL = null;
        String supplier = configuration.getSupplier();
        int session = getSessionID();
        try
        {
            StringBuffer payLoad = new StringBuffer();
            String requestURL;
            payLoad.append(getRequestString(request, supplier, session));

            String hostURL =  request.getURL();
            // A URL carried by the request wins; a missing or empty one falls back to the
            // per-message configured URL.
            if (hostURL == null || hostURL.length() == 0)
                hostURL = configuration.getURL(messageName);
            requestURL =  configuration.getURL(null);

            // per-message URL for http and https connections
            if (hostURL != null  && hostURL.length() > 0)
            {
                if (hostURL.toLowerCase().startsWith("http"))
                {
                    requestURL =  hostURL;
                } // if
                else
                {
                    //Make sure that urls are composied properly
                    if (requestURL.endsWith("/"))
                    {
                        if (hostURL.startsWith("/"))
                        {
                            //strip the front slash if url_host is set
                            requestURL = requestURL + hostURL.substring(1);
                        }
                        else
                            requestURL = requestURL + hostURL;
                    }
                    else
                    {
                        requestURL = requestURL + '/' + hostURL;
                    }

                }
            } // if
            if (debug)
            {
                StringBuffer b = new StringBuffer();
                b.append("requestURL = [");
                b.append(requestURL);
                b.append("]  hostURL = [");
                b.append(hostURL);
                b.append(']');
                cat.debug(b.toString());
            }

            // GET is used unless the configuration-wide, per-message and request output flags are
            // all true; the payload then goes into the query string, so payload a=1&b=2 gives
            // URL?a=1&b=2.
            if (!(configuration.getDoOutput() &&
                  configuration.getDoOutput(messageName) &&
                  request.getDoOutput()))
            {
                //tack the payload onto the URL as a query string for GET
                requestURL += "?" + payLoad;
            }

            // Kept for the error text in the catch below; it stays null if a failure happens
            // before this point.
            debugURL = requestURL;


            if (debug)
            {
                cat.debug("URL = " + requestURL);
                StringBuffer b = new StringBuffer();
                b.append("HTTP REQUEST = [");
                b.append(URLDecoder.decode(payLoad.toString(),"UTF-8"));
                b.append(']');
                cat.debug(b.toString());
            }

            if (debug)
                cat.debug("Setting  http.agent to Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; .NET CLR 1.0.2914)");
            // A system property is process-wide, so this agent value applies to every thread in
            // the JVM, and it is set again on each call.
            System.setProperty("http.agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; .NET CLR 1.0.2914)");

            if (debug)
                cat.debug("Creating URL Connection to "+requestURL);
            HttpURLConnection urlConn = createURLConnection(request, requestURL);
            if (debug)
                cat.debug("Created URL Connection to "+requestURL);

            // Counted before the exchange, so sends that later fail or time out are still
            // included.
            httpTX.increment();  // Increase the number of send requests

            // Prepare the payload for sending
            String uploadBytes = null;


            // This test must match the one above. Otherwise a request could carry its payload both
            // in the query string and as a body handed to the thread, or lose it entirely.
            if (configuration.getDoOutput() &&
                configuration.getDoOutput(messageName) &&
                request.getDoOutput())
            {
                if (debug)
                    cat.debug("HTTP Type: POST");
                // POST payload only if doOuput enabled

                //add the uploadBytes if there is data to be uploaded
                bytesTX.add(payLoad.length());

                // the payload is written by the HTTP thread
                uploadBytes = payLoad.toString();
            }
            else
            {
                // GET when output is disabled
                urlConn.setRequestMethod("GET");
                bytesTX.add(0);
                uploadBytes = null;
                if (debug)
                    cat.debug("HTTP Type: GET");
             }

            urlConn = writeCookies(urlConn, request);

            // set http headers
            Map headers = configuration.getHTTPHeaders(messageName);
            // Configured headers are set after the cookies and after the defaults from
            // createURLConnection, so a configured header of the same name, such as Cookie or
            // Content-Type, replaces the earlier value.
            setHTTPHeaders(urlConn, headers);

            // The thread is built with the URL of the first request and reused for later ones; it
            // runs in the caller's thread group with the stack size read in the constructor.
            if (thread == null)
            {
                // Create thread to handle HTTP connection
                thread = new HTTPThread(urlConn.getURL(), supplier);
                // Start up the new connection thread
                Thread threadToStart = new Thread(Thread.currentThread().getThreadGroup(),
                                                 thread,"HTTP_", sendThreadStackSize);
                threadToStart.start();
                if (debug)
                    cat.debug("Created HTTP Thread for "+urlConn.getURL());
            }

            // checks statistics flag to see if logging on

            boolean logging = 
                stats.newCounter("Logging|" + messageName).getValue() > 0L;
            thread.setLogging(logging);

            thread.setRequest(this,
                              urlConn,
                              uploadBytes,
                              messageName);

            // waitForResponse is inherited, and its result is not used; the reply is read from the
            // thread only after the thread is shut down.
            waitForResponse(request);

            if (debug)
                cat.debug("Shutdown HTTP Thread for "+urlConn.getURL());
            thread.shutdown();
            String response = (String)thread.getResponse();

            if (debug)
                cat.debug("Received Response " + response);

            // A null reply is treated as a timeout. The thread is left behind and counted in
            // orphaned, the peak is kept in maxOrphaned, and the thread is handed that counter.
            // Clearing the field makes the next call start a new thread.
            if (response == null)
            {
                orphaned.increment();
                maxOrphaned.setMaxValue(orphaned);
                thread.setTimeoutCounter(orphaned);
                thread = null;
                throw newTimeoutException(configuration,
                                          request,
                                          debugURL);
            } // if

            // An empty reply is not a timeout: this plain Exception is caught below, counted as an
            // error and wrapped in a ConnectionException.
            if (response.length() == 0)
            {
                // Read response empty
                throw new Exception("Empty response.");
            } // if

            // Cookies are read only from a non-empty reply, and they are stored on the request
            // before the reply is parsed.
            readCookies(urlConn, false, request);
            bytesRX.add(response.length());

            Document rsdoc = getResponse(response, request, supplier, session);

            httpRX.increment();   // Number of HTTP Responses

            return rsdoc;
        }     // try
        catch (ConnectorException cex)
        {
            // Connector exceptions are counted and rethrown unchanged, so their type and payload
            // reach the caller.
            httpERR.increment();
            throw cex;
        }
        catch (Throwable e)
        {
            // Any other Throwable, Errors included, is counted and wrapped in one
            // ConnectionException that gives the supplier, message, URLs and cause.
            httpERR.increment();
            StringBuffer b = new StringBuffer();
            b.append("Error sending HTTP request. ");
            b.append("Type=Supplier");
            b.append(", Code=").append(configuration.getSupplier());
            b.append(", Request Tag=").append(request.getTagName());
            b.append(", Request Name=").append(request.getMessageName());
            b.append(", Request URL=").append(debugURL);
            b.append(", Config URL=").append(configuration.getURL(null));
            b.append(", Error=").append(e.getMessage());

            throw new ConnectionException(b.toString(), e);
        }     // catch
    }       //processmessage

    /**
     * A null map sets nothing; each entry becomes one request property, replacing any value
     * already set for that name.
     */
    private void setHTTPHeaders(HttpURLConnection urlConn, Map headers)
    {
        if (headers != null)
        {
            Iterator i = headers.keySet().iterator();

            while (i.hasNext())
            {
                String name  = (String)i.next();
                String value = (String)headers.get(name);

                urlConn.setRequestProperty(name, value);
            }
        }
    }


    // Add Authentication, if required.
    private HttpURLConnection createURLConnection(MessageWrapper request,
                                                  String urlstr)
        throws Exception
    {
        if (debug)
            cat.debug("createURLConnection - opening Connection");


            URL url = SecurityBeanRuntime.getInstance().newURL(urlstr);

        HttpURLConnection conn;
        conn = (HttpURLConnection)url.openConnection();

        if (debug)
            cat.debug("createURLConnection - opened Connection");

        // These are the configuration-wide flags; the per-message and request output flags only
        // decide the method in processMessage.
        conn.setDoInput(configuration.getDoInput());

        //In the case of GET, this should be set off so it is a GET, otherwise
        //it will be POST.
         // In the case of POST, it should be on so it is a POST.
        conn.setDoOutput(configuration.getDoOutput());

        conn.setUseCaches(configuration.getUseCache());
        conn.setRequestProperty("Content-Type", configuration.getContentType());
        conn.setRequestProperty("Content-Language", configuration.getContentLanguage());
        conn.setRequestProperty("Referer", url.toString());

        // Credentials on the request take precedence; a null or empty value falls back to the
        // configured one, checked separately for user name and password.
        String username = request.getUsername();
        if (username == null || username.length() == 0)
            username = configuration.getUsername();

        String password = request.getPassword();
        if (password == null || password.length() == 0)
            password = configuration.getPassword();

        if (debug)
            cat.debug("createURLConnection - username: " + username + ", password: ****");

        // Basic authentication is added only when both values end up non-null, so an empty pair
        // still produces a header. The token is user:password, e.g. u and p give u:p, turned into
        // bytes with the platform default charset.
        if (username != null &&
            password != null)
        {
            StringBuffer b = new StringBuffer();
            b.append(username);
            b.append(':');
            b.append(password);
            byte[] token = b.toString().getBytes();
            String authn = "Basic " + Base64.encode(token);

            conn.setRequestProperty("Authorization", authn);

            if (debug)
                cat.debug("createURLConnection - authentication done");
        } // if username && password

        if (debug)
            cat.debug("createURLConnection - returning " + conn);

        return conn;
    }

    private void readCookies(URLConnection connection,
                             boolean print,
                             MessageWrapper request)
    {
        // Starts at index 1 and stops at the first null key; HttpURLConnection usually reports the
        // status line at index 0 with a null key, which would end the loop at once.
        for (int i = 1; ; i++)
        {
            String hdrKey = connection.getHeaderFieldKey(i);
            if (hdrKey != null)
            {
                if (hdrKey.equalsIgnoreCase("Set-Cookie"))
                {
                    String hdrString = connection.getHeaderField(i);
                    if (debug)
                        cat.debug("Cookie Header [" + hdrString+ "]");
                    // Several cookies may share one header, separated by commas. Each piece yields
                    // its name=value part before the first semicolon, e.g. SID=abc; Path=/ gives
                    // SID and abc. A piece with no semicolon or no equals sign is skipped.
                    StringTokenizer st = new StringTokenizer(hdrString, ",");
                    while (st.hasMoreTokens())
                    {
                        String s = st.nextToken();
                        int end = s.indexOf(";");
                        if (end > 0)
                        {
                              String aCookie = s.substring(0, end);
                            int j = aCookie.indexOf("=");
                            if (j != -1)
                            {
                                String cKey = aCookie.substring(0, j);
                                String cValue = aCookie.substring(j + 1);

                                request.setRespCookie(cKey, cValue);
                            }
                        }
                    } // while
                } // if
            }     // if
            else
                break;
        }     // for

        // only printing for debugging purposes
        if (print)
            request.printRespCookies();
    }

    /**
     * Joins the request cookies into one Cookie header such as a=1; b=2, in enumeration order;
     * with no cookies nothing is set, and the same connection is returned.
     */
    public HttpURLConnection writeCookies(HttpURLConnection connection, MessageWrapper request)
    {
        if (!request.getReqCookies().isEmpty())
        {
            StringBuffer cookies = new StringBuffer();
            Enumeration keys = request.getReqCookies().keys();

            while (keys.hasMoreElements())
            {
                String key = (String)keys.nextElement();
                cookies.append(key);
                cookies.append('=');
                cookies.append(request.getReqCookies().get(key));
                if (keys.hasMoreElements())
                {
                    cookies.append("; ");
                }
            }
            if (debug)
            {
                cat.debug("Setting Cookie in HTTP request " + cookies);
            }
            connection.setRequestProperty("Cookie", cookies.toString());
        }
        return connection;
    }

    // shutdown

    public void shutdown()
        throws Exception
    {
        // The superclass shuts down first, then the current HTTP thread is killed if one exists; a
        // thread already dropped after a timeout is not reached here.
        super.shutdown();

        if (thread != null)
            thread.kill();
    }
}     //HTTPConnection
