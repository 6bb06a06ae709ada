/*
 * Connects the learning-drops fragment to its layout. The toolbar and four display views are
 * looked up by id into the fragment's fields, and the share button and speaker icon are attached
 * to the fragment's two click handlers. Every lookup is required, so a layout missing any of these
 * ids fails when binding. unbind clears the fields and both listeners and rejects a second call.
 */
package pl.milerio.view.drops;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

public class LearningDropsFragment_ViewBinding implements Unbinder {
    private LearningDropsFragment target;

    private View btShareScoreView;
    private View ivSpeakerView;

    @UiThread
    public LearningDropsFragment_ViewBinding(final LearningDropsFragment target, View source) {
        this.target = target;

        View view;
        target.tvLearningDrops = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvLearningDrops, "field 'tvLearningDrops'", TextView.class);
        target.tvDropsRankValue = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvDropsRankValue, "field 'tvDropsRankValue'", TextView.class);
        target.tvDropsMax = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvDropsMax, "field 'tvDropsMax'", TextView.class);
        target.clStreakView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.clStreakView, "field 'clStreakView'", ConstraintLayout.class);
        target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The share button and speaker icon are kept only as local Views because the fragment has
        // no fields for them; they are held so their listeners can be detached in unbind.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btShareScore, "method 'btShareScoreOnClick'");
        btShareScoreView = view;
        // Debouncing stops a quick double tap from opening two share dialogs.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View c) {
                target.btShareScoreOnClick();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.ivSpeaker, "method 'ivSpeakerOnClick'");
        ivSpeakerView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View c) {
                target.ivSpeakerOnClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LearningDropsFragment target = this.target;
        // Nulling target before the fields makes any repeated unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLearningDrops = null;
        target.tvDropsRankValue = null;
        target.tvDropsMax = null;
        target.clStreakView = null;
        target.toolbar = null;

        // Detaching both listeners removes the references from these views back to the fragment.
        btShareScoreView.setOnClickListener(null);
        btShareScoreView = null;
        ivSpeakerView.setOnClickListener(null);
        ivSpeakerView = null;
    }
}
