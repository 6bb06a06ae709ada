/*
 * Turns exceptions into user-facing text. Server response exceptions give the server's own error
 * text, authentication errors give the forbidden-access string, and a missing activity gives the
 * unsupported-feature string. Any other exception gives the caller's default, which
 * getErrorMessage resolves from a string resource id.
 */
package app.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;

import androidx.annotation.NonNull;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.connection.exception.AuthenticationException;
import pl.milerio.connection.exception.MilerioResponseException;

public class ErrorMessages {

    public static String getErrorMessage(Exception ex, int defaultText, @NonNull Context context) {
        return getErrorMessageOrDefault(ex, context.getString(defaultText), context);
    }

    public static String getLoadingErrorMessage(Exception ex, @NonNull Context context) {
        return getErrorMessage(ex, R.string.data_loading_failed, context);
    }

    /**
     * A null exception fails every instanceof test and so returns defaultText.
     */
    public static String getErrorMessageOrDefault(Exception ex, String defaultText, @NonNull Context context) {
        if (ex instanceof MilerioResponseException) {
            return getResponseErrorText(ex);
        } else if (ex instanceof AuthenticationException) {
            return context.getString(R.string.forbidden_access);
        } else if (ex instanceof ActivityNotFoundException) {
            return context.getString(R.string.your_device_does_not_support_this_feature);
        }

        return defaultText;
    }

    /**
     * Any other exception, including null, yields an empty string rather than null.
     */
    public static String getResponseErrorText(Exception ex) {
        if (ex instanceof MilerioResponseException) {
            return ((MilerioResponseException) ex).getError().getErrorText();
        }

        return "";
    }
}
