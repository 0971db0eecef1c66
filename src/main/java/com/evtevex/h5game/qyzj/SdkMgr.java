/*
 * Bridges the web game page and the channel SDK. initSdk reads the userlocal mode, opens the web
 * view at once when the mode is 0, and starts the SDK. A successful start triggers
 * gamedreamerLogin, which opens the web view when the mode is 1; once the SDK returns a user, it
 * sends that user's session to the page. Page requests such as pay, role updates, server checks
 * and sharing arrive as message strings, which StringUtil.splitMsgToObject parses and which become
 * SDK calls. gdUser, gdServer and bSdkInit hold the login state, and methods that read gdUser need
 * a completed login.
 */
package com.evtevex.h5game.qyzj;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.GamedreamerCheckServerListener;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.share.GDShareFacebookContent;
import com.evtevex.h5game.qyzj.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

// 管理渠道第三方sdk的管理器
public class SdkMgr {
    protected String TAG = "SdkMgr";
    public Activity activity = null;
    public String webUrl = "";// 加载的跳转的网址
    public WebViewProxy gWebViewProxy = null;
    /**
     * Set only by the login callback; loginSdk and checkServer do nothing until it is true.
     */
    private boolean bSdkInit = false;
    public static int userLocal = 0;

    public SdkMgr(WebViewProxy w) {
        gWebViewProxy = w;
    }

    public void initSdk(Activity a) {
        // Re-reads the same userlocal resource as LoadResMgr.init into this class's own static
        // copy.
        userLocal = new Integer(a.getResources().getString(R.string.userlocal));
        activity = a;
        // 非本地资源模式下先打开web
        if (userLocal == 0) {
            openWebView();
        }
        // 初始化渠道
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    public Server gdServer;
    public User gdUser;

    private void init() {

        GamedreamerStartListener sdkInitListener = new GamedreamerStartListener() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "================ SDK初始化成功");
                // Login is first requested here, after the SDK reports a successful start.
                gamedreamerLogin();
                GDSDK.gamedreamerEvent(activity, "start_download_src", null);
            }

