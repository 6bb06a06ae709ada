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

        // Fades over 100 ms. Visibility changes only when the fade ends, so a GONE or INVISIBLE
        // view being shown stays hidden until then.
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
