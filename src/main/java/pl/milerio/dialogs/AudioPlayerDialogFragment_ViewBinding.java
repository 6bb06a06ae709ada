/*
 * Wires AudioPlayerDialogFragment's view fields and its click, touch and checked-change callbacks
 * to views found by id under a root view. Each view that gets a listener is also kept in a private
 * field, so unbind can remove that listener later. unbind then nulls every target field and each
 * kept view, and it can run only once. Every lookup is required, so a missing id or a wrong type
 * fails during construction.
 */
package pl.milerio.dialogs;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.exoplayer2.ui.PlayerView;

public class AudioPlayerDialogFragment_ViewBinding implements Unbinder
{
	private AudioPlayerDialogFragment target;

	/**
	 * These views are held only so unbind can detach their listeners; the fragment's own fields
	 * are cleared separately.
	 */
	private View	ivSpeakerView;
	private View	btProView;
	private View	tvFlashcardView;
	private View	cbLoopView;
	private View	ivFlashcardView;
	private View	ibNextView;
	private View	ibPrevView;
	private View	btTryAgainView;

	@UiThread
	public AudioPlayerDialogFragment_ViewBinding(final AudioPlayerDialogFragment target, View source)
	{
		this.target = target;
		View view;

		// Views without listeners are found and cast in one call by findRequiredViewAsType.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
		// castView stores the found view in the local variable view, which the listener below
		// reuses, and casts it to ImageView for the field.
		target.ivSpeaker = Utils.castView(view = Utils.findRequiredView(source, R.id.ivSpeaker, "field 'ivSpeaker' and method 'tvFlashcardOnClick'"),
			R.id.ivSpeaker,
			"field 'ivSpeaker'",
			ImageView.class);
		ivSpeakerView = view;
		// ButterKnife's DebouncingOnClickListener drops clicks that arrive before its posted
		// re-enable runs, so a quick double tap reaches doClick once.
		view.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View view)
				{
					// ivSpeaker, tvFlashcard and ivFlashcard all go to tvFlashcardOnClick, which
					// receives the tapped view as its argument.
					target.tvFlashcardOnClick(view);
				}
			});

		target.tvPro = Utils.findRequiredViewAsType(source, R.id.tvPro, "field 'tvPro'", TextView.class);
		target.btPro = Utils.castView(view = Utils
			.findRequiredView(source, R.id.btPro, "field 'btPro', method 'btProOnClick', and method 'btProOnLongClick'"),
			R.id.btPro,
			"field 'btPro'",
			AppCompatButton.class);
		btProView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View view)
				{
					target.btProOnClick();
				}
			});
		// onTouch runs for each MotionEvent on btPro, such as down, move and up, and calls
		// btProOnLongClick every time. Returning true marks each event as consumed.
		view.setOnTouchListener(new View.OnTouchListener()
			{

				@Override
				public boolean onTouch(View view, MotionEvent event)
				{
					target.btProOnLongClick();
					return true;
				}
			});

		target.tvFlashcard = Utils.castView(view = Utils.findRequiredView(source, R.id.tvFlashcard, "field 'tvFlashcard' and method 'tvFlashcardOnClick'"),
			R.id.tvFlashcard,
			"field 'tvFlashcard'",
			TextView.class);
		tvFlashcardView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View view)
				{
					target.tvFlashcardOnClick(view);
				}
			});

		target.seekbarProgress = Utils.findRequiredViewAsType(source, R.id.seekbarProgress, "field 'seekbarProgress'", AppCompatSeekBar.class);
		target.vPlayer = Utils.findRequiredViewAsType(source, R.id.vPlayer, "field 'vPlayer'", PlayerView.class);
		target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
		target.expansionLayout = Utils.findRequiredViewAsType(source, R.id.expansionLayout, "field 'expansionLayout'", ExpansionLayout.class);
		target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
		// cbLoop gets a checked-change listener instead of a click listener. onLoopChanged
		// therefore also fires, with the new checked value, when the state is changed from code.
		target.cbLoop = Utils.castView(view = Utils.findRequiredView(source, R.id.cbLoop, "field 'cbLoop' and method 'onLoopChanged'"),
			R.id.cbLoop,
			"field 'cbLoop'",
			CheckBox.class);
		cbLoopView = view;
		((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
				{
					target.onLoopChanged(isChecked);
				}
			});

		target.ivFlashcard = Utils.castView(view = Utils.findRequiredView(source, R.id.ivFlashcard, "field 'ivFlashcard' and method 'tvFlashcardOnClick'"),
			R.id.ivFlashcard,
			"field 'ivFlashcard'",
			ImageView.class);
		ivFlashcardView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View view)
				{
					target.tvFlashcardOnClick(view);
				}
			});

		target.rvAudioType = Utils.findRequiredViewAsType(source, R.id.rvAudioType, "field 'rvAudioType'", RecyclerView.class);
		target.rlExpansionLayout = Utils.findRequiredViewAsType(source, R.id.rlExpansionLayout, "field 'rlExpansionLayout'", RelativeLayout.class);
		target.llError = Utils.findRequiredViewAsType(source, R.id.llError, "field 'llError'", LinearLayout.class);
		// overlay is bound as a plain View, with no cast.
		target.overlay = Utils.findRequiredView(source, R.id.overlay, "field 'overlay'");
		// ibNext, ibPrev and btTryAgain have no fragment field. They are looked up only to attach
		// click handlers, and their views are kept here for unbind.
		view = Utils.findRequiredView(source, R.id.ibNext, "method 'ibNextOnClick'");
		ibNextView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View view)
				{
					target.ibNextOnClick(view);
				}
			});

		view = Utils.findRequiredView(source, R.id.ibPrev, "method 'ibPrevOnClick'");
		ibPrevView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View view)
				{
					target.ibPrevOnClick(view);
				}
			});

		view = Utils.findRequiredView(source, R.id.btTryAgain, "method 'btTryAgaintOnClick'");
		btTryAgainView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View view)
				{
					target.btTryAgaintOnClick(view);
				}
			});
	}

	@Override
	@CallSuper
	public void unbind()
	{
		AudioPlayerDialogFragment target = this.target;
		// A second unbind throws, since target is nulled on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.tvProgress = null;
		target.ivSpeaker = null;
		target.tvPro = null;
		target.btPro = null;
		target.tvFlashcard = null;
		target.seekbarProgress = null;
		target.vPlayer = null;
		target.pbLoading = null;
		target.expansionLayout = null;
		target.tvError = null;
		target.cbLoop = null;
		target.ivFlashcard = null;
		target.rvAudioType = null;
		target.rlExpansionLayout = null;
		target.llError = null;
		target.overlay = null;

		// Removing the listeners drops the views' references to the anonymous classes that capture
		// target.
		ivSpeakerView.setOnClickListener(null);
		ivSpeakerView = null;
		btProView.setOnClickListener(null);
		// btPro had both a click listener and a touch listener, so both are cleared.
		btProView.setOnTouchListener(null);
		btProView = null;
		tvFlashcardView.setOnClickListener(null);
		tvFlashcardView = null;
		((CompoundButton) cbLoopView).setOnCheckedChangeListener(null);
		cbLoopView = null;
		ivFlashcardView.setOnClickListener(null);
		ivFlashcardView = null;
		ibNextView.setOnClickListener(null);
		ibNextView = null;
		ibPrevView.setOnClickListener(null);
		ibPrevView = null;
		btTryAgainView.setOnClickListener(null);
		btTryAgainView = null;
	}
}
