/*
 * Keeps the activity passed in by MainActivity.onCreate and offers register, login, pay and
 * create-role hooks that each take a message string.
 */
package com.evtevex.h5game.qyzj;

import android.app.Activity;

public class TalkingDataMgr {
	
	protected String TAG = "SdkMgr";

	private Activity activity = null;
	private String appid = "YOUR_TALKINGDATA_APP_ID";
	/** 渠道id */
	private String channelId = "zfm";

	public void init(Activity a) {
		activity = a;
	}

	public void onRegister(String msg) {
	}

	public void onLogin(String msg) {
	}

	public void onPay(String msg) {
	}

	public void onCreateRole(String msg) {
	}

}
