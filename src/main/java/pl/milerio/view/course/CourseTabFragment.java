/*
 * Top-level course screen with a toolbar, tabs and a ViewPager backed by CoursePagerAdapter. The
 * presenter loads the folder by id and calls showFolder, which forwards it to the learning page
 * and rewrites the lessons tab title with the set count. As CourseTabHost, it exposes the loaded
 * folder and a one-shot auto-start flag to child pages.
 */
package pl.milerio.view.course;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.tabs.TabLayout;

import app.helpers.UiHelper;

import app.base.BaseMvpFragment;

import org.parceler.Parcels;

import pl.milerio.connection.model.FolderModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.view.lesson.list.LessonsListFragment;

public class CourseTabFragment extends BaseMvpFragment<CourseTabPresenter> implements CourseTabView, CourseTabHost {

    private static final String PARAM_COURSE = "PARAM_COURSE";
    private static final String PARAM_AUTO_START_LEARNING = "PARAM_AUTO_START_LEARNING";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tlCourse)
    TabLayout tlCourse;
    @BindView(R.id.vpCourse)
    ViewPager vpCourse;

    private CoursePagerAdapter pagerAdapter;

	/**
	 * Loaded from the arguments on every setupViews call and cleared by consumeAutoStart.
	 */
	private boolean autoStartPending;

	public static CourseTabFragment newInstance(FolderModel folder, boolean autoStartLearning) {
        CourseTabFragment result = new CourseTabFragment();

        Bundle bundle = new Bundle(1);
        bundle.putParcelable(PARAM_COURSE, Parcels.wrap(folder));
		bundle.putBoolean(PARAM_AUTO_START_LEARNING, autoStartLearning);
		result.setArguments(bundle);

        return result;
    }

    /**
     * Returns the presenter's folder, which stays null until the presenter's load succeeds.
     */
    @Override
    public FolderModel getFolder() {
        return getPresenter().getFolder();
    }

	// Returns true only once after the fragment was opened with auto start requested.
	@Override
	public boolean consumeAutoStart() {
		if (autoStartPending) {
			autoStartPending = false;
			return true;
		}

		return false;
	}

	@Override
	public void setupViews(View rootView, Bundle savedInstanceState) {
        UiHelper.setInsetsListener(rootView, toolbar);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).setHomeUpEnabled(true);

        // The argument copy feeds both pages directly. The presenter fetches its own copy by id.
        FolderModel folder = Parcels.unwrap(getArguments().getParcelable(PARAM_COURSE));

		autoStartPending = getArguments().getBoolean(PARAM_AUTO_START_LEARNING, false);

		pagerAdapter = new CoursePagerAdapter(folder, getChildFragmentManager(), getContext());
        vpCourse.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both page fragments alive when switching tabs.
        vpCourse.setOffscreenPageLimit(2);
        vpCourse.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 only records an analytics event. Page 1 first asks the lesson list to
                // reload if it is empty.
                if (position == 0) {
                    AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.COURSE, AnalyticsTracker.TrackingAction.CLICK, "Hide Lessons", "course_click_hide_lessons", null);
                } else if (position == 1) {
                    LessonsListFragment fragment = pagerAdapter.getLessonsFragment();
                    // Null when the adapter has not yet created the lessons page.
                    if (fragment != null) {
                        fragment.reloadIfEmpty();
                    }

                    AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.COURSE, AnalyticsTracker.TrackingAction.CLICK, "Show Lessons", "course_click_show_lessons", null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Tab titles come from the adapter's getPageTitle until showFolder overrides the lessons
        // tab.
        tlCourse.setupWithViewPager(vpCourse);
    }

    @Override
    protected CourseTabPresenter createPresenter() {
        FolderModel folder = Parcels.unwrap(getArguments().getParcelable(PARAM_COURSE));

        return new CourseTabPresenter(folder.getId(), this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_course_tab;
    }

    /**
     * Does nothing when no tab exists at that position.
     */
    public void setTabTitle(int position, String title) {
        TabLayout.Tab tab = tlCourse.getTabAt(position);
        if (tab != null) {
            tab.setText(title);
        }
    }

    @Override
    public void onDestroyView() {
        // The listener references pagerAdapter and the fragment, so it is removed before the view
        // is torn down.
        vpCourse.clearOnPageChangeListeners();
        super.onDestroyView();
    }

    @Override
    public void showFolder(FolderModel folder) {
        CourseFragment courseFragment = pagerAdapter.getCourseFragment();
        if (courseFragment != null) {
			courseFragment.showFolder(folder);
        }

		// A set count of 0 gives the plain lessons title. A count of 3 selects the plural string
		// with 3 as both the quantity and the format argument.
		setTabTitle(1, folder.getSetCount() == 0 ? getString(R.string.course_tab_lessons) : getResources().getQuantityString(R.plurals.course_tab_lessons_count, folder.getSetCount(), folder.getSetCount()));
	}
}
