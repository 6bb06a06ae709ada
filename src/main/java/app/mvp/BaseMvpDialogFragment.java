/*
 * Delays the presenter's onCreate until the first onStart, when the dialog and its views already
 * exist, and passes it the bundle saved in onCreate; presenterCreated keeps later starts from
 * repeating it.
 */
package app.mvp;

import android.os.Bundle;

public abstract class BaseMvpDialogFragment<P extends BasePresenter2> extends BaseDialogFragment<P> {
    private boolean presenterCreated;
    private Bundle savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!presenterCreated && getPresenter() != null) {
            presenterCreated = true;
            getPresenter().onCreate(savedState);
        }
    }

    @Override
    protected abstract P createPresenter();
}
