/*
 * Reads MATIP frames from the socket's input stream on its own thread and hands each data or
 * open-confirm payload to the caller registered for it. Callers register with setNotify (buffer,
 * length holder, lock and address) and wait on their lock; the reader sleeps in
 * waitForMessageOrShutdown until at least one registration exists. The loop in run is a byte-level
 * state machine (version, indicator, length, then a data, control, cause, open-confirm or consume
 * step), and the state survives across iterations. The waiters map and messageToRead are shared
 * between the reader and callers under this object's monitor; abortRead withdraws a registration
 * and shutdown ends the loop.
 */
package com.melsania.connection.matip;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class MATIPSocketThread
implements Runnable, MATIPEquates
{
  /**
   * One pending read: the caller's buffer receives the payload, length[0] receives the byte count,
   * and lock is notified once both are set.
   */
  class Waiter
  {
      Object lock;
      byte[] buffer;
      int[] length;
  }
    
    private static final Logger cat = Logger.getLogger(com.melsania.connection.matip.MATIPSocketThread.class);
    private static final boolean debug = cat.isDebugEnabled();
    private MATIPSocket sock=null;
    private BufferedInputStream input=null;
    private boolean killed = false;
    
    
    private static final int VERSION = 1;
    private static final int CONTROL_DATA=2;
    private static final int CONTROL_DATA_TYPE=0x80;
    private static final int DATA_TYPE=0xFF;
    private static final int LENGTH=3;
    private static final int DATA=4;
    private static final int CONTROL=5;
    /**
     * These constants double as receive states for the run loop; VERSION is also the expected
     * value of a frame's first byte.
     */
    private static final int CAUSE=6; //The session has been closed by the server (CAUSE)
    private static final int CONSUME=7;
    private static final int OPEN_CONFIRM=8;
    /**
     * Number of address bytes read at the front of every data packet, taken from the most recent
     * setNotify call, so all registrations are assumed to use the same address type.
     */
    private int adressLength=0;
    private int receiveState=VERSION;
    private int nextReceiveState;
    private int command;
    private int messageToRead;
    /**
     * Maps a MATIPAdress to its Waiter; a delivered or aborted entry is set to null rather than
     * removed, so lookups depend on MATIPAdress equality and treat null as "nobody waiting".
     */
    private HashMap waiters=new HashMap();
 	private byte[] tempBuffer=new byte[MATIP_MAX_DATA];

    public MATIPSocketThread(MATIPSocket sock) {
    	this.sock=sock;
    	messageToRead=0;
    	receiveState=VERSION;
    	   	
    }
    
    protected String getDataFormat() {
	
	return "TYPEA CONV";
		
    }

    /**
     * Blocks while no read is registered, so bytes stay unread until someone wants them; an
     * interrupt only logs and returns, after which run reads anyway.
     */
    public synchronized void waitForMessageOrShutdown()
    {
      	try  
    	{
          while (messageToRead==0 && killed == false)
          {
               wait();
               
          }
    	}
    catch (InterruptedException ie)
    	{
    		cat.info("Server Thread interrupted");
    	}
    					  
    }
    
    
    /**
     * Registers the caller before it waits, increments messageToRead and wakes the reader, so the
     * reader can already be reading when the caller starts waiting on its lock.
     */
    public synchronized void setNotify(Object lock,int[] length,byte[] buffer,MATIPAdress adr) {
      Waiter waiter = new Waiter();
      waiter.lock = lock;
      waiter.buffer = buffer;
      waiter.length = length;
      waiters.put(adr, waiter);
      messageToRead++;
      adressLength=adr.getAdressType();
      
      if (debug) {
      	cat.debug("setNotify on length "+adressLength);
      	byte[] adrBuf=adr.getAdress();
      	for(int i=0;i<adressLength;i++) {
          	cat.debug("Adress["+i+"]="+adrBuf[i]);
          	}
      }

      this.notify();
    }
    
    

    public void run()
    {
    	  byte[] receiveBuffer = null;
    	  int packetLength=0;
    	  int indicator;
    	  int count;
    	  Object lock=null;
    	  int[] length;
    	  int byteAdress[];
    	  int ver;
    	  int i;
    	  MATIPAdress adrData = null;
    	  MATIPAdress WaiterConnectAdr=null;
    	  Waiter w=null;
    	  Waiter WaiterConnect=null;
    	  
    	  InputStream istr=sock.getInput();
    	  
    	while(true)
    	{
    		try
    			{
    			 // Waiting happens only at a frame boundary, never mid-frame, so a half-read
    			 // packet is always finished first.
    			 if(receiveState==VERSION)
    	                   waitForMessageOrShutdown();
    				if(killed==true)
                       return;
    			
    			
    			switch(receiveState)
    			{
    			case VERSION:
    				
    	                       ver = istr.read();
    	                       if (ver<0)
    	                           throw new EOFException();
    	                       if (debug) {
                                 cat.debug("Version:  0x" + Integer.toHexString(0xff & ver));
                               }

    	                    // Any other byte leaves the state at VERSION, so the next byte is
    	                    // tried as a version byte until a 1 turns up.
    	                    if(ver==VERSION)
    	                    {
    	                       receiveState=CONTROL_DATA;
    	                    
    	                    }
    			break;
    			//test if it is control or Data First indicator is 0x80 is control
    			case CONTROL_DATA:
    				 indicator=istr.read();
    				 cat.debug("CONTROL_DATA Indicator: "+indicator);
                             // Bit 0x80 marks a control packet whose low bits, under
                             // MATIP_CMD_MASK, give the command; an indicator of exactly 0 marks
                             // data, and anything else restarts at VERSION.
                             if((indicator&CONTROL_DATA_TYPE)!=0)
    	                    {
                            	 cat.debug("Control Packet received");
                            	 command=indicator&MATIP_CMD_MASK;
                            	 nextReceiveState=CONTROL;
                            	 
                            	 receiveState=LENGTH;
    	                    }
    				else if(indicator==0)
                            { // Data Packet
                             	cat.debug("Data Packet received");
                             	nextReceiveState=DATA;
                            receiveState=LENGTH;
                            }
    				else
                            {  cat.debug("Invalid packet - Ignore");
                               receiveState=VERSION;
                            }
    			break;
    			
                            
    			case LENGTH:
    				// Big-endian 16-bit length that includes the header, e.g. bytes 0x01 and 0x2C
    				// give 256 + 44 = 300.
    				packetLength=istr.read()<<8;
                    packetLength=packetLength+istr.read();
    				cat.debug("Length:"+packetLength);
    				receiveState=nextReceiveState;
    			break;
                            
    			case DATA:
    				// Rejected packets still have their remaining bytes skipped through CONSUME so
    				// the stream stays aligned on the next frame.
    				if (packetLength<7) {
    				      cat.error("Invalid data packet - too short");
    				      packetLength=packetLength-MATIP_TYPEA_HEADER_LENGTH;
    				      receiveState=CONSUME;
    				      
    				    }
    				else if (packetLength>MATIP_MAX_DATA) {
    				      cat.error("Invalid data packet - too long");
    				      packetLength=packetLength-MATIP_TYPEA_HEADER_LENGTH;
    				      receiveState=CONSUME;
    				      
    				    }
    				else {
    				    	byteAdress=new int[adressLength];
                            for(i=0;i<adressLength;i++)
                            {
                            byteAdress[i]=istr.read();
                            cat.debug(" ADR RECEIVEd : "+byteAdress[i]);
                            }
                            adrData=new MATIPAdress(byteAdress);
                            
                            // The lookup and removal happen under this object's monitor, so they
                            // are consistent with setNotify and abortRead.
                            synchronized(this) {
                            w=(Waiter)waiters.get(adrData);
                            if (w!=null) {
                            	    messageToRead--;
                            	    waiters.put(adrData,null);
                            }
                            }
                            
                            if (w!=null)
                            	 {
                            	    receiveBuffer = w.buffer;
                            	    w.buffer=null;
                                    lock=w.lock;
                                    length=w.length;
                                    // Payload is what remains after the address and header,
                                    // clamped at zero; e.g. a 300-byte packet with a 4-byte
                                    // address yields 296 minus the header length, and a smaller
                                    // buffer receives only its own length while the rest is
                                    // skipped.
                                    int dataLength=Math.max(0,packetLength-adressLength-MATIP_TYPEA_HEADER_LENGTH);
                                    int readLength=Math.min(dataLength,receiveBuffer.length);
                                    w.length=null;
                                    w.lock=null;
                                    
                                    readFully(istr, receiveBuffer, 0, readLength);
                                    // set once the bytes are in, so a read cut short reports none
                                    length[0]=readLength;
                                    cat.debug("data read: "+length[0]);
                                    skipFully(istr, dataLength-length[0]);
    				  
                                    // The caller must wait on this same lock object; notify needs
                                    // its monitor held.
                                    synchronized (lock) {lock.notify();}
                                    receiveState=VERSION;
                                    
                                   }
                           else {
                        	   cat.debug("No Thread waiting for data");
                               packetLength=packetLength-(adressLength+MATIP_TYPEA_HEADER_LENGTH);
                               receiveState=CONSUME;
                           } 
    				      
    				}
    			break;
                            
    			case CONTROL:
    				
    				// Only a session-close command with length 5 moves on to read the cause byte;
    				// a close of any other length is consumed as invalid.
    				if ((command==MATIP_CMD_SC)&&(packetLength==5)) {
    					   receiveState=CAUSE;
    				    }
    				      else if ((command==MATIP_CMD_OC)) {
    				     receiveState=OPEN_CONFIRM;
    				      
    				     }
    				      else {
    				    	  
    				      cat.error("Invalid Control packet");
    				      packetLength=packetLength-MATIP_TYPEA_HEADER_LENGTH;
    				      receiveState=CONSUME;
    				      }
    			break;
                                        
    			case CAUSE:
    				int cause=istr.read();
    	            cat.debug("Session closed by host with cause "+cause);
    	            receiveState=VERSION;
    	            // The cause byte is read before the socket is told, so the stream is already
    	            // positioned at the next frame.
    	            sock.sessionClosed();
    			break;
                            
    			case CONSUME:
    				
    				receiveState=VERSION;
    				cat.debug("Consume data length: "+packetLength);
    				skipFully(istr, packetLength);
    				
    				break;
    				
    			case OPEN_CONFIRM:
    				
    				 // Open-confirm replies carry no address, so the connecting caller registers
    				 // under the all-zero address and is found by that key.
    				 WaiterConnectAdr=new MATIPAdress(0,0,0,0,0);
    				 cat.debug("Open Confirm received");
    				 
    				 synchronized(this) {
    				 WaiterConnect=(Waiter)waiters.get(WaiterConnectAdr);
    				 if (WaiterConnect!=null) {
                        	    messageToRead--;
                        	    waiters.put(WaiterConnectAdr,null);
    				 }
    				 }
    	               
                        if (WaiterConnect!=null)
                        	 {
                        	    cat.debug("Data Packet Length:"+packetLength);
                        	    receiveBuffer = WaiterConnect.buffer;
                        	    WaiterConnect.buffer=null;
                        	    lock=WaiterConnect.lock;
                                length=WaiterConnect.length;
                                WaiterConnect.length=null;
                                WaiterConnect.lock=null;
                                // Unlike data packets, no address bytes are subtracted, since none
                                // were read for this frame.
                                int confirmLength=Math.max(0,packetLength-MATIP_TYPEA_HEADER_LENGTH);
                                int readLength=Math.min(confirmLength,receiveBuffer.length);
                                
                                       
                             readFully(istr, receiveBuffer, 0, readLength);
                             length[0]=readLength;
                             skipFully(istr, confirmLength-length[0]);
    				  
                             cat.debug("Data Connnection Packet received: "+receiveBuffer[0]+" "+receiveBuffer[1]+" "+receiveBuffer[2]+" "+receiveBuffer[3]);
                             
                                synchronized (lock) {lock.notify();}
                                receiveState=VERSION;
                                
                                
                               }
                    else {
                	       cat.debug("No Waiter For key");
                          packetLength=packetLength-MATIP_TYPEA_HEADER_LENGTH;
                           receiveState=CONSUME;
                           
    				      }
    				
    				break;
    			}
    			}
    			
    	
    	  catch(Exception e)
  	      {
  	    	// Any exception is logged and the loop goes on. Only SocketException and end of stream
  	    	// reconnect, and the new stream is read from a packet's start; the stream is fetched
  	    	// again either way.
  	    	e.printStackTrace();
  	    	if(e instanceof SocketException || e instanceof EOFException)
  	    	{
  	    		sock.reConnect();
  	    		receiveState=VERSION;
  	    	}
  	    	istr=sock.getInput();
     	}
    	}

    }
    
    /**
     * Loops because a single read may return fewer bytes than asked; end of stream throws
     * EOFException, which makes run reconnect.
     */
    private static void readFully(InputStream in, byte[] buf, int off, int len) throws IOException
    {
    	while(len>0)
    	{
    		int n=in.read(buf, off, len);
    		if(n<0)
    			throw new EOFException();
    		off+=n;
    		len-=n;
    	}
    }
    
    /**
     * Discards len bytes through tempBuffer in chunks no larger than the buffer; it is only called
     * from the reader thread, which uses that buffer alone.
     */
    private void skipFully(InputStream in, int len) throws IOException
    {
    	while(len>0)
    	{
    		int n=in.read(tempBuffer, 0, Math.min(len, tempBuffer.length));
    		if(n<0)
    			throw new EOFException();
    		len-=n;
    	}
    }
    
    /** Stop the receive loop */
    public void shutdown()
    {
    	// Setting killed and notifying wakes a reader sleeping in waitForMessageOrShutdown; a
    	// reader blocked inside a stream read only sees the flag after that read returns.
    	synchronized(this)
    	{
    	killed = true;
    	this.notify();
    	}
    }
    
    /**
     * If the reader has already claimed the entry it is null here and nothing changes, so the
     * count drops only for reads still pending.
     */
    public synchronized void abortRead(MATIPAdress adress){
    	if (waiters.get(adress)!=null)
   	    {		   		
      	 Waiter waiter=(Waiter)waiters.get(adress);         	       
      	  waiter.buffer=null;
      	  waiter.length=null;
      	  waiter.lock=null;
      	 waiters.put(adress,null);
      	 messageToRead--;
      		 
    	   }
    	
    	}
}
