/*
 * Builds proxy servlet requests and sessions for the table tests without a container. The session
 * starts with the user name and groups under the login attribute names and keeps later
 * setAttribute values in the same Hashtable. Its id comes from the user. The request returns that
 * one session, the user as remote user and a fixed local address; every other method returns null.
 */
package com.melsania.tables;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/** A request from 127.0.0.1 whose session holds the login attributes the configurator sets. */
public class FakeRequest {

	public static HttpServletRequest of(final String user, String[] groups) {
		// A Hashtable rejects null values, so a null user or groups throws NullPointerException
		// here.
		final Hashtable attributes = new Hashtable();
		attributes.put("xRezLoginUsername", user);
		attributes.put("xRezLoginGroups", groups);
		final HttpSession session = (HttpSession) Proxy.newProxyInstance(FakeRequest.class.getClassLoader(),
			new Class[] { HttpSession.class }, new InvocationHandler() {
				public Object invoke(Object proxy, Method m, Object[] args) {
					if (m.getName().equals("getAttribute")) return attributes.get(args[0]);
					if (m.getName().equals("setAttribute")) return attributes.put(args[0], args[1]);
					// For user ed the id is sessioned.
					if (m.getName().equals("getId")) return "session" + user;
					return null;
				}
			});
		return (HttpServletRequest) Proxy.newProxyInstance(FakeRequest.class.getClassLoader(),
			new Class[] { HttpServletRequest.class }, new InvocationHandler() {
				public Object invoke(Object proxy, Method m, Object[] args) {
					if (m.getName().equals("getSession")) return session;
					if (m.getName().equals("getRemoteUser")) return user;
					if (m.getName().equals("getRemoteAddr")) return "127.0.0.1";
					return null;
				}
			});
	}
}
