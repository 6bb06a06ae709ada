/*
 * A banner fragment with an install button, which opens the store through VocAppInstaller, and a
 * hide button. Hiding slides the container away by animating its bottom margin from zero to minus
 * its height. It then notifies the optional DismissListener and stores the hide time in user
 * settings. shouldShowInstallPrompt compares that stored time with the current time, so the host
 * can decide whether to show the banner again. Views are bound in onCreateView and unbound in
 * onDestroyView.
 */
package pl.milerio.view.installVocapp;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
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
import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import pl.milerio.base.MilerioApplication;
import pl.milerio.utils.VocAppInstaller;

public class InstallVocappFragment extends Fragment {


    public interface DismissListener{
        void onDismiss();
    }
    public DismissListener dismissListener;

    /**
     * Starts true for each new instance and is set false by the first hide, so later taps on the
     * hide button do nothing.
     */
    boolean visible = true;

    /**
     * Number of whole hours that must be exceeded since the last hide before the prompt is offered
     * again.
     */
    public static int hideIntervalHours = 72;

    @BindView(R.id.llContainer)
    LinearLayout llContainer;

    private Unbinder unbinder;


    private void updateBottomMargin(ValueAnimator valueAnimator){
        // Animation frames can still arrive after onDestroyView has nulled the bound container, so
        // they are ignored here.
        if (llContainer == null) return;
        int animatedValue = (Integer) valueAnimator.getAnimatedValue();
        // The cast requires the container's parent to be a RelativeLayout; any other parent makes
        // this throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llContainer.getLayoutParams();
        layoutParams.bottomMargin = animatedValue;
        llContainer.requestLayout();
    }


    public static boolean shouldShowInstallPrompt(){
        Date lastHiddenDate = MilerioApplication.getInstance().getUserSettings().getLastHiddenDate();

        if(lastHiddenDate ==null){
            return true;
        }

        // Example: a hide 73 hours ago gives toHours 73, and 73 > 72 returns true. Because toHours
        // truncates, a hide 72 hours 59 minutes ago gives 72 and returns false.
        long diff = new Date().getTime() - lastHiddenDate.getTime();

        if(TimeUnit.MILLISECONDS.toHours(diff) > hideIntervalHours){
            return true;
        }
        else{
            return false;
        }




    }


    @OnClick(R.id.btHide)
    public void onBtHideClicked(){

        if(visible){
            // A container 200 px tall animates from bottomMargin 0 to -200, which moves it below
            // its parent's bottom edge.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, llContainer.getHeight() * -1);
            valueAnimator.setDuration(300);

            valueAnimator.addUpdateListener(valueAnimator1 -> updateBottomMargin(valueAnimator1));


            AnimatorSet contentAnim = new AnimatorSet();

            contentAnim.play(valueAnimator);
            contentAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            contentAnim.start();
            visible = false;

            // The listener fires as soon as the animation starts, not when it ends.
            if (dismissListener!=null)
                dismissListener.onDismiss();

            // This is the time that shouldShowInstallPrompt reads back.
            MilerioApplication.getInstance().getUserSettings().setLastHiddenDate(new Date());
        }

    }


    @OnClick(R.id.btInstall)
    public void onTvInstallVocappClicked(){
        VocAppInstaller.openVocAppStore(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.install_vocapp_view, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view that was never bound. Clearing the field prevents a second
        // unbind, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
