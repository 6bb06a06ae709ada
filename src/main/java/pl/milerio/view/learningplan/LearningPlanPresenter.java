/*
 * Loads a folder's new flashcards, its repetitions, or both, depending on the launch mode, through
 * the application's premium requester. Each successful load stores its list and calls refreshView.
 * In the combined mode refreshView waits until both lists are present, then counts repeat cards
 * per interval and pushes everything to the view. Status changes arrive from the adapter through
 * onStatusChanged, go out as a request and are reported back to the view. getSelectedFlashcards
 * feeds the quiz, and onDestroy cancels any request that was started.
 */
package pl.milerio.view.learningplan;

import android.util.SparseIntArray;

import app.api.FlashcardApi;
import app.api.FolderApi;
import app.async.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import app.events.FlashcardsChangedEvent;

import app.mvp.BasePresenter;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.view.flashcards.quiz.QuizActivity;

import org.greenrobot.eventbus.EventBus;

public class LearningPlanPresenter extends BasePresenter<LearningPlanView>
        implements LearningPlanAdapter.OnStatusChangeListener {

    /**
     * Maps each interval to the number of repeat flashcards with that interval. The same instance
     * is cleared and refilled by countIntervals and passed to the view on each refresh.
     */
    private SparseIntArray intervalCounts = new SparseIntArray();

    private ListContainerModel<FlashcardModel> newFlashcards;
    private ListContainerModel<FlashcardModel> repeatFlashcards;
    private ApiCall<ListContainerModel<FlashcardModel>> newRequest;
    private ApiCall<ListContainerModel<FlashcardModel>> repeatRequest;
    private ApiCall<Void> statusRequest;
    private int folderId;
    QuizActivity.LaunchSource mode;

    public LearningPlanPresenter(LearningPlanView view, int folderId, QuizActivity.LaunchSource mode) {
        super(view);
        this.mode = mode;
        this.folderId = folderId;
    }

    /**
     * Requires repeatFlashcards to be set. Example: repeat cards with intervals 1, 1 and 7 give
     * {1:2, 7:1}. SparseIntArray.get returns 0 for a missing key, so the first card at an interval
     * stores 1.
     */
    private void countIntervals() {
        intervalCounts.clear();
        for (FlashcardModel f : repeatFlashcards.getItems()) {
            int interval = f.getInterval();
            intervalCounts.put(interval, intervalCounts.get(interval) + 1);
        }
    }

    private void loadNewFlashcards() {
        newRequest = MilerioApplication.getInstance().getPremiumRequester()
                .execute(new ResponseCallback<ListContainerModel<FlashcardModel>, FolderApi>() {
                    @Override
                    public void onError(Exception throwable) {
                        // The view may be gone when the response arrives, so each callback checks
                        // it before use.
                        if (getView() == null) {
                            return;
                        }
                        getView().showLoadError();
                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public ApiCall<ListContainerModel<FlashcardModel>> createCall(FolderApi api) {
                        return api.getNewFlashcards(folderId, ImageSizesModel.getFlashcardAppropriateSize());
                    }

                    @Override
                    public void onSuccess(ListContainerModel<FlashcardModel> result) {
                        // The result is stored before refreshView, so the combined mode can tell
                        // whether both lists have arrived.
                        newFlashcards = result;
                        refreshView();
                    }
                }, FolderApi.class);
    }

    private void loadRepeatFlashcards() {
        repeatRequest = MilerioApplication.getInstance().getPremiumRequester()
                .execute(new ResponseCallback<ListContainerModel<FlashcardModel>, FolderApi>() {
                    @Override
                    public void onError(Exception throwable) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showLoadError();
                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public ApiCall<ListContainerModel<FlashcardModel>> createCall(FolderApi api) {
                        return api.getRepetitions(folderId, ImageSizesModel.getFlashcardAppropriateSize());
                    }

                    @Override
                    public void onSuccess(ListContainerModel<FlashcardModel> result) {
                        repeatFlashcards = result;
                        refreshView();
                    }
                }, FolderApi.class);
    }

    private void refreshView() {
        if (getView() == null) {
            return;
        }

        // Each single mode replaces the other list with an empty container. As a result only one
        // section appears, and getSelectedFlashcards draws only from the loaded list.
        switch (mode) {
            case NEW_FLASHCARDS:
                repeatFlashcards = new ListContainerModel<>();
                // In this mode intervalCounts is never filled, so the view gets an empty map and
                // builds no repetition section.
                repeatFlashcards.setItems(new ArrayList<>());
                if (getView() != null)
                    getView().showFlashcards(intervalCounts, newFlashcards.getItems(),
                            repeatFlashcards.getCount());
                break;
            case REPEAT_FLASHCARDS:
                newFlashcards = new ListContainerModel<>();
                newFlashcards.setItems(new ArrayList<>());
                countIntervals();
                if (getView() != null)
                    getView().showFlashcards(intervalCounts, newFlashcards.getItems(),
                            repeatFlashcards.getCount());
                break;
            default:
                // Whichever request finishes first returns here, and the second successful one
                // draws the screen.
                if (newFlashcards == null || repeatFlashcards == null) {
                    return;
                }
                countIntervals();
                if (getView() != null)
                    getView().showFlashcards(intervalCounts, newFlashcards.getItems(),
                            repeatFlashcards.getCount());
                break;
        }
    }

    /**
     * New flashcards with status 1 are left out; every repeat flashcard is included. Before any
     * load finishes both lists are null and the result is empty.
     */
    public List<FlashcardModel> getSelectedFlashcards() {
        List<FlashcardModel> flashcards = new ArrayList<>();
        if (newFlashcards != null) {
            for (FlashcardModel f : newFlashcards.getItems()) {
                if (f.getStatus() == 1) {
                    continue;
                }
                flashcards.add(f);
            }
        }
        if (repeatFlashcards != null) {
            flashcards.addAll(repeatFlashcards.getItems());
        }

        return flashcards;
    }

    /**
     * The mode decides which requests run. The default case starts both, and their completion
     * order does not matter because refreshView waits for both lists.
     */
    public void loadData() {
        switch (mode) {
            case NEW_FLASHCARDS:
                loadNewFlashcards();
                break;
            case REPEAT_FLASHCARDS:
                loadRepeatFlashcards();
                break;
            default:
                loadNewFlashcards();
                loadRepeatFlashcards();
        }
    }

    /**
     * The local status changes only in onSuccess, after the request finishes; on error the row is
     * redrawn with its unchanged status.
     * oldStatus is read just before setStatus, so the message compares the status before and
     * after.
     */
    @Override
    public void onStatusChanged(int position, final FlashcardModel flashcard, final int newStatus) {
        // Only the latest status request is kept in this field, so onDestroy can cancel at most
        // that one.
        statusRequest = MilerioApplication.getInstance().getPremiumRequester()
                .execute(new ResponseCallback<Void, FlashcardApi>() {
                    @Override
                    public void onError(Exception throwable) {
                        if (getView() == null) {
                            return;
                        }
                        // Redraws the row with its unchanged status, so the buttons hidden for the
                        // request come back.
                        getView().onFlashcardStatusChanged(position, flashcard.getStatus(), flashcard.getStatus());
                        getView().showLoadError();
                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public ApiCall<Void> createCall(FlashcardApi api) {
                        return api.updateStatus(flashcard.getId(), newStatus);
                    }

                    @Override
                    public void onSuccess(Void result) {
                        // The event is posted before the view check, so it goes out even if this
                        // screen has already been torn down.
                        EventBus.getDefault().post(new FlashcardsChangedEvent());
                        int oldStatus = flashcard.getStatus();
                        flashcard.setStatus(newStatus);
                        if (getView() == null) {
                            return;
                        }
                        getView().onFlashcardStatusChanged(position, oldStatus, newStatus);
                    }
                }, FlashcardApi.class);
    }

    @Override
    public void onDestroy() {
        // Each stored request is cancelled if it was created; every onCanceled handler here is
        // empty.
        super.onDestroy();
        if (newRequest != null) {
            newRequest.cancel();
        }
        if (repeatRequest != null) {
            repeatRequest.cancel();
        }
        if (statusRequest != null) {
            statusRequest.cancel();
        }
    }
}
