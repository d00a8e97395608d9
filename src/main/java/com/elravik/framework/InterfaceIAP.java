/*
 * Implementations need a public constructor taking one Context. ElraVik keys each loaded plugin by
 * what its getPluginId returns.
 */
package com.elravik.framework;

import java.util.Hashtable;

/**
 * A channel's payment plugin, created by ElraVik.initPluginSystem with the activity as its Context.
 */
public interface InterfaceIAP {
	void payForProduct(Hashtable<String, String> info);

	String getOrderId();

	String getPluginId();

	String getPluginVersion();

	String getSDKVersion();

	void setDebugMode(boolean debug);
}
