package app.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ViewFader {

    /**
     * Applies a fade animation on given view to show or hide it
     * @param view UI element to animate
     * @param visible should the view end up visible?
     * @param gone should a hidden view be gone? (or invisible)
     */
    public static void fade(View view, boolean visible, boolean gone) {
        float targetAlpha = visible ? 1 : 0;

        // Fades over 100 ms. A GONE or INVISIBLE view being shown is made visible at zero alpha
        // first so the fade-in can be seen; a hidden view's visibility changes when the fade ends.
        if (visible && view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(targetAlpha).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.clearAnimation();
                if (visible) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    if (gone)
                        view.setVisibility(View.GONE);
                    else
                        view.setVisibility(View.INVISIBLE);
                }
            }
        }).start();
    }
}
