/*
 * Fragment base that creates a presenter and forwards the fragment lifecycle to it. The presenter
 * is made in onCreate, or again in onCreateView when onDestroyView dropped it. onViewCreated sends
 * onCreate once per presenter, then onViewCreated and onRestoreInstanceState for every new view.
 * presenterCreated ties these steps together: detachPresenter clears it, so a replacement
 * presenter gets its own onCreate and a released presenter is never destroyed twice.
 */
package app.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.base.BaseFragment;

public abstract class MvpFragment<P extends BasePresenter2> extends BaseFragment {
    private P presenter;
    private boolean presenterCreated;

    protected abstract P createPresenter();

    protected abstract int getLayoutResId();

    @Override
    public int getLayoutRes() {
        return getLayoutResId();
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
    }

    protected boolean shouldRetainPresenter() {
        return true;
    }

    protected boolean isAutoLoadEnabled() {
        return true;
    }

    public P getPresenter() {
        return presenter;
    }

    public P presenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            presenter = createPresenter();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needed when shouldRetainPresenter returned false: the old presenter was dropped with the
        // view, and a view rebuilt from the back stack gets no new onCreate.
        if (presenter == null) {
            presenter = createPresenter();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!presenterCreated) {
            presenterCreated = true;
            // createPresenter must not return null, because the presenter is used here without a
            // check.
            presenter.onCreate(savedInstanceState);
        }
        presenter.onViewCreated(savedInstanceState);
        // Also on a fresh start (null): presenters build their first state there.
        presenter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Turning off isAutoLoadEnabled withholds only onStart; resume, pause and stop still reach
        // the presenter.
        if (presenter != null && isAutoLoadEnabled()) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (presenter != null) {
            presenter.onStop();
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.onDestroyView();
            // With retention off, the presenter is ended together with the view and
            // presenterCreated is left false, so detachPresenter in onDestroy then finds nothing
            // to do.
            if (!shouldRetainPresenter()) {
                detachPresenter();
                presenter = null;
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        detachPresenter();
        super.onDestroy();
    }

    public void detachPresenter() {
        // Skipped when the presenter never got onCreate, for example when the fragment was
        // destroyed before any view was created.
        if (presenter != null && presenterCreated) {
            presenterCreated = false;
            presenter.onDestroy();
            presenter.detach();
        }
    }
}
