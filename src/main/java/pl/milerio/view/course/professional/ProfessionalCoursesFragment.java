/*
 * Fragment screen that lists professional courses in a RecyclerView, fed by a presenter and laid
 * out by ProfessionalCoursesAdapter. setupViews wires the toolbar, pull-to-refresh, adapter and
 * scroll tracking, then attaches the fragment to the presenter and asks for a load with false.
 * Pull-to-refresh and CoursesRefreshEvent ask for one with true. The presenter answers through
 * showCourses or showError, and both stop the refresh spinner. Row taps are routed by view type,
 * and search text from the toolbar menu filters the adapter as it is typed.
 */
package pl.milerio.view.course.professional;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.ErrorMessages;
import app.helpers.UiHelper;

import java.util.List;

import app.events.CoursesRefreshEvent;

import app.ui.items.CourseHeaderItem;
import app.ui.items.CourseItem;
import app.ui.items.FolderItem;
import app.ui.items.ProfessionalItem;

import app.base.BaseMvpFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity;
import pl.milerio.view.main.MainActionListener;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.premium.PremiumActivity;
import pl.milerio.view.premium.ProfessionalFlashcardsActivity;
import pl.milerio.view.purchase.PurchaseActivity;

import app.ui.adapter.BaseListAdapter;

