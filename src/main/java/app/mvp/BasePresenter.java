/*
 * Presenter bound to one view object; getView, getMvpView, view and u all return it, and detach
 * clears it, so all four return null afterwards.
 */
package app.mvp;

public abstract class BasePresenter<V> extends BasePresenter2 {
    private V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public V getMvpView() {
        return view;
    }

    public V view() {
        return view;
    }

    public V u() {
        return view;
    }

    public void detachView() {
        view = null;
    }

    @Override
    public void detach() {
        detachView();
    }
}
