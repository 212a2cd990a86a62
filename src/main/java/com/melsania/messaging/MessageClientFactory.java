/*
 * Keeps one shared factory for each of the four client kinds and makes a new messaging client of
 * that kind on every call. getInstance hands out a factory from an array that is built once, under
 * a lock, on first use. Each factory switches on its stored index to pick the client class,
 * passing along the URL and header text when they are given. An index outside 0 to 3 throws
 * ArrayIndexOutOfBoundsException.
 */
package com.melsania.messaging;

import java.net.URL;

/**
 * XGI Proxy for MessageClients
 * The MessageClientFactory is used as a factory for the MessageClients,
 * returning a client of the type it was created for.
 */
public class MessageClientFactory
{
	public final static int AXIS  = 0;
	public final static int SAAJ  = 1;
	public final static int JAXP  = 2;
	public final static int AERO  = 3;
	/**
	 * Sizes the factory array, so it must equal the number of kind constants above, whose values
	 * also index NAMES.
	 */
	private final static int LEN  = 4;


	public final static String[] NAMES = {
		"AXIS", "SAAJ (JAXM)", "JAXP-based", "Loyalty"
	};

	/**
	 * Filled in a local array and assigned only when complete, so a reader without the lock sees
	 * either null or all four factories.
	 */
	static private volatile MessageClientFactory[] singleton = null;

	private int type;

	private MessageClientFactory(int t)
	{
		type = t;
	}

	private static synchronized MessageClientFactory getInstanceSync(int t)
	{
		// Checked again under the lock because another thread may have built the array since the
		// caller's unlocked check.
		if (singleton != null)
			return singleton[t];

		MessageClientFactory[] factories = new MessageClientFactory[LEN];

		for (int i = 0; i < LEN; i++)
			factories[i] = new MessageClientFactory(i);

		singleton = factories;
		return singleton[t];
	}

	public static MessageClientFactory getInstance(int type)
	{
		if (singleton != null)
			return singleton[type];

		return getInstanceSync(type);
	}

	public MessageClientInterface getMessageClient()
	{
		switch (type)
		{
			case AXIS:
				return new MessageClientAXIS();
			case SAAJ:
				return new MessageClientSAAJ();
			case JAXP:
				return new MessageClientJAXP();
			case AERO:
				return new MessageClientAeroplan();
		}

		return null;
	}


	public MessageClientInterface getMessageClient(URL url)
	{
		switch (type)
		{
			case AXIS:
				return new MessageClientAXIS(url);
			case SAAJ:
				return new MessageClientSAAJ(url);
			case JAXP:
				return new MessageClientJAXP(url);
			case AERO:
				return new MessageClientAeroplan(url);
		}

		return null;
	}


	public MessageClientInterface getMessageClient(URL url, String headerData)
	{
		switch (type)
		{
			case AXIS:
				return new MessageClientAXIS(url, headerData);
			case SAAJ:
				return new MessageClientSAAJ(url, headerData);
			case JAXP:
				return new MessageClientJAXP(url, headerData);
			case AERO:
				return new MessageClientAeroplan(url, headerData);
		}

		return null;
	}
}
