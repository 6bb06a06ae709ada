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

import c.b_2;
import c.d_2;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.view.course.professional.CourseAccessCompoundView;

/**
 * Wires the fragment's view fields and three click handlers to the layout, and undoes both in
 * unbind.
 */
public class ProfessionalCourseDetailFragment_ViewBinding implements Unbinder {
  private ProfessionalCourseDetailFragment target;

  private View btSeeContentView;

  private View btTryView;

  private View btGetAccessView;

  @UiThread
  public ProfessionalCourseDetailFragment_ViewBinding(
          final ProfessionalCourseDetailFragment target, View source) {
    this.target = target;

    target.toolbar = d_2.e(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.clBase = d_2.e(source, R.id.clBase, "field 'clBase'", ConstraintLayout.class);
    target.tvCourseName = d_2.e(source, R.id.tvCourseName, "field 'tvCourseName'", TextView.class);
    target.tvCourseDescription = d_2.e(source, R.id.tvCourseDescription, "field 'tvCourseDescription'", TextView.class);
    target.ivNativeLang = d_2.e(source, R.id.ivNativeLang, "field 'ivNativeLang'", ImageView.class);
    target.ivLearnLang = d_2.e(source, R.id.ivLearnLang, "field 'ivLearnLang'", ImageView.class);
    target.llDescription = d_2.e(source, R.id.llDescription, "field 'llDescription'", LinearLayout.class);
    target.tvFlashcardsCount = d_2.e(source, R.id.tvFlashcardsCount, "field 'tvFlashcardsCount'", TextView.class);
    target.tvLessonsCount = d_2.e(source, R.id.tvLessonsCount, "field 'tvLessonsCount'", TextView.class);
    target.tvLevelRange = d_2.e(source, R.id.tvLevelRange, "field 'tvLevelRange'", TextView.class);
    target.courseAccessCompoundView = d_2.e(source, R.id.courseAccessCompoundView, "field 'courseAccessCompoundView'", CourseAccessCompoundView.class);
    target.ivCover = d_2.e(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.groupCourse = d_2.e(source, R.id.groupCourse, "field 'groupCourse'", Group.class);
    View view;
    // This view is both a field and a click target. The view is kept separately so unbind can
    // remove its listener after the field is cleared.
    target.btSeeContent = d_2.b(view = d_2.d(source, R.id.btSeeContent, "field 'btSeeContent' and method 'btSeeContent'"), R.id.btSeeContent, "field 'btSeeContent'", AppCompatButton.class);
    btSeeContentView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View view) {
        target.btSeeContent();
      }
    });
    target.btTry = d_2.b(view = d_2.d(source, R.id.btTry, "field 'btTry' and method 'btTryOnClick'"), R.id.btTry, "field 'btTry'", AppCompatButton.class);
    btTryView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View view) {
        target.btTryOnClick();
      }
    });
    // btGetAccess has no field on the fragment. It is bound only for its click, and the view is
    // kept just for unbind.
    view = d_2.d(source, R.id.btGetAccess, "method 'btGetAccessOnClick'");
    btGetAccessView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View view) {
        target.btGetAccessOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfessionalCourseDetailFragment target = this.target;
    // A second unbind throws. target is cleared before the fields, so a repeated call fails at
    // once instead of clearing twice.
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

    // Removing the listeners ensures the views no longer reference the fragment after unbind.
    btSeeContentView.setOnClickListener(null);
    btSeeContentView = null;
    btTryView.setOnClickListener(null);
    btTryView = null;
    btGetAccessView.setOnClickListener(null);
    btGetAccessView = null;
  }
}
