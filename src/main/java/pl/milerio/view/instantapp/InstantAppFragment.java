/*
 * Language picker screen built in the MVP style: the fragment only renders, and
 * InstantAppPresenter decides. The presenter loads languages when it is created and pushes them
 * back through the InstantAppView methods. Taps on grid items go to toggleLanguage, which updates
 * the marks and enables Next only while a language is selected. Next starts QuizActivity with the
 * id the presenter maps from the selected language's code. The screen does not require login, and
 * its toolbar hides the up arrow.
 */
package pl.milerio.view.instantapp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import app.ui.adapter.BaseListAdapter;
import app.base.BaseActivity;
import app.helpers.ErrorMessages;
import app.helpers.ToastUtils;

import java.util.List;

import pl.milerio.view.flashcards.quiz.QuizActivity;
import pl.milerio.view.language.grid.LanguagesGridAdapter;

import app.base.BaseMvpFragment;

public class InstantAppFragment extends BaseMvpFragment<InstantAppPresenter>
        implements InstantAppView {

    @BindView(R.id.btnNext)
    Button btnNext;

    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;

    @BindView(R.id.rvLanguages)
    RecyclerView rvLanguages;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvStepCount)
    TextView tvStepCount;

    private LanguagesGridAdapter adapter;
    /**
     * Every tapped item is forwarded to the presenter; the fragment holds no selection of its own.
     */
    private BaseListAdapter.OnItemClickListener<LanguagesGridAdapter.LanguageGridDto> itemClickListener
            = new BaseListAdapter.OnItemClickListener<LanguagesGridAdapter.LanguageGridDto>() {
        @Override
        public void onItemClicked(LanguagesGridAdapter.LanguageGridDto item, View v, int position) {
            getPresenter().toggleLanguage(item);
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_native_language;
    }

    @Override
    public void setupViews(View v, Bundle savedInstanceState) {
        setupLanguageGrid();
        // The step counter from the layout is hidden on this screen.
        tvStepCount.setVisibility(View.GONE);
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected InstantAppPresenter createPresenter() {
        return new InstantAppPresenter(this);
    }

    @Override
    public void showLoading(boolean isLoading) {
        pbLoading.setVisibility(isLoading
                ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public void showError(Exception exception) {
        // Turns the exception into readable loading-error text before showing it as a toast.
        String message = ErrorMessages.getLoadingErrorMessage(exception, getContext());
        ToastUtils.showToastText(getActivity(), message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showLanguages(List<LanguagesGridAdapter.LanguageGridDto> items) {
        adapter.setItems(items);
    }

    @Override
    public void updateLanguageSelection(LanguagesGridAdapter.LanguageGridDto item, boolean selected) {
        // Items are marked by language code, so the item passed in does not have to be the same
        // object the adapter holds. The full refresh redraws every cell.
        adapter.setLanguageMarked(item.getLanguage().getCode(),selected);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        btnNext.setEnabled(enabled);
    }

    @OnClick(R.id.btnNext)
    public void onNextClick() {
        // getSelectedLanguageId dereferences the selected language, so this depends on Next
        // staying disabled while nothing is selected.
        startActivity(
                new QuizActivity.QuizIntent(getPresenter().getSelectedLanguageId(),
                                QuizActivity.LaunchSource.ALL,
                                null,
                                null,
                                "instantApp",
                                getContext(),
                                QuizActivity.class)
        );
    }

    private void setupLanguageGrid() {
        adapter = new LanguagesGridAdapter(getContext());
        adapter.setHeadersVisible(false);
        adapter.setOnItemClickListener(itemClickListener);

        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // header rows span the full width
                return adapter.getItemViewType(position) == 0 ? 2 : 1;
            }
        });

        rvLanguages.setLayoutManager(manager);
        // Tells RecyclerView that adapter changes never alter its own size, so it can skip
        // re-measuring itself.
        rvLanguages.setHasFixedSize(true);
        rvLanguages.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((BaseActivity)getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((BaseActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(false);
    }


}
