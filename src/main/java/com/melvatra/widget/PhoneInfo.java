/*
 * Reports the phone number, device model and carrier name, using the TelephonyManager taken from
 * the constructor's context.
 */
package com.melvatra.widget;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneInfo {

	private Context cxt;
	private String IMSI;
	private TelephonyManager telephonyManager;

	public PhoneInfo(Context ctx) {
		this.cxt = ctx;
		telephonyManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getPhoneNumber() {
		return telephonyManager.getLine1Number();
	}

	/**
	 * 获取手机型号
	 */
	public  String getDeviceModel() {
		return Build.MODEL;
	}

	public String getProvidersName() {
		String ProvidersName = "N/A";
		try {
			IMSI = telephonyManager.getSubscriberId();
			// The carrier is picked by IMSI prefix, and an unmatched prefix keeps "N/A". A null
			// IMSI throws here, is caught and also gives "N/A".
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				ProvidersName = "中国移动";
			} else if (IMSI.startsWith("46001")) {
				ProvidersName = "中国联通";
			} else if (IMSI.startsWith("46003")) {
				ProvidersName = "中国电信";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ProvidersName;

	}

}
