/*
 * Creates the process-wide web view proxy, SDK manager and statistics manager as static fields,
 * and sets up the web view core when the process starts. The proxy is declared before the SDK
 * manager so that it already exists when it is passed to the SDK manager's constructor. Activities
 * reach all three through these fields.
 */
package com.evtevex.h5game.qyzj;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

/**
 * 全局APPAplication
 */
public class APPAplication extends Application {
    // 全局webproxy
    public static WebViewProxy gWebViewProxy = new WebViewProxy();
    // 全局sdkmgr
    public static SdkMgr gSdkMgr = new SdkMgr(gWebViewProxy);
    public static TalkingDataMgr gTalkingDataMgr = new TalkingDataMgr();

    @Override
    public void onCreate() {
        Log.d("app", "APPAplication.onCreate ***********************");
        super.onCreate();
        // 初始化webview内核设置
        gWebViewProxy.initWebCore(getApplicationContext(), false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
    }
}
