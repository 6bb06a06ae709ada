/*
 * Turns the course details screen's actions into server requests and reports the results back to
 * the view. Rename, reset and motivation go through the application request manager, while delete
 * and visibility changes go through two reusable tasks. After each change succeeds, the presenter
 * posts an EventBus event so other screens can refresh. It registers on EventBus in the
 * constructor and, in onDestroy, unregisters and cancels outstanding work. While registered, it
 * pushes any folder from a FoldersLoadedEvent whose id matches courseId to the view.
 */
package pl.milerio.view.course;

import android.os.Bundle;
import android.util.Log;

import app.api.FolderApi;
import app.async.ResponseCallback;
import app.base.Callback;

import org.greenrobot.eventbus.EventBus;

import china.vocabulary.learning.flashcards.app.R;

import app.events.CourseResetEvent;
import app.events.FolderChangedEvent;
import app.events.FolderDeletedEvent;
import app.events.FolderUpdatedEvent;
import app.events.FoldersChangedEvent;
import app.events.FoldersLoadedEvent;

import app.mvp.BasePresenter;

import app.network.ApiCall;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.ListContainerModel;

public class CourseDetailsPresenter extends BasePresenter<CourseDetailsView> {

    private static final String TAG = "g";

    /**
     * Folder given at construction. isFolderOrMySets treats a null folder as not editable, and the
     * motivation methods and UpdateCourseTask read it directly.
     */
    private final FolderModel folder;
    private final int courseId;

    /**
     * Both tasks are built once with fixed targets, so each later start acts on the same course id
     * and folder object.
     */
    private final DeleteCourseTask deleteTask;
    private final UpdateCourseTask updateTask;
    /**
     * Handles to the last request each action started, kept only so cancelRequests can stop them.
     * Repeating an action replaces the stored handle.
     */
    private ApiCall<Void> motivationCall;
    private ApiCall<Void> resetCall;
    private ApiCall<Void> renameCall;
    private ApiCall<ListContainerModel<FlashcardModel>> flashcardsCall;

    CourseDetailsPresenter(CourseDetailsView v, FolderModel folder, int courseId) {
		super(v);

		this.courseId = courseId;

		// courseId is widened to long for DeleteCourseTask's constructor.
		deleteTask = new DeleteCourseTask(new DeleteCallback(), courseId);
        updateTask = new UpdateCourseTask(new UpdateCallback(), folder);

        this.folder = folder;

        // Registration here pairs with unregister in onDestroy. Without it, onGetFolders would
        // never receive FoldersLoadedEvent.
        EventBus.getDefault().register(this);
    }

    /**
     * True only when a folder exists and is either a folder or my sets. For example, a null folder
     * gives false, which makes the screen read-only in onCreate.
     */
    private boolean isFolderOrMySets() {
        return folder != null && (folder.isFolder() || folder.isMySets());
    }

    /**
     * Calls are null-checked because each is assigned only once its action has run. The tasks
     * exist from construction and are cancelled unconditionally.
     */
    private void cancelRequests() {
        if (resetCall != null) {
            resetCall.cancel();
        }

        if (flashcardsCall != null) {
            flashcardsCall.cancel();
        }

        if (renameCall != null) {
            renameCall.cancel();
        }

		if (motivationCall != null) {
			motivationCall.cancel();
		}

		deleteTask.cancelCall();
        updateTask.cancelCall();
    }

