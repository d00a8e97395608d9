/*
 * Implementations need a public constructor taking one Context. ElraVikUser also reaches their
 * other public methods by name through reflection.
 */
package com.elravik.framework;

/**
 * A channel's user plugin, created by ElraVik.initPluginSystem with the activity as its Context.
 */
public interface InterfaceUser {
	String getPluginId();

	String getPluginVersion();

	String getSDKVersion();

	String getUserID();

	boolean isLogined();

	boolean isSupportFunction(String functionName);

	void login();

	void setDebugMode(boolean debug);
}
