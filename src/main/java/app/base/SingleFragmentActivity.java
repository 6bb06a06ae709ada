/*
 * Activity base that only adds setHomeAsUpEnabled, forwarding to BaseActivity's setHomeUpEnabled.
 */
package app.base;

public abstract class SingleFragmentActivity extends BaseActivity
{
    public void setHomeAsUpEnabled(boolean enabled)
    {
        setHomeUpEnabled(enabled);
    }
}
