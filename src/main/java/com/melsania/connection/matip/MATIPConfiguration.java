/*
 * Reads the MATIP address values (h1, h2, a1, a2, TA) and agent sine from the supplier's MATIP
 * connector settings into fields. It then calls the base traverse on the supplier. The getters
 * give read-only access, and the connection type is always reported as MATIP.
 */
package com.melsania.connection.matip;

import com.melsania.config.rules.MATIPConnector;
import com.melsania.config.rules.Supplier;
import com.melsania.config.rules.types.ConnectionTypeType;
import com.melsania.connection.Configuration;

import org.apache.log4j.Logger;

public class MATIPConfiguration extends Configuration {
	private static Logger cat = Logger.getLogger(MATIPConfiguration.class);
	private static boolean debug = cat.isDebugEnabled();

	private int h1;

	private int h2;

	private int a1;

	private int a2;

	private int ta;

	private String sine;

	public MATIPConfiguration(Supplier supplier) throws Exception {
		super(supplier);

		// Reaches the MATIP connector through the supplier's connector choice, so the supplier
		// must be configured with a MATIP connector.
		MATIPConnector connector = supplier.getSPIConnector()
				.getSPIConnectorChoice().getMATIPConnector();

		this.h1 = connector.getH1();
		this.h2 = connector.getH2();
		this.a1 = connector.getA1();
		this.a2 = connector.getA2();
		this.ta = connector.getTA();
		this.sine = connector.getAgentSine();

		// Runs only after the address fields have been filled.
		traverse(supplier);
	}

	public int getConnectionType() {
		return ConnectionTypeType.MATIP_TYPE;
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
