/*
 * Receives a broadcast and reads the RemoteMessage stored in the intent extras under
 * "remoteMessage".
 */
package com.evtevex.h5game.qyzj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

public class FcmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        RemoteMessage message = (RemoteMessage) intent.getExtras().get("remoteMessage");
    }
}
