package pl.milerio.view.flashcards.quiz;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import c.b_2;
import c.d_2;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.component.NegativeSeekBar;

/**
 * Binds the fragment's views and handlers. unbind may run only once, and a second call throws.
 */
public class LearningModesDialogFragment_ViewBinding implements Unbinder {
  private LearningModesDialogFragment target;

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
    target.llModesContainer = d_2.e(source, R.id.llModesContainer, "field 'llModesContainer'", LinearLayout.class);
    // Views that carry a handler are kept in fields so unbind can detach the listener after the
    // target's fields are cleared.
    view = d_2.d(source, R.id.swQuestionMode, "field 'swQuestionMode' and method 'onQuestionModeChanged'");
    target.swQuestionMode = d_2.b(view, R.id.swQuestionMode, "field 'swQuestionMode'", SwitchCompat.class);
    questionModeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onQuestionModeChanged(p1);
      }
    });
    view = d_2.d(source, R.id.swSound, "field 'swSound' and method 'onSoundCheckedChange'");
    target.swSound = d_2.b(view, R.id.swSound, "field 'swSound'", SwitchCompat.class);
    soundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSoundCheckedChange(p1);
      }
    });
    view = d_2.d(source, R.id.swRandomOrder, "field 'swRandomOrder' and method 'onRandomOrderCheckedChange'");
    target.swRandomOrder = d_2.b(view, R.id.swRandomOrder, "field 'swRandomOrder'", SwitchCompat.class);
    randomOrderView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRandomOrderCheckedChange(p1);
      }
    });
    target.sbPlaybackSpeed = d_2.e(source, R.id.sbPlaybackSpeed, "field 'sbPlaybackSpeed'", NegativeSeekBar.class);
    target.tvPlaybackSpeed = d_2.e(source, R.id.tvPlaybackSpeed, "field 'tvPlaybackSpeed'", TextView.class);
    view = d_2.d(source, R.id.llPlaybackSpeed, "field 'llPlaybackSpeed' and method 'llPlaybackSpeedOnClick'");
    target.llPlaybackSpeed = d_2.b(view, R.id.llPlaybackSpeed, "field 'llPlaybackSpeed'", LinearLayout.class);
    playbackSpeedView = view;
    // The clicked view is ignored. The handler takes no arguments.
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.llPlaybackSpeedOnClick();
      }
    });
    view = d_2.d(source, R.id.tvPlaybackSpeedPro, "field 'tvPlaybackSpeedPro' and method 'onIvPlaybackSpeedClick'");
    target.tvPlaybackSpeedPro = d_2.b(view, R.id.tvPlaybackSpeedPro, "field 'tvPlaybackSpeedPro'", TextView.class);
    playbackSpeedProView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.onIvPlaybackSpeedClick();
      }
    });
    view = d_2.d(source, R.id.tvQuestionModePro, "field 'tvQuestionModePro' and method 'onIvQuestionModeClick'");
    target.tvQuestionModePro = d_2.b(view, R.id.tvQuestionModePro, "field 'tvQuestionModePro'", TextView.class);
    questionModeProView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.onIvQuestionModeClick();
      }
    });
    target.llLearningModesDialog = d_2.e(source, R.id.llLearningModesDialog, "field 'llLearningModesDialog'", LinearLayout.class);
    view = d_2.d(source, R.id.llQuestionMode, "field 'llQuestionMode' and method 'llQuestionModeOnClick'");
    target.llQuestionMode = d_2.b(view, R.id.llQuestionMode, "field 'llQuestionMode'", LinearLayout.class);
    questionModeLayoutView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.llQuestionModeOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningModesDialogFragment target = this.target;
    // Guards against a second unbind, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's bound fields are null, so its handlers must not run after unbind.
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
