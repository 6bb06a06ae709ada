/*
 * Shows a lesson as two swipeable tabs: the details page at position 0 and the flashcards list at
 * position 1. The tabs are fed by a LessonTabPresenter that loads the lesson by id. The first
 * showLesson call after a view is created builds the LessonTabsAdapter and wires the ViewPager,
 * TabLayout and page listeners; later calls push the fresh lesson into the child fragments that
 * already exist. Launch options travel in the arguments bundle written by newInstance and read
 * back in createPresenter, setupViews and showLesson. onDestroyView drops the adapter, so the next
 * view rebuilds it on its first showLesson.
 */
package pl.milerio.view.lesson.details;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.base.BaseActivity;
import app.helpers.ErrorMessages;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;
import app.base.BaseMvpFragment;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.tabs.TabLayout;

import pl.milerio.connection.model.LessonModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.view.flashcards.list.FlashcardsListFragment;
import pl.milerio.view.lesson.details.naminglesson.NamingLessonDialogFragment;

public class LessonTabFragment extends BaseMvpFragment<LessonTabPresenter> implements LessonTabView, NamingLessonDialogFragment.NamingFinishedListener {

    private LessonTabsAdapter adapter;

    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    @BindView(R.id.tlLesson)
    TabLayout tlLesson;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvLessonDetailsNotFound)
    TextView tvLessonDetailsNotFound;
    @BindView(R.id.vpLesson)
    ViewPager vpLesson;

    /**
     * Stores all four options in the arguments bundle so they survive fragment recreation; the
     * keys must match the reads elsewhere in this class.
     */
    public static LessonTabFragment newInstance(int lessonId, String folderName, boolean openFlashcardsFragment, boolean showClosingButton) {
        Bundle args = new Bundle();
        args.putInt("PARAM_LESSON_ID", lessonId);
        args.putString("PARAM_COURSE_NAME", folderName);
        args.putBoolean("PARAM_SET_FLASHCARD_TAB", openFlashcardsFragment);
        args.putBoolean("PARAM_SET_CLOSE_BUTTON", showClosingButton);
        final LessonTabFragment tabFragment = new LessonTabFragment();
        tabFragment.setArguments(args);
        return tabFragment;
    }

    /**
     * getTabAt returns null for a position with no tab, for example before setupWithViewPager has
     * run, and then the title is left unchanged.
     */
    private void setTabTitle(int tabPosition, String title) {
        TabLayout.Tab tab = tlLesson.getTabAt(tabPosition);
        if (tab != null) {
            tab.setText(title);
        }
    }

    @Override
    public void showLesson(LessonModel lesson) {
        // adapter is null on the first lesson delivery after each view creation, and this branch
        // builds the pager; otherwise only the child fragments are refreshed.
        if (adapter == null) {

            String folderName = getArguments().getString("PARAM_COURSE_NAME");
            boolean openFlashcardsFragment = getArguments().getBoolean("PARAM_SET_FLASHCARD_TAB");

            adapter = new LessonTabsAdapter(lesson, folderName, openFlashcardsFragment, getChildFragmentManager(), getActivity());
            adapter.notifyDataSetChanged();

            // Keeps up to two pages on each side of the current one alive, so with two pages both
            // fragments stay created and the adapter's references stay usable.
            vpLesson.setOffscreenPageLimit(2);
            vpLesson.setAdapter(adapter);
            vpLesson.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Jumps to the flashcards tab without animation, then clears the flag in the arguments
            // so a pager rebuilt for a later view opens on the details tab instead.
            if (openFlashcardsFragment) {
                vpLesson.setCurrentItem(1, false);
                getArguments().putBoolean("PARAM_SET_FLASHCARD_TAB", false);
            }

            vpLesson.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Logs which tab was chosen and, when the host activity implements
                    // LessonTabHost, unlocks its tabs on every page change.
                    if (position == 1) {
                        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.LESSON, AnalyticsTracker.TrackingAction.CLICK,
                                "Show Flashcards", "lesson_click_show_flashcards", null);
                    } else if (position == 0) {
                        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.LESSON, AnalyticsTracker.TrackingAction.CLICK,
                                "Hide Flashcards", "Hide Flashcards", null);
                    }
                    if (getActivity() instanceof LessonTabHost) {
                        ((LessonTabHost) getActivity()).setTabsLocked(false);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Runs after setAdapter so the TabLayout builds its tabs from the adapter's page
            // titles.
            tlLesson.setupWithViewPager(vpLesson);
        } else {
            // Either child may be null if the adapter has not created it yet or has destroyed it,
            // so each is checked before it is updated.
            LessonDetailsFragment lessonFragment = adapter.getLessonFragment();
            if (lessonFragment != null) {
                lessonFragment.showLesson(lesson);
            }
            FlashcardsListFragment flashcardsFragment = adapter.getFlashcardsFragment();
            if (flashcardsFragment != null) {
                flashcardsFragment.setFlashcards(lesson.getFlashcards());
            }
        }
    }

    @Override
    public void showError(Exception exc) {
        Context context = getContext();
        // Maps the exception to a loading-error text for the user and shows it as a short toast.
        String errorMessage = ErrorMessages.getLoadingErrorMessage(exc, context);
        ToastUtils.showToast(getActivity(), errorMessage, Toast.LENGTH_SHORT);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        // Applies insets to the toolbar and installs it as the activity's action bar; the host is
        // cast to BaseActivity, so the fragment must be attached to one.
        UiHelper.setInsetsListener(view, toolbar);

        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).setHomeUpEnabled(true);

        // With the close option set, the up indicator is replaced with another drawable resource.
        boolean showClose = getArguments().getBoolean("PARAM_SET_CLOSE_BUTTON");
        if (showClose) {
            ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(2131231089);
            }
        }
    }

    @Override
    public void showLoading(boolean show) {
        // The spinner is toggled only while there are no pages; once an adapter with pages exists,
        // reloads leave the progress bar as it is.
        if (adapter == null || adapter.getCount() == 0) {
            pbLoading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected LessonTabPresenter createPresenter() {
        // Reads the lesson id from the arguments written by newInstance; a missing key yields 0.
        int lessonId = getArguments().getInt("PARAM_LESSON_ID");
        return new LessonTabPresenter(this, lessonId);
    }

    public void showNamingDialog(boolean setCancellable) {
        NamingLessonDialogFragment namingLessonDialogFragment = NamingLessonDialogFragment.newInstance(getPresenter().getLessonId(), setCancellable);
        namingLessonDialogFragment.show(getChildFragmentManager(), NamingLessonDialogFragment.class.getSimpleName());
    }

    @Override
    public void showNotFound() {
        tvLessonDetailsNotFound.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Removes both page listeners and drops the adapter before the views go, so a new view
        // gets a fresh adapter and no listener stays on the old pager.
        vpLesson.clearOnPageChangeListeners();
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onNamingFinished() {
        // Closes the whole host activity once naming finishes.
        getActivity().finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_lesson_tab;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    public void setFlashcardCount(int count) {
        // A count of 0 gives the plain tab title; any other count uses the formatted title, so 12
        // fills its placeholder with 12. The result goes on the tab at position 1.
        String title = 0 == count
                ? getString(R.string.lesson_tab_flashcards)
                : getString(R.string.lesson_tab_flashcards_count, count);
        setTabTitle(1, title);
    }
}
