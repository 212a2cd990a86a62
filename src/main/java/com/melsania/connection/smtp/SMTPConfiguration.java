/*
 * Loads a supplier's SMTP connector settings (host, user name, password and port) into fields and
 * exposes them through getters, reporting the SMTP connection type; the constructor fails when the
 * port text is not an integer.
 */
package com.melsania.connection.smtp;

import com.melsania.config.rules.SMTPConnector;
import com.melsania.config.rules.Supplier;
import com.melsania.config.rules.types.ConnectionTypeType;
import com.melsania.connection.Configuration;

import org.apache.log4j.Logger;

public class SMTPConfiguration extends Configuration 
{
    private static Logger cat = Logger.getLogger(SMTPConfiguration.class);
    private static boolean debug = cat.isDebugEnabled();

    protected String hostname;
    protected int port;
    protected String username;
    protected String password;

    public SMTPConfiguration(Supplier supplier) throws Exception
    {
        super(supplier);
            
        // The connector is reached through the supplier's SPI connector choice, so a supplier
        // without an SMTP choice cannot build this configuration.
        SMTPConnector connector = supplier.getSPIConnector().getSPIConnectorChoice().getSMTPConnector();
        hostname = connector.getHostname();
        username = connector.getUsername();
        password = connector.getPassword();
        
        try
        {
            // Any parse failure, including null or blank port text, becomes an Exception whose
            // message names the supplier code and the raw port, e.g. "25a".
            port = Integer.parseInt(connector.getPort());
        }
        catch (Exception e)
        {
            String code = supplier.getCode();
            throw new Exception(
                "Port number for SMTP supplier " + code + " is invalid: " + connector.getPort());
        }
            
        // Called last, once the SMTP fields are filled in.
        traverse(supplier);
    }
    
    public int getConnectionType()
    {
        // connection type code for SMTP
        return ConnectionTypeType.SMTP_TYPE;
    }
    
    public String getSMTPHostname()
    {
        return hostname;
    }
    
    public String getSMTPUsername()
    {
        return username;
    }
    
    public String getSMTPassword()
    {
        return password;
    }
    
    public int getSMTPPort()
    {
        return port;
    }
}
