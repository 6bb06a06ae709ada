/*
 * Screen showing ProfessionalCoursesFragment in R.id.container under the professional flashcards
 * title, with Up navigation enabled.
 */
package pl.milerio.view.premium;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.view.course.professional.ProfessionalCoursesFragment;

public class ProfessionalFlashcardsActivity extends BaseActivity {

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.nav_professional_flashcards);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, ProfessionalCoursesFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Up navigation is enabled for every toolbar installed through this method.
     */
    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        setHomeUpEnabled(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_professional_flashcards;
    }
}
