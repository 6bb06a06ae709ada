/*
 * Lets the user pick languages from a two-column grid and give each one a grade, then hands the
 * choice to a LearningLanguagesPresenter. createPresenter reads the fragment arguments and builds
 * the presenter, which pushes data and state back through showData, setLoading, setNextEnabled and
 * the dialog methods. Tapping an unmarked cell opens a grade menu, and the menu callback marks the
 * cell; tapping a marked cell unmarks it at once. selectedDto and selectedPosition carry the
 * tapped cell from the click to the menu callback, so the menu has to be opened through
 * showGradeMenu first.
 */
package pl.milerio.view.language.grid;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import app.base.BaseActivity;
import app.helpers.AppEnvironment;
import app.helpers.UiHelper;
import app.ui.adapter.BaseListAdapter;

import java.util.HashMap;
import java.util.List;

import pl.milerio.connection.exception.MilerioResponseException;
import pl.milerio.dialogs.MessageDialogFragment;
import pl.milerio.utils.VocAppInstaller;
import pl.milerio.view.language.grid.LanguagesGridAdapter.LanguageGrade;
import pl.milerio.view.language.grid.LanguagesGridAdapter.LanguageGridDto;
import pl.milerio.view.main.MainActivity;

import app.base.BaseMvpFragment;

