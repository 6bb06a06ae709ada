/*
 * Wires the editable motivation card. The card, the text field and the accept and cancel buttons
 * go into holder fields. Focus changes on the text field and debounced clicks on the two buttons
 * are forwarded to the holder. The field reports focus rather than clicks, which lets the holder
 * show the buttons only while the text is being edited. unbind clears the fields first and the
 * listeners after them, and it throws when called a second time.
 */
package pl.milerio.view.course.mycourses;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.card.MaterialCardView;

public class MyCoursesListAdapter$MotivationViewHolder_ViewBinding implements Unbinder {
    private MyCoursesListAdapter.MotivationViewHolder target;

    /**
     * These views are kept only so that unbind can detach the focus and click listeners.
     */
    private View etMotivationView;

    private View ibAcceptView;

    private View ibCancelView;

    @UiThread
    public MyCoursesListAdapter$MotivationViewHolder_ViewBinding(MyCoursesListAdapter.MotivationViewHolder target, View source) {
        this.target = target;

        target.mcMotivation = Utils.findRequiredViewAsType(source, R.id.mcMotivation, "field 'mcMotivation'", MaterialCardView.class);

        // The view is looked up once as a plain View, and castView then checks that it is an
        // EditText. The same object is used both for the field and for the listener. The
        // description names both uses, so a missing id is reported for each of them.
        View motivation = Utils.findRequiredView(source, R.id.etMotivation, "field 'etMotivation' and method 'setEtMotivationOnClick'");
        target.etMotivation = Utils.castView(motivation, R.id.etMotivation, "field 'etMotivation'", EditText.class);
        etMotivationView = motivation;
        // Not debounced: each gain and each loss of focus reaches setEtMotivationOnClick with the
        // new state.
        motivation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.setEtMotivationOnClick(hasFocus);
            }
        });


        // Uses the same find-then-cast pattern as above, so the button is both a holder field and
        // a click source.
        View accept = Utils.findRequiredView(source, R.id.ibAccept, "field 'ibAccept' and method 'ibAcceptOnClick'");
        target.ibAccept = Utils.castView(accept, R.id.ibAccept, "field 'ibAccept'", ImageButton.class);
        ibAcceptView = accept;
        accept.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ibAcceptOnClick();
            }
        });

        View cancel = Utils.findRequiredView(source, R.id.ibCancel, "field 'ibCancel' and method 'ibCancelOnClick'");
        target.ibCancel = Utils.castView(cancel, R.id.ibCancel, "field 'ibCancel'", ImageButton.class);
        ibCancelView = cancel;
        cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ibCancelOnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCoursesListAdapter.MotivationViewHolder target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before anything else, so a repeated unbind fails at the check instead of
        // touching nulled views.
        this.target = null;

        target.mcMotivation = null;
        target.etMotivation = null;
        target.ibAccept = null;
        target.ibCancel = null;

        // Removed with the setter that attached it, since the text field never had a click
        // listener.
        etMotivationView.setOnFocusChangeListener(null);
        etMotivationView = null;

        ibAcceptView.setOnClickListener(null);
        ibAcceptView = null;

        ibCancelView.setOnClickListener(null);
        ibCancelView = null;
    }
}
