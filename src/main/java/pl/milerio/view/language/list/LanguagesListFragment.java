/*
 * Shows the language list and returns the user's choice to the calling activity as a result. The
 * newInstance arguments set the mode. In single-language mode, tapping a language asks the
 * presenter to open it, and its showLanguageDetails callback returns the model under
 * "LANGUAGE_KEY". In multilanguage mode, a tap on an unmarked language opens a grade popup whose
 * choice marks the row and adds it to the presenter; a tap on a marked row removes it. Next then
 * saves through the presenter or returns the selected grades. The click handler and popup share
 * selectedItem and selectedPosition, so a row must be clicked before any grade is applied.
 */
package pl.milerio.view.language.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.BaseListAdapter;
import app.base.BaseActivity;
import app.helpers.AppEnvironment;
import app.helpers.ErrorMessages;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import java.util.HashMap;
import java.util.List;

import pl.milerio.connection.model.LanguageModel;
import pl.milerio.utils.VocAppInstaller;
import pl.milerio.view.component.SpacingItemDecoration;
import pl.milerio.view.language.grid.LanguagesGridAdapter;

import org.parceler.Parcels;

import app.base.BaseMvpFragment;

public class LanguagesListFragment extends BaseMvpFragment<LanguagesListPresenter> implements LanguagesListView, SearchView.OnQueryTextListener, PopupMenu.OnMenuItemClickListener {

