/*
 * Connects a SingleLearningLanguageOnboardingFragment to its layout. The constructor looks up each
 * view by id, assigns five of them to the fragment's fields, and gives the three level buttons
 * click listeners that call the matching fragment method. It keeps those buttons so unbind can
 * later remove their listeners. unbind clears every field and listener and may be called only once
 * per binding.
 */
package pl.milerio.view.onboarding.learninglanguage;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class SingleLearningLanguageOnboardingFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; while null, unbind throws.
   */
  private SingleLearningLanguageOnboardingFragment target;

  private View btnBeginnerLevelView;

  private View btnIntermediateLevelView;

  private View btnAdvancedLevelView;

  @UiThread
  public SingleLearningLanguageOnboardingFragment_ViewBinding(
      final SingleLearningLanguageOnboardingFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from the layout or the view has the wrong type;
    // the quoted description names the failing field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.spinnerMyLanguage = Utils.findRequiredViewAsType(source, R.id.spinnerMyLanguage, "field 'spinnerMyLanguage'", Spinner.class);
    target.contentGroup = Utils.findRequiredViewAsType(source, R.id.contentGroup, "field 'contentGroup'", Group.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.clBase = Utils.findRequiredViewAsType(source, R.id.clBase, "field 'clBase'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btnBeginnerLevel, "method 'btnBeginnerLevelClick'");
    btnBeginnerLevelView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeated taps, so one quick double tap
    // triggers the fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnBeginnerLevelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnIntermediateLevel, "method 'btnIntermediateLevelClick'");
    btnIntermediateLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnIntermediateLevelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAdvancedLevel, "method 'btnAdvancedLevelClick'");
    btnAdvancedLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnAdvancedLevelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleLearningLanguageOnboardingFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.spinnerMyLanguage = null;
    target.contentGroup = null;
    target.progressBar = null;
    target.clBase = null;

    // Listeners are removed before the references are dropped, so the buttons no longer hold the
    // anonymous listeners that point to the fragment.
    btnBeginnerLevelView.setOnClickListener(null);
    btnBeginnerLevelView = null;
    btnIntermediateLevelView.setOnClickListener(null);
    btnIntermediateLevelView = null;
    btnAdvancedLevelView.setOnClickListener(null);
    btnAdvancedLevelView = null;
  }
}
