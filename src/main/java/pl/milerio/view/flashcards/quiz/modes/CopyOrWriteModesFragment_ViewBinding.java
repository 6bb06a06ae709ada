/*
 * Connects CopyOrWriteModesFragment to its layout. The constructor looks up each required view by
 * id, stores four of them in the fragment's fields and attaches click listeners that call the
 * fragment's handlers; unbind undoes all of it. btnNextCorrect and btnImRight both route to
 * onPositiveAnswerClick, btnNextFailed to onNegativeAnswerClick, and the speech button to
 * onSpeechRecognitionClick. Each clickable view is also kept in a field here so unbind can detach
 * its listener.
 */
package pl.milerio.view.flashcards.quiz.modes;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class CopyOrWriteModesFragment_ViewBinding  implements Unbinder {
  private CopyOrWriteModesFragment target;

  private View speechView;
  private View imRightView;
  private View nextFailedView;
  private View showAnswerView;
  private View nextCorrectView;

  /**
   * findRequiredView throws when an id is missing from the layout, using the description string to
   * name the field or method that needed it. Each listener is a DebouncingOnClickListener, which
   * ignores a click that follows another too closely.
   */
  @UiThread
  public CopyOrWriteModesFragment_ViewBinding(final CopyOrWriteModesFragment target, View source) {
    this.target = target;

    target.etWrittenAnswer = Utils.findRequiredViewAsType(source, R.id.etWrittenAnswer, "field 'etWrittenAnswer'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnShowAnswer, "field 'btnShowAnswer' and method 'onShowAnswerClicked'");
    target.btnShowAnswer = Utils.castView(view, R.id.btnShowAnswer, "field 'btnShowAnswer'", Button.class);
    showAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowAnswerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNextCorrect, "field 'btnNextCorrect' and method 'onPositiveAnswerClick'");
    target.btnNextCorrect = Utils.castView(view, R.id.btnNextCorrect, "field 'btnNextCorrect'", Button.class);
    nextCorrectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPositiveAnswerClick();
      }
    });
    target.llAnswerButtonsContainer = Utils.findRequiredViewAsType(source, R.id.llAnswerButtonsContainer, "field 'llAnswerButtonsContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ibAnswerSpeechRecognition, "method 'onSpeechRecognitionClick'");
    speechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSpeechRecognitionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnImRight, "method 'onPositiveAnswerClick'");
    imRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPositiveAnswerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNextFailed, "method 'onNegativeAnswerClick'");
    nextFailedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNegativeAnswerClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CopyOrWriteModesFragment target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's bound fields are null, which is why its delayed keyboard call
    // checks etWrittenAnswer for null.
    target.etWrittenAnswer = null;
    target.btnShowAnswer = null;
    target.btnNextCorrect = null;
    target.llAnswerButtonsContainer = null;

    // Listeners are removed so the views no longer hold references back to the fragment through
    // these handlers.
    showAnswerView.setOnClickListener(null);
    showAnswerView = null;
    nextCorrectView.setOnClickListener(null);
    nextCorrectView = null;
    speechView.setOnClickListener(null);
    speechView = null;
    imRightView.setOnClickListener(null);
    imRightView = null;
    nextFailedView.setOnClickListener(null);
    nextFailedView = null;
  }
}