    /**
     * On success, CourseResetEvent is posted before the view check, so other subscribers hear
     * about the reset even when this view is already gone. Failures are logged and shown.
     */
    private void requestReset() {
        resetCall = MilerioApplication.getInstance().getRequestManager().execute(new ResponseCallback<Void, FolderApi>() {
            @Override
            public ApiCall<Void> createCall(FolderApi api) {
                return api.resetFolder(courseId);
            }

            @Override
            public void onSuccess(Void result) {
				EventBus.getDefault().post(new CourseResetEvent());

				if (getView() != null) {
                    getView().onCourseReset();
                }
            }

            @Override
            public void onCanceled() {
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "Reset course failed", e);

				if (getView() != null) {
                    getView().showError(e);
                }
            }
        }, FolderApi.class);
    }

    void askDelete() {
        getView().showDeleteDialog();
    }

    void askRename() {
        getView().showRenameDialog();
    }

    /**
     * Shows progress, sends the new name for courseId, and on success shows it and posts
     * FolderUpdatedEvent. The local folder model's name is not changed here.
     */
    void renameCourse(final String name) {
        getView().showProgress(R.string.course_details_changing_name);
        renameCall = MilerioApplication.getInstance().getRequestManager().execute(new ResponseCallback<Void, FolderApi>() {
            @Override
            public ApiCall<Void> createCall(FolderApi api) {
                return api.updateName(courseId, name);
            }

            @Override
            public void onSuccess(Void result) {
				getView().hideProgress();
				getView().showName(name);
				EventBus.getDefault().post(new FolderUpdatedEvent(courseId));
            }

            @Override
            public void onCanceled() {
            }

            @Override
            public void onError(Exception e) {
                getView().hideProgress();
                getView().showError(e);
            }
        }, FolderApi.class);
    }

    void askReset() {
        getView().showResetDialog();
    }

    void deleteCourse() {
        deleteTask.start();
    }

    /**
     * The flag is inverted for the task. For example, updateVisibility(true) sets shared to false
     * before starting the request.
     */
    void updateVisibility(boolean isPrivate) {
        updateTask.setShared(!isPrivate);
        updateTask.start();
    }

    void resetCourse() {
        requestReset();
    }

	void askMotivation() {
		getView().showMotivationDialog();
	}

	/**
	 * Shows the motivation currently held by the folder model. saveMotivation's error path uses
	 * this to put the last saved text back.
	 */
	public void refreshMotivation() {
		getView().showMotivation(folder.getMotivation());
	}

	/**
	 * No progress is shown. The folder model is updated only after the server accepts the text, so
	 * on failure refreshMotivation restores the previous value.
	 */
	public void saveMotivation(final String motivationText) {
		motivationCall = MilerioApplication.getInstance().getRequestManager().execute(new ResponseCallback<Void, FolderApi>() {
			@Override
			public void onSuccess(Void result) {
				folder.setMotivation(motivationText);
				EventBus.getDefault().post(new FoldersChangedEvent());
			}

			@Override
			public void onCanceled() {

			}

			@Override
			public void onError(Exception e) {
				getView().showError(e);
				refreshMotivation();
			}

			@Override
			public ApiCall<Void> createCall(FolderApi api) {
				// Uses folder.getId() rather than courseId to address the course.
				return api.updateMotivation(folder.getId(), motivationText);
			}
		}, FolderApi.class);
	}

	/**
	 * Unregisters first so no further events arrive, then cancels outstanding requests and tasks.
	 */
	@Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cancelRequests();
    }

    /**
     * Delivered on the main thread. Each loaded folder whose id equals courseId is shown. The loop
     * variable shadows the folder field, and the field is not updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetFolders(FoldersLoadedEvent event) {
        for (FolderModel folder : event.getFolders()) {
            if (folder.getId() == courseId) {
                if (getView() != null) {
                    getView().showFolder(folder);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackScreen("Course Details");

        // Editability is decided once, from the folder passed to the constructor.
        getView().setEditable(isFolderOrMySets());
    }

    /**
     * Callback for DeleteCourseTask. The success path posts FolderDeletedEvent and calls
     * onCourseDeleted without calling hideProgress.
     */
    private class DeleteCallback implements Callback<Void> {

        @Override
        public void onStart() {
            getView().showProgress(R.string.course_details_deleting);
        }

        @Override
        public void onSuccess(Void result) {
            EventBus.getDefault().post(new FolderDeletedEvent(courseId));

            if (getView() != null) {
                getView().onCourseDeleted();
            }
        }

        @Override
        public void onError(Exception e) {
            if (getView() != null) {
                getView().hideProgress();
                getView().showError(e);
            }
        }
    }

    private class UpdateCallback implements Callback<Void> {

        @Override
        public void onStart() {
            getView().showProgress(R.string.please_wait);
        }

        /**
         * Shows the task's shared flag, then posts FolderUpdatedEvent for courseId and
         * FolderChangedEvent carrying the folder and that same flag.
         */
        @Override
        public void onSuccess(Void result) {
            if (getView() != null) {
                getView().hideProgress();
                getView().showSetCountState(updateTask.isShared());
            }

            EventBus.getDefault().post(new FolderUpdatedEvent(courseId));
			EventBus.getDefault().post(new FolderChangedEvent(folder, updateTask.isShared()));
		}

        @Override
        public void onError(Exception e) {
            if (getView() != null) {
                getView().hideProgress();
                getView().showError(e);
            }
        }
    }
}
