/*
 * Keeps the activity from init so that IMEI() can ask the telephony service for the device id;
 * init must run first.
 */
package com.evtevex.h5game.qyzj;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfoMgr
{

	public static Activity activity;
	public static void init(Activity a) {
		activity = a;
	}
	
	public static String IMEI() {
		return ((TelephonyManager)(activity.getSystemService(Context.TELEPHONY_SERVICE))).getDeviceId();
	}
}
