/*
 * Runs the single-language onboarding step. A spinner backed by
 * SingleLearningLanguageNativeLangAdapter holds the native language, and three level buttons each
 * map to a LanguagesGridAdapter grade. A tap sends the grade's label together with the spinner's
 * current language code to LanguageSelectionPresenter. The presenter feeds languages back through
 * showLanguages and reports success through onLanguageSaved, which opens MainActivity and finishes
 * the host.
 */
package pl.milerio.view.onboarding.learninglanguage;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.base.BaseActivity;
import app.helpers.ErrorMessages;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.connection.model.LanguageModel;
import pl.milerio.view.language.grid.LanguagesGridAdapter;
import pl.milerio.view.main.MainActivity;

import app.base.BaseMvpFragment;

import java.util.List;

public class SingleLearningLanguageOnboardingFragment extends BaseMvpFragment<LanguageSelectionPresenter> implements LanguageSelectionView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.contentGroup)
    Group contentGroup;
    @BindView(R.id.spinnerMyLanguage)
    Spinner spinnerMyLanguage;
    @BindView(R.id.clBase)
    ConstraintLayout clBase;
    SingleLearningLanguageNativeLangAdapter languageAdapter;

    /**
     * Reads the spinner's current item. The spinner must hold a selection: with no languages
     * loaded, getSelectedItemPosition is -1 and getItem cannot resolve it.
     */
    private void onLevelSelected(LanguagesGridAdapter.LanguageGrade grade) {
        // The grade's label is sent as the level code.
        String code = grade.getLabel();
        getPresenter().selectLanguage(code, languageAdapter.getItem(spinnerMyLanguage.getSelectedItemPosition()).getCode());
    }

    @Override
    public void showError(Exception e) {
        ToastUtils.show(getActivity(), ErrorMessages.getLoadingErrorMessage(e, getContext()), Toast.LENGTH_SHORT);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        UiHelper.setInsetsListener(clBase, toolbar);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        languageAdapter = new SingleLearningLanguageNativeLangAdapter();
        spinnerMyLanguage.setAdapter(languageAdapter);
    }

    /**
     * The advanced, beginner and intermediate buttons map to grades C, A and B in turn.
     */
    @OnClick(R.id.btnAdvancedLevel)
    public void btnAdvancedLevelClick() {
        onLevelSelected(LanguagesGridAdapter.LanguageGrade.C_GRADE);
    }

    @OnClick(R.id.btnBeginnerLevel)
    public void btnBeginnerLevelClick() {
        onLevelSelected(LanguagesGridAdapter.LanguageGrade.A_GRADE);
    }

    @OnClick(R.id.btnIntermediateLevel)
    public void btnIntermediateLevelClick() {
        onLevelSelected(LanguagesGridAdapter.LanguageGrade.B_GRADE);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // INVISIBLE keeps the content's space in the layout while loading, so nothing shifts when
        // it reappears. The progress bar uses GONE instead.
        contentGroup.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    protected LanguageSelectionPresenter createPresenter() {
        return new LanguageSelectionPresenter(this);
    }

    @Override
    public void onLanguageSaved() {
        // MainActivity is started before this activity finishes, so Back does not lead back into
        // onboarding.
        startActivity(new MainActivity.MainActivityIntent(true, this.getContext()));
        getActivity().finish();
    }

    @Override
    public void showLanguages(List<LanguageModel> languageModelList, int selectedPosition) {
        languageAdapter.setLanguages(languageModelList);
        // The selection is applied after the new list is set, so selectedPosition indexes into
        // that list.
        spinnerMyLanguage.setSelection(selectedPosition);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_single_learning_language_onboarding;
    }
}