public class ProfessionalCoursesFragment extends BaseMvpFragment<ProfessionalCoursesPresenter> implements ProfessionalCoursesView, BaseListAdapter.OnItemClickListener<ProfessionalItem>, SearchView.OnQueryTextListener, SearchView.OnSuggestionListener, MainActionListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created in setupViews and null before then, which filterCourses guards against.
     */
    private ProfessionalCoursesAdapter adapter;
    @BindView(R.id.rvMegapacks)
    RecyclerView rvMegapacks;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.clError)
    ConstraintLayout clError;
    @BindView(R.id.btnTryAgain)
    Button btnTryAgain;

    /**
     * Running sum of dy from onScrolled; for example, scrolling down 30 px and then up 10 px
     * leaves 20.
     */
    private int scrollOffset;
    /**
     * Optional receiver for that sum, notified on each scroll while it is non-null.
     */
    private ScrollOffsetListener scrollCallback;

    protected SearchView searchView;
    private MenuItem searchMenuItem;

    /**
     * Puts the tapped row at the top of the list with no offset, after a folder-row rebuild.
     * scrollToCourseItem does the same for more-header rows.
     */
    private void scrollToFolderItem(int position) {
        ((LinearLayoutManager) this.rvMegapacks.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    private void scrollToCourseItem(int position) {
        ((LinearLayoutManager) this.rvMegapacks.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    public static Fragment newInstance() {
        Fragment fragment = new ProfessionalCoursesFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Requires the host to be a MainActivity, since the cast fails for any other activity.
     * invalidateOptionsMenu makes the menu rebuild against the new action bar.
     */
    private void setupToolbar() {
        if (this.toolbar != null) {
            ((MainActivity) getActivity()).setSupportActionBar(this.toolbar);
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Hides any earlier error panel before fresh data is shown.
     */
    @Override
    public void showCourses(List<String> expandedCourseIds, List<ProfessionalItem> items) {
        this.clError.setVisibility(View.GONE);
        this.adapter.setExpandedCourseIds(expandedCourseIds);
        this.adapter.setItems(items);
        if (this.swipeRefreshLayout != null) {
            // Stops the pull-to-refresh spinner once new items arrive. Errors stop it as well.
            this.swipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void onActionDone() {
        setupToolbar();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    /**
     * Leaves the current adapter items untouched and reveals the error panel with a message
     * derived from the exception.
     */
    @Override
    public void showError(Exception exception) {
        this.clError.setVisibility(View.VISIBLE);
        this.tvError.setText(ErrorMessages.getLoadingErrorMessage(exception, getContext()));
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        UiHelper.setInsetsListener(view, this.toolbar);
        setHasOptionsMenu(true);
        // Guarded because EventBus rejects registering a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.toolbar.setTitle(R.string.nav_professional_flashcards);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.rvMegapacks.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter must exist before the presenter is asked to load, because showCourses writes
        // into it.
        this.adapter = new ProfessionalCoursesAdapter(getContext());
        this.adapter.setOnItemClickListener(this);
        this.rvMegapacks.setAdapter(this.adapter);
        // The condition reduces to: the host is a ProfessionalFlashcardsActivity, and in that case
        // that activity hosts the toolbar.
        if (!(getActivity() == null || !(getActivity() instanceof ProfessionalFlashcardsActivity))) {
            ((ProfessionalFlashcardsActivity) getActivity()).setSupportActionBar(this.toolbar);
            getActivity().invalidateOptionsMenu();
        }
        getPresenter().setView(this);
        // Pull-to-refresh and refresh events pass true instead.
        getPresenter().loadLanguages(false);
        rvMegapacks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling toward later items, so the sum grows as the user
                // moves down.
                ProfessionalCoursesFragment.this.scrollOffset += dy;
                if (ProfessionalCoursesFragment.this.scrollCallback != null) {
                    ProfessionalCoursesFragment.this.scrollCallback.onScrollOffsetChanged(ProfessionalCoursesFragment.this.scrollOffset);
                }

            }
        });
    }

    /**
     * Retry repeats the same load with false that setupViews makes.
     */
    @OnClick
    public void btnTryAgainOnClick(View view) {
        getPresenter().loadLanguages(false);
    }

    @Override
    protected boolean isRefreshable() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_megapacks;
    }

    @Override
    protected ProfessionalCoursesPresenter createPresenter() {
        return new ProfessionalCoursesPresenter(this);
    }

    /**
     * Routes by the item's view type. Type 0 opens course details by id. Types 1 and 2 toggle
     * expansion of a folder or a more header, then scroll to the tapped position. Types 5 and 6
     * open either checkout or the premium screen, chosen by a remote config flag. Other types do
     * nothing, and each branch casts the item to the class its type implies.
     */
    @Override
    public void onItemClicked(ProfessionalItem item, View view, int position) {
        int viewType = item.getViewType();
        if (viewType != 0) {
            if (viewType == 1) {
                FolderItem folderItem = (FolderItem) item;
                // Folder expansion is tracked by folder id in the adapter's course-expansion
                // collection.
                this.adapter.toggleCourseExpanded(folderItem.getFolderId(), () -> scrollToFolderItem(position));
            } else if (viewType == 2) {
                this.adapter.toggleMoreHeader(((CourseHeaderItem) item).getTitle(), () -> scrollToCourseItem(position));
            } else if (viewType == 5) {
                if (RemoteConfigManager.getInstance().getPremiumBannerOpenCheckout()) {
                    startActivity(new PurchaseActivity.PurchaseIntent(null,
                        null,
                        false,
                        AnalyticsTracker.TrackingCategory.PREMIUM,
                        getContext()));
                } else {
                    startActivity(new PremiumActivity.IntentBuilder(getContext()));
                }
            } else if (viewType == 6) {

                if (RemoteConfigManager.getInstance().getPremiumBannerOpenCheckout()) {
                    startActivity(new PurchaseActivity.PurchaseIntent(null,
                        null,
                        false,
                        AnalyticsTracker.TrackingCategory.PREMIUM,
                        getContext()));
                } else {
                    startActivity(new PremiumActivity.IntentBuilder(getContext()));
                }
            }
        } else {
            startActivity(new ProfessionalCourseDetailActivity.CourseDetailIntent(getContext(), ((CourseItem) item).getCourseModel()
                .getId()));
        }
    }

    @Override
    public void setCoursesToSelect(int coursesToSelect) {
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Only records the search for analytics; returning false lets SearchView handle the submit
        // in its default way.
        AnalyticsTracker.trackSearch(AnalyticsTracker.TrackingCategory.SEARCH_PRO, "search_pro_click_search", "Search:" + query);
        return false;
    }

    /**
     * Ignored until setupViews has created the adapter.
     */
    public void filterCourses(String query) {
        if (this.adapter != null) {
            this.adapter.setSearchQuery(query);
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering runs on every text change, including when the field is cleared.
        filterCourses(newText);
        return false;
    }

    @Override
    public boolean onSuggestionSelect(int i) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int i) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Runs each time the menu is prepared, so the listeners are attached again and the search view
     * is collapsed again, for example after each invalidateOptionsMenu from setupViews or
     * setupToolbar.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        this.searchMenuItem = menu.findItem(R.id.action_search);
        this.searchView = (SearchView) this.searchMenuItem.getActionView();
        this.searchView.setIconifiedByDefault(true);
        this.searchView.setIconified(true);
        this.searchView.setQueryRefinementEnabled(true);
        this.searchView.setOnQueryTextListener(this);
        this.searchView.setOnSuggestionListener(this);
    }

    @Override
    public void onDestroyView() {
        // Clearing the listeners first stops scroll callbacks once the view is gone. Unregistering
        // stops refresh events from reaching the presenter for a destroyed view.
        if (this.rvMegapacks != null) {
            this.rvMegapacks.clearOnScrollListeners();
        }
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread whatever thread posted the event, and asks for a load with
     * true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoursesRefreshEvent event) {
        getPresenter().loadLanguages(true);
    }

    @Override
    public void onRefresh() {
        // showCourses or showError ends the spinner that this refresh started.
        getPresenter().loadLanguages(true);
    }


    /**
     * Receives the accumulated scroll offset, not the change from each single scroll.
     */
    public interface ScrollOffsetListener {
        void onScrollOffsetChanged(int scrollOffset);
    }
}
