/*
 * Looks up the progress bar, image grid and empty label in the fragment's view by id and stores
 * them in the fragment's fields. unbind nulls all three so the fragment keeps no views after
 * teardown. A second unbind throws because the target was already cleared.
 */
package pl.milerio.view.flashcards.gallery;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class ImagesGalleryFragment_ViewBinding implements Unbinder {
  private ImagesGalleryFragment target;

  @UiThread
  public ImagesGalleryFragment_ViewBinding(ImagesGalleryFragment target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or the view has another
    // type.
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rvImages, "field 'rvImages'", RecyclerView.class);
    target.tvImagesEmpty = Utils.findRequiredViewAsType(source, R.id.tvImagesEmpty, "field 'tvImagesEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagesGalleryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbLoading = null;
    target.rvImages = null;
    target.tvImagesEmpty = null;
  }
}
