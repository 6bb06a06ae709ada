/*
 * Keeps a course folder's new-flashcard count and random-order flag in step with the settings
 * screen and the server. setRandomOrder and setNewFlashcardsCount record the old value, apply the
 * new one, show it and queue a save. Each setting keeps its own request, version counter and
 * pending previous value. Successful saves post a SettingsChangedEvent. onCreate pushes both
 * values to the view, and getFolder gives the fragment the current folder to save.
 */
package pl.milerio.view.course.settings;

import android.os.Bundle;
import android.util.Log;

import app.async.ResponseCallback;

import app.api.FolderApi;

import app.events.SettingsChangedEvent;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.FolderModel;

import org.greenrobot.eventbus.EventBus;

import app.mvp.BasePresenter;

/**
 * Applies each change to the folder and the view at once, then saves it remotely. On failure both
 * are set back to the previous value, unless a newer change has been made since.
 */
class CourseSettingsPresenter extends BasePresenter<CourseSettingsView> {

    private static final String TAG = "a";

    /**
     * The same object is handed out by getFolder and written by every update and rollback.
     */
    private final FolderModel folder;
    private ApiCall<Void> orderRequest;
    private ApiCall<Void> countRequest;
    /**
     * Each save takes the next number, and a callback acts only if its number is still the latest.
     * Example: the count is set to 10 (version 1), then to 20 (version 2). If version 1 fails it
     * returns early and 20 stays. If version 2 then fails, the count rolls back to its own
     * previous value, 10.
     */
    private int orderVersion;
    private int countVersion;
    /**
     * Holds the value before the latest change, for onDestroy; each new save overwrites it, so
     * after 5, then 10, then 20 it holds 10.
     */
    private boolean pendingPrevRandom;
    private int pendingPrevCount;

    CourseSettingsPresenter(FolderModel folder, CourseSettingsView view) {
        super(view);
        this.folder = folder;
    }

    private void updateOrderRemote(final boolean prevRandom, final boolean currentRandom) {
        final int version = ++orderVersion;
        pendingPrevRandom = prevRandom;
        orderRequest = MilerioApplication.getInstance().getApiClient().enqueue(new ResponseCallback<Void, FolderApi>() {

            @Override
            public ApiCall<Void> createCall(FolderApi api) {
                return api.updateRandom(folder.getId(), currentRandom);
            }

            @Override
            public void onSuccess(Void body) {
                // setRandomOrder already applied this value; it is applied again once the server
                // confirms it, unless a newer choice has been made since.
                if (version == orderVersion) {
                    folder.setRand(currentRandom);
                    orderRequest = null;
                }
                // Posted after every successful save, including saves a newer change has
                // superseded.
                EventBus.getDefault().post(new SettingsChangedEvent());
            }

            @Override
            public void onError(Exception exception) {
                Log.e(TAG, "Update choose new flashcards order failed", exception);
                if (version != orderVersion) {
                    return;
                }
                orderRequest = null;
                folder.setRand(prevRandom);
                // The view may be gone by the time the response arrives.
                if (getView() != null) {
                    getView().showOrderChoice(prevRandom);
                    getView().showSavingError();
                }
            }

            @Override
            public void onCanceled() {

            }
        }, FolderApi.class);
    }

    private void updateCountRemote(final int prevCount, final int count) {
        final int version = ++countVersion;
        pendingPrevCount = prevCount;
        countRequest = MilerioApplication.getInstance().getApiClient().enqueue(new ResponseCallback<Void, FolderApi>() {

            @Override
            public ApiCall<Void> createCall(FolderApi api) {
                return api.updateNew(folder.getId(), count);
            }

            @Override
            public void onSuccess(Void body) {
                if (version == countVersion) {
                    folder.setNewFlashcards(count);
                    countRequest = null;
                }
                EventBus.getDefault().post(new SettingsChangedEvent());
            }

            @Override
            public void onError(Exception exception) {
                Log.e(TAG, "Update count of flashcards failed", exception);
                if (version != countVersion) {
                    return;
                }
                countRequest = null;
                folder.setNewFlashcards(prevCount);
                if (getView() != null) {
                    getView().showNewFlashcardsCount(prevCount);
                    getView().showSavingError();
                }

            }

            @Override
            public void onCanceled() {

            }
        }, FolderApi.class);
    }

    public FolderModel getFolder() {
        return folder;
    }

    void onOrderClicked() {
        getView().showOrderMenu();
    }

    void setRandomOrder(boolean random) {
        // The old value is read before the change so that a failed or cancelled save can restore
        // it.
        boolean prevRandom = folder.isRand();
        folder.setRand(random);
        getView().showOrderChoice(random);
        updateOrderRemote(prevRandom, random);
    }

    void setNewFlashcardsCount(int count) {
        int prevCount = folder.getNewFlashcards();
        folder.setNewFlashcards(count);
        getView().showNewFlashcardsCount(count);
        updateCountRemote(prevCount, count);

    }

    void onCountClicked() {
        getView().showNewFlashcardsCountDialog(folder.getNewFlashcards());
    }

    /**
     * Cancels pending saves when the screen goes away. A cancelled save is rolled back on the
     * folder, which the saved state holds, so a recreated screen shows the previous value.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request field is cleared once its latest save settles, so a non-null field means that
        // save is still pending.
        if (countRequest != null) {
            countRequest.cancel();
            folder.setNewFlashcards(pendingPrevCount);
        }
        if (orderRequest != null) {
            orderRequest.cancel();
            folder.setRand(pendingPrevRandom);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getView().showNewFlashcardsCount(folder.getNewFlashcards());
        getView().showOrderChoice(folder.isRand());
    }

}