            @Override
            public void onExit() {
                // Finishes the activity held by the global SdkMgr, which is this one unless
                // MainActivity.onDestroy has replaced it.
                APPAplication.gSdkMgr.activity.finish();
            }
        };
        GDSDK.gamedreamerStart(activity, sdkInitListener);
    }

    public void openWebView() {
        // The suffix starts with '&', so the resource URL must already carry a query. For example,
        // "…/index.html?a=1" becomes "…?a=1&weiduanid=android".
        String url = activity.getResources().getString(R.string.h5weiduan_app_url) + "&weiduanid=android";
        webUrl = url;
        Log.e(TAG, "openWebView: " + url);
        APPAplication.gWebViewProxy.autoInitView(activity, url);
    }

    protected void onRestart(Activity a) {
        // A restart is forwarded to the SDK as a start.
        GDSDK.onStart(a);
    }

    protected void onStart(Activity a) {
        GDSDK.onStart(a);
    }

    protected boolean onBackPressed(Activity a) {
        if (GDSDK.onBackPressed()) {
            return true;
        }
        return false;
    }

    protected void onResume(Activity a) {
        GDSDK.onResume(a);
    }

    protected void onPause(Activity a) {
        GDSDK.onPause(a);
    }

    protected void onStop(Activity a) {
        GDSDK.onStop(a);
    }

    protected void onDestroy(Activity a) {
        GDSDK.onDestroy(a);
    }

    // 登陆渠道事件
    public void loginSdk() {
        // 主界面的显示要放在UI线程
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the loading view every time. The session is pushed here only if the SDK
                // login has already finished; otherwise the login callback pushes it itself.
                gWebViewProxy.hideLoadingView();
                if (bSdkInit) {// 登陆sdk
                    loginToGame();
                }
            }
        });
    }

    /**
     * H5资源加载完成
     */
    public void loadComplete() {
        GDSDK.gamedreamerEvent(activity, "finish_download_src", null);
    }

    /**
     * 登录
     */
    protected void gamedreamerLogin() {
        Log.i(TAG, "==============gamedreamerLogin");
        if (userLocal == 1) {
            openWebView();
        }

        GDSDK.gamedreamerLogin(activity, new GamedreamerLoginListener() {

            @Override
            public void onLogin(User gdUser, Server gdServer) {
                Log.i(TAG, "==============gamedreamerLogin onLogin: ");
                // The user and server are stored on whichever SdkMgr is global at callback time,
                // while bSdkInit and loginToGame act on this instance. The two match only while
                // this object is APPAplication.gSdkMgr.
                APPAplication.gSdkMgr.gdUser = gdUser;
                APPAplication.gSdkMgr.gdServer = gdServer;
                bSdkInit = true;
                // 发送给web
                loginToGame();
            }
        });
    }

    protected void accountSwitch() {
        // Clearing the user makes loginToGame return without sending anything until a new login
        // arrives; bSdkInit keeps its value.
        this.gdUser = null;
        this.gdServer = null;
        GDSDK.gamedreamerLogout(activity);
    }

    private void loginToGame() {
        if (gdUser == null) {
            return;
        }
        StringBuilder loginMsg = new StringBuilder();
        // Builds a query-style string such as
        // "&userId=42&token=abc&sessionId=s1&loginType=1&deviceid=…" and passes it to the page's
        // updateUserInfo function.
        loginMsg.append("&userId=");
        loginMsg.append(gdUser.getUserId());

        loginMsg.append("&token=");
        loginMsg.append(gdUser.getToken());

        loginMsg.append("&sessionId=");
        loginMsg.append(gdUser.getSessionId());

        loginMsg.append("&loginType=");
        loginMsg.append(gdUser.getLoginType());

        loginMsg.append("&deviceid=");
        loginMsg.append(PhoneInfoMgr.IMEI());

        Log.i(TAG, "==============loginToGame");
        gWebViewProxy.callWebFunction("updateUserInfo", loginMsg.toString());

    }

    public void pay(String msg) {
        // The message is parsed on the calling thread; the SDK payment call then runs on the UI
        // thread.
        final PayModel model = spltPayMsg(msg);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // Only productId reaches the SDK, under the key "proItemid"; if the key is
                    // missing, null is sent.
                    params.put("proItemid", model.productId);

                    GamedreamerPayListener payListener = new GamedreamerPayListener() {

                        @Override
                        public void onPayResult(boolean hasPaied, int realPrice) {
                            // hasPaied chooses the toast; on success the toast shows realPrice as
                            // reported by the SDK.
                            if (hasPaied) {
                                Toast.makeText(activity, "支付点数：" + realPrice, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(activity, "支付失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    };
                    GDSDK.gamedreamerSinglePay(activity, params, payListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 创建角色
     */
    public void createRole(String roleMsg) {
        CreateRoleModel model = splitRoleMsg(roleMsg);
        // Only the role id and name are passed; the other parsed fields are ignored.
        GDSDK.gamedreamerNewRoleName(activity, model.roleId, model.roleName);
    }

    private void seRoleData(CreateRoleModel model) {
        try {
            // A missing dataType makes equals throw NullPointerException, which the catch absorbs,
            // so no event is sent.
            if (model.dataType.equals("1")) {
                // 角色创建
            } else if (model.dataType.equals("2")) {
                // 角色登入

            } else if (model.dataType.equals("3")) {
                // 角色升级
                Map<String, Object> params = new HashMap<String, Object>();
                // For dataType "3" and roleLevel "25", for example, the SDK receives the event
                // af_level_achieved with af_key "25".
                params.put("af_key", model.roleLevel);
                GDSDK.gamedreamerEvent(activity, "af_level_achieved", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新角色信息
     */
    public void updateRole(String roleMsg) {
        CreateRoleModel model = splitRoleMsg(roleMsg);
        seRoleData(model);
    }

    public CreateRoleModel splitRoleMsg(String msg) {
        CreateRoleModel model = new CreateRoleModel();
        // Each field takes the value of its key, so an absent key leaves null in place of the
        // default; balance, vip and the other extra fields are not set here.
        HashMap<String, String> data = StringUtil.splitMsgToObject(msg, null);
        model.dataType = data.get("dataType");
        model.uid = data.get("uid");
        model.roleId = data.get("roleId");
        model.roleLevel = data.get("roleLevel");
        model.roleName = data.get("roleName");
        model.zoneId = data.get("zoneId");
        model.zoneName = data.get("zoneName");

        return model;
    }

    private PayModel spltPayMsg(String msg) {
        // 解析
        PayModel model = new PayModel();
        HashMap<String, String> data = StringUtil.splitMsgToObject(msg, null);
        model.productId = data.get("productId");

        return model;
    }

    /** 登出 */
    public void logout(String msg) {
        // The message argument is not read; this call only logs the SDK user out.
        GDSDK.gamedreamerLogout(activity);
    }

    /**
     * 开始游戏
     */
    public void startGame(String msg) {
        // Records the game-start event before saving the role's id, name and level.
        GDSDK.gamedreamerStartGameForEventRecorded(activity);
        CreateRoleModel model = splitRoleMsg(msg);
        GDSDK.gamedreamerSaveRoleName(activity, model.roleId, model.roleName,
                model.roleLevel);
    }

    /**
     * 检查区服消息，发送给sdk
     */
    public void checkServer(String msg) {
        // Before a completed login gdUser may be null, so the request is dropped without notice.
        if (!bSdkInit) {
            return;
        }
        // 调用sdk接口
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", gdUser.getUserId());
        HashMap<String, String> data = StringUtil.splitMsgToObject(msg, null);
        params.put("userId", gdUser.getUserId());
        // The page sends the server as "serverId", and the SDK receives it as "serverCode" next to
        // the user id.
        params.put("serverCode", data.get("serverId"));

        GamedreamerCheckServerListener checkServerListener = new GamedreamerCheckServerListener() {
            @Override
            public void onCheckServer(Server server) {

            }
        };
        GDSDK.gamedreamerCheckServer(activity, params, checkServerListener);
    }

    /**
     * 打开会员中心
     */
    public void gamedreamerMemberCenter(String msg) {
        final HashMap<String, String> params = new HashMap<String, String>();
        // There is no login guard here: gdUser must already be set, or this line throws on the
        // calling thread.
        params.put("userId", gdUser.getUserId());
        HashMap<String, String> data = StringUtil.splitMsgToObject(msg, null);
        params.put("serverCode", data.get("serverId"));

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                GamedreamerMemberListener gamedreamerMemberListener = new GamedreamerMemberListener() {

                    @Override
                    public void onLogout() {
                        // 调用登出接口
                        gWebViewProxy.callWebFunction("logoutToUiLogin", "");
                        // After the page returns to its login UI, the SDK session ends and the
                        // login panel reopens; in mode 1, gamedreamerLogin also reopens the web
                        // view.
                        GDSDK.gamedreamerLogout(activity);
                        // 重新打开登入面板
                        gamedreamerLogin();
                    }
                };
                GDSDK.gamedreamerMemberCenter(activity, params,
                        gamedreamerMemberListener);
            }
        });
    }

    /**
     * 分享
     */
    public void share(String msg) {
        gdUser.getLoginType();
    }

    public void facebookShare(String msg) {
        GDShareFacebookContent content = new GDShareFacebookContent();
        // The shared link is fixed and msg is not read. A result of 1 shows the success toast, and
        // any other result shows the failure toast.
        content.setLinkUrl("http://www.baidu.com");
        GDSDK.gamedreamerFacebookShare(activity, content, new GamedreamerFacebookShareListener() {
            public void onFacebookShare(int result) {
                if (result == 1) {
                    Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, "分享失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void facebookShareImage(String msg) {
        // The image is the drawable named gd_logo_landscape, looked up by name at run time; only a
        // result of 1 produces a toast.
        Bitmap image = BitmapFactory.decodeResource(activity.getResources(),activity.getResources().getIdentifier("gd_logo_landscape", "drawable", activity.getPackageName()));
        GDSDK.gamedreamerFacebookShareImage(activity, image,
                new GamedreamerFacebookShareListener() {
                    public void onFacebookShare(int result) {
                        if (result == 1) {
                            Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    public void exit() {
    }

    private void _exti() {
        APPAplication.gWebViewProxy.onDestroy();
        activity.finish();
        System.exit(0);
    }

}
