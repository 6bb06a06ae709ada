/*
 * Users tab of the search screen. It reuses BaseSearchFragment's shared layout, adapts its info
 * text and picture for users, and shows results in a list whose rows open user details. Queries go
 * to UserSearchPresenter, which drives the loading, no-data, info and results methods here.
 * Clearing the search cancels the presenter's call and restores the idle info state.
 */
package pl.milerio.view.search.usersearch;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.ErrorMessages;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;

import app.ui.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.connection.model.UserModel;
import pl.milerio.view.component.SpacingItemDecoration;
import pl.milerio.view.search.BaseSearchFragment;
import pl.milerio.view.user.UserDetailsActivity;

public class UserSearchFragment extends BaseSearchFragment<UserSearchPresenter> implements UserSearchView, BaseListAdapter.OnItemClickListener<UserModel>, MenuItemCompat.OnActionExpandListener {


    private UserSearchAdapter adapter;

    public static UserSearchFragment newInstance() {
        Bundle args = new Bundle();
        UserSearchFragment fragment = new UserSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showSearchResultsInfo(boolean visible) {
        // The shared count text serves as this tab's results info line.
        tvFlashcardsCount.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNoData(boolean visible) {
        tvNoData.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(Exception error) {
        ToastUtils.showToast(getActivity(), ErrorMessages.getLoadingErrorMessage(error, getContext()), Toast.LENGTH_SHORT);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        super.setupViews(view, savedInstanceState);
        setupResultsList();
        tvSearchFlashcardTip.setVisibility(View.GONE);
        // The same number is passed as quantity and as format argument, so the plural form matches
        // the figure shown.
        tvFlashcardsCount.setText(getResources().getQuantityString(R.plurals.search_users_count, 800000, 800000));
        ivParrot.setImageResource(R.drawable.ic_parrot_search_authors);
        // Shifts the picture up by 28 dp, converted to pixels for this screen.
        ivParrot.setTranslationY(UiHelper.dpToPx(-28.0F, getContext()));
    }

    @Override
    public void setLoading(boolean loading) {
        pbLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Drops the search still running and returns to the idle info state with an empty list. It
     * returns false, while performSearch returns true.
     */
    @Override
    public boolean onSearchCleared() {
        // Cancels the presenter's call before hiding the spinner, so the view is not left idle
        // while a request still runs.
        getPresenter().cancelSearch();
        setLoading(false);
        groupInfo.setVisibility(View.VISIBLE);
        adapter.setItems(new ArrayList<>());
        showSearchResultsInfo(true);
        showNoData(false);
        return false;
    }

    @Override
    public boolean performSearch(String query) {
        // Hiding the info group first leaves the result area to the presenter, which then shows
        // loading and empties the list.
        groupInfo.setVisibility(View.GONE);
        getPresenter().search(query);
        hideKeyboard();
        return true;
    }

    @Override
    protected UserSearchPresenter createPresenter() {
        return new UserSearchPresenter(this);
    }

    protected void setupResultsList() {
        // Adds spacing of 90 dp, converted to pixels with the list's context.
        rvLessons.addItemDecoration(new SpacingItemDecoration((int) UiHelper.dpToPx(90.0F, rvLessons.getContext())));
        rvLessons.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new UserSearchAdapter(getContext());
        rvLessons.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
    }



    @Override
    public void onItemClicked(UserModel item, View view, int position) {
        // Opens the details screen for the tapped user by id.
        startActivity(new UserDetailsActivity.UserDetailsIntentBuilder(getActivity(), item.getId()));
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Closes the host activity when the action view collapses; returning false blocks the
        // collapse itself.
        getActivity().finish();
        return false;
    }

    @Override
    public void showUsers(List<UserModel> data) {
        // notifyDataSetChanged redraws all rows after the list is replaced.
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning false blocks expansion of the action view.
        return false;
    }
}
