/*
 * Hosts the game page in a WebView laid over an activity and keeps a loading overlay above it.
 * autoInitView waits on a background thread until the core is marked ready or 2 seconds pass, then
 * builds the view on the UI thread. initView creates and configures the WebView once; later calls
 * only load the new URL. loadRequest shows the overlay and reloads every 15 seconds until
 * onPageFinished sets webLoad. Messages flow to the page through callWebFunction and come back
 * through WebAppInterface. The shared fields webview, context, webLoad and loadingview tie these
 * steps together, and initView must set context before the overlay methods run.
 */
package com.evtevex.h5game.qyzj;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class WebViewProxy {
    protected String TAG = "WebViewProxy";
    protected WebView webview = null;
    public Activity context = null;
    /**
     * Set to true by onPageFinished and reset by each loadRequest. It controls both
     * callWebFunction and the timeout retry.
     */
    public boolean webLoad = false;
    public View loadingview = null;
    /**
     * autoInitView starts the view as soon as this is true, without waiting for its 2-second
     * limit.
     */
    public boolean bCoreInited = false;
    /**
     * Keeps the autoInitView polling loop running. It is cleared once initView is posted, or by
     * onDestroy, so initView is posted at most once.
     */
    protected boolean bInitThreadLiving = true;
    /**
     * The URL that onLoadRequestTimeout reloads.
     */
    public String sLastUrl = "";
    public WebViewClient myWebViewClient = new WebViewClient() {
        private long iStartTime = System.currentTimeMillis();

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // LoadResMgr looks for a bundled asset for the URL. A null result means the default
            // network load is used.
            final WebResourceResponse webResourceResponseInAssets = LoadResMgr.getWebResourceResponseInAssets(context, url);
            if(null != webResourceResponseInAssets){
                return webResourceResponseInAssets;
            }
            return super.shouldInterceptRequest(view, url);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Reset for each page, so the cost logged in onPageFinished covers only that page.
            iStartTime = System.currentTimeMillis();
            Log.d(TAG, "onPageStarted");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e(TAG, "onPageFinished ");
            Log.e(TAG, "Webview loaded cost : " + (System.currentTimeMillis() - iStartTime));
            webLoad = true;
            // The overlay hides 1.5 seconds after the page finishes, not at once.
            hideLoadingView();
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL, so link navigation inside the
            // page is cancelled.
            return true;
        }
    };

    /**
     * Only logs progress, the title and icon events. It does not change any state.
     */
    WebChromeClient myWebChromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.i(TAG, "onProgressChanged: "+newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Log.i(TAG, "onReceivedTitle: "+title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            Log.i(TAG, "onReceivedIcon: ");
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            Log.i(TAG, "onReceivedTouchIconUrl: "+url);
        }
    };

    public WebViewProxy(){
    }

    /**
     * When bLoadTbs is false, the core is marked ready at once. When it is true, this method does
     * nothing.
     */
    public void initWebCore(final Context context, final boolean bLoadTbs){
        if(!bLoadTbs){
            bCoreInited = true;
            return;
        }
    }
    /**
     * Checks every 500 ms. If bCoreInited never becomes true, the check after about 2000 ms is
     * reached and initView is posted.
     */
    protected void autoInitView(final Activity context, final String sUrl){
        Thread t = new Thread(new Runnable() {
            public void run() {
                final long iStartTime = System.currentTimeMillis();
                while (bInitThreadLiving){

                    try{ Thread.sleep(500); } catch (InterruptedException e) { e.printStackTrace(); }
                    Log.d("app", " autoInitView :");
                    // bInitThreadLiving is checked again after the sleep, so an onDestroy during
                    // the sleep stops initView from being posted.
                    if(bInitThreadLiving && (bCoreInited || System.currentTimeMillis() - iStartTime >= 2000)) {
                        bInitThreadLiving = false;
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initView(context,sUrl);
                            }
                        });
                        return ;
                    }
                }
            }
        });
        t.start();
    }

    public WebView initView(final Activity context, final String url){
        this.context = context;
        Log.d(TAG," **********************initView :"+url);
        // Reuses the existing WebView and only loads the new URL, so settings and interfaces are
        // applied once.
        if(webview!=null){
            loadRequest(url);
            return webview;
        }
        webview = new WebView(this.context);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);//让WebView能够执行javascript脚本
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // Exposes WebAppInterface to page scripts as window.Android.
        webview.addJavascriptInterface(new WebAppInterface(context),"Android");
        webview.setWebViewClient(myWebViewClient);
        webview.setWebChromeClient(myWebChromeClient);
        webview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back first moves through the page history. Returning false lets the activity
                // handle Back when there is no history.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webview.canGoBack()) {
                        webview.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        // Adds the view on top of the activity's existing content, not in place of it.
        this.context.addContentView(webview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loadRequest(url);
        return webview;
    }

    /**
     * Needs webview to be non-null, so initView must run first. new Handler() binds to the calling
     * thread's looper, so this must run on a thread that has one.
     */
    public void loadRequest(final String sLastUrl){
        webLoad = false;
        this.sLastUrl = sLastUrl;
        webview.loadUrl(sLastUrl);
        showLoadingView(true);
        // Each call schedules its own timeout 15 seconds later. An older timeout can also trigger
        // a reload if the newest load is still unfinished.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                onLoadRequestTimeout();
            }
        }, 15000);
    }
    public void onLoadRequestTimeout() {
        // If the page has not finished and the view still exists, the URL is reloaded. That reload
        // schedules another check, so retries repeat every 15 seconds.
        if(webLoad || webview == null) return;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadRequest(sLastUrl);
            }
        });
    }
    public void showLoadingView(boolean bShowProgressBar){
        // The overlay is inflated and added only once. Because it is added after the WebView, it
        // sits above it.
        if(loadingview==null){
            loadingview = context.getLayoutInflater().inflate(R.layout.h5weiduan_activity_main, null);
            context.addContentView(loadingview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        loadingview.setVisibility(View.VISIBLE);
        setProgressBarVisible(bShowProgressBar);
    }
    public void setProgressBarVisible(boolean bVisible){
        if(loadingview==null) return;
        if(bVisible) loadingview.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        else loadingview.findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);
    }
    /**
     * Hides the overlay after a 1.5-second delay on a background thread. The views themselves are
     * changed only on the UI thread.
     */
    public void hideLoadingView(){
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressBarVisible(false);
                        // The overlay may never have been inflated.
                        if(loadingview!=null)
                            loadingview.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
        t.start();
    }

    public void onDestroy() {
        bInitThreadLiving = false;
        if(webview!=null){
            // Blanks the page and detaches the view from its parent before destroy.
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webview.clearHistory();
            if (webview.getParent() != null) {
                ((ViewGroup) webview.getParent()).removeView(webview);
            }
            webview.destroy();
        }
        // A null webview makes onLoadRequestTimeout stop retrying.
        webview=null;
    }

    public void callWebFunction(String functionName, String functionArg){
        // Calls made before the page finishes loading are dropped.
        if(!webLoad) return;
        String formatStr = functionName+"@"+functionArg;
        // escape for a single-quoted JavaScript string literal
        formatStr = formatStr.replace("\\", "\\\\").replace("'", "\\'");
        String url = "javascript:callWebFunction('"+formatStr+"')";
        webview.loadUrl(url);

    }

}
