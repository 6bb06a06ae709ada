/*
 * Promotes another app. showInstallDialog builds a titled dialog whose positive button leads to
 * openVocAppStore, which logs a click event and opens the store listing for the package named in
 * resources. It first tries the store app's market scheme and falls back to the web listing when
 * no activity handles that scheme.
 */
package pl.milerio.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.component.TitledDialog;

public class VocAppInstaller {
    private static void onInstallClicked(Context context, DialogInterface dialog, int which) {
        openVocAppStore(context);
    }

    public static void openVocAppStore(Context context) {
        // Logged before the intent is sent, so the click is counted even if the store cannot open.
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.MINI_VOCAPP, AnalyticsTracker.TrackingAction.CLICK, "Install VocApp", "mini_vocapp_click_install_vocapp", null);

        String vocAppPackage = context.getString(R.string.vocapp_package_name);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + vocAppPackage + "&referrer=" + context.getString(R.string.application_name_stable)));
            // NEW_TASK is needed because the context may not be an Activity, and starting an
            // activity from other contexts requires it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The fallback is outside the try, so if nothing handles the web listing either,
            // ActivityNotFoundException reaches the caller.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + vocAppPackage + "&referrer=" + context.getString(R.string.application_name_stable)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void show(Context context) {
        showInstallDialog(context);
    }

    public static void showInstallDialog(Context context) {
        new TitledDialog(context)
                .setTitle(R.string.install_vocapp_title)
                .setMessage(R.string.install_vocapp_content)
                .setPositiveButton(R.string.install_vocapp_download, (dialog, which) -> onInstallClicked(context, dialog, which))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
