package com.melsania.serviceProvider;

import com.melsania.audit.Central;
import com.melsania.businessrules.BusinessRules;
import com.melsania.client.ClientInterfaceAxis;
import com.melsania.scheduler.SchedulerRuntime;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;

/**
 * This class listens to the web application startup and shutdown events and take appropriate action
 * about them. On startup the client interface and the business rules are initialized; on shutdown
 * the service providers are released and the scheduler and audit central are stopped.
 *
 */

public class ContextListener implements ServletContextListener {

	// the Category object handles all log messages for this class
	private static Logger cat = Logger.getLogger(ContextListener.class);

	// whether debug logging is enabled
	private static boolean debug = cat.isDebugEnabled();

	private ServletContext context;

	/**
	 * This method gets called upon start up of the application. It selects the XSLT transformer
	 * factory and initializes the client interface and the business rules.
	 *
	 * @param event
	 *        the ServeltContextEvent
	 */
	public void contextInitialized(final ServletContextEvent event) {

		// when we get here, web application is fully deployed and we can
		// start other applications as well
		cat.info("xDistributor SPM web application starting.");

		// save context for later use
		context = event.getServletContext();

		// select the XSLTC transformer factory implementation
		System.setProperty("javax.xml.transform.TransformerFactory", "org.apache.xalan.xsltc.trax.TransformerFactoryImpl");

		// The factory property is set first because TransformerFactory.newInstance() reads it, so
		// stylesheets compiled from here on use XSLTC across the whole JVM. The new object is not
		// kept; only its construction matters.
		new ClientInterfaceAxis();

		// start business rules
		BusinessRules.getInstance().initialise();

	}

	/**
	 * This method gets called upon shutdown of the application, that is when we know that all
	 * threads and processes really must stop. It releases the service providers and stops the
	 * scheduler and the audit central.
	 *
	 * @param event
	 *        the ServeltContextEvent
	 */
	public void contextDestroyed(final ServletContextEvent event) {

		// when we get here, all threads and processes really must stop
		cat.info("xDistributor SPM web application stopping.");

		// release previously opened resources so JVM can stop cleanly
		context = null;
		// There is no exception handling between these steps, so a failure in one skips the
		// shutdown steps after it.
		SPMSupplier.releaseAll();

		// stop scheduler as well
		SchedulerRuntime.getInstance().stop();

		// shutdown audit central
		Central.getInstance().shutdown();
	}

}
