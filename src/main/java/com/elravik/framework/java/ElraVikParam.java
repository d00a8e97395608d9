/*
 * Holds one int, which callFunction passes boxed as an Integer.
 */
package com.elravik.framework.java;

/**
 * A value handed to a plugin function by ElraVikUser.callFunction.
 */
public class ElraVikParam {
	final int mValue;

	public ElraVikParam(int value) {
		mValue = value;
	}
}
