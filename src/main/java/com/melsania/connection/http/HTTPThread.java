package com.melsania.connection.http;

import com.melsania.connection.ThreadBase;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.log4j.Logger;

public class HTTPThread extends ThreadBase {
    private static final Logger cat = Logger.getLogger(HTTPThread.class);
    private static final boolean debug = cat.isDebugEnabled();

	private HttpURLConnection	connection = null;
	private HTTPConnection		http = null;
	private volatile boolean	killed = false;

	public HTTPThread(URL url, String supplier) {
		super(url, supplier);
	}

    protected String getDataFormat() {
        return "HTML";
    }

	public void setRequest(HTTPConnection http, URLConnection connection, String payload, String messageName) {
		this.http = http;
		this.killed = false;
		this.connection = (HttpURLConnection) connection;
		super.setRequest(http,payload,messageName) ;
	}

    /**
     * Removes quotation marks surrounding a string. Either pair will do.
     *
     * @param value string to de-quote
     * @return de-quoted string
     */
    private String removeQuotes(final String value) {
        String unquoted = value;
        char c = unquoted.charAt(0);
        if (c == '\'' || c == '"') {
            unquoted = unquoted.substring(1);
        }
        final int len = unquoted.length() - 1;
        c = unquoted.charAt(len);
        if (c == '\'' || c == '"') {
            unquoted = unquoted.substring(0, len);
        }
        return unquoted;
    }

    /**
     * Determines the character set encoding of the response
     */
    private String getCharacterEncoding(URLConnection connection) {
        final String defaultCEncoding = getConfiguredContentEncoding();

        try {
            if (connection == null) {
                return defaultCEncoding;
            }
            final String ctype = connection.getContentType();
            final StringTokenizer tokens = new StringTokenizer(ctype, ";");
            while (tokens.hasMoreTokens()) {
                String token = tokens.nextToken().trim();
                int eq = token.indexOf('=');
                if (eq > -1) {
                    String name = token.substring(0, eq).trim();
                    if (name.equalsIgnoreCase("charset")) {
                        return removeQuotes(token.substring(eq+1).trim());
                    }
                }
            }
            return defaultCEncoding;
        }
        catch (Throwable t) {
            return defaultCEncoding;
        }
    }

    /**
     * Retrieves the charset of the configured content type, or iso-8859-1 if none is given
     */
    private String getConfiguredContentEncoding() {
        final HTTPConfiguration config = (HTTPConfiguration) http.getConfiguration();
        final String ctype = config.getContentType();
        final StringTokenizer tokens = new StringTokenizer(ctype, ";");
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken().trim();
            int eq = token.indexOf('=');
            if (eq > -1) {
                String name = token.substring(0, eq).trim();
                if (name.equalsIgnoreCase("charset")) {
                    return removeQuotes(token.substring(eq+1).trim());
                }
            }
        }
        return "iso-8859-1";
    }

    /**
     * Defines the character set encoding of the request, and sets the Content-Type accordingly
     */
    private String setCharacterEncoding(URLConnection con) {
        boolean found = false;
        String encoding = getConfiguredContentEncoding();
        final HTTPConfiguration config = (HTTPConfiguration) http.getConfiguration();
        String ctype = config.getContentType();
        final StringTokenizer tokens = new StringTokenizer(ctype, ";");
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken().trim();
            int eq = token.indexOf('=');
            if (eq > -1) {
                String name = token.substring(0, eq).trim();
                if (name.equalsIgnoreCase("charset")) {
                    encoding = removeQuotes(token.substring(eq+1).trim());
                    found = true;
                }
            }
        }
        if (!found) {
            StringBuffer buf = new StringBuffer();
            buf.append(ctype);
            buf.append("; charset=\"");
            buf.append(encoding);
            buf.append('"');
            ctype = buf.toString();
        }
        con.setRequestProperty("Content-Type", ctype);
        return encoding;
    }

	protected Object process(Object o) throws Exception {
		try {
			if (debug) {
				cat.debug("HTTPThread sending [" + (String) o + "]");
			}
			if (o != null) {
				final String encoding = setCharacterEncoding(connection);
				OutputStream ostr = connection.getOutputStream();
                Map httpHeaders = ((HTTPConfiguration)this.http.getConfiguration()).getHTTPHeaders(messageName);
                String requestContentEncoding = null;
                if (httpHeaders != null) {
                    requestContentEncoding = (String) httpHeaders.get("Content-Encoding");
                }                
                if ("gzip".equals(requestContentEncoding)) {
                    ostr = new DataOutputStream(new GZIPOutputStream(ostr));
                }
                final BufferedOutputStream bostr = new BufferedOutputStream(ostr);
				try {
				final byte[] binary = ((String) o).getBytes(encoding);
				bostr.write(binary);
				bostr.flush();
				} finally {
				bostr.close();
				}
				if (debug) {
					cat.debug("HTTPThread sent!");
				}
			}

			int code = connection.getResponseCode();
			if (debug) {
				cat.debug("HTTPThread ResponseCode [" + code + "]");
			}

			if (code != HttpURLConnection.HTTP_OK) {
				cat.error("HTTP response contains error code: " + code);
				return "";
			}

			InputStream istr = connection.getInputStream();
			try {
			String contentEncoding = connection.getContentEncoding();
            if ("gzip".equals(contentEncoding)){
                istr=new GZIPInputStream(istr);
            }
			final String reponseEncoding = getCharacterEncoding(connection);
			final InputStreamReader input = new InputStreamReader(istr,reponseEncoding);
			BufferedReader binput = new BufferedReader(input);
			String line = null;
			StringBuffer buf = new StringBuffer(8192);
			boolean firstPass = true;
			while (! killed) {

                line = binput.readLine();
                
                if (debug) {
                cat.debug("HTTPThread received line [" + line + "]");	   	
                }
            if (line == null) {
                break;
            }
            else {
                if (firstPass){

                    byte[] byteArray = line.getBytes();
                     if (byteArray.length >3){
                   	 int bom_int_1 = line.charAt(0);
                   	 if ( (byteArray[0] == (byte) '\u00ef') && (byteArray[1] == (byte) '\u00bb') 
                   			 && (byteArray[2] == (byte)'\u00bf') ){
                   		 if(cat.isDebugEnabled()){
                   			 cat.debug("BOM Detected. UTF-8. Removing.");
                   		 }
                   		 line = line.substring(line.charAt(0) == '\uFEFF' ? 1 : 3);
                   	 }else
                       if ( (bom_int_1 == 65279)   ){
                       	if(cat.isDebugEnabled()){
                       		cat.debug("BOM Detected. UTF-16BE. Removing");
                       	}
                       	line = line.substring(1);
                       }else
                       if ( (byteArray[0] == (byte) '\u0000') && (byteArray[1] == (byte) '\u0000') 
                     		 && (byteArray[2] == (byte)'\u00fe') && (byteArray[3] == (byte)'\u00ff') ){
                     		 if(cat.isDebugEnabled()){
                     			 cat.debug("BOM Detected. UTF-16LE. Removing.");
                     		 }
                     		 line = line.substring(1);
                     	 }
                                        
                                        
                                        
                     }
                   
                   
                   firstPass = false;
                 
                   
               }
            
				buf.append(line);
				buf.append('\r');
				buf.append('\n');
			}
			}
			binput.close();
			return buf.toString();
			} finally {
				istr.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public void shutdown() {
		killed = true;
	}
}
