package com.melsania.connection.test;

import com.melsania.config.rules.Supplier;
import com.melsania.config.rules.types.ConnectionTypeType;
import com.melsania.connection.Configuration;
import com.melsania.connection.exception.ConnectionException;
import com.melsania.io.MelsaNiaFileInterface;
import com.melsania.messaging.MessageWrapper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Holds the configuration of a test connection and caches the canned supplier responses read from files.
 * @see com.melsania.connection.test.TestConnection
*/
public class TestConfiguration extends Configuration {

    private static Logger cat=Logger.getLogger(Configuration.class);
    private static boolean debug = cat.isDebugEnabled();

    private Map responses = Collections.synchronizedMap(new HashMap());

    /** Loads the common configuration items and traverses the supplier configuration.
      * @param item The supplier
     */
    public TestConfiguration(Supplier item) throws Exception {

        super(item);
        traverse(item);

    } //Constructor

    /** Inherited from Configuration. Used to retrieve the connection type for this configuration
      * @return int The connection type
     */
    public int getConnectionType () {
        return ConnectionTypeType.TEST_TYPE;
    } // getConnectionType

    /** Returns the supplier response for the specified file.
     * @param request MessageWrapper The request message.
     * @param filename String The name of the file containing the requred response.
     * @return String The requested response.
     */
    public String getResponse (MessageWrapper request, String filename) throws ConnectionException {

        getSupplier ();
        String response = (String)responses.get (filename);

        if (response != null)
            return response;

        synchronized (TestConnection.class) {

            response = (String)responses.get (filename);

            if (response != null)
                return response;
            try {

                response = (new MelsaNiaFileInterface (filename)).readFile ();

            } catch (Exception e) {

                StringBuffer buf = new StringBuffer ();
                buf.append ("Error reading test supplier response. ");
                buf.append ("Type=Supplier, ");
                buf.append ("Code=");
                buf.append (getSupplier ());
                buf.append (", ");
                buf.append ("Request Tag=");
                buf.append (request.getTagName ());
                buf.append (", ");
                buf.append ("Request Name=");
                buf.append (request.getMessageName ());
                buf.append (", ");
                buf.append ("Filename=");
                buf.append (filename);
                buf.append (", ");
                buf.append ("Error=");
                buf.append (e.getMessage ());

                throw new ConnectionException (buf.toString (), e);
            } //try
            if (response == null || response.length () == 0) {
                StringBuffer buf = new StringBuffer ();
                buf.append ("NULL-response for test supplier. ");
                buf.append ("Type=Supplier, ");
                buf.append ("Code=");
                buf.append (getSupplier ());
                buf.append (", ");
                buf.append ("Request Tag=");
                buf.append (request.getTagName ());
                buf.append (", ");
                buf.append ("Request Name=");
                buf.append (request.getMessageName ());
                buf.append (", ");
                buf.append ("Filename=");
                buf.append (filename);

                throw new ConnectionException (buf.toString ());

            } //if

            responses.put (filename, response);

        } //synchronized

        return response;
    } //getResponse

} //public class TestConfiguration
