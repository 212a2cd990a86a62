package com.melsania.database;

import java.sql.ResultSet;
import java.sql.Timestamp;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
	Access to MONITOR table.
*/
public class ValidationMonitorDB {

	/**
	 * Shared by every call. Each helper below replaces it with a fresh
	 * jdbcWrapper.getJdbcWrapper(dbURL) before use.
	 */
	static final Logger cat = Logger.getLogger(ValidationMonitorDB.class);

	private Timestamp modified = null;
	private static jdbcWrapper dbWrapper = null;
	private static String dbURL = null;
	private static boolean initialise = false;
	
	/**
		Set the database URL
	*/
	public static synchronized void initialise(String dburl) {
		// Only the first call sets the URL. Later calls keep the existing URL and just log it.
		if (!initialise) {
			dbURL = dburl;
			initialise = true;
			cat.debug("Initialising the DB URL : " + dbURL);
		}
		else
			cat.debug("DB URL initialised : " + dbURL);
	}	

	/**
	    Insert or update the MONITOR row for the supplier and the message's root element name.
	*/
	public static synchronized boolean updateMonitorTable(Document doc,
											 String err,String status,
											 String SupplierID) {
		// Returns false only if an exception reaches this method. Failures inside the helpers are
		// caught there and only logged.
		try {
			
			// Format Message Name
			Element message = doc.getDocumentElement();
			String msg = message.getNodeName();																			
			
			// Format Date and Time  --- Items	
			DateTime dt = new DateTime();
			// The DateTime parts are concatenated as returned, with no padding added here.
			String date = dt.getYear() + "-" + dt.getMonth() + "-" + dt.getDate() + " " +
						dt.getHour() + ":" + dt.getMinute() + ":" + dt.getSecond();
				
			cat.debug("DBURL = " + dbURL);
								
			//Check if row exits
			boolean isRow = false;
			boolean updated = false;
			// The row is keyed by supplier plus the root element name. Whether it exists decides
			// update or insert.
			isRow = isRow(SupplierID,msg);
			
			// if the record exists then update it, otherwise insert it
			if(isRow) {
				updated = updateTable(SupplierID,msg,status,date,err);
			}else{
				updated = monitorInsert(SupplierID,msg,status,date,err);								
			}
			if (!updated)
				cat.error("ERROR updating MONITOR table");
			return true;
		}
		catch (Exception e) {
			cat.error("Exception updating MONITOR table : " + e.getMessage(), e);
			return false;
		}
	} 
	
	/**
	    Update the row in table MONITOR
	*/
	private static boolean updateTable(String supplier, String message, 
								String status, String date, String errors) {
		boolean   connected = false;
		
		try {
			dbWrapper = jdbcWrapper.getJdbcWrapper(dbURL) ;
			dbWrapper._connect(true);
			// Set only after _connect succeeds, so the finally block disconnects only a connection
			// that was opened.
			connected = true;
			cat.debug("Update MONITOR set STATUS = '" + status +
						"', DATE = '" + date +
						"', TEXT = '" + errors +
						"' where SUPPLIER = '" + supplier +
						"' and MESSAGE = '" + message + "';" );
			// Each value is escaped before being placed in quotes. The debug line above logs the
			// raw values.
			dbWrapper._executeUpdate("Update MONITOR set STATUS = '" + escape(status) +
						"', DATE = '" + escape(date) +
						"', TEXT = '" + escape(errors) +
						"' where SUPPLIER = '" + escape(supplier) +
						"' and MESSAGE = '" + escape(message) + "';");
			return true;						
		}
		catch (Exception e) {
			cat.error("Exception updating MONITOR table : " + dbURL + " "
				+ e.getMessage(), e);
			return false;
		}
		finally {
			try {
				if ( connected )
					dbWrapper._disconnect(false);
			}
			catch (Exception e) {
				cat.error(e.getMessage());
			}
		}
	}
	
	/**
	    Check whether a MONITOR row exists for the supplier and message
	*/
	private static boolean isRow(String supplier, String message) {
		ResultSet rs = null;	
		try {
			cat.debug("DBURL = " + dbURL);
			dbWrapper = jdbcWrapper.getJdbcWrapper(dbURL);
			dbWrapper._connect(false);
			rs = dbWrapper._executeQuery(
				"SELECT COUNT(SUPPLIER) FROM MONITOR where SUPPLIER = '" + escape(supplier) +
				"' and MESSAGE = '" + escape(message) + "';");
			int count = 0;
			// The count query yields a single row. count stays 0 if no row comes back.
			while(rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			dbWrapper._disconnect(false);	
			if (count  > 0) {
				return true;
			}
			else {
				return false;
			}						
		}

		catch (Exception e) {
			cat.error("Exception reading Bookings from Database : "  + dbURL +
				" " + e.getMessage(), e);
			// A failed lookup reports the row as present, so the caller takes the update path
			// rather than inserting.
			return true;
		}

		finally {
			try {
				if(rs !=null) rs.close();
			}
			catch (Exception e) 
			{
				cat.error("", e);
			}
			try {
				if(dbWrapper !=null) dbWrapper._disconnect(false);
			}
			catch (Exception e) 
			{
				cat.error(e.getMessage());
			}			
		}	
	}
	
	/**
	    Insert a row into the MONITOR table.
	*/
	private static boolean monitorInsert(String supplier, String message, 
								String status, String date, String errors) {
		try {
			dbWrapper = jdbcWrapper.getJdbcWrapper(dbURL);
			dbWrapper._connect(true);
			dbWrapper._executeUpdate(
			"insert into MONITOR (SUPPLIER, MESSAGE, STATUS, DATE, TEXT)" +
			" values ('" + 
			escape(supplier) + "', '" + 
			escape(message) + "', '" +
			escape(status) + "', '" +
			escape(date) + "', '" +
			escape(errors) + "');");
			return true;
		}
		
		catch (Exception e) {
			cat.error("Exception updating MONITOR table : " + dbURL + " "
				+ e.getMessage(), e);
			return false;
		}
		
		finally {
		try {
			if(dbWrapper !=null) dbWrapper._disconnect(false);
		}
		catch (Exception e) 
		{
			cat.error(e.getMessage());
		}
	}
}

	/**
	    Double single quotes so a value can be placed inside an SQL string literal.
	*/
	private static String escape(String value) {
		// Doubles each quote, e.g. it's becomes it''s. A null value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}
}
