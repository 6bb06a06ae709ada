/*
 * Connects LearningPlanFragment's view fields and handlers to the inflated layout. The constructor
 * looks up three views by ID and assigns them to the fragment. It also routes the checkbox's
 * checked state to cbShowLearningPlanChanged and button clicks to btnStartQuizClick. unbind
 * reverses all of this and may run only once, after which the fragment's view fields are null.
 */
package pl.milerio.view.learningplan;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class LearningPlanFragment_ViewBinding implements Unbinder {
  private LearningPlanFragment target;

  private View cbShowLearningPlan;

  private View btnStartQuiz;

  @UiThread
  public LearningPlanFragment_ViewBinding(LearningPlanFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the ID is missing from the layout or the
    // view has a different type.
    target.rvLearningPlan = Utils.findRequiredViewAsType(source, R.id.rvLearningPlan, "field 'rvLearningPlan'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cbShowLearningPlan, "method 'cbShowLearningPlanChanged'");
    cbShowLearningPlan = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.cbShowLearningPlanChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStartQuiz, "method 'btnStartQuizClick'");
    btnStartQuiz = view;
    // The debouncing listener drops a click that follows another one too quickly, so rapid taps
    // produce one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnStartQuizClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningPlanFragment target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLearningPlan = null;
    target.progressBar = null;
    target.toolbar = null;

    ((CompoundButton) cbShowLearningPlan).setOnCheckedChangeListener(null);
    cbShowLearningPlan = null;
    btnStartQuiz.setOnClickListener(null);
    btnStartQuiz = null;
  }
}
