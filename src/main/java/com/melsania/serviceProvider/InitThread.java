/*
 * Performs the start-up of the service provider manager once, in a private constructor run through
 * the lazy singleton in getInstance: it checks the XDISTHOME property, starts the manager, rules
 * debugger and session logger, registers system statistics, starts the scheduler and sets up Log4J
 * protection, then starts itself as a daemon thread. Failures are not thrown but kept in
 * initerror. The run loop then wakes every ten seconds and either logs the stored failure or
 * refreshes the memory and thread counters created in the constructor.
 */
package com.melsania.serviceProvider;

import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.connection.session.SessionLogger;
import com.melsania.debug.RulesDebugCentral;
import com.melsania.messaging.logging.Serialiser;
import com.melsania.scheduler.SchedulerRuntime;
import com.melsania.statistics.StatisticsCentral;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsEntry;
import com.melsania.statistics.StatisticsString;
import com.melsania.utils.Log4JLogger;

import java.io.File;

import org.apache.log4j.Logger;

public class InitThread extends Thread {

	// the Category object handles all log messages for this class
	private static final Logger cat = Logger.getLogger(InitThread.class);

	/**
	 * Read once per instance, so a later change of the log level does not change whether stack
	 * traces are logged.
	 */
	private final boolean debug = cat.isDebugEnabled();

	// Statistics item for memory utilization
	private StatisticsEntry totalMemory = null;
	private StatisticsEntry freeMemory = null;
	private StatisticsEntry usedMemory = null;
	private StatisticsEntry maxUsedMemory = null;
	private StatisticsEntry maxMemory = null;
	private StatisticsEntry activeThreads = null;
	private StatisticsEntry maxThreads = null;

	/**
	 * Holds the last failure from either start-up block; a scheduler failure replaces an earlier
	 * manager failure, and run reports whichever is stored.
	 */
	private Throwable initerror = null;

	private static InitThread singleton = null;

	private InitThread() {

		// contruct with checks
		String xdisthome = System.getProperty("XDISTHOME");
		// A missing or non-existent folder is only logged; start-up still goes on and may fail
		// later.
		if (xdisthome == null) {
			cat.error("XDISTHOME environment variable is not set - this just isn't going to work!");
		} else {
			File xdist = new File(xdisthome);
			if (!xdist.exists()) {
				cat.error("XDISTHOME environment variable points to non-existing folder " + xdisthome
						+ " - this just isn't going to work!");
			}
		}

		// A failure at any step skips all later steps in this block, so the counters assigned
		// further down stay null.
		try {

			// initialise the service provider manager
			new ServiceProviderManager().initialise();

			// start the rules debugger interface
			new RulesDebugCentral();

			// initialise the session logger
			SessionLogger.getInstance();

			// establish statistics module for SPM
			final ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();
			final StatisticsCentral controller = StatisticsCentral.getInstance("xDistributor", config.getServerName());
			final StatisticsComponent stats = controller.newComponent(StatisticsComponent.SYSTEM_COMPONENT,
					StatisticsComponent.SPM_COMPONENT, "SYSTEM");

			// version number
			final StatisticsString version = stats.newString("xDistVersion");
			// Builds a string such as "V1.2.3 (Build Date: ...)" from the version constants.
			final StringBuffer ver = new StringBuffer();
			ver.append('V');
			ver.append(xDistributorVersion.MajorVersion);
			ver.append('.');
			ver.append(xDistributorVersion.MinorVersion);
			ver.append('.');
			ver.append(xDistributorVersion.MinorMinorVersion);
			ver.append(" (Build Date: ");
			ver.append(xDistributorVersion.BuildDate);
			ver.append(')');
			version.setValue(ver.toString());

			// system information strings
			final StatisticsString osname = stats.newString("OperatingSystem");
			final StringBuffer os = new StringBuffer();
			os.append(System.getProperty("os.name"));
			os.append(' ');
			os.append(System.getProperty("os.version"));
			os.append(" (");
			os.append(System.getProperty("os.arch"));
			os.append(')');
			osname.setValue(os.toString());

			final StatisticsString jvmname = stats.newString("JVM");
			final StringBuffer jvm = new StringBuffer();
			jvm.append(System.getProperty("java.vendor"));
			jvm.append(' ');
			jvm.append(System.getProperty("java.version"));
			jvm.append(" (");
			jvm.append(System.getProperty("java.home"));
			jvm.append(')');
			jvmname.setValue(jvm.toString());

			final StatisticsString hostname = stats.newString("HostName");
			final StringBuffer host = new StringBuffer();
			host.append(SystemInfo.getHostName());
			host.append(" (");
			host.append(SystemInfo.getHostAddress());
			host.append(')');
			hostname.setValue(host.toString());

			final StatisticsEntry cpus = stats.newCounter("NumProcessors");
			cpus.setValue(SystemInfo.getAvailableProcessors());

			totalMemory = stats.newCounter("TotalMemory");
			freeMemory = stats.newCounter("FreeMemory");
			maxMemory = stats.newCounter("MaxMemory");
			usedMemory = stats.newCounter("UsedMemory");
			maxUsedMemory = stats.newCounter("MaxUsedMemory");
			activeThreads = stats.newCounter("ActiveThreads");
			activeThreads.setValue(SystemInfo.getActiveThreadCount());
			maxThreads = stats.newCounter("MaxActiveThreads");
			// set max to initial value
			maxThreads.setMaxValue(activeThreads);

		} catch (final Throwable e) {
			cat.error("Error initialising the service provider manager (SPM): " + e.getMessage());
			if (debug) {
				cat.debug(e.getMessage(), e);
			}
			initerror = e;
		}

		// start scheduler as well
		try {
			// Runs even if the manager start-up above failed.
			SchedulerRuntime.getInstance().start();

		} catch (final Throwable e) {
			cat.error("Error initialising the scheduler: " + e.getMessage());
			if (debug) {
				cat.debug(e.getMessage(), e);
			}
			initerror = e;

		}

		// set up PCI compliance for Log4J if required for this run-time
		final ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();
		// Checked after both blocks, so the serialiser choice is made whatever the outcome of the
		// earlier start-up.
		if (config.scrambleLog4J()) {
			cat.info("Enabling Log4J XML logging PCI protection.");
			Log4JLogger.setSerialiser(Serialiser.getInstance());
		} else {
			cat.warn("Possible PCI compliance problem: XML logged through Log4J is not protected.");
		}

		// Daemon status keeps this endless thread from holding the JVM open; start is the last
		// step, so run sees every field already assigned.
		setDaemon(true);
		start();
	}

