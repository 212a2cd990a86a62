package com.melsania.connection.matip;

import com.melsania.config.rules.MATIPConnector;
import com.melsania.config.rules.Supplier;
import com.melsania.connection.Configuration;

import org.apache.log4j.Logger;

/**
 * Reads the address bytes and the agent sine from the supplier's MATIP connector choice.
 */
public class MATIPConfiguration extends Configuration {
	private static Logger cat = Logger.getLogger(MATIPConfiguration.class);
	private static boolean debug = cat.isDebugEnabled();

	private int h1;

	private int h2;

	private int a1;

	private int a2;

	private int ta;

	private String sine;

	public MATIPConfiguration(Supplier configuration) throws Exception {
		super(configuration);

		// The connector chain is followed without null checks.
		MATIPConnector supplier = configuration.getSPIConnector()
				.getSPIConnectorChoice().getMATIPConnector();

		this.h1 = supplier.getH1();
		this.h2 = supplier.getH2();
		this.a1 = supplier.getA1();
		this.a2 = supplier.getA2();
		this.ta = supplier.getTA();
		this.sine = supplier.getAgentSine();

		// traverse runs only after all the MATIP fields have been set.
		traverse(configuration);
	}

	public int getConnectionType() {
		return 11;
	}

	public int getH1() {
		return this.h1;
	}

	public int getH2() {
		return this.h2;
	}

	public int getA1() {
		return this.a1;
	}

	public int getA2() {
		return this.a2;
	}

	public int getTA() {
		return this.ta;
	}

	public String getAgentSine() {
		return this.sine;
	}

}
