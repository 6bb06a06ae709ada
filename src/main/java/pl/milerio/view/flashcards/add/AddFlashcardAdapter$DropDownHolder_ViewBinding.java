/*
 * Binds the five views of an AddFlashcardAdapter.DropDownHolder to an inflated row and clears them
 * again, in ButterKnife's Unbinder form. ButterKnife.bind(holder, row) in the adapter creates this
 * binding. The constructor looks up each view by id and stores it in the holder field of the same
 * name, and unbind sets those fields back to null.
 */
package pl.milerio.view.flashcards.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddFlashcardAdapter$DropDownHolder_ViewBinding implements Unbinder {
  private AddFlashcardAdapter.DropDownHolder target;

  @UiThread
  public AddFlashcardAdapter$DropDownHolder_ViewBinding(AddFlashcardAdapter.DropDownHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no view with this id or the view has another type; the quoted field
    // name appears in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvFlashcardsCount = Utils.findRequiredViewAsType(source, R.id.tvFlashcardsCount, "field 'tvFlashcardsCount'", TextView.class);
    target.ivLessonImage = Utils.findRequiredViewAsType(source, R.id.ivLessonImage, "field 'ivLessonImage'", ImageView.class);
    target.civLang1 = Utils.findRequiredViewAsType(source, R.id.civLang1, "field 'civLang1'", CircleImageView.class);
    target.civLang2 = Utils.findRequiredViewAsType(source, R.id.civLang2, "field 'civLang2'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFlashcardAdapter.DropDownHolder target = this.target;
    // Unbind works once; a second call throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvFlashcardsCount = null;
    target.ivLessonImage = null;
    target.civLang1 = null;
    target.civLang2 = null;
  }
}
