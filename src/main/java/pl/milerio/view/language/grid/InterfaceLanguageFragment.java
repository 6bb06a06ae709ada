/*
 * Implements NativeLanguageView so that an InterfaceLanguagePresenter can drive a single-column
 * list of languages. createPresenter limits the choices to the codes of the languages kept in the
 * local database, and passes on the code the caller preselected. The presenter pushes rows through
 * showLanguages and marks through setLanguageMarked, and it can block taps with setItemsEnabled.
 * Each tap toggles the row in the presenter, then reads the selection back. If a selection
 * remains, it is saved and the host activity is finished.
 */
package pl.milerio.view.language.grid;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import app.base.BaseActivity;
import app.base.BaseMvpFragment;
import app.helpers.ErrorMessages;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;
import app.ui.adapter.BaseListAdapter.OnItemClickListener;

import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.utils.LanguageManager;
import pl.milerio.view.language.grid.LanguagesGridAdapter.LanguageGridDto;

/**
 * Screen for picking the interface language. A tap on a row stores it as the interface language,
 * sends it to the server with the native language and closes the screen.
 */
public class InterfaceLanguageFragment extends BaseMvpFragment<InterfaceLanguagePresenter> implements NativeLanguageView {

    @BindView(R.id.rvLanguages) RecyclerView rvLanguages;
    @BindView(R.id.pbLoading) ProgressBar pbLoading;
    @BindView(R.id.toolbar) Toolbar toolbar;

    private LanguagesGridAdapter adapter;

    /**
     * The selection is read back after toggling because the toggle may leave nothing selected. In
     * that case nothing is saved and the screen stays open.
     */
    private final OnItemClickListener<LanguageGridDto> itemClickListener = new OnItemClickListener<LanguageGridDto>() {
        @Override
        public void onItemClicked(LanguageGridDto item, View view, int position) {
            getPresenter().toggleSelection(item);
            LanguageGridDto selected = getPresenter().getSelectedLanguage();
            if (selected != null) {
                saveLanguage(selected.getLanguage().getCode());
            }
        }
    };

    /**
     * The argument key is the same string the hosting activity uses for its intent extra.
     */
    public static Fragment newInstance(String chosenLanguage) {
        Bundle args = new Bundle(1);
        args.putString(PARAM_CHOSEN_LANGUAGE, chosenLanguage);

        Fragment f = new InterfaceLanguageFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Writes the code to the local store first, then calls updateUserLanguage with the stored
     * native language. The screen closes as soon as that call returns.
     */
    private void saveLanguage(String languageCode) {
        LanguageManager localDb = MilerioApplication.getInstance().getLocalDatabase();
        localDb.setInterfaceLanguage(languageCode);
        LanguageManager.updateUserLanguage(localDb.getNativeLanguage());
        closeScreen();
    }

    private void initRecyclerView() {
        adapter = new LanguagesGridAdapter(getContext());
        // This listener is the one setItemsEnabled later swaps for null and back.
        adapter.setOnItemClickListener(itemClickListener);
        rvLanguages.setLayoutManager(new LinearLayoutManager(getContext()));
        rvLanguages.setHasFixedSize(true);
        rvLanguages.setAdapter(adapter);
    }

    @Override
    protected InterfaceLanguagePresenter createPresenter() {
        // The allowed codes keep the order of the local language list. For example, three stored
        // languages give a three-element array, and an empty list gives an empty array.
        List<LanguageModel> languages = MilerioApplication.getInstance().getLocalDatabase().getLanguages();
        String[] allowedCodes = new String[languages.size()];
        for (int i = 0; i < languages.size(); i++) {
            allowedCodes[i] = languages.get(i).getCode();
        }
        // getArguments() is set by newInstance and is restored with the fragment. A fragment
        // created without newInstance would throw here.
        return new InterfaceLanguagePresenter(allowedCodes, getArguments().getString(PARAM_CHOSEN_LANGUAGE), this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_native_language;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        UiHelper.setInsetsListener(view, toolbar);
        initRecyclerView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void showLanguages(List<LanguageGridDto> languages) {
        adapter.setItems(languages);
    }

    @Override
    public void setItemsEnabled(boolean enabled) {
        // With a null listener, taps on rows do nothing until the list is enabled again.
        adapter.setOnItemClickListener(enabled ? itemClickListener : null);
    }

    @Override
    public void setNextEnabled(boolean enabled) {
    }

    @Override
    public void setLanguageMarked(LanguageGridDto selectedLanguage, boolean mark) {
        // Marks the row by language code, then redraws every row, because the adapter is not told
        // which position changed.
        adapter.setLanguageMarked(selectedLanguage.getLanguage().getCode(), mark);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void openLanguageGrid() {
    }

    @Override
    public void openMainActivity() {
    }

    @Override
    public void showLoading(boolean loading) {
        pbLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void closeScreen() {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void showError(Exception e) {
        ToastUtils.show(getActivity(),
                ErrorMessages.getLoadingErrorMessage(e, getContext()), Toast.LENGTH_SHORT);
    }

    /**
     * A static constant, so being declared last does not matter for its uses above.
     */
    private static final String PARAM_CHOSEN_LANGUAGE = "PARAM_CHOSEN_LANGUAGE";
}
