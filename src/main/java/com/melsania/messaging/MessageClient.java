/*
 * Public entry point whose constructors pass their arguments unchanged to the package-private
 * constructors of the Axis-based client.
 */
package com.melsania.messaging;

import java.net.URL;

public class MessageClient extends MessageClientAXIS {

	public MessageClient() {
		
		super();
		
	}
	
	public MessageClient(URL url) {
		
		super(url);
		
	}

    public MessageClient(URL url, String header) {
    	
    	super(url,header);
        
    }

}
