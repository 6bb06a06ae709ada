/*
 * Connects UserLessonsFragment's two view fields to views inside an inflated layout and later
 * clears them. The constructor needs the layout to exist already, and unbind nulls the fields and
 * is allowed only once per binding object.
 */
package pl.milerio.view.user.userlessons;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

public class UserLessonsFragment_ViewBinding implements Unbinder
{
  private UserLessonsFragment target;

  @UiThread
  public UserLessonsFragment_ViewBinding(UserLessonsFragment target, View source)
  {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // class, so a broken layout fails here at bind time.
    target.rvUserLessons = Utils.findRequiredViewAsType(source, R.id.rvUserLessons,
        "field 'rvUserLessons'", RecyclerView.class);
    target.tvNoUserLessons = Utils.findRequiredViewAsType(source, R.id.tvNoUserLessons,
        "field 'tvNoUserLessons'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    UserLessonsFragment target = this.target;
    // target is cleared just below, so a second unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvUserLessons = null;
    target.tvNoUserLessons = null;
  }
}
