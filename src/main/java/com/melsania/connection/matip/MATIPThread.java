package com.melsania.connection.matip;

import com.melsania.connection.ThreadBase;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * A thread that logs on and sends a MATIP request through a MATIPSocket,
 * returning the converted response text.
 */
public class MATIPThread
    extends ThreadBase
{
	    private static final Logger cat = Logger.getLogger(com.melsania.connection.matip.MATIPThread.class);
	    private static final boolean debug = cat.isDebugEnabled();
	    private MATIPConnection MATIP=null;
	    private MATIPSocket sock=null;
	    MATIPAdress adress=null;    
	    private String sine;
	    private boolean killed = false;

	    public MATIPThread(String url, String supplier) throws MalformedURLException {
			super(new URL(url),supplier);
			
			
	    }
	    
	    protected String getDataFormat() {
			
		return "TYPEA CONV";
			
	    }
	    
	    public void setRequest(MATIPConnection MATIP, MATIPSocket sock, MATIPMessage request,String sine,MATIPAdress adress) {
	    	this.MATIP=MATIP;
	    	this.sock=sock;	    	
	    	// Cleared on every setRequest so the thread can be reused for another request.
	    	killed=false;
	    	this.adress=adress;
	    	this.sine=sine;
	    	super.setRequest(MATIP, request, null); 
	    	
	    }


	    /** Logs on, sends the request through the socket and returns the converted reply.
	     *
	     * @param request                the request to send
	     * @return the reply as a String
	     * @exception Exception
	     */
	    protected Object process(Object request) throws Exception {
	    	
	    	
	    	
	    	// This receives the reply. Its 8192 bytes cover the largest payload the socket reader
	    	// accepts.
	    	byte[] buf=new byte[MATIPEquates.MATIP_MAX_DATA];
	    	
	    	cat.debug("MATIPThread LogOn");
	    	
	    	// Logs on before every send, with the sine and address given to setRequest.
	    	sock.logOn(sine,adress);
	    	
	    	cat.debug("MATIPThread Sending/Receiving data");
	    	int count=sock.sendRequest(request,buf,adress);
	    	
	    	cat.debug("Count is "+count);
	    	// Only the first count bytes returned by sendRequest are converted.
	    	byte[] bufConverted=MATIPMessage.convertBytes(MATIPMessage.IPARS,MATIPMessage.ASCII,buf,count);
	    	
	    	return new String(bufConverted, "UTF-8");

	    }


     /** Marks this thread as killed.
      */
     public void shutdown()
     {
         killed = true;
     }

}
