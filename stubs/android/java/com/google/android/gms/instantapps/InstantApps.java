// Stand-in for com.google.android.gms:play-services-instantapps (not served by the registry): asks the platform.
package com.google.android.gms.instantapps;

import android.content.Context;
import android.os.Build;

public class InstantApps {

    public static boolean isInstantApp(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.getPackageManager().isInstantApp();
    }
}
