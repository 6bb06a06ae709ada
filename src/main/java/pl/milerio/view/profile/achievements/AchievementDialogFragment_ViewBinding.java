/*
 * Connects AchievementDialogFragment's three view fields to the views of its layout and clears
 * them again. The constructor looks up each view by id in source and fails when one is missing or
 * of another type. unbind sets the fields to null and may run only once per binding.
 */
package pl.milerio.view.profile.achievements;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class AchievementDialogFragment_ViewBinding implements Unbinder {

    private AchievementDialogFragment target;

    @UiThread
    public AchievementDialogFragment_ViewBinding(AchievementDialogFragment target, View source) {
        this.target = target;

        target.ivAchievement = Utils.findRequiredViewAsType(source, R.id.ivAchievement, "field 'ivAchievement'",
                ImageView.class);
        target.tvAchievementDesc = Utils.findRequiredViewAsType(source, R.id.tvAchievementDesc, "field 'tvAchievementDesc'",
                TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AchievementDialogFragment target = this.target;
        if (target == null) {
            // A second unbind throws because the first one cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivAchievement = null;
        target.tvAchievementDesc = null;
        target.tvTitle = null;
    }
}
