/*
 * Shows a prompt with two buttons. "Not now" slides the container out of view once, tells an
 * optional listener and stores the time of the dismissal in the app's user settings. "Yes"
 * restarts the app at the splash screen in a fresh task. The view fields and click handlers are
 * attached by ButterKnife in onCreateView, so both handlers depend on that having run.
 */
package pl.milerio.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import java.util.Date;

import pl.milerio.base.MilerioApplication;
import pl.milerio.view.splash.SplashActivity;

public class GuestRegisterFragment extends Fragment {

    /**
     * Set by the host before the button is used. It may stay null, which the hide handler checks
     * before calling it.
     */
    public DismissListener dismissListener;

    @BindView(R.id.llContainer)
    LinearLayout llContainer;

    /**
     * Guards the hide path so that it runs only once. Nothing in this class sets it back to true,
     * so later taps on "Not now" do nothing.
     */
    boolean visible = true;

    @OnClick(R.id.btNotNow)
    public void onBtHideClicked() {

        if (visible) {
            // Slide the container down out of view
            ValueAnimator anim = ValueAnimator.ofInt(0, -1 * llContainer.getHeight())
                    .setDuration(300);
            // Each frame writes the current value into the bottom margin. For a container 200 px
            // tall, the margin runs from 0 to -200 over 300 ms, pushing the container below its
            // parent's bottom edge.
            anim.addUpdateListener(animation -> applyAnimatedMargin(animation));

            AnimatorSet set = new AnimatorSet();
            set.play(anim);
            set.setInterpolator(new AccelerateDecelerateInterpolator());

            set.start();
            // Cleared as soon as the animation starts rather than when it ends, so a second tap
            // during the slide is ignored.
            visible = false;
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            // A new date is saved on each effective dismissal, replacing any earlier one.
            MilerioApplication.getInstance().getUserSettings().setGuestRegisterDismissedDate(new Date());
        }
    }

    /**
     * The cast requires llContainer's parent to be a RelativeLayout. requestLayout is needed
     * because changing a field of the params does not by itself trigger a new layout pass.
     */
    private void applyAnimatedMargin(ValueAnimator animation) {
        Integer value = (Integer) animation.getAnimatedValue();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llContainer.getLayoutParams();
        lp.bottomMargin = value;
        llContainer.requestLayout();
    }

    @OnClick(R.id.btYes)
    public void onBtYesClicked() {
        Intent splashIntent = new SplashActivity.SplashIntent(getContext(), false, 0);
        // CLEAR_TASK together with NEW_TASK finishes the activities in the current task, so the
        // splash screen starts a new task with nothing behind it.
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getContext().startActivity(splashIntent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guest_register_view, container, false);
        // Fills llContainer and wires both button handlers through the matching _ViewBinding
        // class. The returned Unbinder is not kept.
        ButterKnife.bind(this, view);
        return view;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
