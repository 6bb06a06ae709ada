/*
 * ButterKnife binding for TutorialDialogFragment. It assigns five view fields and wires three
 * clickable views. The speaker calls ivSpeakerOnClick, and both btClose and ivCross call
 * btCloseOnClick. The clickable views are kept in fields so that unbind can remove their listeners
 * and drop every reference.
 */
package pl.milerio.view.flashcards.quiz.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class TutorialDialogFragment_ViewBinding implements Unbinder {
  private TutorialDialogFragment target;

  /**
   * These fields exist only so unbind can detach the listeners set in the constructor.
   */
  private View ivSpeakerView;

  private View btCloseView;

  private View ivCrossView;

  @UiThread
  public TutorialDialogFragment_ViewBinding(final TutorialDialogFragment target, View source) {
    this.target = target;

    target.ivDialogImage = Utils.findRequiredViewAsType(source, R.id.ivDialogImage, "field 'ivDialogImage'", ImageView.class);
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tvDialogTitle, "field 'tvDialogTitle'", TextView.class);
    target.tvDialogDesc = Utils.findRequiredViewAsType(source, R.id.tvDialogDesc, "field 'tvDialogDesc'", TextView.class);
    target.groupBubble = Utils.findRequiredViewAsType(source, R.id.groupBubble, "field 'groupBubble'", Group.class);
    target.clBase = Utils.findRequiredViewAsType(source, R.id.clBase, "field 'clBase'", ConstraintLayout.class);
    // findRequiredView fails if the id is absent from the layout, so each click target must exist
    // in dialog_tutorial2.
    ivSpeakerView = Utils.findRequiredView(source, R.id.ivSpeaker, "method 'ivSpeakerOnClick'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not trigger
    // the action twice.
    ivSpeakerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ivSpeakerOnClick();
      }
    });
    btCloseView = Utils.findRequiredView(source, R.id.btClose, "method 'btCloseOnClick'");
    btCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btCloseOnClick();
      }
    });
    // A second close control that shares the same handler, so it also pops the back stack.
    ivCrossView = Utils.findRequiredView(source, R.id.ivCross, "method 'btCloseOnClick'");
    ivCrossView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btCloseOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDialogImage = null;
    target.tvDialogTitle = null;
    target.tvDialogDesc = null;
    target.groupBubble = null;
    target.clBase = null;

    ivSpeakerView.setOnClickListener(null);
    ivSpeakerView = null;
    btCloseView.setOnClickListener(null);
    btCloseView = null;
    ivCrossView.setOnClickListener(null);
    ivCrossView = null;
  }
}
