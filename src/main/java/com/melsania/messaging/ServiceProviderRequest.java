/*
 * Bundles the provider id, request node, response index and message wrapper of one service
 * provider request. Only the burst count can change after construction.
 */
package com.melsania.messaging;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class ServiceProviderRequest {

    static final Logger cat = Logger.getLogger(ServiceProviderRequest.class);

    private String serviceProviderId;
    private Node xmlNode;
    private int responseIndex;
    private MessageWrapper messageWrapper;
    /**
     * Defaults to 1 until setBurstCount replaces it, and no range is enforced on the new value.
     */
    private int burstCount = 1;

    public ServiceProviderRequest(String spId, Node n, int i, MessageWrapper mw) {
        serviceProviderId = spId;
        xmlNode = n;
        responseIndex = i;
        messageWrapper = mw;
    }

    public String getServiceProviderId() {
        return serviceProviderId;
    }

    public Node getNode() {
        return xmlNode;
    }

    public int getResponseIndex() {
        return responseIndex;
    }

    public MessageWrapper getMessageWrapper() {
        return messageWrapper;
    }

    public int getBurstCount() {
        return burstCount;
    }

    public void setBurstCount(int bc) {
        burstCount = bc;
    }

}
