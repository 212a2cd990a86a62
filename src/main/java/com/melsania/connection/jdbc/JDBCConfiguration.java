/*
 * Holds the JDBC-specific configuration for one supplier. It reads the default table name from the
 * supplier's JDBC connector settings and reports the JDBC connection type. Message-set and message
 * reading are left to the inherited Configuration behaviour.
 */
package com.melsania.connection.jdbc;

import com.melsania.config.rules.Aggregation;
import com.melsania.config.rules.JDBCConnector;
import com.melsania.config.rules.Supplier;
import com.melsania.config.rules.types.ConnectionTypeType;
import com.melsania.configurator.ServicesBean;
import com.melsania.connection.Configuration;

import org.apache.log4j.Logger;

public class JDBCConfiguration extends Configuration {
    private static Logger cat = Logger.getLogger(
            com.melsania.connection.jdbc.JDBCConfiguration.class);
    private static boolean debug = cat.isDebugEnabled();
    /**
     * Default table for requests; the request processor in JDBCConnection uses it whenever a
     * request's Database element has an empty Table attribute.
     */
    private String table;

    public JDBCConfiguration(Supplier supplier) throws Exception {
        super(supplier);
        // Walks from the supplier to its SPI connector choice and then to the JDBC connector; a
        // null link anywhere along this chain ends the constructor with an exception.
        JDBCConnector connector = supplier.getSPIConnector()
            .getSPIConnectorChoice()
            .getJDBCConnector();
        this.table = connector.getTable();
        traverse(supplier);
    }

    public int getConnectionType() {
        return ConnectionTypeType.JDBC_TYPE;
    }

    public void readMessageSet(ServicesBean bean, String supplierID, int timeout) {
        super.readMessageSet(bean, supplierID, timeout);
    }

    public void readMessage(Aggregation aggregation, String supplierID, int timeout) {
        super.readMessage(aggregation, supplierID, timeout);
    }

    public String getTable() {
        return table;
    }
}
