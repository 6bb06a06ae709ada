/*
 * Connects LearningModesDialogFragment to its inflated layout. The constructor looks up each
 * required view in source, stores it in the fragment's field, and attaches listeners that forward
 * switch changes and clicks to the matching fragment handler. Views that carry listeners are also
 * kept here so that unbind can detach them. unbind clears the fragment's fields and these
 * listeners, and can succeed only once per binding.
 */
package pl.milerio.view.flashcards.quiz;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.component.NegativeSeekBar;

public class LearningModesDialogFragment_ViewBinding implements Unbinder {
  /**
   * This becomes null after unbind, so a second unbind call sees null and throws.
   */
  private LearningModesDialogFragment target;

  /**
   * This is kept only so that unbind can remove the listener attached in the constructor.
   */
  private View questionModeView;

  private View soundView;

  private View randomOrderView;

  private View playbackSpeedView;

  private View playbackSpeedProView;

  private View questionModeProView;

  private View questionModeLayoutView;

  @UiThread
  public LearningModesDialogFragment_ViewBinding(final LearningModesDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming the given field when the id is missing from
    // source, so binding stops at the first missing view.
    target.llModesContainer = Utils.findRequiredViewAsType(source, R.id.llModesContainer, "field 'llModesContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.swQuestionMode, "field 'swQuestionMode' and method 'onQuestionModeChanged'");
    target.swQuestionMode = Utils.castView(view, R.id.swQuestionMode, "field 'swQuestionMode'", SwitchCompat.class);
    questionModeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onQuestionModeChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.swSound, "field 'swSound' and method 'onSoundCheckedChange'");
    target.swSound = Utils.castView(view, R.id.swSound, "field 'swSound'", SwitchCompat.class);
    soundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSoundCheckedChange(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.swRandomOrder, "field 'swRandomOrder' and method 'onRandomOrderCheckedChange'");
    target.swRandomOrder = Utils.castView(view, R.id.swRandomOrder, "field 'swRandomOrder'", SwitchCompat.class);
    randomOrderView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRandomOrderCheckedChange(p1);
      }
    });
    // These views have no handler, so they are found and cast in one step and no reference is kept
    // for unbind.
    target.sbPlaybackSpeed = Utils.findRequiredViewAsType(source, R.id.sbPlaybackSpeed, "field 'sbPlaybackSpeed'", NegativeSeekBar.class);
    target.tvPlaybackSpeed = Utils.findRequiredViewAsType(source, R.id.tvPlaybackSpeed, "field 'tvPlaybackSpeed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llPlaybackSpeed, "field 'llPlaybackSpeed' and method 'llPlaybackSpeedOnClick'");
    target.llPlaybackSpeed = Utils.castView(view, R.id.llPlaybackSpeed, "field 'llPlaybackSpeed'", LinearLayout.class);
    playbackSpeedView = view;
    // DebouncingOnClickListener drops a click that comes too soon after a previous one, so a fast
    // double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llPlaybackSpeedOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPlaybackSpeedPro, "field 'tvPlaybackSpeedPro' and method 'onIvPlaybackSpeedClick'");
    target.tvPlaybackSpeedPro = Utils.castView(view, R.id.tvPlaybackSpeedPro, "field 'tvPlaybackSpeedPro'", TextView.class);
    playbackSpeedProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvPlaybackSpeedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQuestionModePro, "field 'tvQuestionModePro' and method 'onIvQuestionModeClick'");
    target.tvQuestionModePro = Utils.castView(view, R.id.tvQuestionModePro, "field 'tvQuestionModePro'", TextView.class);
    questionModeProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvQuestionModeClick();
      }
    });
    // This view is bound without a listener, so unbind only nulls the field.
    target.llLearningModesDialog = Utils.findRequiredViewAsType(source, R.id.llLearningModesDialog, "field 'llLearningModesDialog'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llQuestionMode, "field 'llQuestionMode' and method 'llQuestionModeOnClick'");
    target.llQuestionMode = Utils.castView(view, R.id.llQuestionMode, "field 'llQuestionMode'", LinearLayout.class);
    questionModeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llQuestionModeOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningModesDialogFragment target = this.target;
    // Copying target to a local and nulling the field first makes a repeat call fail before it
    // touches any views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llModesContainer = null;
    target.swQuestionMode = null;
    target.swSound = null;
    target.swRandomOrder = null;
    target.sbPlaybackSpeed = null;
    target.tvPlaybackSpeed = null;
    target.llPlaybackSpeed = null;
    target.tvPlaybackSpeedPro = null;
    target.tvQuestionModePro = null;
    target.llLearningModesDialog = null;
    target.llQuestionMode = null;

    ((CompoundButton) questionModeView).setOnCheckedChangeListener(null);
    questionModeView = null;
    ((CompoundButton) soundView).setOnCheckedChangeListener(null);
    soundView = null;
    ((CompoundButton) randomOrderView).setOnCheckedChangeListener(null);
    randomOrderView = null;
    // Click listeners are removed by passing null, while the three switches above have their
    // checked-change listeners removed through a cast back to CompoundButton.
    playbackSpeedView.setOnClickListener(null);
    playbackSpeedView = null;
    playbackSpeedProView.setOnClickListener(null);
    playbackSpeedProView = null;
    questionModeProView.setOnClickListener(null);
    questionModeProView = null;
    questionModeLayoutView.setOnClickListener(null);
    questionModeLayoutView = null;
  }
}
