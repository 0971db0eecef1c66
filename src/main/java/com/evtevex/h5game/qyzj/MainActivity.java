/*
 * Hosts the game. onCreate sets up the shared managers, and each lifecycle callback forwards to
 * the SDK manager. For restart, resume, pause and stop it then calls the page function of the same
 * name with an empty argument.
 */
package com.evtevex.h5game.qyzj;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

public class MainActivity extends Activity {

	protected String TAG = "MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化
		PhoneInfoMgr.init(this);
		// PhoneInfoMgr has to hold the activity before any SDK login, because loginToGame reads
		// the device id through it.
		APPAplication.gSdkMgr.initSdk(this);
		LoadResMgr.init(this);// 初始化本地资源
		APPAplication.gTalkingDataMgr.init(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		APPAplication.gSdkMgr.onStart(this);
	}

	@Override
	public void onBackPressed() {
		// True means the SDK consumed the back press, so the default finish is skipped.
		if (APPAplication.gSdkMgr.onBackPressed(this)) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		APPAplication.gSdkMgr.onRestart(this);
		APPAplication.gWebViewProxy.callWebFunction("onRestart", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		APPAplication.gSdkMgr.onResume(this);
		APPAplication.gWebViewProxy.callWebFunction("onResume", "");
	}

	@Override
	protected void onPause() {
		super.onPause();
		APPAplication.gSdkMgr.onPause(this);
		APPAplication.gWebViewProxy.callWebFunction("onPause", "");
	}

	@Override
	protected void onStop() {
		super.onStop();
		APPAplication.gSdkMgr.onStop(this);
		APPAplication.gWebViewProxy.callWebFunction("onStop", "");
	}

	protected void setFullScreen() {
		// 沉浸式
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The proxy is destroyed before the SDK while both are still the global instances, and
		// both are replaced below.
		APPAplication.gWebViewProxy.onDestroy();
		APPAplication.gSdkMgr.onDestroy(this);
		// The static initializers do not run again, so an activity created later in this process
		// gets fresh managers here.
		APPAplication.gWebViewProxy = new WebViewProxy();
		APPAplication.gSdkMgr = new SdkMgr(APPAplication.gWebViewProxy);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key presses are consumed here and handed to exit(); returning true stops the
		// default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			APPAplication.gSdkMgr.exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
