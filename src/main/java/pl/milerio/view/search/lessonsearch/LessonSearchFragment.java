/*
 * Runs the lesson search screen. The base search fragment passes each submitted query to
 * performSearch, which forwards it to the presenter. The presenter then calls back through the
 * LessonSearchView methods to show or hide the spinner, the no-data text and the results info, and
 * to fill the list. Taps in the list come back through the adapter's listener methods and open a
 * lesson, a user profile or a folder-assignment dialog. setupViews must run before any result
 * arrives, because it creates the adapter that showLessons and onSearchCleared write to.
 */
package pl.milerio.view.search.lessonsearch;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.ErrorMessages;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.dialogs.assignLesson.AssignLessonToFolderDialogFragment;
import pl.milerio.dialogs.selectfolder.FolderSelectDialogFragment;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.view.component.SpacingItemDecoration;
import pl.milerio.view.lesson.details.LessonTabActivity;
import pl.milerio.view.search.BaseSearchFragment;
import pl.milerio.view.user.UserDetailsActivity;

public class LessonSearchFragment extends BaseSearchFragment<LessonSearchPresenter> implements LessonSearchView, MenuItemCompat.OnActionExpandListener, LessonsSearchAdapter.LessonActionListener {

    /**
     * Created in setupLessonList, so it stays null until setupViews has run.
     */
    private LessonsSearchAdapter lessonsAdapter;

    public static LessonSearchFragment newInstance() {
        return new LessonSearchFragment();
    }

    @Override
    protected LessonSearchPresenter createPresenter() {
        return new LessonSearchPresenter(this);
    }

    @Override
    public void setLoading(boolean isLoading) {
        pbLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNoData(boolean isVisible) {
        tvNoData.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSearchResultsInfo(boolean isVisible) {
        tvFlashcardsCount.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLessons(List<LessonModel> data) {
        lessonsAdapter.setItems(data);
    }

    @Override
    public void showError(Exception error) {
        ToastUtils.show(getActivity(), ErrorMessages.getLoadingErrorMessage(error, getContext()), 0);
    }

    @Override
    public boolean performSearch(String query) {
        groupInfo.setVisibility(View.GONE);
        // Logged before the request is enqueued, so each submitted query is tracked even if its
        // call later fails or is cancelled.
        AnalyticsTracker.trackEvent(AnalyticsTracker.TrackingCategory.SEARCH, "search_click_search", "Search:" + query);
        getPresenter().search(query);
        // The presenter has already switched the view to its loading state by this point, so the
        // keyboard is hidden over a cleared list.
        hideKeyboard();
        return true;
    }

    /**
     * Puts the screen back in its idle state: search still running dropped, info group shown, list
     * emptied, no-data text hidden. Returns false.
     */
    @Override
    public boolean onSearchCleared() {
        // Cancelled first so the pending call is dropped before the list is emptied. The
        // presenter's onCanceled callback changes nothing on screen.
        getPresenter().cancelRequest();
        setLoading(false);
        groupInfo.setVisibility(View.VISIBLE);
        lessonsAdapter.setItems(new ArrayList<>());
        showSearchResultsInfo(true);
        showNoData(false);
        return false;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning false from this listener suppresses the action's expansion.
        return false;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapsing the search action closes the whole activity. The false return suppresses the
        // collapse itself, since the screen is going away.
        getActivity().finish();
        return false;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        super.setupViews(view, savedInstanceState);
        setupLessonList();
        PremiumModel premium = MilerioApplication.getInstance().getUserSettings().getPremium();
        // Integer division, so any premium flashcards value below 30000000 gives 0, and 60000000
        // gives 2. The result both picks the plural form and fills the format argument.
        tvFlashcardsCount.setText(getResources().getQuantityString(R.plurals.search_lessons_count, premium.getFlashcards() / 30000000, premium.getFlashcards() / 30000000));
        // The flashcard tip is hidden and a lesson-specific illustration is used, so the idle
        // screen fits lesson search.
        tvSearchFlashcardTip.setVisibility(View.GONE);
        ivParrot.setImageResource(R.drawable.ic_parrot_search_lesson);
    }

    protected void setupLessonList() {
        // The 90dp spacing is converted to pixels for the list's own display density.
        rvLessons.addItemDecoration(new SpacingItemDecoration((int) UiHelper.dpToPx(90f, rvLessons.getContext())));
        rvLessons.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passing true makes author names clickable and routes them to onUserClicked.
        lessonsAdapter = new LessonsSearchAdapter(getContext(), this, true);
        rvLessons.setAdapter(lessonsAdapter);
    }

    @Override
    public void onLessonSelected(LessonModel lesson) {
        getPresenter().openLesson(lesson);
    }

    @Override
    public void onAddToFolderClicked(LessonModel lesson) {
        // Opens the folder-assignment dialog for the lesson's id only, not the whole model.
        AssignLessonToFolderDialogFragment
                .newInstance(lesson.getId())
                .show(getFragmentManager(), FolderSelectDialogFragment.class.getSimpleName());
    }

    @Override
    public void onUserClicked(int id) {
        startActivity(new UserDetailsActivity.UserDetailsIntentBuilder(getActivity(), id));
    }

    @Override
    public void openLesson(LessonModel item) {
        // Opens lesson details keyed by the lesson's id and short name. The other arguments are
        // passed as null and false.
        startActivity(new LessonTabActivity.LessonTabIntent(item.getId(), item.getShortName(), null, false, false, getActivity()));
    }
}
