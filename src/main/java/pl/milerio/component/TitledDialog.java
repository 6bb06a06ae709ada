/*
 * Builds dialogs that show a custom header view from DialogStyler instead of the standard title.
 * setTitle writes the text into the header as well as the base title. show styles the buttons and
 * makes the header's cross icon dismiss the dialog.
 */
package pl.milerio.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import china.vocabulary.learning.flashcards.app.R;

import app.dialog.BaseDialogBuilder;
import app.prefdialog.DialogStyler;

public class TitledDialog extends BaseDialogBuilder {
    private final View header;

    public TitledDialog(@NonNull Context context) {
        super(context);

        // The header starts with empty text and is filled by setTitle.
        header = DialogStyler.createHeaderView(context, "");
        setCustomTitle(header);
    }

    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    @NonNull
    @Override
    public BaseDialogBuilder setTitle(@Nullable CharSequence title) {
        TextView titleTv = header.findViewById(R.id.tvTitle);
        titleTv.setText(title);
        return super.setTitle(title);
    }

    @Override
    public AlertDialog show() {
        AlertDialog dialog = super.show();

        DialogStyler.styleButtons(getContext(), dialog);
        // The cross can only be wired after show, because the dialog instance exists only from
        // then on.
        header.findViewById(R.id.ivCross).setOnClickListener(v -> dismissDialog(dialog, v));

        return dialog;
    }
}
