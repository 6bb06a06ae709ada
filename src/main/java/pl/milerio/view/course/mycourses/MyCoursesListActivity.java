/*
 * Hosts the courses list screen: gives the base activity its layout resource and sets the screen
 * title when views are initialised.
 */
package pl.milerio.view.course.mycourses;

import android.os.Bundle;

import app.base.BaseActivity;

import china.vocabulary.learning.flashcards.app.R;

public class MyCoursesListActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_courses_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.my_courses_title);
    }
}
