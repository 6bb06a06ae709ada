package pl.milerio.view.user;

import android.content.Context;
import android.os.Bundle;

import app.base.AppIntent;
import app.base.BaseActivity;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.view.user.userlessons.UserLessonsFragment;

public class UserDetailsActivity extends BaseActivity
{
    public static final String EXTRA_USER_ID = "userId";

    public static class UserDetailsIntentBuilder extends AppIntent
    {
        public UserDetailsIntentBuilder(Context context, int userId)
        {
            super(context, UserDetailsActivity.class);
            putExtra(EXTRA_USER_ID, userId);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        setHomeUpEnabled(true);
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContainer, UserLessonsFragment.newInstance(), UserLessonsFragment.class.getSimpleName())
                    .commit();
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_blank;
    }
}
