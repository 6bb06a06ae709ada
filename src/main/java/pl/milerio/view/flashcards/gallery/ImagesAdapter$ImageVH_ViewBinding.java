/*
 * Sets the holder's ivImage field to the ImageView with id ivImage inside a row view, and clears
 * that field again on unbind.
 */
package pl.milerio.view.flashcards.gallery;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class ImagesAdapter$ImageVH_ViewBinding implements Unbinder {
  private ImagesAdapter.ImageVH target;

  @UiThread
  public ImagesAdapter$ImageVH_ViewBinding(ImagesAdapter.ImageVH target, View source) {
    this.target = target;

    // ButterKnife's lookup throws with the quoted field name if the id is missing or the view is
    // not an ImageView.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagesAdapter.ImageVH target = this.target;
    // The target is nulled on the first unbind, so a second call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
  }
}
