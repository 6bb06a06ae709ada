/*
 * Runs the intro pager: four pages in a ViewPager with a tab indicator, and a button that closes
 * the activity. For version 1 only, IntroPresenter holds an auto-advance timer. Each tick calls
 * onNextPage, which moves one page forward and starts the next timer, until the last page cancels
 * it. Any touch on the interceptor view cancels the timer too. Selecting a page logs a show event.
 * Reaching the last page clicks the button, which ends the intro.
 */
package pl.milerio.view.flashcards.intro;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.tabs.TabLayout;

import pl.milerio.utils.AnalyticsTracker;

import app.base.BaseMvpFragment;

public class IntroFragment extends BaseMvpFragment<IntroPresenter> implements IntroView {

    @BindView(R.id.vpInfoPager)
    ViewPager vpInfoPager;

    @BindView(R.id.tbPagerIndicator)
    TabLayout tbPagerIndicator;

    @BindView(R.id.btnSkip)
    Button btnNext;

    @BindView(R.id.viewTouchInterceptor)
    View viewTouchInterceptor;

    private IntroPagerAdapter pagerAdapter;

    public static IntroFragment newInstance(long version) {
        Bundle bundle = new Bundle();
        bundle.putLong("VERSION", version);
        IntroFragment fragment = new IntroFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        pagerAdapter = new IntroPagerAdapter(getContext());
        vpInfoPager.setAdapter(pagerAdapter);
        vpInfoPager.addOnPageChangeListener(new PageChangeListener());
        tbPagerIndicator.setupWithViewPager(vpInfoPager);
        tbPagerIndicator.setSelectedTabIndicatorGravity(3);

        // Version 1 advances the pages automatically
        if (getArguments().getLong("VERSION") == 1) {
            // On a fresh start the current item is 0, so the first page waits 2 seconds.
            getPresenter().startTimer(vpInfoPager.getCurrentItem() == 0 ? 2 : 3);
        }

        // Returning false leaves the event unconsumed, so the touch only stops auto-advance.
        viewTouchInterceptor.setOnTouchListener((v, event) -> onTouch(v, event));
    }

    @Override
    protected boolean isLoginRequired() {
        // The intro is shown without requiring a login.
        return false;
    }

    @Override
    protected IntroPresenter createPresenter() {
        return new IntroPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_intro;
    }

    @OnClick
    public void onSkipClick() {
        pagerAdapter.isLastPage(vpInfoPager.getCurrentItem());
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.INTRO, AnalyticsTracker.TrackingAction.CLICK, "Skip", "intro_click_skip", null);
        // Closing the activity ends the intro whatever page is showing.
        getActivity().finish();
    }

    @Override
    public void onNextPage() {
        // On the last page the timer is stopped instead of moving on. With four pages, page 2
        // moves to 3 with a new timer, and page 3 cancels.
        if (!pagerAdapter.isLastPage(vpInfoPager.getCurrentItem())) {
            vpInfoPager.setCurrentItem(vpInfoPager.getCurrentItem() + 1, true);
            // After the move the current item is at least 1, so every later wait here is 3
            // seconds.
            getPresenter().startTimer(vpInfoPager.getCurrentItem() == 0 ? 2 : 3);
        } else {
            getPresenter().cancelTimer();
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == pagerAdapter.getCount() - 1) {
                // Selecting the last page clicks the button, which finishes the activity.
                btnNext.performClick();
            } else {
                btnNext.setText(pagerAdapter.isLastPage(position) ? R.string.intro_fragment_start_btn : R.string.skip);
                // Labels are 1-based: position 0 is logged as "1" and "intro_show_1".
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.INTRO, AnalyticsTracker.TrackingAction.SHOW, String.valueOf(position + 1), "intro_show_" + (position + 1), null);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    private boolean onTouch(View v, MotionEvent event) {
        // Any touch stops auto-advance for the rest of this screen.
        getPresenter().cancelTimer();
        return false;
    }
}
