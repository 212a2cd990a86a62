package com.sun.enterprise.naming;

import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import org.apache.activemq.jndi.ActiveMQInitialContextFactory;
import org.apache.activemq.jndi.ReadOnlyContext;

/**
 * Stand-in for the application server's JNDI initial-context factory that management/Subscriber
 * names (the server's naming service cannot be had here). It answers "TopicConnectionFactory"
 * with the connection factory of an ActiveMQ broker embedded in this JVM (vm transport, nothing
 * kept on disk, unless java.naming.provider.url names another broker) and any other name with the
 * topic of that name on that broker.
 */
public class SerialInitContextFactory extends ActiveMQInitialContextFactory
{
    public Context getInitialContext(Hashtable environment) throws NamingException
    {
        Hashtable env = new Hashtable(environment);
        if (env.get(Context.PROVIDER_URL) == null)
        {
            env.put(Context.PROVIDER_URL, "vm://localhost?broker.persistent=false&broker.useJmx=false");
        }
        return super.getInitialContext(env);
    }

    protected ReadOnlyContext createContext(Hashtable environment, Map data)
    {
        return new ReadOnlyContext(environment, data)
        {
            public Object lookup(String name) throws NamingException
            {
                try
                {
                    return super.lookup(name);
                }
                catch (NameNotFoundException e)
                {
                    return createTopic(name);
                }
            }
        };
    }
}
