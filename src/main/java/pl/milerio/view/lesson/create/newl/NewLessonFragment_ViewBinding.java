/*
 * Connects NewLessonFragment's views and click handlers when constructed and disconnects them in
 * unbind. The constructor finds five views and stores them in the fragment's fields. It attaches
 * debouncing listeners to the save button and both language rows, forwarding clicks to
 * btnSaveOnClick, onQuestionLanguageClicked and onAnswerLanguageClicked. Every lookup is required,
 * so an id missing from the layout fails at bind time.
 */
package pl.milerio.view.lesson.create.newl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.view.lesson.base.BaseLessonFragment_ViewBinding;

public class NewLessonFragment_ViewBinding extends BaseLessonFragment_ViewBinding {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private NewLessonFragment target;

  /**
   * Kept so that unbind can detach its listener; the two fields below serve the same purpose.
   */
  private View btnSaveView;

  private View questionLanguageView;

  private View answerLanguageView;

  @UiThread
  public NewLessonFragment_ViewBinding(final NewLessonFragment target, View source) {
    // The base class binds its own views before this class binds the fragment's.
    super(target, source);

    this.target = target;

    target.ivQuestionLanguageFlag = Utils.findRequiredViewAsType(source, R.id.ivQuestionLanguageFlag, "field 'ivQuestionLanguageFlag'", ImageView.class);
    target.tvQuestionLanguage = Utils.findRequiredViewAsType(source, R.id.tvQuestionLanguage, "field 'tvQuestionLanguage'", TextView.class);
    target.ivAnswerLanguageFlag = Utils.findRequiredViewAsType(source, R.id.ivAnswerLanguageFlag, "field 'ivAnswerLanguageFlag'", ImageView.class);
    target.tvAnswerLanguage = Utils.findRequiredViewAsType(source, R.id.tvAnswerLanguage, "field 'tvAnswerLanguage'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    btnSaveView = Utils.findRequiredView(source, R.id.btnSave, "method 'btnSaveOnClick'");
    // The debouncing listener ignores a second rapid click, so a double tap does not start two
    // saves.
    btnSaveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnSaveOnClick();
      }
    });
    questionLanguageView = Utils.findRequiredView(source, R.id.vQuestionLanguage, "method 'onQuestionLanguageClicked'");
    questionLanguageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onQuestionLanguageClicked();
      }
    });
    answerLanguageView = Utils.findRequiredView(source, R.id.vAnswerLanguage, "method 'onAnswerLanguageClicked'");
    answerLanguageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAnswerLanguageClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NewLessonFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQuestionLanguageFlag = null;
    target.tvQuestionLanguage = null;
    target.ivAnswerLanguageFlag = null;
    target.tvAnswerLanguage = null;
    target.toolbar = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    questionLanguageView.setOnClickListener(null);
    questionLanguageView = null;
    answerLanguageView.setOnClickListener(null);
    answerLanguageView = null;

    // The base bindings are released only after this class has cleared its own.
    super.unbind();
  }
}
