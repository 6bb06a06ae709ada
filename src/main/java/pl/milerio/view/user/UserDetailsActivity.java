package pl.milerio.view.user;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import app.api.LanguageApi2;
import app.async.ResponseCallback;
import app.base.AppIntent;
import app.base.BaseActivity;
import app.helpers.ErrorMessages;
import app.helpers.ToastUtils;
import app.network.ApiCall;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.UserDetailModel;
import pl.milerio.view.user.userlessons.UserLessonsFragment;

/**
 * A user's page: loads the user's details (LanguageApi2.getUserDetails) and shows their lessons
 * in UserLessonsFragment.
 */
public class UserDetailsActivity extends BaseActivity
{
    public static final String EXTRA_USER_ID = "userId";

    private ApiCall<UserDetailModel> loadCall;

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
        loadUser(getIntent().getIntExtra(EXTRA_USER_ID, -1));
    }

    private void loadUser(int userId)
    {
        loadCall = MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<UserDetailModel, LanguageApi2>()
        {
            @Override
            public ApiCall<UserDetailModel> createCall(LanguageApi2 api)
            {
                return api.getUserDetails(userId);
            }

            @Override
            public void onSuccess(UserDetailModel user)
            {
                UserLessonsFragment fragment = (UserLessonsFragment) getSupportFragmentManager().findFragmentByTag(UserLessonsFragment.class.getSimpleName());
                if (fragment != null && fragment.getView() != null)
                {
                    fragment.showUserDetail(user);
                }
            }

            @Override
            public void onError(Exception exception)
            {
                ToastUtils.showToast(UserDetailsActivity.this, ErrorMessages.getLoadingErrorMessage(exception, UserDetailsActivity.this), Toast.LENGTH_SHORT);
            }

            @Override
            public void onCanceled()
            {
            }
        }, LanguageApi2.class);
    }

    @Override
    protected void onDestroy()
    {
        if (loadCall != null)
        {
            loadCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_blank;
    }
}
