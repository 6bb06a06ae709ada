/*
 * Shows a one-field text dialog for a target fragment. The newInstance factories store the title,
 * the button labels and an optional hint or starting text in the arguments, and the overridden
 * hooks read them to build the dialog through BaseDialogFragment. onCreate casts the target
 * fragment to EditTextDialogListener. The positive button sends the entered text and
 * getTargetRequestCode to that listener, and both buttons hide the soft keyboard. The keyboard is
 * requested during view setup and through the window's soft input mode, and onStart styles the
 * buttons.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import app.prefdialog.DialogStyler;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.textfield.TextInputLayout;

import app.mvp.BaseDialogFragment;

/**
 * Helper for editing text. Target fragment should implement {@link EditTextDialogListener}
 */
public class EditTextDialogFragment extends BaseDialogFragment
{
	@BindView(R.id.etText)
	AppCompatEditText	etText;
	@BindView(R.id.tilText)
	TextInputLayout		tilText;

	private EditTextDialogListener	listener;

	/**
	 * Does nothing before etText is bound. HIDE_NOT_ALWAYS leaves a keyboard open if the user
	 * opened it explicitly.
	 */
	private void hideKeyboard()
	{
		if (etText != null)
		{
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void onPositiveClicked(DialogInterface dialog, int which)
	{
		String text = etText.getText().toString();
		// A null listener, as when no target fragment was set, skips the callback, but the
		// keyboard is still hidden.
		if (listener != null) listener.onTextEntered(text, getTargetRequestCode());

		hideKeyboard();
	}

	private void onNegativeClicked(DialogInterface dialog, int which)
	{
		hideKeyboard();
	}

	/**
	 * Passing -1 as negButtonTextResId builds a dialog that has only a positive button.
	 */
	public static EditTextDialogFragment newInstance(int titleResId, int posButtonTextResId, int negButtonTextResId)
	{
		EditTextDialogFragment frag = new EditTextDialogFragment();
		Bundle args = new Bundle();

		args.putInt("TITLE_RES_ID", titleResId);
		args.putInt("POS_BUTTON_TEXT_RES_ID", posButtonTextResId);
		args.putInt("NEG_BUTTON_TEXT_RES_ID", negButtonTextResId);

		frag.setArguments(args);

		return frag;
	}

	public static EditTextDialogFragment newInstanceWithHint(int titleResId, int posButtonTextResId, int negButtonTextResId, int hintResId)
	{
		EditTextDialogFragment frag = new EditTextDialogFragment();
		Bundle args = new Bundle();

		args.putInt("TITLE_RES_ID", titleResId);
		args.putInt("POS_BUTTON_TEXT_RES_ID", posButtonTextResId);
		args.putInt("NEG_BUTTON_TEXT_RES_ID", negButtonTextResId);
		args.putInt("HINT_RES_ID", hintResId);

		frag.setArguments(args);

		return frag;
	}

	/**
	 * text is stored under TEXT, and setupViews puts it into the field.
	 */
	public static EditTextDialogFragment newInstanceWithText(int titleResId, int posButtonTextResId, int negButtonTextResId, String text)
	{
		EditTextDialogFragment frag = new EditTextDialogFragment();
		Bundle args = new Bundle();

		args.putInt("TITLE_RES_ID", titleResId);
		args.putInt("POS_BUTTON_TEXT_RES_ID", posButtonTextResId);
		args.putInt("NEG_BUTTON_TEXT_RES_ID", negButtonTextResId);
		args.putString("TEXT", text);

		frag.setArguments(args);

		return frag;
	}

	@Override
	public int getTitleResId()
	{
		// A missing title yields -1, which onCreateDialog treats as no title.
		return getArguments().getInt("TITLE_RES_ID", -1);
	}

	@Override
	public void configureDialog(AlertDialog.Builder dialogBuilder)
	{
		dialogBuilder.setPositiveButton(getArguments().getInt("POS_BUTTON_TEXT_RES_ID", -1), (dialog, which) -> onPositiveClicked(dialog, which));
		if (getArguments().getInt("NEG_BUTTON_TEXT_RES_ID", -1) != -1) dialogBuilder.setNegativeButton(getArguments().getInt("NEG_BUTTON_TEXT_RES_ID", -1),
			(dialog, which) -> onNegativeClicked(dialog, which));
	}

	@Override
	public void setupViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		// Only arguments that are present change the views, so plain newInstance leaves the hint
		// and the text as the layout defines them.
		if (args.containsKey("HINT_RES_ID"))
		{
			tilText.setHint(getString(args.getInt("HINT_RES_ID", -1)));
		}
		if (args.containsKey("TEXT"))
		{
			etText.setText(args.getString("TEXT"));
		}
		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(etText, InputMethodManager.SHOW_IMPLICIT);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// SOFT_INPUT_STATE_VISIBLE asks the system to show the keyboard when the dialog window
		// takes focus.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			// With no target fragment the cast of null succeeds and listener stays null. A target
			// of any other type throws here, with a message that names the interface.
			listener = (EditTextDialogListener) getTargetFragment();
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException("Target fragment should implement " + EditTextDialogListener.class.getSimpleName());
		}
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		final AlertDialog alertDialog = (AlertDialog) super.onCreateDialog(savedInstanceState);
		// An empty title string is passed when getTitleResId is not positive, for example the
		// default -1.
		return DialogStyler.decorateDialog(getContext(), alertDialog, getTitleResId() > 0 ? getString(getTitleResId()) : "");
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Buttons are styled in onStart, when the AlertDialog is shown and its buttons exist.
		DialogStyler.styleButtons(getContext(), (AlertDialog) getDialog());
	}

	/**
	 * Public interface for callback on text entered
	 */
	public interface EditTextDialogListener
	{
		void onTextEntered(String text, int requestCode);
	}

	@Override
	public int getLayoutResId()
	{
		return R.layout.dialog_edit_text;
	}
}
