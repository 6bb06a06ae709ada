/*
 * Connects an AchievementsAdapter.ViewHolder to its badge image view and routes clicks on it to
 * ivBadgeOnClick. The view is kept in ivBadgeView so that unbind can remove the click listener as
 * well as clear the holder's field.
 */
package pl.milerio.view.profile.achievements;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class AchievementsAdapter$ViewHolder_ViewBinding implements Unbinder {

    private AchievementsAdapter.ViewHolder target;

    private View ivBadgeView;

    @UiThread
    public AchievementsAdapter$ViewHolder_ViewBinding(AchievementsAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ivBadge, "field 'ivBagde' and method 'ivBadgeOnClick'");
        target.ivBagde = Utils.castView(view, R.id.ivBadge, "field 'ivBagde'", ImageView.class);
        ivBadgeView = view;
        // The debouncing listener drops rapid repeated clicks, so quick taps lead to a single
        // ivBadgeOnClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ivBadgeOnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AchievementsAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivBagde = null;

        // Removing the listener drops its reference to the holder.
        ivBadgeView.setOnClickListener(null);
        ivBadgeView = null;
    }
}
