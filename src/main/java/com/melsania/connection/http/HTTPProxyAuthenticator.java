package com.melsania.connection.http;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Answers the configured user and password when an HTTP proxy asks for them. Servers that ask get
 * nothing from it, so the proxy password never goes to a supplier.
 */
public class HTTPProxyAuthenticator extends Authenticator {

    private final String username;

    private final String password;

    public HTTPProxyAuthenticator(String username, String password) {
        this.username = username;
        this.password = password;
    }

    protected PasswordAuthentication getPasswordAuthentication() {
        if (getRequestorType() != RequestorType.PROXY) {
            return null;
        }
        return new PasswordAuthentication(username, password.toCharArray());
    }
}
