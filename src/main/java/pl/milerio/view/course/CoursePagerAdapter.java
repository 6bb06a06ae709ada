/*
 * Supplies two pages built from the same folder: page 0 is the learning page (CourseFragment) and
 * page 1 is the lesson list. Fragments made by getItem are remembered so the host can reach them
 * by position. Titles come from string resources.
 */
package pl.milerio.view.course;

import android.content.Context;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.connection.model.FolderModel;
import pl.milerio.view.lesson.list.LessonsListFragment;

public class CoursePagerAdapter extends FragmentStatePagerAdapter {

	private final Context context;
	private FolderModel folder;
	/**
	 * Only the length (2) is used, as the page count.
	 */
	private final int[] positions = new int[]{0, 1};
	/**
	 * Filled only by getItem, so an entry is missing, and the getters return null, until the pager
	 * has requested that page.
	 */
	private SparseArray<Fragment> fragments = new SparseArray<>(positions.length);

	CoursePagerAdapter(FolderModel folder, FragmentManager fragmentManager, Context context) {
		super(fragmentManager);
		this.folder = folder;
		this.context = context;
	}

	/**
	 * The cast relies on getItem placing a CourseFragment at position 0.
	 */
	CourseFragment getCourseFragment() {
		return (CourseFragment) fragments.get(0);
	}

	LessonsListFragment getLessonsFragment() {
		return (LessonsListFragment) fragments.get(1);
	}

    @Override
	public int getCount() {
		return positions.length;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment result;
		switch (position) {
			case 0:
				result = CourseFragment.newInstance(folder);
				break;

			case 1:
				result = LessonsListFragment.newInstance(folder);
				break;

			default:
				// Any position other than 0 or 1 throws, which matches getCount returning 2.
				throw new IllegalArgumentException("Fragment for position " + position + " not found");
		}

		// A new instance for the same position replaces the one stored earlier.
		fragments.put(position, result);
		return result;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		switch (position) {
			case 0:
				return context.getString(R.string.course_tab_learning);

			case 1:
				return context.getString(R.string.course_tab_lessons);

			default:
				// Positions without a title fall back to the superclass.
				return super.getPageTitle(position);
		}
	}
}
