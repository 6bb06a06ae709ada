/*
 * Binds AddFlashcardFragment's extra views and language-flag clicks, on top of what
 * BaseFlashcardFragment_ViewBinding binds. The constructor assigns the fragment's view fields and
 * attaches debounced click listeners that call onAnswerFlagClick and onQuestionFlagClick. unbind
 * undoes this in reverse before delegating to the base binding.
 */
package pl.milerio.view.flashcards.add;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.component.ExpandableButton;
import pl.milerio.view.flashcards.BaseFlashcardFragment_ViewBinding;

public class AddFlashcardFragment_ViewBinding extends BaseFlashcardFragment_ViewBinding {
    private AddFlashcardFragment target;

    /**
     * Kept so unbind can remove the click listeners it attached.
     */
    private View viewAnswerLanguageFlag;
    private View viewQuestionLanguageFlag;

    @UiThread
    public AddFlashcardFragment_ViewBinding(final AddFlashcardFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or has a different
        // view type, so a layout change fails at bind time rather than later.
        target.ellMoreSuggested = Utils.findRequiredViewAsType(source, R.id.ellMoreSuggested, "field 'ellMoreSuggested'", LinearLayout.class);
        target.btnMoreSuggested = Utils.findRequiredViewAsType(source, R.id.btnMoreSuggested, "field 'btnMoreSuggested'", ExpandableButton.class);
        target.rvSuggestedFlashcards = Utils.findRequiredViewAsType(source, R.id.rvSuggestedFlashcards, "field 'rvSuggestedFlashcards'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvPromoTitle = Utils.findRequiredViewAsType(source, R.id.tvPromoTitle, "field 'tvPromoTitle'", TextView.class);

        viewAnswerLanguageFlag = Utils.findRequiredView(source, R.id.ivAnswerLanguageFlag, "method 'onAnswerFlagClick'");
        // Clicks go through Butter Knife's debouncing listener, which filters rapid repeated taps
        // before calling the fragment.
        viewAnswerLanguageFlag.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAnswerFlagClick();
            }
        });

        viewQuestionLanguageFlag = Utils.findRequiredView(source, R.id.ivQuestionLanguageFlag, "method 'onQuestionFlagClick'");
        viewQuestionLanguageFlag.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onQuestionFlagClick();
            }
        });
    }

    @Override
    public void unbind() {
        AddFlashcardFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of silently running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.ellMoreSuggested = null;
        target.btnMoreSuggested = null;
        target.rvSuggestedFlashcards = null;
        target.toolbar = null;
        target.tvPromoTitle = null;

        viewAnswerLanguageFlag.setOnClickListener(null);
        viewAnswerLanguageFlag = null;
        viewQuestionLanguageFlag.setOnClickListener(null);
        viewQuestionLanguageFlag = null;

        // Delegates only after this class's own fields and listeners are cleared, so the base
        // binding releases its fields last.
        super.unbind();
    }
}
