/*
 * Sends broadcasts to the receivers that Robolectric registers from the manifest. A broadcast with
 * the action com.gd.session.action has to start MainActivity in a new task, which is read from the
 * activities the shadow application recorded. An FcmReceiver has to be registered and has to take
 * a RemoteMessage without throwing.
 */
package com.evtevex.h5game.qyzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.evtevex.h5game.qyzj.receiver.FcmReceiver;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The receivers as the manifest registers them, sent broadcasts as the system would. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sessionBroadcastBringsMainActivityUp() {
        // Sent by action alone, so it reaches whichever receiver the manifest lists for it; idle
        // then runs onReceive.
        app.sendBroadcast(new Intent("com.gd.session.action"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // NEW_TASK is required to start an activity from a context that is not an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void firebaseMessageIsReceived() {
        Bundle data = new Bundle();
        data.putString("from", "sender");
        Intent intent = new Intent(app, FcmReceiver.class).putExtra("remoteMessage", new RemoteMessage(data));

        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof FcmReceiver));
        app.sendBroadcast(intent);
        // No assertion follows: the test passes if onReceive completes without throwing.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
