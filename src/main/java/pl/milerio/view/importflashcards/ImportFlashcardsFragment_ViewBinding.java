/*
 * Connects the fragment's fields to layout views by id and attaches click listeners that call the
 * fragment's click methods. Each view that received a listener is kept here so that unbind can
 * detach it. The required lookups fail at once if an id is missing from the layout or has the
 * wrong type. unbind nulls the fragment's view fields and this binding's own references, and a
 * second call to unbind throws.
 */
package pl.milerio.view.importflashcards;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class ImportFlashcardsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value means the bindings are already cleared.
   */
  private ImportFlashcardsFragment target;

  /**
   * Click views are kept here only so that unbind can remove their listeners. Apart from overlay,
   * the fragment holds no field for them.
   */
  private View overlayView;

  private View takePhotoView;

  private View lessonFromPhotoView;

  private View recordView;

  private View textImportView;

  private View webImportView;

  /**
   * Must run on the UI thread with the inflated fragment layout as the source.
   */
  @UiThread
  public ImportFlashcardsFragment_ViewBinding(final ImportFlashcardsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredViewAsType(source, R.id.clBase, "field 'clBase'", ConstraintLayout.class);
    target.clBase = (ConstraintLayout)view;
    view = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar = (Toolbar)view;
    view = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottom_sheet'", LinearLayoutCompat.class);
    target.bottom_sheet = (LinearLayoutCompat)view;
    view = Utils.findRequiredViewAsType(source, R.id.tvSelectFromCamera, "field 'tvSelectFromCamera'", TextView.class);
    target.tvSelectFromCamera = (TextView)view;
    view = Utils.findRequiredViewAsType(source, R.id.tvSelectFromGallery, "field 'tvSelectFromGallery'", TextView.class);
    target.tvSelectFromGallery = (TextView)view;
    // overlay is both a bound field and a click target, so its lookup message names both.
    view = Utils.findRequiredView(source, R.id.overlay, "field 'overlay' and method 'overlayClick'");
    target.overlay = view;
    overlayView = view;
    // A debouncing listener stops a rapid second tap from calling the handler again, for example
    // starting the camera or a new lesson twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.overlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clTakePhoto, "method 'clTakePhotoClick'");
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clTakePhotoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clLessonFromPhoto, "method 'clLessonFromPhotoClick'");
    lessonFromPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clLessonFromPhotoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clRecord, "method 'clRecordClick'");
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clRecordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clTextImport, "method 'clTextImportClick'");
    textImportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clTextImportClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clWebImport, "method 'clWebImport'");
    webImportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clWebImport();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportFlashcardsFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clBase = null;
    target.toolbar = null;
    target.bottom_sheet = null;
    target.tvSelectFromCamera = null;
    target.tvSelectFromGallery = null;
    target.overlay = null;

    // Detaching the listeners drops their references to the fragment, so the views no longer call
    // into it after unbind.
    overlayView.setOnClickListener(null);
    overlayView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    lessonFromPhotoView.setOnClickListener(null);
    lessonFromPhotoView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    textImportView.setOnClickListener(null);
    textImportView = null;
    webImportView.setOnClickListener(null);
    webImportView = null;
  }
}
