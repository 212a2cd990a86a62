package com.melsania.connection.spm;

import com.melsania.config.rules.Supplier;
import com.melsania.config.rules.types.ConnectionTypeType;
import com.melsania.connection.Configuration;

import org.apache.log4j.Logger;

/**
 * Holds the configuration of a connection that passes supplier requests back through the SPM (loop-back).
 * @see com.melsania.connection.spm.SPMConnection
*/
public class SPMConfiguration extends Configuration {

    private static Logger cat = Logger.getLogger(SPMConfiguration.class);
    private static boolean debug = cat.isDebugEnabled();

    /** Loads the common configuration items and traverses the supplier configuration.
      * @param item The supplier
     */
     public SPMConfiguration(Supplier item) throws Exception {
        super(item);
        traverse(item);
     } //Constructor

    /** Inherited from Configuration. Used to retrieve the connection type for this configuration
      * @return int The connection type
     */
    public int getConnectionType() {
        return ConnectionTypeType.SPM_TYPE;
    } // getConnectionType

} //class SPMConfiguration
