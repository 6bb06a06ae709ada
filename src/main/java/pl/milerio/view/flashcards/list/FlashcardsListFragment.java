/*
 * Shows a lesson's flashcards in a list that can be searched and reordered by dragging, and passes
 * user actions to FlashcardsListPresenter. The lesson reaches this fragment through the
 * activity-scoped FlashcardsListViewModel filled in newInstance. createPresenter backs the lesson
 * up in a retained FlashcardsListDataFragment and builds the presenter from the lesson's id, name
 * and languages, or finishes the activity when there is no lesson. Adapter callbacks for removal,
 * drags, image taps and status changes go to the presenter, which calls back here to show
 * snackbars, open screens and insert items. Adding a flashcard marks the list as changed, so a
 * folders event is posted when the view is destroyed.
 */
package pl.milerio.view.flashcards.list;

import app.ui.touch.DragCallback;
import app.ui.touch.ListPresenter;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.snackbar.Snackbar;

import app.helpers.ErrorMessages;
import app.helpers.UiHelper;
import app.helpers.ToastUtils;
import app.ui.adapter.BaseListAdapter;

import java.util.Collections;
import java.util.List;

import app.events.FoldersChangedEvent;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.view.flashcards.add.AddFlashcardActivity;
import pl.milerio.view.flashcards.edit.EditFlashcardActivity;
import pl.milerio.view.premium.PremiumActivity;
import pl.milerio.view.suggestedFlashcards.SuggestedFlashcardsFragment;

import app.base.BaseMvpFragment;

public class FlashcardsListFragment extends BaseMvpFragment<FlashcardsListPresenter> implements FlashcardsListView, ListPresenter<FlashcardModel> {
    @BindView(R.id.rvFlashcards)
    RecyclerView rvFlashcards;
    @BindView(R.id.tvFlashcardEmpty)
    TextView tvFlashcardEmpty;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    @BindView(R.id.vFlashcardsContent)
    View vFlashcardsContent;
    @BindView(R.id.flSuggestedFlashcards)
    FrameLayout flSuggestedFlashcards;
    @BindView(R.id.etSearch)
    SearchView etSearch;
    @BindView(R.id.cvSearch)
    CardView cvSearch;

    /**
     * Created in setupRecycler; onDragStart relies on it, so drags only work once setupViews has
     * run.
     */
    private ItemTouchHelper touchHelper;
    private FlashcardsListAdapter adapter;

    private FlashcardsListDataFragment dataFragment;

    private FlashcardsListViewModel viewModel;