public class LanguagesGridFragment extends BaseMvpFragment<LearningLanguagesPresenter>
            implements LanguagesGridView, PopupMenu.OnMenuItemClickListener {

    /**
     * Set from the arguments in createPresenter; it shows the step counter and enables the up
     * button.
     */
    private boolean secondStep;
    @BindView(R.id.rvLanguages) RecyclerView rvLanguages;
    @BindView(R.id.pbUploadLanguages) ProgressBar pbUploadLanguages;
    @BindView(R.id.btnNext) Button btnNext;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tvStepCount) TextView tvStepCount;

    private LanguagesGridAdapter adapter;
    /**
     * Null when the arguments carry no map and the app is not in single-language mode.
     */
    private HashMap<String, String> chosenLanguages;
    private int selectedPosition;
    private LanguageGridDto selectedDto;

    private final BaseListAdapter.OnItemClickListener<LanguageGridDto> itemClickListener =
            new BaseListAdapter.OnItemClickListener<LanguageGridDto>() {
                @Override
                public void onItemClicked(LanguageGridDto item, View view, int position) {
                    selectedDto = item;
                    // An unmarked language only opens the grade menu, and the marking happens
                    // later in onMenuItemClick. A marked one is unmarked, loses its grade and is
                    // removed from the presenter right away.
                    if (!selectedDto.isMarked()) {
                        showGradeMenu(view);
                    } else {
                        selectedDto.setMarked(false);
                        selectedDto.setGrade(null);
                        // The cell's tag holds its adapter position, set when the adapter binds
                        // it, so only that row is redrawn.
                        adapter.notifyItemChanged((Integer) view.getTag());
                        getPresenter().removeSelected(item);
                    }
                }
            };

    private void initRecyclerView() {
        adapter = new LanguagesGridAdapter(getContext());
        adapter.setOnItemClickListener(itemClickListener);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                // Header rows span both columns, so each section title sits on its own line above
                // two columns of languages.
                return adapter.getItemViewType(position) == 0 ? 2 : 1;
            }
        });
        rvLanguages.setLayoutManager(layoutManager);
        rvLanguages.setHasFixedSize(true);
        rvLanguages.setAdapter(adapter);
    }

    public static Fragment newInstance(HashMap<String, String> chosenLanguages, boolean isSecondStep) {
        Bundle bundle = new Bundle();
        // These keys must match the ones read back in createPresenter.
        bundle.putSerializable("PARAM_CHOSEN_LANGUAGES", chosenLanguages);
        bundle.putBoolean("IS_SECOND_STEP", isSecondStep);

        Fragment fragment = new LanguagesGridFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showGradeMenu(View view) {
        // Remembered so that onMenuItemClick can notify the right row once a grade is picked.
        selectedPosition = (Integer) view.getTag();
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.inflate(R.menu.menu_language_grade);
        popupMenu.show();
    }

    private void startMainActivity() {
        startActivity(new MainActivity.MainActivityIntent(true, getContext()));
        closeScreen();
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        btnNext.setEnabled(enabled);
        // An enabled button shows at full opacity, and a disabled one is dimmed to 60%.
        if (enabled) {
            btnNext.setAlpha(1.0f);
        } else {
            btnNext.setAlpha(0.6f);
        }
    }

    @Override
    public void showLanguageConfirmation() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.install_vocapp_title);
        builder.setMessage(R.string.install_vocapp_content);
        builder.setPositiveButton(R.string.install_vocapp_download, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button acts; cancel just closes the dialog.
                VocAppInstaller.openVocAppStore(getContext());
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    @Override
    public void showError(Exception exception) {
        MessageDialogFragment errorDialog;
        // A server response error shows the server's own error text, and any other exception gets
        // a generic message.
        if (exception instanceof MilerioResponseException) {
            MilerioResponseException fiszRsException = (MilerioResponseException) exception;
            errorDialog = MessageDialogFragment.
                    newInstance(R.string.registration_failed, fiszRsException.getError().getErrorText());
        } else {
            errorDialog = MessageDialogFragment.newInstance(R.string.registration_failed, getString(R.string.operation_failed_desc));
        }

        // commitAllowingStateLoss lets the dialog be added even after state has been saved, but in
        // that case the dialog is not restored.
        getFragmentManager().beginTransaction()
                .add(errorDialog, "ErrorDialogTag")
                .commitAllowingStateLoss();
    }

    @Override
    public void setupViews(View fragmentView, Bundle savedInstanceState) {
        UiHelper.setInsetsListener(fragmentView, toolbar);
        initRecyclerView();
        // Starts with the same dimmed look that setNextEnabled(false) gives.
        btnNext.setAlpha(0.6f);
        tvStepCount.setVisibility(secondStep ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoading(boolean loading) {
        pbUploadLanguages.setVisibility(loading ? View.VISIBLE : View.GONE);
        btnNext.setVisibility(loading ? View.GONE : View.VISIBLE);
        // Detaching the listener makes taps on cells do nothing while loading; the listener is
        // attached again when loading ends.
        if (loading) {
            adapter.setOnItemClickListener(null);
        } else {
            adapter.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    public void closeScreen() {
        getActivity().finish();
    }

    @Override
    protected LearningLanguagesPresenter createPresenter() {
        secondStep = getArguments().getBoolean("IS_SECOND_STEP");

        // In single-language mode a fixed one-entry map is used, and any map passed in the
        // arguments is ignored.
        if (AppEnvironment.isSingleLanguage()) {
            chosenLanguages = new HashMap<String, String>() {{
                put("zh", "?");
            }};
        } else {
            chosenLanguages = (HashMap<String, String>) getArguments().getSerializable("PARAM_CHOSEN_LANGUAGES");
        }
        // The presenter gets the second-step flag read a second time, with a false default.
        return new LearningLanguagesPresenter(getArguments().getBoolean("IS_SECOND_STEP", false), chosenLanguages, this);
    }

    @Override public void showNoLanguages() {
        startMainActivity();
    }

    @Override public boolean onMenuItemClick(MenuItem menuItem) {
        // fromActionId gives null for ids outside the grade actions; the language is then still
        // marked, but without a grade.
        LanguageGrade grade = LanguageGrade.fromActionId(menuItem.getItemId());
        selectedDto.setMarked(true);
        selectedDto.setGrade(grade);
        adapter.notifyItemChanged(selectedPosition);
        getPresenter().addSelected(selectedDto);
        return true;
    }

    @OnClick(R.id.btnNext)
    public void onNextClick() {
        getPresenter().selectLanguagesForSave();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity)getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // chosenLanguages and secondStep are only set in createPresenter, so this check sees
            // their values only if that method has already run.
            if (chosenLanguages != null || secondStep) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public void showData(List<LanguageGridDto> languages) {
        // setItems rebuilds the adapter's sections from this list.
        adapter.setItems(languages);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_languages_grid;
    }


}
