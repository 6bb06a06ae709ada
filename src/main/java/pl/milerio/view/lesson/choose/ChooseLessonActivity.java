/*
 * Hosts the lesson picker: it sets the screen title and, on first creation only, adds the lesson
 * list fragment to the container under a fixed tag.
 */
package pl.milerio.view.lesson.choose;

import android.os.Bundle;

import app.base.SingleFragmentActivity;

import china.vocabulary.learning.flashcards.app.R;

public class ChooseLessonActivity extends SingleFragmentActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_lesson;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.choose_lesson_title);
        // A restored state means the fragment manager has already recreated the fragment, so
        // adding it again would stack a duplicate list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, ChooseLessonFragment.newInstance(), "CHOOSE_LESSON_FRAGMENT")
                    .commit();
        }
    }
}
