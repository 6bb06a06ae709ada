/*
 * Loads lessons for the picker and reports to its view. onCreate shows the spinner, registers on
 * the default event bus and starts the loader, whose callback hides the spinner and then delivers
 * either the list or the error. Because the subscriber is sticky, registering at once delivers any
 * Empty event already posted, which also hides the spinner. Registration lasts only until onStart,
 * which unregisters.
 */
package pl.milerio.view.lesson.choose;

import android.os.Bundle;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base.EmptyCallback;
import org.greenrobot.eventbus.EventBus;
import app.loaders.LessonLoader;
import app.mvp.BasePresenter;

import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.ListContainerModel;

public class ChooseLessonPresenter extends BasePresenter<ChooseLessonView> {

    /**
     * Marker event with no data; only its type matters to the subscriber.
     */
    public static class Empty {}

    private final LessonLoader loader;

    ChooseLessonPresenter(ChooseLessonView view) {
        super(view);
        loader = new LessonLoader(new LessonsCallback());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getView().showLoading(true);
        EventBus.getDefault().register(this);
        loader.load();
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMyLessonsLoaded(Empty event) {
        getView().showLoading(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().unregister(this);
    }

    /**
     * onStart stays empty because onError and onSuccess already hide the spinner.
     */
    private class LessonsCallback extends EmptyCallback<ListContainerModel<LessonModel>> {
        @Override
        public void onError(Exception e) {
            getView().showLoading(false);
            getView().showError(e);
        }

        @Override
        public void onSuccess(ListContainerModel<LessonModel> data) {
            getView().showLoading(false);
            getView().showLessons(data.getItems());
        }

        @Override
        public void onStart() {
        }
    }
}
