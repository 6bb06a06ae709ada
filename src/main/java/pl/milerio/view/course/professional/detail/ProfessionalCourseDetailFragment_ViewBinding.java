/*
 * Connects the course detail fragment to its layout. The constructor finds each required view in
 * source, stores it in the matching fragment field, and gives the three buttons click listeners
 * that call btSeeContent, btTryOnClick and btGetAccessOnClick. unbind reverses all of this and can
 * run only once per instance.
 */
package pl.milerio.view.course.professional.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.view.course.professional.CourseAccessCompoundView;

public class ProfessionalCourseDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, where a null value marks the bindings as already
   * released.
   */
  private ProfessionalCourseDetailFragment target;

  /**
   * The button views are kept separately so unbind can detach their listeners after the fragment
   * fields are nulled.
   */
  private View btSeeContentView;

  private View btTryView;

  private View btGetAccessView;

  @UiThread
  public ProfessionalCourseDetailFragment_ViewBinding(
          final ProfessionalCourseDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the field when the id is missing from
    // the layout or the view has a different type, so layout and field types must agree.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.clBase = Utils.findRequiredViewAsType(source, R.id.clBase, "field 'clBase'", ConstraintLayout.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tvCourseName, "field 'tvCourseName'", TextView.class);
    target.tvCourseDescription = Utils.findRequiredViewAsType(source, R.id.tvCourseDescription, "field 'tvCourseDescription'", TextView.class);
    target.ivNativeLang = Utils.findRequiredViewAsType(source, R.id.ivNativeLang, "field 'ivNativeLang'", ImageView.class);
    target.ivLearnLang = Utils.findRequiredViewAsType(source, R.id.ivLearnLang, "field 'ivLearnLang'", ImageView.class);
    target.llDescription = Utils.findRequiredViewAsType(source, R.id.llDescription, "field 'llDescription'", LinearLayout.class);
    target.tvFlashcardsCount = Utils.findRequiredViewAsType(source, R.id.tvFlashcardsCount, "field 'tvFlashcardsCount'", TextView.class);
    target.tvLessonsCount = Utils.findRequiredViewAsType(source, R.id.tvLessonsCount, "field 'tvLessonsCount'", TextView.class);
    target.tvLevelRange = Utils.findRequiredViewAsType(source, R.id.tvLevelRange, "field 'tvLevelRange'", TextView.class);
    target.courseAccessCompoundView = Utils.findRequiredViewAsType(source, R.id.courseAccessCompoundView, "field 'courseAccessCompoundView'", CourseAccessCompoundView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.groupCourse = Utils.findRequiredViewAsType(source, R.id.groupCourse, "field 'groupCourse'", Group.class);
    // Reused for each button: it holds the found view while both the fragment field and the
    // listener are set on it.
    View view;
    target.btSeeContent = Utils.castView(view = Utils.findRequiredView(source, R.id.btSeeContent, "field 'btSeeContent' and method 'btSeeContent'"), R.id.btSeeContent, "field 'btSeeContent'", AppCompatButton.class);
    btSeeContentView = view;
    // DebouncingOnClickListener ignores a click that arrives right after an earlier one, so a fast
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btSeeContent();
      }
    });
    target.btTry = Utils.castView(view = Utils.findRequiredView(source, R.id.btTry, "field 'btTry' and method 'btTryOnClick'"), R.id.btTry, "field 'btTry'", AppCompatButton.class);
    btTryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btTryOnClick();
      }
    });
    // btGetAccess has no fragment field, so only its click listener is bound and the view is
    // looked up without a cast.
    view = Utils.findRequiredView(source, R.id.btGetAccess, "method 'btGetAccessOnClick'");
    btGetAccessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btGetAccessOnClick();
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because target is already null. After it returns,
   * the fragment's view fields are null and no button keeps a listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProfessionalCourseDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.clBase = null;
    target.tvCourseName = null;
    target.tvCourseDescription = null;
    target.ivNativeLang = null;
    target.ivLearnLang = null;
    target.llDescription = null;
    target.tvFlashcardsCount = null;
    target.tvLessonsCount = null;
    target.tvLevelRange = null;
    target.courseAccessCompoundView = null;
    target.ivCover = null;
    target.groupCourse = null;
    target.btSeeContent = null;
    target.btTry = null;

    // Listeners are removed before the views are dropped, so a late click cannot reach the
    // released fragment.
    btSeeContentView.setOnClickListener(null);
    btSeeContentView = null;
    btTryView.setOnClickListener(null);
    btTryView = null;
    btGetAccessView.setOnClickListener(null);
    btGetAccessView = null;
  }
}
