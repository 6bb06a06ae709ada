/*
 * Feeds the lesson picker dialog from the lesson list that MyLessonsPresenter loads, rather than
 * requesting data itself. It subscribes to the sticky MyLessonsEvent posted after each load.
 * onCreate shows progress and registers, and onDestroy unregisters.
 */
package pl.milerio.view.lesson.create.existing;

import android.os.Bundle;

import app.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyLessonsDialogPresenter extends BasePresenter<MyLessonsDialogView> {

    MyLessonsDialogPresenter(MyLessonsDialogView view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, it receives the last posted event right after
     * registering, so a list loaded before the dialog opened is shown at once. A failed load and
     * an empty list both show the empty state.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMyLessonsLoaded(MyLessonsPresenter.MyLessonsEvent event) {
        getView().showProgress(false);
        if (!event.isSuccess() || event.getLessons().isEmpty())
            getView().showEmptyState(true);
        else
            getView().showLessons(event.getLessons());
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        getView().showProgress(true);
        EventBus.getDefault().register(this);
    }
}