    private final BaseListAdapter.OnItemClickListener<FlashcardModel> itemClickListener = this::onItemClicked;
    /**
     * Only onFlashcardAdded sets this and nothing resets it, so once it is true, every later
     * onDestroyView of this instance posts the event.
     */
    private boolean listChanged = false;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_flashcards_list;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        setupRecycler();
        // Falls back to an empty list when the view model has no lesson, which is the case where
        // createPresenter has already finished the activity.
        List<FlashcardModel> flashcards = viewModel.getLesson() != null ? viewModel.getLesson().getFlashcards() : Collections.emptyList();
        setFlashcards(flashcards);
        etSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happens on each text change below.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change filters the adapter again; closing the search card clears the
                // query, which passes through here as well.
                adapter.getFilter().filter(newText);
                return true;
            }
        });
    }

    private void setupRecycler() {
        rvFlashcards.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FlashcardsListAdapter(this, getContext());
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setListener(adapterListener);
        rvFlashcards.setAdapter(adapter);
        // The drag callback works on the same adapter that backs the list, so ItemTouchHelper
        // gestures act on the adapter's items.
        DragCallback dragCallback = new DragCallback(adapter);
        touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(rvFlashcards);
    }

    private void onItemClicked(FlashcardModel model, View view, int position) {
        // Whether the flashcard may be edited is decided by the presenter, which shows a message
        // instead when it may not.
        getPresenter().openEditFlashcard(model);
    }

    private void scrollToBottom() {
        // This runs posted after setFlashcards, and by then the bindings may have been cleared,
        // which sets rvFlashcards to null.
        if (rvFlashcards != null) {
            rvFlashcards.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public static FlashcardsListFragment newInstance(LessonModel lesson, boolean scrollToAddedFlashcard, FragmentActivity activity) {
        // The lesson goes into the activity-scoped view model rather than into the arguments;
        // createPresenter fetches the same instance, so both must use the same activity.
        FlashcardsListViewModel viewModel = ViewModelProviders.of(activity).get(FlashcardsListViewModel.class);
        viewModel.setLesson(lesson);

        Bundle bundle = new Bundle();
        // Only the scroll flag travels in the arguments; setFlashcards reads it once and then sets
        // it back to false.
        bundle.putBoolean("ARGS_SCROLL_FLASHCARDS", scrollToAddedFlashcard);
        FlashcardsListFragment fragment = new FlashcardsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected FlashcardsListPresenter createPresenter() {
        this.viewModel = ViewModelProviders.of(getActivity()).get(FlashcardsListViewModel.class);
        FragmentManager fm = getChildFragmentManager();
        // Looking the data fragment up by tag first lets a recreated fragment reuse the retained
        // instance instead of adding a second one.
        dataFragment = (FlashcardsListDataFragment) fm.findFragmentByTag("FlashcardsListDataFragmentTag");
        if (dataFragment == null) {
            dataFragment = FlashcardsListDataFragment.newInstance();
            fm.beginTransaction().add(dataFragment, "FlashcardsListDataFragmentTag").commit();
        }
        // Take the lesson kept by the retained data fragment when the view model lost it
        if (viewModel.isLessonMissing()) {
            this.viewModel.restoreFromDataFragment(dataFragment);
            // Clearing after the copy leaves the view model as the only holder until the next
            // onSaveInstanceState copies the lesson back.
            dataFragment.clearLesson();
        }
        if (viewModel.getLesson() != null) {
            // Suggested flashcards appear only for editable lessons when the user is premium;
            // commitAllowingStateLoss lets the add go through even after state has been saved.
            if (viewModel.getLesson().isCanEdit() && MilerioApplication.getInstance().getUserSettings().getPremiumStatus().isPremium()) {
                getFragmentManager().beginTransaction().add(R.id.flSuggestedFlashcards,
                        SuggestedFlashcardsFragment.newInstance(viewModel.getLesson().getId())).commitAllowingStateLoss();
            }
            return new FlashcardsListPresenter(viewModel.getLesson().getId(),
                viewModel.getLesson().getShortName(),
                viewModel.getLesson().getqLang(),
                viewModel.getLesson().getaLang(),
                this);
        } else {
            // With no lesson there is nothing to show, so the activity is finished, and a
            // presenter with id 0 and null names is returned so the fragment still has one until
            // teardown.
            getActivity().finish();
            return new FlashcardsListPresenter(0, null, null, null, this);
        }
    }

    @OnClick(R.id.fabAddFlashcard)
    void onAddFlashcardClicked() {
        // The presenter fills in the lesson id, name and both languages for the add screen.
        getPresenter().openAddFlashcard();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_lesson_flashcard_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // FoldersChangedEvent is posted only when at least one flashcard was added during this
        // fragment's life.
        if (listChanged) {
            EventBus.getDefault().post(new FoldersChangedEvent());
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // The search icon toggles the card. Closing it clears the query, which refilters
            // through the text listener, then hides the keyboard; opening it shows the card and
            // the keyboard. Both paths log the same analytics event.
            if (cvSearch.isShown()) {
                etSearch.setQuery("", true);
                cvSearch.setVisibility(View.GONE);
                UiHelper.hideKeyboard(getContext(), etSearch);
            } else {
                cvSearch.setVisibility(View.VISIBLE);
                UiHelper.showKeyboard(getContext(), etSearch);
            }
            AnalyticsTracker.trackEvent(AnalyticsTracker.TrackingCategory.FLASHCARDS_LIST, AnalyticsTracker.TrackingAction.CLICK,
                "Search", "flashcards_list_click_search", null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The lesson is copied into the retained data fragment before super saves state, so the
        // child fragment holds the current lesson when it parcels it.
        if (dataFragment != null) {
            dataFragment.restoreLesson(this.viewModel);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onListUpdated() {
        // Every list change sends the full new order to the server through the presenter.
        getPresenter().saveFlashcardOrder(adapter.getItems());
        // The full refresh is skipped while the RecyclerView is laying out or scrolling, because
        // notifying during a layout pass raises an exception.
        if (!rvFlashcards.isComputingLayout() && rvFlashcards.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateEmptyState() {
        // This may be called from the presenter's delete callback, when the view fields can
        // already be null.
        if (tvFlashcardEmpty != null) {
            tvFlashcardEmpty.setVisibility(adapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public void setFlashcards(List<FlashcardModel> flashcards) {
        if (adapter != null) {
            adapter.setFlashcards(flashcards);
            // Scroll to the newest flashcard only once, on the first load
            if (getArguments().getBoolean("ARGS_SCROLL_FLASHCARDS")) {
                // With an empty list, this branch skips the animation and the scroll but still
                // clears the flag, so a later load never scrolls.
                if (flashcards.size() > 0) {
                    adapter.setAnimateLast(true);
                    adapter.setItems(flashcards);
                    rvFlashcards.post(this::scrollToBottom);
                }
                getArguments().putBoolean("ARGS_SCROLL_FLASHCARDS", false);
            } else {
                adapter.setItems(flashcards);
            }
            updateEmptyState();
        }
    }

    @Override
    public void showDeleteSnackbar(Snackbar.Callback callback) {
        Snackbar snackbar = Snackbar.make(vFlashcardsContent, R.string.deleted, Snackbar.LENGTH_LONG);
        // The presenter is the undo action's listener: tapping undo calls its onClick, which puts
        // the pending flashcard back through removeFlashcard.
        snackbar.setAction(getString(R.string.undo).toUpperCase(), getPresenter());
        snackbar.addCallback(callback);
        snackbar.show();
    }

    @Override
    public void showMessage(@StringRes int messageRes) {
        ToastUtils.showToastRes(getActivity(), messageRes, Toast.LENGTH_SHORT);
    }

    @Override
    public void showError(Exception e) {
        ToastUtils.showToast(getActivity(), ErrorMessages.getLoadingErrorMessage(e, getContext()), Toast.LENGTH_SHORT);
    }

    @Override
    public void openAddFlashcard(int lessonId, String lessonName, String questionLang, String answerLang) {
        startActivity(new AddFlashcardActivity.IntentBuilder(lessonId, lessonName, questionLang, answerLang, true, getActivity()));
    }

    @Override
    public void openEditFlashcard(FlashcardModel flashcardModel) {
        startActivity(new EditFlashcardActivity.EditFlashcardIntentBuilder(flashcardModel, getActivity()));
    }

    @Override
    public void openPremium() {
        startActivity(new PremiumActivity.IntentBuilder(getContext()));
    }

    @Override
    public void removeFlashcard(FlashcardModel flashcard, int position) {
        // The presenter calls this to put a flashcard back at its old position after an undo or a
        // failed server delete.
        adapter.insertItem(flashcard, position);
    }

    @Override
    public void onRemove(FlashcardModel flashcard, int position) {
        AnalyticsTracker.trackEvent(AnalyticsTracker.TrackingCategory.FLASHCARD, AnalyticsTracker.TrackingAction.CLICK,
            "Delete", "flashcard_click_delete", 1);
        getPresenter().requestDelete(flashcard, position);
    }

    @Override
    public void onDragStart(RecyclerView.ViewHolder holder) {
        touchHelper.startDrag(holder);
    }

    @Override
    public void onFlashcardAdded(FlashcardModel flashcard) {
        MilerioApplication.getInstance().getUserSettings().incrementFlashcardCount();
        // The count is incremented first, so the milestone events fire only on the add that makes
        // the count exactly 10, and not on later adds once it has passed 10.
        if (MilerioApplication.getInstance().getUserSettings().getFlashcardCount() == 10) {
            AnalyticsTracker.trackEvent(AnalyticsTracker.TrackingCategory.FLASHCARD, AnalyticsTracker.TrackingAction.CHOICE,
             "Added 10th flashcard", "flashcard_choice_added_10th_flashcard", null);
            AnalyticsTracker.trackAppEvent("fb_mobile_level_achieved");
        }
        // The new flashcard is appended at the current end. For example, with 5 items it goes to
        // position 5, and the list then scrolls to and animates that last index.
        adapter.insertItem(flashcard, adapter.getItemCount());
        rvFlashcards.scrollToPosition(adapter.getItemCount() - 1);
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        listChanged = true;
    }

    private final FlashcardsListAdapter.FlashcardListener adapterListener = new FlashcardsListAdapter.FlashcardListener() {
        @Override
        public void onRemove(FlashcardModel flashcard) {
            getPresenter().requestDelete(flashcard, adapter.getItems().indexOf(flashcard));
        }

        @Override
        public void onImageClick(FlashcardModel flashcard) {
            getPresenter().onBuyImageClicked(flashcard);
        }

        @Override
        public void onStatusChanged(long flashcardId, int status) {
            // The status value is passed as the position argument of the presenter's
            // updateFlashcardPosition.
            getPresenter().updateFlashcardPosition(flashcardId, status);
        }
    };

}
