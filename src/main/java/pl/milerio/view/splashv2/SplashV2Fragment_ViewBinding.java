/*
 * Binds the splash screen's layout views into fields of a SplashV2Fragment and wires their click
 * handlers, following Butter Knife's Unbinder contract. The constructor finds each view by id in
 * the given root view and casts it to the field's type. For the four buttons and the speaker icon,
 * it also keeps its own reference so the listener can be removed later. unbind() reverses this: it
 * clears every field it set on the fragment, detaches those listeners, and may succeed only once
 * per binding.
 */
package pl.milerio.view.splashv2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.button.MaterialButton;

public class SplashV2Fragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. unbind() sets it to null, which makes a second
     * unbind() throw.
     */
    private SplashV2Fragment target;
    /**
     * Views kept only so unbind() can remove the click listeners attached here. viewIvSpeaker
     * stays null when the layout has no ivSpeaker view.
     */
    private View viewBtnRetryLogin;
    private View viewBtnStart;
    private View viewBtnLogin;
    private View viewBtnLogout;
    private View viewIvSpeaker;

    @UiThread
    public SplashV2Fragment_ViewBinding(final SplashV2Fragment target, View source) {
        this.target = target;

        View view;
        // A required lookup throws an IllegalStateException naming the field when the id is
        // missing from this layout or the view has the wrong class. A layout change therefore
        // fails here at bind time, not later as a null field.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.llButtons = Utils.findRequiredViewAsType(source, R.id.llButtons, "field 'llButtons'", LinearLayout.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", AppCompatImageView.class);
        target.tvSplashPrimaryTitle = Utils.findRequiredViewAsType(source, R.id.tvSplashPrimaryTitle, "field 'tvSplashPrimaryTitle'", TextView.class);
        // The button is fetched once as a plain View and then cast to MaterialButton for the
        // field. The same instance gets the listener and is stored for unbind().
        view = Utils.findRequiredView(source, R.id.btnRetryLogin, "field 'btnRetryLogin' and method 'btnRetryLogin'");
        target.btnRetryLogin = Utils.castView(view, R.id.btnRetryLogin, "field 'btnRetryLogin'", MaterialButton.class);
        viewBtnRetryLogin = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // does not start two retry attempts.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnRetryLogin(    );
            }
        });
        view = Utils.findRequiredView(source, R.id.btnStart, "field 'btnStart' and method 'btnStartClick'");
        target.btnStart = Utils.castView(view, R.id.btnStart, "field 'btnStart'", AppCompatButton.class);
        viewBtnStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnStartClick(    );
            }
        });
        view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'btnLoginClick'");
        target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", MaterialButton.class);
        viewBtnLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnLoginClick(    );
            }
        });
        view = Utils.findRequiredView(source, R.id.btnLogout, "field 'btnLogout' and method 'btnLogout'");
        target.btnLogout = Utils.castView(view, R.id.btnLogout, "field 'btnLogout'", MaterialButton.class);
        viewBtnLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnLogout(    );
            }
        });
        // ivBubble is optional and is left null when the layout lacks it, so fragment code must
        // null-check it.
        target.ivBubble = Utils.findOptionalViewAsType(source, R.id.ivBubble, "field 'ivBubble'", ImageView.class);
        target.ivLangAccent = Utils.findRequiredViewAsType(source, R.id.ivLangAccent, "field 'ivLangAccent'", ImageView.class);
        target.ivFlagFr = Utils.findRequiredViewAsType(source, R.id.ivFlagFr, "field 'ivFlagFr'", ImageView.class);
        target.ivFlagDe = Utils.findRequiredViewAsType(source, R.id.ivFlagDe, "field 'ivFlagDe'", ImageView.class);
        target.ivFlagEs = Utils.findRequiredViewAsType(source, R.id.ivFlagEs, "field 'ivFlagEs'", ImageView.class);
        target.ivFlagGb = Utils.findRequiredViewAsType(source, R.id.ivFlagGb, "field 'ivFlagGb'", ImageView.class);
        target.ivFlagIt = Utils.findRequiredViewAsType(source, R.id.ivFlagIt, "field 'ivFlagIt'", ImageView.class);
        target.ivFlagFr1 = Utils.findRequiredViewAsType(source, R.id.ivFlagFr1, "field 'ivFlagFr1'", ImageView.class);
        target.ivFlagDe1 = Utils.findRequiredViewAsType(source, R.id.ivFlagDe1, "field 'ivFlagDe1'", ImageView.class);
        target.ivFlagEs1 = Utils.findRequiredViewAsType(source, R.id.ivFlagEs1, "field 'ivFlagEs1'", ImageView.class);
        target.ivFlagGb1 = Utils.findRequiredViewAsType(source, R.id.ivFlagGb1, "field 'ivFlagGb1'", ImageView.class);
        target.ivFlagIt1 = Utils.findRequiredViewAsType(source, R.id.ivFlagIt1, "field 'ivFlagIt1'", ImageView.class);
        // These two are looked up without a required check, so they are null when the layout has
        // no such ids.
        target.viewButtons = source.findViewById(R.id.viewButtons);
        target.bottomAnimation = source.findViewById(R.id.bottomAnimation);
        target.oval = Utils.findRequiredViewAsType(source, R.id.oval, "field 'oval'", ImageView.class);
        // The speaker icon has no field on the fragment. It only forwards clicks, and only when
        // the layout contains it.
        view = source.findViewById(R.id.ivSpeaker);
        if (view != null) {
            viewIvSpeaker = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.ivSpeakerOnClick(    );
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local lets the method clear this.target before nulling fields. A
        // second call sees null and throws.
        SplashV2Fragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.progressBar = null;
        target.llButtons = null;
        target.ivBackground = null;
        target.tvSplashPrimaryTitle = null;
        target.btnRetryLogin = null;
        target.btnStart = null;
        target.btnLogin = null;
        target.btnLogout = null;
        target.ivBubble = null;
        target.ivLangAccent = null;
        target.ivFlagFr = null;
        target.ivFlagDe = null;
        target.ivFlagEs = null;
        target.ivFlagGb = null;
        target.ivFlagIt = null;
        target.ivFlagFr1 = null;
        target.ivFlagDe1 = null;
        target.ivFlagEs1 = null;
        target.ivFlagGb1 = null;
        target.ivFlagIt1 = null;
        target.viewButtons = null;
        target.bottomAnimation = null;
        target.oval = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // reference the fragment. The four buttons were required, so these references are non-null
        // here.
        viewBtnRetryLogin.setOnClickListener(null);
        viewBtnRetryLogin = null;
        viewBtnStart.setOnClickListener(null);
        viewBtnStart = null;
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
        viewBtnLogout.setOnClickListener(null);
        viewBtnLogout = null;
        // ivSpeaker is optional, so its listener is removed only if one was attached.
        if (viewIvSpeaker != null) {
            viewIvSpeaker.setOnClickListener(null);
            viewIvSpeaker = null;
        }
    }
}
