/*
 * Collects pasted text and hands it back to the calling activity as its result. Empty input shows
 * a toast and leaves the screen open.
 */
package pl.milerio.view.importflashcards.importtext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import app.base.BaseFragment;
import app.helpers.ToastUtils;

public class ImportTextFragment extends BaseFragment {


    @BindView(R.id.etImportText)
    AppCompatEditText etImportText;

    /**
     * Key under which the entered text travels in the result intent; code reading the result must
     * use this same key.
     */
    public static String extraTextKey = "EXTRA_TEXT";
    @Override
    public int getLayoutRes() {
        return R.layout.fragment_import_text;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {

    }

    @OnClick(R.id.btnImport)
    public void btnImportClick(){
        // Only non-empty text reaches the result, so a caller that gets RESULT_OK can expect the
        // extra to hold at least one character. The field is read a second time when the intent is
        // built.
        if(!TextUtils.isEmpty(etImportText.getText().toString())){
            hideKeyboard();
            getActivity().setResult(Activity.RESULT_OK,new Intent().putExtra(extraTextKey, etImportText.getText().toString()));
            getActivity().finish();
        }
        else{
            ToastUtils.showToast(getActivity(),R.string.import_empty_text_err, Toast.LENGTH_SHORT);


        }
    }
}
