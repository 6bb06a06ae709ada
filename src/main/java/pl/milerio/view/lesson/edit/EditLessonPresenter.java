/*
 * Saves and deletes an existing lesson, building on BaseLessonPresenter for title, privacy, folder
 * selection and lesson creation. saveLesson sends an update with the current title and privacy and
 * keeps the call, so onDestroy can cancel it. On success, if a folder other than the original one
 * is now selected, the base class's createLesson is invoked and onLessonCreated later closes the
 * view; otherwise the view closes at once. deleteLesson posts a LessonDeletedEvent and closes the
 * view on success, and shows the error otherwise.
 */
package pl.milerio.view.lesson.edit;

import android.os.Bundle;

import app.api.LessonApi;
import app.api.SetApi;

import app.async.ResponseCallback;

import china.vocabulary.learning.flashcards.app.R;

import app.events.FlashcardAddedEvent;
import app.events.LessonDeletedEvent;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.view.lesson.base.BaseLessonPresenter;

import app.network.ApiCall;

class EditLessonPresenter extends BaseLessonPresenter<EditLessonView> {
  /**
   * Only the latest save call is held, so cancelSave can cancel only that one.
   */
  private ApiCall<Void> saveCall;
  private final int lessonId;
  /**
   * This is the folder the lesson was opened with, and isLessonChanged compares against it.
   */
  private final FolderModel folder;

  EditLessonPresenter(EditLessonView view, int lessonId, String title, FolderModel folder) {
    super(view, AnalyticsTracker.TrackingCategory.EDIT_LESSON);
    this.lessonId = lessonId;
    this.folder = folder;

    setScreenName("Edit Lesson");
  }

  private void cancelSave() {
    if (saveCall != null) {
      saveCall.cancel();
    }
  }

  void saveLesson() {
    saveCall = MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<Void, SetApi>() {
      @Override
      public ApiCall<Void> createCall(SetApi api) {
        return api.updateSet(lessonId, getTitle(), isPrivate(), null, null);
      }

      @Override
      public void onSuccess(Void response) {
        // Opened with folder id 5 and now folder 7 is selected: isLessonChanged is true and
        // createLesson runs. Selecting 5 again, or no folder at all, closes the view here instead.
        if (isLessonChanged()) {
          createLesson(lessonId, "manually");
        } else {
          // Progress is hidden only in this branch. In the other branch, closing the view is left
          // to onLessonCreated.
          getView().hideProgress();
          getView().close();
        }

        // This runs in both branches, after the view may already have been told to close.
        savePrivacy();
        EventBus.getDefault().post(new FlashcardAddedEvent(lessonId));
      }

      @Override
      public void onError(Exception e) {
        getView().hideProgress();
        handleError(e);
      }

      @Override
      public void onCanceled() {
        getView().hideProgress();
      }
    }, SetApi.class);

    getView().showProgress(R.string.data_saving);
  }

  void deleteLesson() {
    MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<Void, LessonApi>() {
      @Override
      public ApiCall<Void> createCall(LessonApi api) {
        return api.deleteLesson(lessonId);
      }

      @Override
      public void onSuccess(Void response) {
        EventBus.getDefault().post(new LessonDeletedEvent(lessonId));
        getView().close();
      }

      @Override
      public void onError(Exception e) {
        getView().showError(e);
      }

      @Override
      public void onCanceled() {
      }
    }, LessonApi.class);
  }

  @Override
  protected void onLessonCreated(int lessonId) {
    getView().close();
  }

  // A folder is selected and it is not the one the lesson was opened with
  private boolean isLessonChanged() {
    // Without an original folder, any selected folder counts as a change.
    return getSelectedFolder() != null && (folder == null || getSelectedFolder().getId() != folder.getId());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Cancelling the held save call stops its callbacks from reaching a destroyed view.
    cancelSave();
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);

    // After state is restored, the public option is enabled only when the stored user is valid.
    getView().setPublicEnabled(userSettings.getUser().isValid());
  }
}
