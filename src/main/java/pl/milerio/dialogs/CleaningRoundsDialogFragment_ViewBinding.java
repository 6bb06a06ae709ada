/*
 * Binds CleaningRoundsDialogFragment's two radio buttons and its number picker by id, and attaches
 * the click handlers that switch between rounds and never. rbRounds and vRounds each call
 * onRoundsClicked, and rbNever and vNever each call onNeverClicked, so tapping either the button
 * or its row selects that option. The four clickable views are kept so unbind can detach their
 * listeners.
 */
package pl.milerio.dialogs;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class CleaningRoundsDialogFragment_ViewBinding implements Unbinder
{
	private CleaningRoundsDialogFragment target;

	/**
	 * These views are kept only so unbind can remove their click listeners; vRounds and vNever
	 * have no field in the fragment.
	 */
	private View	rbRoundsView;
	private View	rbNeverView;
	private View	vRoundsView;
	private View	vNeverView;

	@UiThread
	public CleaningRoundsDialogFragment_ViewBinding(final CleaningRoundsDialogFragment target, View source)
	{
		this.target = target;
		View view;

		target.rbRounds = Utils.castView(view = Utils.findRequiredView(source, R.id.rbRounds, "field 'rbRounds' and method 'onRoundsClicked'"),
			R.id.rbRounds,
			"field 'rbRounds'",
			RadioButton.class);
		rbRoundsView = view;
		// Clicks are debounced, so a second tap that arrives before the listener's posted
		// re-enable runs never reaches the fragment.
		view.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View view)
				{
					target.onRoundsClicked();
				}
			});

		target.rbNever = Utils.castView(view = Utils.findRequiredView(source, R.id.rbNever, "field 'rbNever' and method 'onNeverClicked'"),
			R.id.rbNever,
			"field 'rbNever'",
			RadioButton.class);
		rbNeverView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View view)
				{
					target.onNeverClicked();
				}
			});

		// npRounds takes no handler, so it is found and cast in one step.
		target.npRounds = Utils.findRequiredViewAsType(source, R.id.npRounds, "field 'npRounds'", NumberPicker.class);
		view = Utils.findRequiredView(source, R.id.vRounds, "method 'onRoundsClicked'");
		vRoundsView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View view)
				{
					target.onRoundsClicked();
				}
			});

		view = Utils.findRequiredView(source, R.id.vNever, "method 'onNeverClicked'");
		vNeverView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View view)
				{
					target.onNeverClicked();
				}
			});
	}

	@Override
	@CallSuper
	public void unbind()
	{
		CleaningRoundsDialogFragment target = this.target;
		// The binding can be cleared only once; a repeat call throws because target is already
		// null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rbRounds = null;
		target.rbNever = null;
		target.npRounds = null;

		rbRoundsView.setOnClickListener(null);
		rbRoundsView = null;
		rbNeverView.setOnClickListener(null);
		rbNeverView = null;
		vRoundsView.setOnClickListener(null);
		vRoundsView = null;
		vNeverView.setOnClickListener(null);
		vNeverView = null;
	}
}
