// Stand-in for the game SDK com.gd.sdk (sign-in, billing and share service), which can't be had
// here. It logs every call under the tag GDSDK with its arguments and answers as a device with no
// account service, no store and no network would: nothing is signed in, paid or shared for real.
package com.gd.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.GamedreamerCheckServerListener;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.share.GDShareFacebookContent;

import java.util.Map;

public class GDSDK {
    private static final String TAG = "GDSDK";

    /** The account that a login answers with, handed in by a test or the start; null: no answer. */
    public static User account = null;
    /** Above 0 a pay succeeds for that price; only code among the tests sets it. */
    public static int paidPrice = 0;
    /** The member centre's listener, kept so that the player's logout there can be played. */
    public static GamedreamerMemberListener memberListener = null;

    public static void gamedreamerStart(Activity activity, GamedreamerStartListener listener) {
        Log.i(TAG, "gamedreamerStart");
        listener.onSuccess();
    }

    public static void gamedreamerLogin(Activity activity, GamedreamerLoginListener listener) {
        Log.i(TAG, "gamedreamerLogin");
        if (account != null) {
            listener.onLogin(account, new Server());
        }
    }

    public static void gamedreamerLogout(Activity activity) {
        Log.i(TAG, "gamedreamerLogout");
    }

    public static void gamedreamerEvent(Activity activity, String event, Map<String, Object> params) {
        Log.i(TAG, "gamedreamerEvent " + event + " " + params);
    }

    public static void gamedreamerSinglePay(Activity activity, Map<String, String> params, GamedreamerPayListener listener) {
        Log.i(TAG, "gamedreamerSinglePay " + params);
        listener.onPayResult(paidPrice > 0, paidPrice);
    }

    public static void gamedreamerNewRoleName(Activity activity, String roleId, String roleName) {
        Log.i(TAG, "gamedreamerNewRoleName " + roleId + " " + roleName);
    }

    public static void gamedreamerStartGameForEventRecorded(Activity activity) {
        Log.i(TAG, "gamedreamerStartGameForEventRecorded");
    }

    public static void gamedreamerSaveRoleName(Activity activity, String roleId, String roleName, String roleLevel) {
        Log.i(TAG, "gamedreamerSaveRoleName " + roleId + " " + roleName + " " + roleLevel);
    }

    public static void gamedreamerCheckServer(Activity activity, Map<String, String> params, GamedreamerCheckServerListener listener) {
        Log.i(TAG, "gamedreamerCheckServer " + params);
    }

    public static void gamedreamerMemberCenter(Activity activity, Map<String, String> params, GamedreamerMemberListener listener) {
        Log.i(TAG, "gamedreamerMemberCenter " + params);
        memberListener = listener;
    }

    public static void gamedreamerFacebookShare(Activity activity, GDShareFacebookContent content, GamedreamerFacebookShareListener listener) {
        Log.i(TAG, "gamedreamerFacebookShare " + content.getLinkUrl());
        listener.onFacebookShare(0);
    }

    public static void gamedreamerFacebookShareImage(Activity activity, Bitmap image, GamedreamerFacebookShareListener listener) {
        Log.i(TAG, "gamedreamerFacebookShareImage " + image.getWidth() + "x" + image.getHeight());
        listener.onFacebookShare(0);
    }

    public static boolean onBackPressed() {
        Log.i(TAG, "onBackPressed");
        return false;
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }
}
