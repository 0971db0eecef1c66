/*
 * Brings MainActivity up when a broadcast's action matches "com.gd.session.action", ignoring case.
 */
package com.evtevex.h5game.qyzj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtevex.h5game.qyzj.MainActivity;

public class GameReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //判断接收到的广播内容是否是session
        if(intent.getAction().equalsIgnoreCase("com.gd.session.action")) {
            // A receiver context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            Intent t = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(t);
        }

    }
}
