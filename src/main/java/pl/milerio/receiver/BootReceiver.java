package pl.milerio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.helpers.LearningReminders;

/**
 * Alarms do not survive a reboot; sets the learning reminder again when the device has booted.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            LearningReminders.scheduleIfEnabled();
        }
    }
}
