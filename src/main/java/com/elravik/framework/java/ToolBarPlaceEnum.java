/*
 * getPlace gives the int that a constant stands for; kToolBarTopLeftMid gives 1.
 */
package com.elravik.framework.java;

/**
 * Where a channel's tool bar is shown, as the value that its showToolBar function takes.
 */
public enum ToolBarPlaceEnum {
	kToolBarTopLeftMid(1);

	private final int mPlace;

	ToolBarPlaceEnum(int place) {
		mPlace = place;
	}

	public int getPlace() {
		return mPlace;
	}
}
