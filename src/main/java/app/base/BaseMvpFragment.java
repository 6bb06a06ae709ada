package app.base;

import air.biz.krokodyl.Fiszkoteka.AppEntry;
import mvp.BasePresenter2;
import mvp.MvpFragment;

public abstract class BaseMvpFragment<P extends BasePresenter2> extends MvpFragment<P> {
    public void navigateToEntry() {
        startActivity(new AppEntry.EntryActivity(getActivity()));
        getActivity().finish();
    }
}
