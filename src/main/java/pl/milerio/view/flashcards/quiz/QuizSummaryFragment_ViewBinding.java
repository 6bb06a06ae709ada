/*
 * Connects a QuizSummaryFragment to its inflated layout. The constructor looks up thirteen views
 * in source and stores them in the fragment's fields. Four buttons also get click listeners that
 * call the fragment's handler methods. Those button views are kept here so unbind can detach their
 * listeners. unbind then clears every field, so the fragment must not touch these views
 * afterwards, and unbind may run only once.
 */
package pl.milerio.view.flashcards.quiz;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class QuizSummaryFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared and makes a second unbind
   * throw.
   */
  private QuizSummaryFragment target;

  /**
   * Kept only so unbind can remove the listener from this button; the three fields below serve the
   * same purpose for their buttons.
   */
  private View btnCloseView;

  private View btnInstallAppView;

  private View btnContinueLearningView;

  private View btnContinueLearningWidgetView;

  @UiThread
  public QuizSummaryFragment_ViewBinding(final QuizSummaryFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.clBase = Utils.findRequiredViewAsType(source, R.id.clBase, "field 'clBase'", ConstraintLayout.class);
    target.tvSummaryTitle = Utils.findRequiredViewAsType(source, R.id.tvSummaryTitle, "field 'tvSummaryTitle'", TextView.class);
    target.tvSummaryDesc = Utils.findRequiredViewAsType(source, R.id.tvSummaryDesc, "field 'tvSummaryDesc'", TextView.class);
    target.tvSummaryPercentage = Utils.findRequiredViewAsType(source, R.id.tvSummaryPercentage, "field 'tvSummaryPercentage'", TextView.class);
    target.llRoundResultsContainer = Utils.findRequiredViewAsType(source, R.id.llRoundResultsContainer, "field 'llRoundResultsContainer'", LinearLayout.class);
    target.btnNextRound = Utils.findRequiredViewAsType(source, R.id.btnNextRound, "field 'btnNextRound'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pbNextFlashcards = Utils.findRequiredViewAsType(source, R.id.pbNextFlashcards, "field 'pbNextFlashcards'", ProgressBar.class);
    target.btnNextFlashcards = Utils.findRequiredViewAsType(source, R.id.btnNextFlashcards, "field 'btnNextFlashcards'", Button.class);
    View view;
    // Looked up as a plain View first so the same reference can be cast into the field and also
    // receive the listener; the message names the handler too, since a missing view breaks both.
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'btnCloseOnClick'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", Button.class);
    btnCloseView = view;
    // The debouncing listener ignores a click that arrives right after another, so a double tap
    // runs btnCloseOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnCloseOnClick();
      }
    });
    // Same pattern for the remaining three buttons, each calling the fragment method of the same
    // name as its field.
    view = Utils.findRequiredView(source, R.id.btnInstallApp, "field 'btnInstallApp' and method 'btnInstallApp'");
    target.btnInstallApp = Utils.castView(view, R.id.btnInstallApp, "field 'btnInstallApp'", Button.class);
    btnInstallAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnInstallApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnContinueLearning, "field 'btnContinueLearning' and method 'btnContinueLearning'");
    target.btnContinueLearning = Utils.castView(view, R.id.btnContinueLearning, "field 'btnContinueLearning'", Button.class);
    btnContinueLearningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnContinueLearning();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnContinueLearningWidget, "field 'btnContinueLearningWidget' and method 'btnContinueLearningWidget'");
    target.btnContinueLearningWidget = Utils.castView(view, R.id.btnContinueLearningWidget, "field 'btnContinueLearningWidget'", Button.class);
    btnContinueLearningWidgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnContinueLearningWidget();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizSummaryFragment target = this.target;
    // The target is read into a local and the field nulled first, so a second call fails here
    // instead of working on already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clBase = null;
    target.tvSummaryTitle = null;
    target.tvSummaryDesc = null;
    target.tvSummaryPercentage = null;
    target.llRoundResultsContainer = null;
    target.btnNextRound = null;
    target.toolbar = null;
    target.pbNextFlashcards = null;
    target.btnNextFlashcards = null;
    target.btnClose = null;
    target.btnInstallApp = null;
    target.btnContinueLearning = null;
    target.btnContinueLearningWidget = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer reference it.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnInstallAppView.setOnClickListener(null);
    btnInstallAppView = null;
    btnContinueLearningView.setOnClickListener(null);
    btnContinueLearningView = null;
    btnContinueLearningWidgetView.setOnClickListener(null);
    btnContinueLearningWidgetView = null;
  }
}
