package pl.milerio.view.lesson.details;

import android.content.Context;
import android.os.Bundle;

import app.base.AppIntent;
import app.base.BaseActivity;

import china.vocabulary.learning.flashcards.app.R;

/**
 * Hosts LessonTabFragment for one lesson, reading the lesson id, names and flags from the extras
 * that LessonTabIntent writes. The fragment is added under its class's simple name, and that tag
 * is how it is found again after a recreation. As the LessonTabHost, the activity keeps a
 * tabs-locked flag that is set and read through the host interface. Back and Up share one path, so
 * a newly created lesson gets the naming dialog from either.
 */
public class LessonTabActivity extends BaseActivity implements LessonTabHost {

    private static final String PARAM_LESSON_ID = "PARAM_LESSON_ID";
    private static final String PARAM_LESSON_NAME = "PARAM_LESSON_NAME";
    private static final String PARAM_COURSE_NAME = "PARAM_COURSE_NAME";
    private static final String PARAM_OPEN_FLASHCARDS = "PARAM_OPEN_FLASHCARDS";
    private static final String PARAM_NEWLY_CREATED = "PARAM_NEWLY_CREATED";
    private static final String PARAM_FROM_SHORTCUT = "PARAM_FROM_SHORTCUT";

    private LessonTabFragment fragment;
    /**
     * Kept only in memory, so the flag is false again after a recreation.
     */
    private boolean tabsLocked;

    @Override
    public String getScreenName() {
        // For example, lesson 12 gives "LessonTabActivity(lessonId = 12)"; a missing extra gives
        // -1.
        return getClass().getSimpleName() + "(lessonId = " + getIntent().getIntExtra(PARAM_LESSON_ID, -1) + ")";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blank;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(getIntent().getStringExtra(PARAM_LESSON_NAME));
        if (savedInstanceState == null) {
            // Missing extras fall back to id -1 and false flags; the course name stays null.
            fragment = LessonTabFragment.newInstance(getIntent().getIntExtra(PARAM_LESSON_ID, -1),
                    getIntent().getStringExtra(PARAM_COURSE_NAME),
                    getIntent().getBooleanExtra(PARAM_OPEN_FLASHCARDS, false),
                    getIntent().getBooleanExtra(PARAM_FROM_SHORTCUT, false));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContainer, fragment, LessonTabFragment.class.getSimpleName())
                    .commit();
        } else {
            // Restores the reference by tag. The result is null if no fragment was saved under it,
            // and onBackPressed checks for that.
            fragment = (LessonTabFragment) getSupportFragmentManager().findFragmentByTag(LessonTabFragment.class.getSimpleName());
        }
    }

    @Override
    public void onBackPressed() {
        // A newly created lesson is named first; the dialog finishes this activity when it closes.
        if (getIntent().getBooleanExtra(PARAM_NEWLY_CREATED, false) && fragment != null) {
            fragment.showNamingDialog(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void navigateUp() {
        // Routes Up through onBackPressed so it also gets the naming dialog.
        onBackPressed();
    }

    @Override
    public boolean setTabsLocked(boolean locked) {
        tabsLocked = locked;
        // Returns the value just stored, which is always the argument.
        return tabsLocked;
    }

    @Override
    public boolean isTabsLocked() {
        return tabsLocked;
    }

    public static class LessonTabIntent extends AppIntent {

        public LessonTabIntent(int lessonId, String lessonName, String courseName, boolean openFlashcards, boolean newlyCreated, Context context) {
            // Uses fromShortcut = false.
            this(lessonId, lessonName, courseName, openFlashcards, newlyCreated, false, context);
        }

        public LessonTabIntent(int lessonId, String lessonName, String courseName, boolean openFlashcards, boolean newlyCreated, boolean fromShortcut, Context context) {
            super(context, LessonTabActivity.class);
            putExtra(PARAM_LESSON_ID, lessonId);
            putExtra(PARAM_LESSON_NAME, lessonName);
            putExtra(PARAM_COURSE_NAME, courseName);
            putExtra(PARAM_OPEN_FLASHCARDS, openFlashcards);
            putExtra(PARAM_NEWLY_CREATED, newlyCreated);
            putExtra(PARAM_FROM_SHORTCUT, fromShortcut);
        }
    }
}
