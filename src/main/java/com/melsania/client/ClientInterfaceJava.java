/*
 * Connector for direct Java callers. All request handling comes from ClientInterfaceBase.process;
 * this class supplies only its name and its statistics component.
 */
package com.melsania.client;

import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.statistics.StatisticsCentral;
import com.melsania.statistics.StatisticsComponent;

import org.apache.log4j.Logger;

/**
 * Java client connector for the server
 */
public class ClientInterfaceJava extends ClientInterfaceBase {

  private static Logger cat =
    Logger.getLogger(ClientInterfaceJava.class);

  /**
   * Get the interface name
   */
  public String getInterfaceName() {
    return "Java Connector";
  }

  /**
   * Called from the base constructor. The JAVA_COMPONENT type keeps this connector's request and
   * response counters separate from the SOAP connector's.
   */
  protected StatisticsComponent getStatisticsComponent() {
    ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();
    StatisticsCentral stats =
      StatisticsCentral.getInstance("xDistributor", config.getServerName());
    return stats.newComponent(StatisticsComponent.CLIENT_COMPONENT,
                              StatisticsComponent.JAVA_COMPONENT,
                              "ClientInterfaceJava");
  }
}
