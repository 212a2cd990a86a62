/*
 * Holds only string constants that name statistics and declares no methods, so an implementing
 * class can use the names unqualified and others reach them as ServiceProviderStats.NAME. Fields
 * in an interface are implicitly public, static and final, so the written modifiers change
 * nothing. As compile-time constants, the values are inlined into the classes that use them, so
 * changing one means rebuilding those classes. The text of several values differs from its
 * identifier, so anything matching on text must use the value and not the constant's name.
 */
package com.melsania.serviceProvider;

public interface ServiceProviderStats {

	final public static String RESET_CONFIG = "ResetConfig";

	/**
	 * These three carry no Client or Supplier prefix, so their text never matches the prefixed
	 * entries below that otherwise share the same wording.
	 */
	final public static String	ERROR_RESPONSES = "ErrorResponses"; 		
	final public static String	VALID_RESPONSES = "ValidResponses"; 		
	final public static String	LATE_RESPONSES = "LateResponses"; 		
	
	final public static String	CLIENT_REQUESTS_RECEIVED = "ClientRequestsReceived";
	final public static String	CLIENT_ERROR_RESPONSES = "ClientErrorResponses"; 		
	final public static String	CLIENT_VALID_RESPONSES = "ClientValidResponses"; 		
	/**
	 * The identifier says EXIT but the text is plural, "ClientMaxResendExits", and the supplier
	 * pair below follows the same form.
	 */
	final public static String CLIENT_MAX_RESEND_EXIT = "ClientMaxResendExits";
	final public static String CLIENT_MAX_RESEND_LIMIT = "ClientMaxResendLimit";
	
	final public static String	SUPPLIER_MAX_RESEND_EXIT = "SupplierMaxResendExits";
	final public static String 	SUPPLIER_MAX_RESEND_LIMIT = "SupplierMaxResendLimit";
	final public static String	SUPPLIER_REQUESTS_SENT = "SupplierRequestsSent";
	final public static String	SUPPLIER_ERROR_RESPONSES = "SupplierErrorResponses"; 		
	final public static String	SUPPLIER_VALID_RESPONSES = "SupplierValidResponses"; 		
	final public static String	SUPPLIER_LATE_RESPONSES = "SupplierLateResponses"; 		
	
	final public static String 	TIMEOUT_RESPONSES = "TimeoutResponses"; 
	final public static String 	LOW_TIMEOUT_RESPONSES = "LowTimeoutResponses"; 
	
	final public static String 	TIMEOUT_VALUE = "TimeoutValue";
	
	final public static String 	REQUESTS_SENT = "RequestsSent";
	final public static String 	RESPONSES_RECEIVED = "ResponsesReceived";
	
	final public static String 	RESPONSES_SENT = "ResponsesSent";
	final public static String 	REQUESTS_RECEIVED = "RequestsReceived";
	
	final public static String ACTIVE_THREADS = "ActiveThreads";
	final public static String MAX_ACTIVE_THREADS = "MaxActiveThreads";
	/**
	 * The text drops the Count suffix: CREATED_THREAD_COUNT is "CreatedThreads" and
	 * MAX_THREAD_COUNT is "MaximumThreads", spelled out rather than Max as in MAX_ACTIVE_THREADS.
	 */
	final public static String CREATED_THREAD_COUNT = "CreatedThreads";
	final public static String MAX_THREAD_COUNT = "MaximumThreads";
	
	// Counter used for applying service provider rules to control
	// whether the ServiceProviderManager sends a request to
	// supplier
	final public static String DO_NOT_SENDS = "DoNotSends";

	// Counters used for successful and unsuccessful cache tries
	// and the number of responses read from a 
	// service provider's response cache
	final public static String CACHE_RESPONSES = "CacheResponses";
	final public static String CACHE_TRIES = "CacheTries";
	final public static String CACHE_STORES = "CacheStores";
	
	/**
	 * Holds the same text, "ExceptionCount", that ServiceProviderInterface passes as a literal to
	 * newCounter instead of using this constant, so editing one does not change the other.
	 */
	final public static String EXCEPTION_COUNT = "ExceptionCount";

	final public static String APPLY_RULES = "ApplyRules";
	final public static String APPLY_RULES_ERRORS = "ApplyRulesErrors";

	final public static String CREATED_CONNECTION_COUNT = "CreatedConnections";
	final public static String CONNECTIONS_INUSE_COUNT = "ConnectionsInUse";
	
	/**
	 * The HTTP, SPM, TEST and LOOP groups each use their prefix followed by Sends, Receives,
	 * Errors, BytesSent and BytesReceived, so only the prefix tells one group's names from
	 * another's.
	 */
	final public static String HTTP_SENDS = "HTTPSends";
	final public static String HTTP_RECEIVES = "HTTPReceives";
	final public static String HTTP_ERRORS = "HTTPErrors";

