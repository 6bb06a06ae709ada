/*
 * Turns BootReceiver on or off through the package manager. LearningReminders enables it when it
 * schedules the reminder alarm and disables it when it cancels that alarm.
 */
package app.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import pl.milerio.receiver.BootReceiver;

public class BootReceiverToggle {

    public static void enableBootReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();
        // DONT_KILL_APP keeps the app's process running while the component state changes.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static void disableBootReceiver(Context context){
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
