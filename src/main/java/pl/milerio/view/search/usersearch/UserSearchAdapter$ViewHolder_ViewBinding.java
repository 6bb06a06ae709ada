/*
 * Fills a UserSearchAdapter.ViewHolder's name text and photo fields from an item view, and clears
 * them again on unbind.
 */
package pl.milerio.view.search.usersearch;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserSearchAdapter.ViewHolder target;

  @UiThread
  public UserSearchAdapter$ViewHolder_ViewBinding(UserSearchAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws when either id is absent or its view has a different type.
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
    target.civUserPhoto = Utils.findRequiredViewAsType(source, R.id.civUserPhoto, "field 'civUserPhoto'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSearchAdapter.ViewHolder target = this.target;
    // Unbinding twice throws; the target is released before its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUsername = null;
    target.civUserPhoto = null;
  }
}
