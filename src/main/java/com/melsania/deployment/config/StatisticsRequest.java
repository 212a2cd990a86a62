/*
 * Statistics request that can narrow the query with Type and Code attributes on its root.
 */
package com.melsania.deployment.config;

import com.melsania.security.Certificate;

import org.w3c.dom.Element;

public class StatisticsRequest extends Request {

  public StatisticsRequest(Certificate cert, String type, String code) throws Exception {

    super("OJ_StatisticsRQ", cert);

    // Set attributes of OJ_StatisticsRQ

    Element root = super.getRequest().getDocumentElement();

    // Code is only added when Type is non-empty; for example type "" with code "X" sets neither
    // attribute.
    if ( (type != null) && (type.length() > 0) ) {
      root.setAttribute("Type", type);
      if ( (code != null) && (code.length() > 0) ) {
        root.setAttribute("Code", code);
      }
    }

  }

}
