/*
 * Connects a lesson row holder's view fields to views found by id in the row layout, and clears
 * them again on unbind. The constructor must run before the holder binds any lesson, and unbind
 * may run only once per binding.
 */
package pl.milerio.view.lesson.choose;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChooseLessonAdapter$LessonViewHolder_ViewBinding implements Unbinder {
  private ChooseLessonAdapter.LessonViewHolder target;

  @UiThread
  public ChooseLessonAdapter$LessonViewHolder_ViewBinding(
      final ChooseLessonAdapter.LessonViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so a layout change
    // fails here at bind time rather than on first use.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvFlashcardsCount = Utils.findRequiredViewAsType(source, R.id.tvFlashcardsCount, "field 'tvFlashcardsCount'", TextView.class);
    target.ivLessonImage = Utils.findRequiredViewAsType(source, R.id.ivLessonImage, "field 'ivLessonImage'", ImageView.class);
    target.civLang1 = Utils.findRequiredViewAsType(source, R.id.civLang1, "field 'civLang1'", CircleImageView.class);
    target.civLang2 = Utils.findRequiredViewAsType(source, R.id.civLang2, "field 'civLang2'", CircleImageView.class);
    target.ibMore = Utils.findRequiredViewAsType(source, R.id.ibMore, "field 'ibMore'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseLessonAdapter.LessonViewHolder target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvFlashcardsCount = null;
    target.ivLessonImage = null;
    target.civLang1 = null;
    target.civLang2 = null;
    target.ibMore = null;
  }
}
