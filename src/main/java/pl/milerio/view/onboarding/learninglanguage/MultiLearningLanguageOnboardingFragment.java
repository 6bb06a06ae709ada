/*
 * Runs the multi-language onboarding step. The user picks one native language and one or more
 * learning languages through LanguagesListActivity, which is started for a result. The picks come
 * back in onActivityResult, which stores them, rebuilds the row list and re-checks the save
 * button. Save hands both picks to LearningLanguagePresenter. On success, onLanguageSaved opens
 * MainActivity and closes the host. The host must be a MultiLearningOnboardingActivity, because
 * setupViews casts getActivity() to it.
 */
package pl.milerio.view.onboarding.learninglanguage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.helpers.ErrorMessages;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

import pl.milerio.connection.model.LanguageModel;
import pl.milerio.utils.LanguageManager;
import pl.milerio.view.language.list.LanguagesListActivity;
import pl.milerio.view.main.MainActivity;

import app.base.BaseMvpFragment;

public class MultiLearningLanguageOnboardingFragment extends BaseMvpFragment<LearningLanguagePresenter> implements LearningLanguageView {
    @BindView(R.id.btnNativeLanguage)
    Button btnNativeLanguage;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.btnLearningLanguage)
    Button btnLearningLanguage;
    @BindView(R.id.clBase)
    ConstraintLayout clBase;
    @BindView(R.id.ivLanguageFlag)
    ImageView ivLanguageFlag;
    @BindView(R.id.mcFlag)
    MaterialCardView mcFlag;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.llLearningLanguages)
    LinearLayout llLearningLanguages;
    SingleLearningLanguageNativeLangAdapter languageAdapter;
    private LanguageModel nativeLanguage;
    /**
     * Maps a language code (key) to the text shown in each row's tvGrade (value). It stays null
     * until the first successful result from the learning-language picker.
     */
    private HashMap<String, String> selectedLanguages;
    private LanguageManager languageHelper;

    /**
     * Save is enabled only when a native language is set and at least one learning language is
     * present. It is re-evaluated after every activity result.
     */
    private void updateSaveButtonState() {
        btnSave.setEnabled(nativeLanguage != null && selectedLanguages != null && !selectedLanguages.isEmpty());
    }

    /**
     * Expects a non-null language: getName and getCircleImage256 are called on it directly. The
     * button label and the flag image both follow the stored value.
     */
    private void setNativeLanguage(LanguageModel nativeLanguage) {
        this.nativeLanguage = nativeLanguage;
        btnNativeLanguage.setText(nativeLanguage.getName());
        Picasso.get().load(nativeLanguage.getCircleImage256()).into(ivLanguageFlag);
    }

    @Override
    public void showError(Exception e) {
        ToastUtils.show(getActivity(), ErrorMessages.getLoadingErrorMessage(e, getContext()), Toast.LENGTH_SHORT);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        languageHelper = new LanguageManager(getContext());
        UiHelper.setInsetsListener(clBase, toolbar);
        ((MultiLearningOnboardingActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((MultiLearningOnboardingActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        languageAdapter = new SingleLearningLanguageNativeLangAdapter();
        // Preselects the native language by looking up the interface-language code, so the native
        // button has a value before the user opens any picker.
        setNativeLanguage(languageHelper.findLanguageByCode(LanguageManager.resolveInterfaceLanguage()));
    }

    @Override
    public void setLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    protected LearningLanguagePresenter createPresenter() {
        return new LearningLanguagePresenter(this);
    }

    @Override
    public void onLanguageSaved() {
        // MainActivity is started before this activity finishes, so Back from the main screen does
        // not return to onboarding.
        startActivity(new MainActivity.MainActivityIntent(true, this.getContext()));
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100: native language picker, 101: learning languages picker
        switch (requestCode) {
            case 100: {
                // On a cancelled pick nothing is changed, but the save state is still recomputed
                // below.
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns a Parceler-wrapped LanguageModel under "LANGUAGE_KEY",
                    // and unwrap restores the model.
                    LanguageModel language = (LanguageModel) Parcels.unwrap(data.getParcelableExtra("LANGUAGE_KEY"));
                    setNativeLanguage(language);
                }
                break;

            }
            case 101: {
                if (resultCode == Activity.RESULT_OK) {
                    // The whole map is replaced, not merged. The picker's result is the complete
                    // selection.
                    selectedLanguages = (HashMap<String, String>) Parcels.unwrap(data.getParcelableExtra("LANGUAGES_KEY"));
                    // Old rows are removed first, so the list mirrors the new map instead of
                    // appending duplicates. For example, a second pick of two languages after a
                    // first pick of three leaves two rows, not five.
                    llLearningLanguages.removeAllViews();
                    if (!selectedLanguages.isEmpty()) {
                        // One row is inflated per entry. HashMap iteration order is unspecified,
                        // so rows need not follow the order shown in the picker.
                        for (Map.Entry<String, String> mapEntry : selectedLanguages.entrySet()) {
                            LanguageModel language = languageHelper.findLanguageByCode(mapEntry.getKey());
                            View newView = LayoutInflater.from(getContext()).inflate(R.layout.view_language, null, false);
                            MaterialButton newButton = newView.findViewById(R.id.btLanguage);
                            TextView textView = newView.findViewById(R.id.tvGrade);
                            ImageView ivLanguageFlag = newView.findViewById(R.id.ivLanguageFlag);
                            textView.setText(mapEntry.getValue());
                            newButton.setText(language.getName());
                            // Tapping any row's button reopens the learning-language picker, the
                            // same as btnLearningLanguage.
                            newButton.setOnClickListener(learningLanguageListener);
                            Picasso.get().load(language.getCircleImage256()).into(ivLanguageFlag);
                            llLearningLanguages.addView(newView);
                        }
                    }
                }
                break;
            }
        }
        // Runs for every request code and result code, including cancels and unknown codes.
        updateSaveButtonState();
    }

    @OnClick(R.id.btnSave)
    void onBtnSaveClick() {
        // Sends the current map and native language. The button is enabled only when
        // updateSaveButtonState found both present.
        getPresenter().submitRegistration(selectedLanguages, nativeLanguage);
    }

    @OnClick(R.id.btnLearningLanguage)
    void onLearningLanguageClick() {
        // Passes the current selectedLanguages, which is null before the first pick, and uses
        // request code 101 so the result lands in the learning-language branch.
        startActivityForResult(new LanguagesListActivity.IntentBuilder(getActivity(), false, true, selectedLanguages, false), 101);
    }

    @OnClick(R.id.btnNativeLanguage)
    void onNativeLanguageClick() {
        // Uses request code 100 and passes no existing selection. The result is handled as a
        // native-language pick.
        startActivityForResult(new LanguagesListActivity.IntentBuilder(getActivity(), false, false, null, false), 100);
    }

    @Override
    public void showLanguages(List<LanguageModel> languageModelList, int selectedPosition) {
        languageAdapter.setLanguages(languageModelList);
    }

    /**
     * A single listener shared by every inflated row. It reads selectedLanguages when clicked, so
     * it always passes the latest map.
     */
    private final View.OnClickListener learningLanguageListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            startActivityForResult(new LanguagesListActivity.IntentBuilder(getActivity(), false, true, selectedLanguages, false), 101);
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_multi_learning_language_onboarding;
    }

}