    @BindView(R.id.rvLanguages)
    RecyclerView rvLanguages;
    @BindView(R.id.btNext)
    Button btNext;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.clBase)
    ConstraintLayout clBase;

    private LanguagesListAdapter adapter;
    private boolean multilanguage;
    private boolean saveAfterSelect;
    /**
     * Filled only in createPresenter; setupViews reads it to decide Next visibility.
     */
    private HashMap<String, String> selectedLanguages;
    /**
     * Set by the row click handler; the grade popup listener and onMenuItemClick apply the chosen
     * grade to this item.
     */
    private LanguagesListAdapter.LanguageItemDto selectedItem;
    /**
     * Row position captured in showGradePopup, used to refresh that row after a grade is chosen.
     */
    private int selectedPosition;
    /**
     * Latest grade popup, kept so the grade listener can dismiss it.
     */
    private PopupWindow gradePopup;


    @Override
    protected LanguagesListPresenter createPresenter() {
        selectedLanguages = (HashMap<String, String>) getArguments().getSerializable(LanguagesListActivity.languagesKey);
        return new LanguagesListPresenter(getContext(), this, selectedLanguages);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_languages_list;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        UiHelper.setInsetsListener(clBase, toolbar);

        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        multilanguage = getArguments().getBoolean(LanguagesListActivity.multilanguageKey);
        saveAfterSelect = getArguments().getBoolean(LanguagesListActivity.saveAfterSelectKey);

        // Next visibility is set only in multilanguage mode: hidden when nothing was preselected,
        // shown when a map was passed in. Otherwise the layout default applies.
        if (multilanguage) {
            if (selectedLanguages == null) {
                btNext.setVisibility(View.GONE);
            } else {
                btNext.setVisibility(View.VISIBLE);
            }
        }
        setHasOptionsMenu(true);
        setupRecyclerView();
    }

    @OnClick(R.id.btNext)
    public void btNextOnClick() {
        // With saveAfterSelect the presenter saves the selection. Otherwise the selected grades
        // are wrapped with Parcels under "LANGUAGES_KEY" and the activity finishes with RESULT_OK.
        if (saveAfterSelect) {
            getPresenter().saveAndContinue();
        } else {

            Intent data = new Intent();
            data.putExtra("LANGUAGES_KEY", Parcels.wrap(getPresenter().getSelectedGrades()));
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Override
    public void setLoading(boolean visible) {
        pbLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFinished() {
        getActivity().finish();
    }

    private void addChangeOrderItem(List<LanguagesListAdapter.ListItem> items) {
        boolean isOptionOfChangingOrderVisible = getArguments().getBoolean(LanguagesListActivity.orderButtonKey);
        // The change row is inserted at index 0 of the list the presenter passed in, so it sits
        // above every header; for example, [header, lang] becomes [change, header, lang].
        if (isOptionOfChangingOrderVisible) items.add(0, new LanguagesListAdapter.ChangeItem());
    }

    @Override
    public void showLanguages(List<LanguagesListAdapter.ListItem> items) {
        addChangeOrderItem(items);
        adapter.setItems(items);
    }

    @Override
    public void showLanguageDetails(LanguageModel language) {
        Intent data = new Intent();
        data.putExtra("LANGUAGE_KEY", Parcels.wrap(language));
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void showError(Exception e) {
        ToastUtils.show(getActivity(), ErrorMessages.getLoadingErrorMessage(e, getContext()), 0);
    }

    /**
     * An empty list is not shown as an empty screen; the activity finishes with
     * "SWAP_LANGUAGES_KEY" set to true.
     */
    @Override
    public void showEmptyState() {
        Intent data = new Intent();
        data.putExtra("SWAP_LANGUAGES_KEY", true);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        btNext.setEnabled(enabled);
        // A disabled button stays visible but is dimmed to 60% opacity.
        if (enabled) {
            btNext.setAlpha(1);
        } else {
            btNext.setAlpha(0.6f);
        }
    }

    private void setupRecyclerView() {

        // Row spacing of 65 dp is converted to pixels for the current screen density.
        rvLanguages.addItemDecoration(new SpacingItemDecoration((int) UiHelper.dpToPx(65, rvLanguages.getContext())));
        rvLanguages.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LanguagesListAdapter(getContext());
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<LanguagesListAdapter.ListItem>() {
            @Override
            public void onItemClicked(LanguagesListAdapter.ListItem item, View view, int position) {
                if (multilanguage) {
                    // In the lite build, tapping starts no selection; an install dialog appears
                    // instead.
                    if (AppEnvironment.isLiteVersion()) {
                        VocAppInstaller.showInstallDialog(getContext());
                    } else if (item instanceof LanguagesListAdapter.LanguageItemDto) {
                        LanguagesListAdapter.LanguageItemDto dto = (LanguagesListAdapter.LanguageItemDto) item;
                        selectedItem = dto;
                        // Unmarked languages ask for a grade first; marked ones get unselected.
                        if (!selectedItem.isMarked()) showGradePopup(view);
                        else {
                            selectedItem.setMarked(false);
                            selectedItem.setGrade(null);
                            // The tag set in bindItem gives the row position to redraw without the
                            // grade label.
                            adapter.notifyItemChanged((Integer) view.getTag());
                            getPresenter().removeItem(dto);
                        }
                    }
                } else {
                    // Header rows do nothing on tap in either mode, and the change row does
                    // nothing in multilanguage mode.
                    if (item instanceof LanguagesListAdapter.LanguageItemDto)
                        getPresenter().openLanguage(((LanguagesListAdapter.LanguageItemDto) item).getLanguage());
                    else if (item instanceof LanguagesListAdapter.ChangeItem)
                        getPresenter().showLanguageList();
                }
            }
        });
        rvLanguages.setAdapter(adapter);
    }

    /**
     * Stores all four flags and the map in the argument bundle under the activity's keys, so
     * setupViews and createPresenter can read them after recreation.
     */
    public static LanguagesListFragment newInstance(boolean isOptionOfChangingOrderVisible, boolean multilanguage, boolean saveAfterSelect, HashMap<String, String> selectedLanguages) {
        LanguagesListFragment fragment = new LanguagesListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(LanguagesListActivity.orderButtonKey, isOptionOfChangingOrderVisible);
        bundle.putBoolean(LanguagesListActivity.multilanguageKey, multilanguage);
        bundle.putBoolean(LanguagesListActivity.saveAfterSelectKey, saveAfterSelect);
        bundle.putSerializable(LanguagesListActivity.languagesKey, selectedLanguages);
        fragment.setArguments(bundle);
        return fragment;
    }

    private final View.OnClickListener gradeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each grade button's tag is read as a String label and mapped to a grade with
            // fromLabel.
            final LanguagesGridAdapter.LanguageGrade grade = LanguagesGridAdapter.LanguageGrade.fromLabel((String) v.getTag());
            selectedItem.setMarked(true);
            selectedItem.setGrade(grade);
            adapter.notifyItemChanged(selectedPosition);
            getPresenter().addItem(selectedItem);
            gradePopup.dismiss();
            // Next appears only while the presenter holds at least one selected item.
            btNext.setVisibility(getPresenter().getSelectedItems().isEmpty() ? View.GONE : View.VISIBLE);
        }
    };

    private void showGradePopup(View anchorView) {
        // The row position is captured now, because the grade listener runs later and no longer
        // has the clicked view.
        selectedPosition = (Integer) anchorView.getTag();

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = inflater.inflate(R.layout.tooltip_grade, null);
        popupView.findViewById(R.id.btA).setOnClickListener(gradeClickListener);
        popupView.findViewById(R.id.btB).setOnClickListener(gradeClickListener);
        popupView.findViewById(R.id.btC).setOnClickListener(gradeClickListener);

        // The popup spans the full width, is 210 dp tall and is focusable.
        gradePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, (int) UiHelper.dpToPx(210, getContext()), true);
        // The popup drops down under the tapped row with no offset, aligned by END and BOTTOM
        // gravity.
        gradePopup.showAsDropDown(anchorView, 0, 0, Gravity.END | Gravity.BOTTOM);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_languages_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Same effect as the grade buttons, except the grade comes from the menu item id and
        // neither the popup nor Next is updated here.
        final LanguagesGridAdapter.LanguageGrade grade = LanguagesGridAdapter.LanguageGrade.fromActionId(item.getItemId());
        selectedItem.setMarked(true);
        selectedItem.setGrade(grade);
        adapter.notifyItemChanged(selectedPosition);
        getPresenter().addItem(selectedItem);
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // The search listener is attached each time the menu is prepared, so it is set again when
        // the menu is rebuilt.
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Each change in the text refilters the list at once through matchesFilter.
        adapter.setFilter(query);
        return true;
    }

}