	//----- Module access -----

	/**
	 * Lock for InitThread.getInstance.
	 */
	private static synchronized InitThread getInstanceSynch() {
		// Re-checks under the class lock, so two threads that both saw null in getInstance still
		// create only one instance.
		if (singleton == null) {
			singleton = new InitThread();
		}
		return singleton;
	}

	/**
	 * Returns an instance of the InitThread (singleton pattern). Creates an instance of it if it
	 * does not exists.
	 */
	public static InitThread getInstance() {
		// Skips the lock once the instance exists; only the first calls pay for synchronisation.
		if (singleton == null) {
			return getInstanceSynch();
		} else {
			return singleton;
		}
	}

	/**
	 * Runs the InitThread. Periodically reports initialisation errors or updates the memory and
	 * thread usage statistics.
	 */
	public void run() {

		// Never exits; errors inside one pass are caught below so the next pass still runs.
		while (true) {

			try {
				// The monitor of this object is needed for wait; the loop resumes after ten
				// seconds or on an earlier notify.
				synchronized (this) {
					// wait to be woken up
					// timeout after 10 seconds just to periodically report statistics
					wait(10000L);

					// are we in an error state?
					if (initerror != null) {
						cat.error("xDistributor SPM was not initialised properly. Possible cause: " + initerror.getMessage(),
								initerror);
						cat.fatal("Last error must be resolved and xDistributor must be restarted!");
					} else if (totalMemory == null) {
						cat.error("xDistributor SPM was not initialised properly. " + "Please inspect log files for possible cause.");
						cat.fatal("Last error must be resolved and xDistributor must be restarted!");
					} else {
						// no, so update statistics
						final long free = SystemInfo.getFreeMemory();
						final long total = SystemInfo.getTotalMemory();
						// For example, total 512 MB and free 200 MB give 312 MB used.
						final long used = total - free;
						final long max = SystemInfo.getMaxMemory();
						totalMemory.setValue(total);
						freeMemory.setValue(free);
						maxMemory.setValue(max);
						usedMemory.setValue(used);
						// usedMemory is set first, so the maximum is compared against the current
						// reading.
						maxUsedMemory.setMaxValue(usedMemory);
						activeThreads.setValue(SystemInfo.getActiveThreadCount());
						maxThreads.setMaxValue(activeThreads);
					}
				}
			}
			catch (final Throwable e) {
				// Only logged, so a failing update does not stop later updates.
				cat.error("Error updating memory/threads usage statistics: " + e.getMessage());
				if (debug) {
					cat.debug(e.getMessage(), e);
				}
			}
		}
	}
}
