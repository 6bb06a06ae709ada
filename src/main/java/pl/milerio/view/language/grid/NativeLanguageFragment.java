/*
 * Fragment showing the native-language list: a vertical RecyclerView of LanguageGridDto items, a
 * progress bar and a toolbar. createPresenter hands the chosen language from the arguments to
 * NativeLanguagePresenter, and each item click is forwarded to it. The presenter answers through
 * the NativeLanguageView methods to mark items, show loading or errors, and open the language grid
 * or the main screen, or finish the activity. createPresenter, setupViews and onViewCreated all
 * read arguments that newInstance puts in.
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

import app.ui.adapter.BaseListAdapter.OnItemClickListener;
import app.base.BaseActivity;
import app.helpers.ErrorMessages;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;

import java.util.List;

import pl.milerio.view.language.grid.LanguagesGridAdapter.LanguageGridDto;
import pl.milerio.view.main.MainActivity;

import app.base.BaseMvpFragment;

public class NativeLanguageFragment extends BaseMvpFragment<NativeLanguagePresenter> implements NativeLanguageView {

    /**
     * These fields are set by NativeLanguageFragment_ViewBinding and set back to null on unbind.
     */
    @BindView(R.id.rvLanguages) RecyclerView rvLanguages;
    @BindView(R.id.pbLoading) ProgressBar pbLoading;
    @BindView(R.id.toolbar) Toolbar toolbar;

    private LanguagesGridAdapter adapter;

    private void initRecyclerView() {
        adapter = new LanguagesGridAdapter(getContext());
        adapter.setOnItemClickListener(itemClickListener);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        rvLanguages.setLayoutManager(manager);
        rvLanguages.setHasFixedSize(true);
        rvLanguages.setAdapter(adapter);
    }

    /**
     * Held in a field so setItemsEnabled can detach and reattach the same listener.
     */
    private final OnItemClickListener<LanguageGridDto> itemClickListener = new OnItemClickListener<LanguageGridDto>() {
        @Override
        public void onItemClicked(LanguageGridDto item, View view, int position) {
            getPresenter().selectLanguage(item);
        }
    };

    @Override
    protected NativeLanguagePresenter createPresenter() {
        // A null chosen language is passed on as is; the presenter takes a null code to mean that
        // a successful save leads to the language grid in non-dedicated builds.
        String chosenLang = getArguments().getString(PARAM_CHOSEN_LANGUAGE);
        return new NativeLanguagePresenter(chosenLang, this);
    }

    public static Fragment newInstance(String chosenLanguage, boolean fromRegister) {
        Bundle args = new Bundle(1);
        args.putString(PARAM_CHOSEN_LANGUAGE, chosenLanguage);
        args.putBoolean(PARAM_FROM_REGISTER, fromRegister);

        Fragment f = new NativeLanguageFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_native_language;
    }

    @Override
    public void showLanguages(List<LanguageGridDto> languages) {
        adapter.setItems(languages);
    }

    @Override
    public void setNextEnabled(boolean enabled) {
    }

    @Override
    public void setItemsEnabled(boolean enabled) {
        // Disabling swaps in a null listener instead of greying rows, so clicks are ignored while
        // a save runs.
        adapter.setOnItemClickListener(enabled ? itemClickListener : null);
    }

    @Override
    public void setLanguageMarked(LanguageGridDto selectedLanguage, boolean mark) {
        // Marks by language code, then redraws the whole list rather than one row.
        adapter.setLanguageMarked(selectedLanguage.getLanguage().getCode(), mark);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void openLanguageGrid() {
        startActivity(new LanguagesGridActivity.LanguagesGridIntent(getActivity(), false, true));
    }

    @Override
    public void openMainActivity() {
        startActivity(new MainActivity.MainActivityIntent(true, getContext()));
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        UiHelper.setInsetsListener(view, toolbar);
        initRecyclerView();

        getArguments().getBoolean(PARAM_FROM_REGISTER);
    }

    @Override
    public void showLoading(boolean loading) {
        pbLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void closeScreen() {
        getActivity().finish();
    }

    @Override
    public void showError(Exception e) {
        ToastUtils.show(getActivity(),
                ErrorMessages.getLoadingErrorMessage(e, getContext()), Toast.LENGTH_SHORT);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity)getActivity()).setSupportActionBar(toolbar);
        if(!getArguments().getBoolean(PARAM_FROM_REGISTER)) {
            ActionBar actionBar = ((BaseActivity)getActivity()).getSupportActionBar();
            if(actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private static final String PARAM_CHOSEN_LANGUAGE = "PARAM_CHOSEN_LANGUAGE";
    private static final String PARAM_FROM_REGISTER = "PARAM_FROM_REGISTER";
}
