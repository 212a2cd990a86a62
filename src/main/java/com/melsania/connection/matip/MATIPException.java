package com.melsania.connection.matip;

/**
 * 
 * This class represents the exception thrown in case of any error or input
 * problems with an MATIP server.
 * 
 * 
 */

public class MATIPException extends Exception {

	/**
	 * The text becomes the exception message returned by getMessage.
	 */
	public MATIPException(String response) {
		super(response);
	}
}
