/*
 * Builds the shared look of the preference dialogs. decorateDialog inflates a header layout that
 * shows the title and has a close icon which dismisses the dialog, then installs that header as
 * the dialog's custom title. styleButtons reshapes the dialog's buttons and their containers.
 * decorateDialog can run before the dialog is shown. styleButtons needs the button views to
 * already exist inside their parents, so callers run it from onStart after the dialog is shown.
 */
package app.prefdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ButtonBarLayout;
import androidx.core.content.ContextCompat;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.UiHelper;

public class DialogStyler {

    /**
     * Returns the same dialog instance it was given, so callers may reassign the result or ignore
     * it.
     */
    public static AlertDialog decorateDialog(Context context,
                               AlertDialog dialog, String title) {
        View customView = createHeaderView(context,title);
        // The lambda captures this dialog, so each header view closes only the dialog it was
        // created for.
        customView.findViewById(R.id.ivCross).setOnClickListener(
                (view) -> dismissDialog(dialog, view));
        dialog.setCustomTitle(customView);
        return dialog;
    }

    public static View createHeaderView(Context context, String title) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the header layout is not attached until setCustomTitle
        // places it in the dialog.
        View result = inflater.inflate(R.layout.dialog_header, null);
        AppCompatTextView titleView = result.findViewById(R.id.tvTitle);
        titleView.setText(title);
        return result;
    }


    /**
     * The clicked view is not used; any click on the close icon dismisses the dialog.
     */
    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void styleButtons(Context context,AlertDialog dialog) {
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        // Only one button is styled. The negative button is used by default, but when the positive
        // button is visible the negative one is hidden and the positive one is styled instead. For
        // example, an OK/Cancel dialog ends up with a single full-width OK button.
        Button buttonToEdit = negativeButton;
        if (positiveButton.isShown()) {
            negativeButton.setVisibility(View.GONE);
            buttonToEdit = positiveButton;
        }

        // The button gets full width, side margins from the list margin dimension and a 15 dp
        // bottom margin.
        LinearLayout.LayoutParams styledbuttonParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        styledbuttonParams.leftMargin = (int) context
                .getResources()
                .getDimension(R.dimen.my_courses_list_margin_start_end);
        styledbuttonParams.rightMargin = (int) context
                .getResources()
                .getDimension(R.dimen.my_courses_list_margin_start_end);
        styledbuttonParams.bottomMargin = (int) UiHelper.dpToPx( 15, context);
        buttonToEdit.setLayoutParams(styledbuttonParams);

        buttonToEdit.setElevation(UiHelper.dpToPx(10, context));
        buttonToEdit.setBackgroundResource(R.drawable.selector_blue2_button);
        // The tint is cleared after setting the selector so that a tint list does not recolour the
        // selector background.
        buttonToEdit.setBackgroundTintList(null);

        // The positive button's parent is cast to ButtonBarLayout, so a different dialog layout
        // would throw a ClassCastException here. The bar gets a 90 dp minimum height and no
        // padding.
        ButtonBarLayout buttonBarLayout =
                (ButtonBarLayout)positiveButton.getParent();
        buttonBarLayout.setMinimumHeight(
                (int)UiHelper.dpToPx(90, context));
        buttonBarLayout.setPadding(0,0,0,0);

        // The view two levels above the styled button is cast to ScrollView and given the same 90
        // dp minimum height as the button bar.
        ScrollView scrollView = (ScrollView)
                buttonToEdit.getParent().getParent();
        scrollView.setMinimumHeight(
                (int)UiHelper.dpToPx(90, context));

        // Ambient + Spot shadows
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            buttonToEdit.setOutlineAmbientShadowColor(ContextCompat.getColor(
                    context,R.color.blue_button_shadow));
            buttonToEdit.setOutlineSpotShadowColor(ContextCompat.getColor(
                    context,R.color.blue_button_shadow));
        }
    }
}
