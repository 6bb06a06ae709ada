/*
 * Builds ProgressDialog instances that stretch to the full window width. Every factory ends in
 * createDialog, which sets the optional title, the message and the indeterminate flag; the
 * horizontal variants then switch to a bar style. Cancelability follows isIndeterminate, so a
 * determinate dialog can't be closed by back press or an outside touch.
 */
package pl.milerio.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

public class ProgressDialogFactory {

    /**
     * Resolves the message resource and builds a horizontal bar dialog without a title.
     */
    public static ProgressDialog createDialogFromMessageRes(@StringRes int message, boolean isIndeterminate, Context context) {
        return createHorizontalDialog(null, context.getString(message), isIndeterminate, context);
    }

    /**
     * A null title leaves the dialog without one; a non-null value must be a string resource id.
     */
    public static ProgressDialog createHorizontalDialog(@StringRes Integer title, String message, boolean isIndeterminate, Context context) {
        ProgressDialog dialog = createDialog(title, message, isIndeterminate, context);
        int style = ProgressDialog.STYLE_HORIZONTAL;
        dialog.setProgressStyle(style);
        return dialog;
    }


    /**
     * Unlike createDialogFromMessageRes, this keeps ProgressDialog's default spinner style.
     */
    public static ProgressDialog createDialogFromRes(@StringRes int message, boolean isIndeterminate, Context context) {
        return createDialog(null, context.getString(message), isIndeterminate, context);
    }

    public static ProgressDialog createDialog(@StringRes Integer title, String message, boolean isIndeterminate, Context context) {
        ProgressDialog dialog = new FullWidthProgressDialog(context);
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        dialog.setIndeterminate(isIndeterminate);
        // Only indeterminate dialogs are cancelable; a determinate one must be dismissed by code
        // once progress finishes.
        dialog.setCancelable(isIndeterminate);
        return dialog;
    }

    static class FullWidthProgressDialog extends ProgressDialog {

        public FullWidthProgressDialog(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Set after super.onStart so the width override is applied to the window the dialog
            // actually shows, replacing its default narrower width; the height still wraps
            // content.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }
}
