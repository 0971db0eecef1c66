/*
 * Runs MainActivity under Robolectric and checks what it does with its WebView, the JavaScript
 * bridge named Android and the GDSDK class. Each test first calls start or startSignedIn. These
 * set the account that GDSDK's login answers with and the device ID before setup, then poll until
 * APPAplication.gWebViewProxy holds a WebView. Messages from the page go through page(), which
 * calls the bridge and drains the main looper. Results are read from the last URL the WebView
 * loaded, the GDSDK log lines and toasts. The state lives in static fields of APPAplication and
 * GDSDK, so closeApp has to reset it after every test.
 */
package com.evtevex.h5game.qyzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app's jobs, run as the manifest starts it, with the SDK stand-in from stubs/. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The first URL the app must load; pageFinished also reports it as the finished page's URL.
     */
    private static final String GAME_URL = "http://localhost/index.html?channel=android&weiduanid=android";
    /**
     * The javascript URL expected after loginSdk with startSignedIn's account: each User field,
     * plus the IMEI set in start, as name=value pairs after updateUserInfo@.
     */
    private static final String USER_INFO = "javascript:callWebFunction('updateUserInfo@&userId=42&token=abc&sessionId=s1&loginType=2&deviceid=IMEI-1')";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Starts the app, the SDK stand-in signing in the given account (null: none), and waits for its WebView. */
    private void start(User account) throws InterruptedException {
        // Set before setup because the start-up login reads it; with null, gamedreamerLogin calls
        // no listener, so no user is known.
        GDSDK.account = account;
        // The IMEI the app reads from TelephonyManager; it must match the deviceid inside
        // USER_INFO.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("IMEI-1");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // There is no error if the limit passes; a later webView() call then returns null and the
        // test fails at that point.
        idleUntil(() -> webView() != null);
    }

    private void startSignedIn() throws InterruptedException {
        // Arguments in User's order (userId, token, sessionId, loginType), matching the values in
        // USER_INFO.
        start(new User("42", "abc", "s1", "2"));
    }

    /** The app opens its view and hides its overlay from threads: wait for them, 5 s at most. */
    private void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 50 ms give the 5 s limit; the condition is checked before each sleep, so
        // one that already holds costs no wait.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Runs what the background work posted to the paused main looper, which would
            // otherwise hold it.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean overlayHidden() {
        return APPAplication.gWebViewProxy.loadingview.getVisibility() == View.INVISIBLE;
    }

    private WebView webView() {
        return APPAplication.gWebViewProxy.webview;
    }

    private void pageFinished() {
        // Calls the client directly because the shadow WebView never reports a finished page
        // itself; tests that expect javascript: URLs call this first.
        shadowOf(webView()).getWebViewClient().onPageFinished(webView(), GAME_URL);
    }

    /**
     * Delivers msg as the page would, then drains the main looper so work the bridge posted there
     * has run before the test asserts.
     */
    private void page(String msg) {
        ((WebAppInterface) shadowOf(webView()).getJavascriptInterface("Android")).callAndroidNativeFunction(msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String pageGot() {
        // Includes the javascript: URLs the app loads to call into the page.
        return shadowOf(webView()).getLastLoadedUrl();
    }

    private List<String> sdkLog() {
        List<String> calls = new ArrayList<>();
        // Only lines tagged GDSDK: each is a call name followed by its arguments, so tests compare
        // whole lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GDSDK")) {
            calls.add(item.msg);
        }
        return calls;
    }

    private View progressBar() {
        return APPAplication.gWebViewProxy.loadingview.findViewById(R.id.progressBar);
    }

    /** Closing the activity gives the next one fresh managers; the SDK stand-in is reset too. */
    @After
    public void closeApp() {
        // A test that already destroyed the activity must not be taken through pause again.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // GDSDK's fields are static, so without this a later test would sign in with this account
        // or see this price and listener.
        GDSDK.account = null;
        GDSDK.paidPrice = 0;
        GDSDK.memberListener = null;
    }

    @Test
    public void startOpensGamePageAfterSdkStartAndSignsIn() throws Exception {
        startSignedIn();

        // PhoneInfoMgr holds the activity in a static field set at start.
        assertEquals(activity, PhoneInfoMgr.activity);
        assertTrue(sdkLog().contains("gamedreamerStart"));
        assertTrue(sdkLog().contains("gamedreamerEvent start_download_src null"));
        assertEquals(GAME_URL, pageGot());
        assertTrue(webView().getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(webView()).getJavascriptInterface("Android") instanceof WebAppInterface);
        // The overlay and its progress bar stay shown until the page reports it has finished.
        assertEquals(View.VISIBLE, APPAplication.gWebViewProxy.loadingview.getVisibility());
        assertEquals(View.VISIBLE, progressBar().getVisibility());
        assertEquals("42", APPAplication.gSdkMgr.gdUser.getUserId());
    }

    @Test
    public void finishedPageHidesOverlayLater() throws Exception {
        startSignedIn();
        pageFinished();

        // The flag is set at once, but the overlay is hidden later from another thread, so it is
        // still shown right after.
        assertTrue(APPAplication.gWebViewProxy.webLoad);
        assertFalse(overlayHidden());
        idleUntil(this::overlayHidden);
        assertTrue(overlayHidden());
        assertEquals(View.INVISIBLE, progressBar().getVisibility());
    }

    @Test
    public void pageNotLoadedIsRequestedAgainAfter15Seconds() throws Exception {
        startSignedIn();
        // No onPageFinished follows, so after 15 s of looper time the app loads GAME_URL again.
        webView().loadUrl("about:blank");

        // idleFor moves the paused looper's clock forward, running the delayed reload without a
        // real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(GAME_URL, pageGot());

        // Runs another 15 s after destroy, so a reload posted earlier runs inside this test.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
    }

    @Test
    public void bundledGameFilesAnswerRequestsAndMissingOnesGoToTheNetwork() throws Exception {
        startSignedIn();
        WebViewClient client = shadowOf(webView()).getWebViewClient();

        // The game URL is answered from the bundled asset game/index.html.
        WebResourceResponse page = client.shouldInterceptRequest(webView(), GAME_URL);
        assertEquals("text/html", page.getMimeType());
        assertEquals(asset("game/index.html"), read(page.getData()));
        // null lets the WebView fetch the request itself, here for a file that is not among the
        // assets.
        assertNull(client.shouldInterceptRequest(webView(), "http://localhost/js/missing.js"));
    }

    @Test
    public void assetIndexFindsUrlsOfGameFiles() throws Exception {
        startSignedIn();
        // The lists are static and kept from the app's start; clearing them makes the lookups
        // below rely on this findAssets call alone.
        LoadResMgr.lFileNameList.clear();
        LoadResMgr.lFileUrlList.clear();
        LoadResMgr.lWebResourceResponseList.clear();

        LoadResMgr.findAssets(activity, "game", "");

        assertEquals("game/index.html", LoadResMgr.getLocalFileName(GAME_URL));
        assertEquals(asset("game/index.html"), read(LoadResMgr.getCacheWebResourceResponse(GAME_URL).getData()));
        // No bundled file matches, so no name is found.
        assertNull(LoadResMgr.getLocalFileName("http://localhost/main.js"));
    }

    @Test
    public void loginSdkSendsTheSignedInUserToThePage() throws Exception {
        startSignedIn();
        pageFinished();

        page("loginSdk");

        assertEquals(USER_INFO, pageGot());
        // The token has to reach the page but appear in no log line.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains("token=abc")));
    }

    @Test
    public void payTellsThePlayerItFailedWhenUnpaidAndThePointsWhenPaid() throws Exception {
        startSignedIn();

        page("pay@productId=p1");
        // productId from the message becomes proItemid in the parameters given to the SDK.
        assertTrue(sdkLog().contains("gamedreamerSinglePay {proItemid=p1}"));
        // With paidPrice 0, GDSDK reports no payment and the app shows its failure toast.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // With 60, GDSDK reports a payment of 60, and the toast shows that number.
        GDSDK.paidPrice = 60;
        page("pay@productId=p1");
        assertEquals("支付点数：60", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportCreateRoleGivesTheSdkTheNewRole() throws Exception {
        startSignedIn();

        page("reportCreateRole@roleId=r1&roleName=Hero");

        assertTrue(sdkLog().contains("gamedreamerNewRoleName r1 Hero"));
    }

    @Test
    public void reportUpdateRoleSendsOnlyLevelUps() throws Exception {
        startSignedIn();

        // dataType 1 and 2 send no level event; dataType 3 does, and its roleLevel of 10 becomes
        // af_key.
        page("reportUpdateRole@dataType=1&roleLevel=1");
        page("reportUpdateRole@dataType=2&roleLevel=1");
        assertFalse(sdkLog().toString().contains("af_level_achieved"));

        page("reportUpdateRole@dataType=3&roleLevel=10");
        assertTrue(sdkLog().contains("gamedreamerEvent af_level_achieved {af_key=10}"));
    }

    @Test
    public void startGameRecordsTheStartThenSavesTheRole() throws Exception {
        startSignedIn();

        page("startGame@roleId=r1&roleName=Hero&roleLevel=5");

        List<String> log = sdkLog();
        // Checked by position: the start record comes right before the role save, and they are the
        // last two calls.
        assertEquals("gamedreamerStartGameForEventRecorded", log.get(log.size() - 2));
        assertEquals("gamedreamerSaveRoleName r1 Hero 5", log.get(log.size() - 1));
    }

    @Test
    public void checkServerGivesTheSdkUserAndServer() throws Exception {
        startSignedIn();

        page("gamedreamerCheckServer@serverId=s9");

        // serverCode comes from the message and userId from the signed-in User.
        assertTrue(sdkLog().contains("gamedreamerCheckServer {serverCode=s9, userId=42}"));
    }

    @Test
    public void checkServerBeforeLoginSendsNothing() throws Exception {
        // With no account, login never answers, and the app then makes no server check.
        start(null);

        page("gamedreamerCheckServer@serverId=s9");

        assertFalse(sdkLog().toString().contains("gamedreamerCheckServer"));
    }

    @Test
    public void logoutInMemberCenterTellsThePageAndOpensLoginAgain() throws Exception {
        startSignedIn();
        pageFinished();

        page("memberCenter@serverId=s9");
        // GDSDK keeps this listener, which the test calls below to act out the player's logout
        // there.
        assertTrue(sdkLog().contains("gamedreamerMemberCenter {serverCode=s9, userId=42}"));

        // Cleared first so that the login which follows gets no answer from GDSDK.
        GDSDK.account = null;
        GDSDK.memberListener.onLogout();
        assertEquals("javascript:callWebFunction('logoutToUiLogin@')", pageGot());
        List<String> log = sdkLog();
        // The app logs out, then opens login again, as the last two calls.
        assertEquals("gamedreamerLogout", log.get(log.size() - 2));
        assertEquals("gamedreamerLogin", log.get(log.size() - 1));
    }

    @Test
    public void facebookSharesReachTheSdkAndTheResultIsShown() throws Exception {
        startSignedIn();

        page("facebookShareImage");
        // The app hands GDSDK an image of 96 by 48 pixels.
        assertTrue(sdkLog().contains("gamedreamerFacebookShareImage 96x48"));
        // GDSDK answers result 0 for both shares: the image share shows no toast, while the link
        // share below shows the failure text.
        assertNull(ShadowToast.getLatestToast());

        page("facebookShare");
        assertTrue(sdkLog().contains("gamedreamerFacebookShare http://www.baidu.com"));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutAndAccountSwitchSignOutUntilTheNextLogin() throws Exception {
        startSignedIn();
        pageFinished();

        page("logout");
        assertTrue(sdkLog().contains("gamedreamerLogout"));

        page("accountSwitch");
        page("loginSdk");
        // The logout and accountSwitch messages give two logouts in all, and the page is then
        // loaded from GAME_URL again.
        assertEquals(2, sdkLog().stream().filter("gamedreamerLogout"::equals).count());
        assertEquals(GAME_URL, pageGot());
    }

    @Test
    public void hideSdkLoadingViewTellsTheSdkAndHidesTheOverlay() throws Exception {
        startSignedIn();

        page("hideSdkLoadingView");
        // The overlay is hidden later from another thread, hence the wait.
        assertTrue(sdkLog().contains("gamedreamerEvent finish_download_src null"));
        idleUntil(this::overlayHidden);
        assertTrue(overlayHidden());
    }

    @Test
    public void emptyMessagesSendNothingAndAPayWithoutProductStillReachesTheSdk() throws Exception {
        startSignedIn();
        int calls = sdkLog().size();

        // Neither an empty nor a null message leads to an SDK call.
        page("");
        page(null);
        assertEquals(calls, sdkLog().size());

        // A key with no = is dropped, so proItemid arrives as null instead of the pay being
        // refused.
        page("pay@productId");
        assertTrue(sdkLog().contains("gamedreamerSinglePay {proItemid=null}"));
    }

    @Test
    public void lifecycleReachesTheSdkAndTheLoadedPage() throws Exception {
        startSignedIn();
        pageFinished();
        WebView webView = webView();

        // Each lifecycle step passes its name to the loaded page through callWebFunction.
        controller.pause();
        assertEquals("javascript:callWebFunction('onPause@')", pageGot());
        controller.stop();
        assertEquals("javascript:callWebFunction('onStop@')", pageGot());
        controller.restart();
        assertEquals("javascript:callWebFunction('onRestart@')", pageGot());
        controller.resume();
        assertEquals("javascript:callWebFunction('onResume@')", pageGot());
        // restart also runs onStart, which reaches GDSDK but sends the page no URL that is checked
        // here.
        assertTrue(sdkLog().containsAll(List.of("onPause", "onStop", "onStart", "onResume")));

        controller.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
        // On destroy, the WebView is destroyed and taken out of its parent, and onDestroy is the
        // SDK's last call.
        assertNull(webView.getParent());
        assertEquals("onDestroy", sdkLog().get(sdkLog().size() - 1));

        // A second start in the same test shows the destroy left nothing that blocks a fresh load
        // of GAME_URL.
        startSignedIn();
        assertEquals(GAME_URL, pageGot());
    }

    @Test
    public void backKeyGoesToExitAndBackPressedAsksTheSdkFirst() throws Exception {
        startSignedIn();

        // The back key is consumed without finishing the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());

        // GDSDK.onBackPressed returns false, after which the activity finishes.
        activity.onBackPressed();
        assertEquals("onBackPressed", sdkLog().get(sdkLog().size() - 1));
        assertTrue(activity.isFinishing());
    }

    private String asset(String name) throws Exception {
        return read(activity.getAssets().open(name));
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        // Decoded as UTF-8 so that non-ASCII text in the page compares equal.
        return out.toString("UTF-8");
    }
}
