/*
 * Reacts to system broadcasts. After boot it restarts UpdateService if the "lockenabled"
 * preference is set. Whenever the screen turns off it launches the lockScreen2 activity, unless
 * one is already alive.
 */
package com.tornetro.rose;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.tornetro.rose.Util.PrefManager;

/**
 * Receiver that starts the lock screen when the screen turns OFF.
 * Lock service starts on BOOT
 */
public class AutoStart extends BroadcastReceiver {
    String state = "";


    private Intent lockIntent, serviceIntent;

    @Override
    public void onReceive(Context context, Intent intent) {

        state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
                && PrefManager.getDefaults("lockenabled", context)) {
            serviceIntent = new Intent(context, UpdateService.class);
            serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(serviceIntent);
        }

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

            // GetInstance is non-null from lockScreen2.onCreate until its onDestroy, so repeated
            // screen-off events do not stack a second lock activity.
            if (lockScreen2.GetInstance() == null) {
                lockIntent = new Intent(context, lockScreen2.class);

                // Starting an activity from a receiver's non-activity context requires
                // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lockIntent);
            }
        } else if (!intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            if (intent.getStringExtra(TelephonyManager.EXTRA_STATE) != null) {

                if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING)) {

                }
            }
        }
    }


}
