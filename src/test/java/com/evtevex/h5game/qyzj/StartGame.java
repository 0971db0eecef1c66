/*
 * Drives the app for a manual run. The system properties gd.account (name=value pairs joined by &)
 * and gd.imei set the account and device ID, and page.calls names a file of bridge messages, one
 * per line. After setup it waits for the WebView, reports its first URL as finished, then sends
 * each message in order. For each message it prints the message, any new URL the WebView loaded
 * and any new toast. At the end the activity is destroyed.
 */
package com.evtevex.h5game.qyzj;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.evtevex.h5game.qyzj.util.StringUtil;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

/**
 * The app's start, not a test (surefire's default names leave it out): runs the manifest's app
 * under Robolectric and plays the host's part, the account to sign in, the IMEI and the WebView
 * with the page's messages. See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        String account = System.getProperty("gd.account");
        if (account != null) {
            // The keys userId, token, sessionId and loginType become the User; a key that is
            // missing gives null.
            HashMap<String, String> user = StringUtil.splitMsgToObject(account, null);
            GDSDK.account = new User(user.get("userId"), user.get("token"), user.get("sessionId"), user.get("loginType"));
        }
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId(System.getProperty("gd.imei"));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // No time limit: the run waits as long as the WebView takes to appear.
        while (APPAplication.gWebViewProxy.webview == null) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        WebView webView = APPAplication.gWebViewProxy.webview;
        String got = shadowOf(webView).getLastLoadedUrl();
        // The finished event is played for whatever URL the app loaded first.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, got);
        WebAppInterface bridge = (WebAppInterface) shadowOf(webView).getJavascriptInterface("Android");

        for (String msg : Files.readAllLines(Paths.get(System.getProperty("page.calls")))) {
            // The count is taken before each message, so only a toast caused by that message is
            // printed.
            int toasts = ShadowToast.shownToastCount();
            System.out.println("page sends: " + msg);
            bridge.callAndroidNativeFunction(msg);
            shadowOf(Looper.getMainLooper()).idle();
            // A URL is printed only when it differs from the last one seen, so a repeated load of
            // the same URL is not shown.
            if (!shadowOf(webView).getLastLoadedUrl().equals(got)) {
                got = shadowOf(webView).getLastLoadedUrl();
                System.out.println("page gets: " + got);
            }
            if (ShadowToast.shownToastCount() > toasts) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        controller.pause().stop().destroy();
    }
}
