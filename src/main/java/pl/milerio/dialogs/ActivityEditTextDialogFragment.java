/*
 * Shows a one-field text dialog whose title, button labels, hint and starting text come from its
 * argument bundle, and hands the entered text back to the hosting Activity. onAttach casts the
 * Context to ActivityEditTextListener, so the host must implement it or attaching throws. The
 * positive button then passes the text and the REQUEST_CODE argument to that listener. The
 * overridden hooks give BaseDialogFragment the layout, title, buttons and view setup.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.textfield.TextInputLayout;

import app.mvp.BaseDialogFragment;

/**
 * Helper for editing text. Caller Activity should implement {@link ActivityEditTextListener}
 */
public class ActivityEditTextDialogFragment extends BaseDialogFragment
{
	@BindView(R.id.etText)
	AppCompatEditText	etText;
	@BindView(R.id.tilText)
	TextInputLayout		tilText;

	private ActivityEditTextListener	listener;

	private void onPositiveClicked(DialogInterface dialog, int which)
	{
		String text = etText.getText().toString();
		// getInt returns 0 when REQUEST_CODE is absent, so a caller that leaves it out gets
		// request code 0.
		listener.onTextEntered(text, getArguments().getInt("REQUEST_CODE"));
	}

	@Override
	public int getTitleResId()
	{
		return getArguments().getInt("TITLE_RES_ID", -1);
	}

	@Override
	public void configureDialog(AlertDialog.Builder dialogBuilder)
	{
		dialogBuilder.setPositiveButton(getArguments().getInt("POS_BUTTON_TEXT_RES_ID", -1), (dialog, which) -> onPositiveClicked(dialog, which));
		// The negative button is added only when NEG_BUTTON_TEXT_RES_ID holds a value other than
		// -1. Its null listener means a tap only closes the dialog.
		if (getArguments().getInt("NEG_BUTTON_TEXT_RES_ID", -1) != -1) dialogBuilder.setNegativeButton(getArguments().getInt("NEG_BUTTON_TEXT_RES_ID", -1), null);
	}

	@Override
	public void setupViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		// The containsKey checks leave the hint and the text as the layout sets them when those
		// arguments are missing.
		if (args.containsKey("HINT_RES_ID"))
		{
			tilText.setHint(getString(args.getInt("HINT_RES_ID", -1)));
		}
		if (args.containsKey("TEXT"))
		{
			etText.setText(args.getString("TEXT"));
		}
	}

	/**
	 * Public interface for callback on text entered
	 */
	public interface ActivityEditTextListener
	{
		void onTextEntered(String text, int requestCode);
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		try
		{
			listener = (ActivityEditTextListener) context;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException("Context must should be " + ActivityEditTextListener.class.getSimpleName());
		}
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public int getLayoutResId()
	{
		return R.layout.dialog_edit_text;
	}
}
