/*
 * Connects BaseSearchFragment's seven view fields to the views in an inflated layout, and later
 * clears them. The constructor looks up each id in source and casts it to the field's type,
 * failing when a required view is missing or has another type. unbind nulls the same fields so the
 * fragment no longer holds the view tree. unbind works only once for each binding object.
 */
package pl.milerio.view.search;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class BaseSearchFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks a binding that has already been cleared.
   */
  private BaseSearchFragment target;

  @UiThread
  public BaseSearchFragment_ViewBinding(BaseSearchFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given class; the quoted field name goes into
    // the error raised when it does not.
    target.rvLessons = Utils.findRequiredViewAsType(source, R.id.rvLessons, "field 'rvLessons'", RecyclerView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.tvFlashcardsCount = Utils.findRequiredViewAsType(source, R.id.tvFlashcardsCount, "field 'tvFlashcardsCount'", TextView.class);
    target.tvSearchFlashcardTip = Utils.findRequiredViewAsType(source, R.id.tvSearchFlashcardTip, "field 'tvSearchFlashcardTip'", TextView.class);
    target.groupInfo = Utils.findRequiredViewAsType(source, R.id.groupInfo, "field 'groupInfo'", Group.class);
    target.ivParrot = Utils.findRequiredViewAsType(source, R.id.ivParrot, "field 'ivParrot'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSearchFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked cleared before the fields are nulled.
    this.target = null;

    target.rvLessons = null;
    target.pbLoading = null;
    target.tvNoData = null;
    target.tvFlashcardsCount = null;
    target.tvSearchFlashcardTip = null;
    target.groupInfo = null;
    target.ivParrot = null;
  }
}
