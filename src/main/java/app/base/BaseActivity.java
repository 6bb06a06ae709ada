/*
 * Gives activities one shared setup sequence. onCreate applies the locale, records the night-mode
 * preference, flattens the action bar, inflates the layout from getLayoutId, binds views with
 * ButterKnife and then calls initViews. The night-mode value recorded at creation is compared in
 * onActivityResult, so a changed preference recreates the screen. onResume adds getScreenName to
 * the recent-search history, and the home button is routed to navigateUp, which finishes the
 * activity by default.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import app.helpers.LocaleHelper;
import app.helpers.RecentSearchHistory;
import pl.milerio.utils.AppPreferences;

public abstract class BaseActivity extends AppCompatActivity
{
    /**
     * Set by onUserInteraction and never reset in this class, so it stays true once the user has
     * touched the screen.
     */
    private boolean userInteracted;
    /**
     * Night-mode preference as read in onCreate; onActivityResult compares the stored preference
     * against it.
     */
    private boolean nightMode = false;

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // The context is wrapped before it reaches super, so resources resolve with the chosen
        // locale from the very first lookup.
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public String getScreenName()
    {
        return getClass().getSimpleName();
    }

    protected void hideActionBar()
    {
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.hide();
        }
    }

    public boolean hasUserInteracted()
    {
        return userInteracted;
    }

    protected void navigateUp()
    {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Runs before super, so if the preference now reads true while this screen was created
        // with false (or the reverse), the activity is rebuilt with the new mode.
        if(AppPreferences.isNightMode(this) != nightMode)
        {
            recreate();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LocaleHelper.applyLocale(this);
        nightMode = AppPreferences.isNightMode(this);
        final ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setElevation(0);
        }
        // Order matters: the layout must be set before ButterKnife.bind can find views, and
        // initViews runs last so subclasses see bound fields.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow in the action bar reports android.R.id.home; consuming it here sends it to
        // navigateUp, which subclasses can override.
        if(item.getItemId() == android.R.id.home)
        {
            navigateUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, including a return from another activity, so the same screen name
        // can be added many times.
        RecentSearchHistory.getInstance().addSearch(getScreenName());
    }

    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();
        userInteracted = true;
    }

    public void setHomeUpEnabled(boolean enabled)
    {
        final ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    /**
     * setBackButtonEnabled and setBackButtonVisible both only toggle home-as-up, so the two calls
     * have identical effects.
     */
    public void setBackButtonEnabled(boolean enabled)
    {
        setHomeUpEnabled(enabled);
    }

    public void setBackButtonVisible(boolean visible)
    {
        setHomeUpEnabled(visible);
    }

}
