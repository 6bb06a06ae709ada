/*
 * AlertDialog builder whose setTitle overloads return BaseDialogBuilder, so chained calls keep
 * this type.
 */
package app.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

public class BaseDialogBuilder extends AlertDialog.Builder {

    public BaseDialogBuilder(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseDialogBuilder setTitle(@Nullable CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @NonNull
    @Override
    public BaseDialogBuilder setTitle(@StringRes int titleId) {
        // Resolves the resource through the builder's context and reuses the CharSequence
        // overload, so both overloads set the title the same way.
        return setTitle(getContext().getText(titleId));
    }
}
