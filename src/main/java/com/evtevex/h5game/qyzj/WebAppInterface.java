/*
 * Receives calls from the page's JavaScript through the "Android" object that WebViewProxy
 * registers. Each call is a single string of the form "name@args". callAndroidNativeFunction
 * splits off the name and passes the rest to callFunction. callFunction moves the work onto the UI
 * thread and sends it, by name, to the shared SDK manager, the analytics manager or the
 * WebViewProxy held on APPAplication.
 */
package com.evtevex.h5game.qyzj;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class WebAppInterface {
    /**
     * The activity whose UI thread runs every dispatched call.
     */
    Activity context;

    /** Instantiate the interface and set the context */
    public WebAppInterface(Activity c) {
        context = c;
    }

    /**
     * Log tag for every message this class writes.
     */
    protected String TAG = "WebAppInterface";

    @JavascriptInterface
    public void callAndroidNativeFunction(String msg){
        Log.i(TAG, "callAndroidNativeFunction: "+msg);
        try{
            // Only the text before the first '@' is used as the name. Everything after that '@' is
            // kept whole, so arguments may themselves contain '@'. For example, "pay@{"id":"a@b"}"
            // gives the name "pay" and the arguments {"id":"a@b"}.
            String[] msgParts = msg.split("@");
            if(msgParts.length>=1){
                String functionName =msgParts[0] ;
                // If msg has no '@', indexOf returns -1 and substring(0) returns the whole
                // message, so the arguments equal the name.
                callFunction(functionName, msg.substring(msg.indexOf('@') + 1));
            }
        }catch(Exception e){
            // Exceptions are printed and then dropped, so errors never reach the JavaScript
            // caller.
            e.printStackTrace();
        }
    }

    public void callFunction(final String sFunctionName,final String sArgs){
        Log.i(TAG, "==============callFunction: "+sFunctionName+sArgs);
        // JavaScript-interface methods run on a WebView background thread, so SDK and view calls
        // are posted to the UI thread.
        context.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Names that match no case are ignored without any message.
                    switch(sFunctionName){
                    	case "loginSdk":
                            APPAplication.gSdkMgr.loginSdk();
                            break;
                        case "gamedreamerCheckServer":
                            APPAplication.gSdkMgr.checkServer(sArgs);
                            break;
                        case "memberCenter":
                            APPAplication.gSdkMgr.gamedreamerMemberCenter(sArgs);
                            break;

                        case "facebookShare":
                            APPAplication.gSdkMgr.facebookShare(sArgs);
                            break;

                        case "facebookShareImage":
                            APPAplication.gSdkMgr.facebookShareImage(sArgs);
                            break;

                        case "pay":
                            APPAplication.gSdkMgr.pay(sArgs);
                            break;
                        // The payment result goes to the analytics manager, not to the SDK
                        // manager.
                        case "payResultCallBack":
                            APPAplication.gTalkingDataMgr.onPay(sArgs);
                            break;
                        case "reportCreateRole":
                            APPAplication.gSdkMgr.createRole(sArgs);
                            break;
                        case "reportUpdateRole":
                            APPAplication.gSdkMgr.updateRole(sArgs);
                            break;
                        case "logout":
                            APPAplication.gSdkMgr.logout(sArgs);
                            break;
                        case "startGame":
                            APPAplication.gSdkMgr.startGame(sArgs);
                            break;
                        // Tells the SDK that loading is done and also hides the proxy's loading
                        // overlay.
                        case "hideSdkLoadingView":
                            APPAplication.gSdkMgr.loadComplete();
                            APPAplication.gWebViewProxy.hideLoadingView();
                            break;
                        case "share":
                            APPAplication.gSdkMgr.share(sArgs);
                            break;
                        case "accountSwitch":
                            APPAplication.gSdkMgr.accountSwitch();
                            break;
                    }
                } catch (Exception e) {
                    // A failing SDK call is printed here so that it does not escape the UI-thread
                    // runnable.
                    e.printStackTrace();
                }
            }
        });
    }





}