	final public static String HTTP_BYTES_SENT = "HTTPBytesSent";
	final public static String HTTP_BYTES_RECEIVED = "HTTPBytesReceived";
	
	final public static String SPM_SENDS = "SPMSends";
	final public static String SPM_RECEIVES = "SPMReceives";
	final public static String SPM_ERRORS = "SPMErrors";

	final public static String SPM_BYTES_SENT = "SPMBytesSent";
	final public static String SPM_BYTES_RECEIVED = "SPMBytesReceived";
	
	final public static String TEST_SENDS = "TESTSends";
	final public static String TEST_RECEIVES = "TESTReceives";
	final public static String TEST_ERRORS = "TESTErrors";

	final public static String TEST_BYTES_SENT = "TESTBytesSent";
	final public static String TEST_BYTES_RECEIVED = "TESTBytesReceived";
	
	final public static String LOOP_SENDS = "LOOPSends";
	final public static String LOOP_RECEIVES = "LOOPReceives";
	final public static String LOOP_ERRORS = "LOOPErrors";

	final public static String LOOP_BYTES_SENT = "LOOPBytesSent";
	final public static String LOOP_BYTES_RECEIVED = "LOOPBytesReceived";
	
	final public static String SOAP_SENDS = "SOAPSends";
	final public static String SOAP_RECEIVES = "SOAPReceives";

	final public static String SOAP_BYTES_SENT = "HTTPBytesSent";
	final public static String SOAP_BYTES_RECEIVED = "HTTPBytesReceived";

	final public static String SOAP_ERRORS = "SOAPErrors";
	
	final public static String TRANSLATE_REQUEST_ERRORS = "TranslateRequestErrors";
	final public static String TRANSLATE_RESPONSE_ERRORS = "TranslateResponseErrors";

	/**
	 * The identifiers are singular but the text is plural, "TranslateRequests" and
	 * "TranslateResponses".
	 */
	final public static String TRANSLATE_REQUEST = "TranslateRequests";
	final public static String TRANSLATE_RESPONSE = "TranslateResponses";

	final public static String PENDING_REQUESTS = "PendingRequests";
	final public static String MAX_PENDING_REQUESTS = "MaxPendingRequests";

	final public static String MAX_PENDING_QUEUE_SIZE = "MaxPendingQueueSize";
	final public static String DROPPED_REQUESTS = "DroppedRequests";

	final public static String SERVER_THREAD_STACK = "ServerThreadStack";
	final public static String SEND_THREAD_STACK = "SendThreadStack";

	/**
	 * This group uses Sent and Received where the groups above use Sends and Receives, and it has
	 * no byte counts.
	 */
	final public static String JAVA_ERRORS = "JavaErrors";
	final public static String JAVA_SENT = "JavaSent";
	final public static String JAVA_RECEIVED = "JavaReceived";


	// smtp stats
	final public static String SMTP_ERRORS = "EmailErrors";
	/**
	 * The identifiers carry an SMTP prefix but their text begins with Email, for example
	 * SMTP_SENDS is "EmailSends".
	 */
	final public static String SMTP_SENDS = "EmailSends";
	final public static String SMTP_BYTES_SENT = "EmailBytesSent";


	// startup related statistics.
	final public static String OS_DETAILS = "OperatingSystem";
	final public static String JVM_DETAILS = "JVM";
	/**
	 * "xDistVersion" is the only value in this interface whose text starts with a lowercase
	 * letter.
	 */
	final public static String XDIST_VERSION = "xDistVersion";

	/**
	 * The interface fixes only the names of these memory entries, together with the two below, and
	 * implies no unit or type for their values.
	 */
	final public static String MAX_MEMORY = "MaxMemory";
	final public static String FREE_MEMORY = "FreeMemory";
	final public static String TOTAL_MEMORY = "TotalMemory";

	final public static String USED_MEMORY = "UsedMemory";
	final public static String MAX_USED_MEMORY = "MaxUsedMemory";
	
	final public static String NUM_PROCESSORS = "NumProcessors";
	final public static String HOST_NAME = "HostName";
	

	// special version of stats to report on matip messages.
	final public static String MATIP_SENDS = "MatipSends";
	final public static String MATIP_RECEIVES = "MatipReceives";
	/**
	 * These three break the pattern of the other groups: their text is "MatipError", "MatipSent"
	 * and "MatipReceived", with no plural and no Bytes.
	 */
	final public static String MATIP_ERRORS = "MatipError";
	final public static String MATIP_BYTES_SENT = "MatipSent";
	final public static String MATIP_BYTES_RECEIVED = "MatipReceived";
	
	
}

/************************************************************************
* END OF FILE
*************************************************************************/
