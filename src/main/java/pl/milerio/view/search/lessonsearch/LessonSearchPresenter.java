/*
 * Runs lesson searches over the premium requester, keeping one pending call. search cancels any
 * pending call, then loadLessons enqueues a new one and at once resets the view to a loading
 * state. The callback later turns the response into list content or an error toast, and onDestroy
 * cancels whatever call is still held.
 */
package pl.milerio.view.search.lessonsearch;

import app.async.ResponseCallback;

import app.api.LessonApi;

import app.network.ApiCall;

import java.util.Collections;

import app.mvp.BasePresenter;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.exception.MilerioResponseException;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.ListContainerModel;

class LessonSearchPresenter extends BasePresenter<LessonSearchView> {
    /**
     * Holds the most recently enqueued call so it can be cancelled. It is not reset when a call
     * completes.
     */
    private ApiCall<ListContainerModel<LessonModel>> pendingRequest;

    LessonSearchPresenter(LessonSearchView newView) {
        super(newView);
        setScreenName("Search lesson");
    }

    private void loadLessons(String nameFragment) {

        pendingRequest = MilerioApplication.getInstance().getPremiumRequester().enqueue(new ResponseCallback<ListContainerModel<LessonModel>, LessonApi>() {
            @Override
            public ApiCall<ListContainerModel<LessonModel>> createCall(LessonApi api) {
                // Requests results with 256-size images.
                return api.searchSets(nameFragment, ImageSizesModel.SIZE_256);
            }

            @Override
            public void onSuccess(ListContainerModel<LessonModel> result) {
                getView().setLoading(false);
                // When the count is 0 the no-data text appears, and the list is still replaced
                // with the returned items.
                getView().showNoData(result.getCount() == 0);
                getView().showLessons(result.getItems());
            }

            @Override
            public void onError(Exception error) {
                // A server error with code 400 is not shown, while every other error, including
                // exceptions of other types, is toasted. In both cases the spinner hides and the
                // results info returns.
                if (!(error instanceof MilerioResponseException) || ((MilerioResponseException) error).getError().getErrorCode() != 400) {
                    getView().showError(error);
                }
                getView().setLoading(false);
                getView().showNoData(false);
                getView().showSearchResultsInfo(true);
            }

            @Override
            public void onCanceled() {

            }
        }, LessonApi.class);
        // These run right after enqueueing, so earlier results and the info text disappear while
        // the new call is pending.
        getView().setLoading(true);
        getView().showSearchResultsInfo(false);
        getView().showLessons(Collections.emptyList());
        getView().showNoData(false);
    }

    void cancelRequest() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRequest();
    }

    void openLesson(LessonModel lesson) {
        getView().openLesson(lesson);
    }

    void search(String nameFragment) {
        // Cancelling first leaves the newest query's call as the only pending one.
        cancelRequest();
        loadLessons(nameFragment);
    }
}
