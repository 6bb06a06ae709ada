/*
 * Hosts the course detail fragment. The course id comes from an opening link or from an intent
 * extra, and activity results are forwarded to the fragment. On first creation the fragment is
 * created and added under a fixed tag. After the activity is recreated, the fragment is found
 * again by that tag. CourseDetailIntent builds launch intents carrying the extras read here.
 */
package pl.milerio.view.course.professional.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.base.BaseActivity;
import app.helpers.AppEnvironment;
import app.helpers.UiHelper;
import app.helpers.UrlParser;

import china.vocabulary.learning.flashcards.app.R;

public class ProfessionalCourseDetailActivity extends BaseActivity {

	private ProfessionalCourseDetailFragment detailFragment;

	/**
	 * Link parsing wins over the extra: trailing-id links are checked first, then course-id links.
	 * Only without a link is the course-id extra read, and it defaults to 0 when absent.
	 */
	private int getCourseId() {

		String dataString = getIntent().getDataString();


		if (dataString != null && AppEnvironment.supportsTrailingIdLinks()) {
			return UrlParser.parseTrailingId(dataString);
		} else if (dataString != null && AppEnvironment.supportsCourseIdLinks()) {
			return UrlParser.parseCourseId(dataString);
		} else {
			return getIntent().getIntExtra("EXTRA_COURSE_ID", 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Passes activity results to the fragment, which was added programmatically, so it can
		// react to them.
		if (detailFragment != null) {
			detailFragment.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		UiHelper.setStatusBarTransparent(this, false, true);
		setTitle("");
		setBackButtonEnabled(true);

		// On recreation the fragment manager has already restored the fragment. Adding a new one
		// here would stack a second copy, so it is looked up by tag instead.
		if (savedInstanceState == null) {
			final boolean preview = getIntent().getBooleanExtra("EXTRA_PREVIEW", false);

			detailFragment = (ProfessionalCourseDetailFragment) ProfessionalCourseDetailFragment.newInstance(getCourseId(), preview);

			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, detailFragment, "FRAGMENT_TAG")
					.commit();
		} else {
			detailFragment = (ProfessionalCourseDetailFragment) getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG");
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_professional_course_detail;
	}

	/**
	 * Launch intent whose extras match the names getCourseId and initViews read. Preview defaults
	 * to false when the two-argument constructor is used.
	 */
	public static class CourseDetailIntent extends Intent {
		public CourseDetailIntent(Context context, int courseId) {
			super(context, ProfessionalCourseDetailActivity.class);
			putExtra("EXTRA_COURSE_ID", courseId);
		}

		public CourseDetailIntent(Context context, int courseId, boolean isPreviewAvailable) {
			super(context, ProfessionalCourseDetailActivity.class);
			putExtra("EXTRA_COURSE_ID", courseId);
			putExtra("EXTRA_PREVIEW", isPreviewAvailable);
		}
	}
}
