/*
 * Toast and Snackbar shortcuts. Every toast method ends in one of the two show overloads, which
 * skip a null context, so the many aliases differ only in name, and showErrorToast looks like any
 * other toast.
 */
package app.helpers;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

public class ToastUtils {

    public static void show(Context context, String text, int duration) {
        if (context == null) return;
        // Toast needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, duration).show();
    }

    /**
     * duration is passed straight through, so it should be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void show(Context context, int textRes, int duration) {
        if (context == null) return;
        Toast.makeText(context, textRes, duration).show();
    }

    public static void showToast(Context context, String text, int duration) {
        show(context, text, duration);
    }

    public static void showToast(Context context, int textRes, int duration) {
        show(context, textRes, duration);
    }

    public static void showToastRes(Context context, int textRes, int duration) {
        show(context, textRes, duration);
    }

    public static void showToastText(Context context, String text, int duration) {
        show(context, text, duration);
    }

    public static void showText(Context context, String text, int duration) {
        show(context, text, duration);
    }

    public static void showTextToast(Context context, String text, int duration) {
        show(context, text, duration);
    }

    public static void showMessage(Context context, String text, int duration) {
        show(context, text, duration);
    }

    public static void showMessage(Context context, int textRes, int duration) {
        show(context, textRes, duration);
    }

    public static void showErrorToast(Context context, String text, int duration) {
        show(context, text, duration);
    }

    /**
     * The view is not null-checked, and the duration is always LENGTH_LONG.
     */
    public static void showSnackbar(View view, int textRes) {
        Snackbar.make(view, textRes, Snackbar.LENGTH_LONG).show();
    }

    public static void showSnackbar(View view, int textRes, Integer formatArg) {
        // The Integer is the only format argument for the string resource, filling a placeholder
        // such as %d.
        Snackbar.make(view, view.getContext().getString(textRes, formatArg), Snackbar.LENGTH_LONG).show();
    }
}
