/*
 * Lets the user pick a cleaning-round interval from 5 to 50, or never, and reports the choice to
 * its target fragment, with -1 meaning never. The PARAM_ROUNDS argument sets the starting state of
 * the picker and the radio buttons. The click handlers keep exactly one radio button checked, and
 * OK reads the state back.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.prefdialog.DialogStyler;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

/**
 * Dialog for picking after how many rounds a cleaning round runs, or never
 */
public class CleaningRoundsDialogFragment extends DialogFragment
{
	@BindView(R.id.npRounds)
	NumberPicker	npRounds;
	@BindView(R.id.rbRounds)
	RadioButton		rbRounds;
	@BindView(R.id.rbNever)
	RadioButton		rbNever;

	private RoundsListener	listener;

	/**
	 * Public interface for callback on rounds picked
	 */
	public interface RoundsListener
	{
		void onRoundsChosen(int rounds);
	}

	public static CleaningRoundsDialogFragment newInstance(int roundCount)
	{
		CleaningRoundsDialogFragment frag = new CleaningRoundsDialogFragment();
		Bundle args = new Bundle(1);
		args.putInt("PARAM_ROUNDS", roundCount);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// With no target fragment the cast yields null and listener stays null. A target of any
		// other type throws ClassCastException here.
		listener = (RoundsListener) getTargetFragment();
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cleaning_rounds, null);
		// Binds the fields and the @OnClick handlers to this layout before the fields are read
		// below.
		ButterKnife.bind(this, dialogLayout);

		int currentRounds = getArguments().getInt("PARAM_ROUNDS");
		npRounds.setMinValue(5);
		npRounds.setMaxValue(50);
		// Math.max lifts stored values below the minimum, including -1 for never, to 5. For
		// example, -1 shows 5 with rbNever checked, and 12 shows 12 with rbRounds checked.
		npRounds.setValue(Math.max(5, currentRounds));

		rbRounds.setChecked(currentRounds != -1);
		rbNever.setChecked(currentRounds == -1);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		dialogBuilder.setView(dialogLayout);
		dialogBuilder.setTitle(R.string.settings_run_cleaning_round);
		dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Sends -1 for never; otherwise it sends the picker value, which lies between
					// 5 and 50.
					listener.onRoundsChosen(rbNever.isChecked() ? -1 : npRounds.getValue());
				}
			});
		// The empty handler lets Cancel close the dialog without any callback.
		dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{}
			});

		final AlertDialog alertDialog = dialogBuilder.create();
		return DialogStyler.decorateDialog(getContext(), alertDialog, getString(R.string.settings_run_cleaning_round));
	}

	/**
	 * Each option can be picked through its radio button or through the row view beside it. Both
	 * buttons are set explicitly so that exactly one stays checked.
	 */
	@OnClick({R.id.rbNever, R.id.vNever})
	public void onNeverClicked()
	{
		rbNever.setChecked(true);
		rbRounds.setChecked(false);
	}

	@OnClick({R.id.rbRounds, R.id.vRounds})
	public void onRoundsClicked()
	{
		rbRounds.setChecked(true);
		rbNever.setChecked(false);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Button styling waits for onStart, when the dialog is shown and its buttons exist.
		DialogStyler.styleButtons(getContext(), (AlertDialog) getDialog());
	}
}
