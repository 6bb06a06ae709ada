/*
 * Binds the etText and tilText fields of ActivityEditTextDialogFragment to views found by id under
 * a root view. Construction fails if either view is missing or has the wrong type.
 */
package pl.milerio.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.textfield.TextInputLayout;

public class ActivityEditTextDialogFragment_ViewBinding implements Unbinder
{
	private ActivityEditTextDialogFragment target;

	@UiThread
	public ActivityEditTextDialogFragment_ViewBinding(ActivityEditTextDialogFragment target, View source)
	{
		this.target = target;

		target.etText = Utils.findRequiredViewAsType(source, R.id.etText, "field 'etText'", AppCompatEditText.class);
		target.tilText = Utils.findRequiredViewAsType(source, R.id.tilText, "field 'tilText'", TextInputLayout.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		ActivityEditTextDialogFragment target = this.target;
		// unbind clears both fields and can run only once; a second call throws because target was
		// already set to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.etText = null;
		target.tilText = null;
	}
}
