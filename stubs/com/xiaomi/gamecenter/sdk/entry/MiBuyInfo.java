/*
 * Holds one purchase's fields, set one by one; toString joins them all on one line.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;

/**
 * Stand-in for the XiaoMi game SDK's buy info, given to MiCommplatform.miUniPay.
 */
public class MiBuyInfo {
	private String mCpOrderId;
	private String mCpUserInfo;
	private int mAmount;
	private String mProductCode;
	private int mCount;
	private Bundle mExtraInfo;

	public void setCpOrderId(String cpOrderId) {
		mCpOrderId = cpOrderId;
	}

	public void setCpUserInfo(String cpUserInfo) {
		mCpUserInfo = cpUserInfo;
	}

	public void setAmount(int amount) {
		mAmount = amount;
	}

	public void setProductCode(String productCode) {
		mProductCode = productCode;
	}

	public void setCount(int count) {
		mCount = count;
	}

	public void setExtraInfo(Bundle extraInfo) {
		mExtraInfo = extraInfo;
	}

	@Override
	public String toString() {
		return "cpOrderId=" + mCpOrderId + " cpUserInfo=" + mCpUserInfo + " amount=" + mAmount
				+ " productCode=" + mProductCode + " count=" + mCount + " extraInfo=" + mExtraInfo;
	}
}
