/*
 * Presenter shared by lesson screens. It holds the folder list and the selected folder, runs three
 * tasks (create lesson, create folder, load folder) plus the folder-list request, and reports
 * results through `LessonView`. Usual flow: `loadFolders` fills the spinner, the user picks or
 * creates a folder, and `createLesson` sends the selected folder's id and the lesson type. On
 * success the folder is stored as last used and the subclass's `onLessonCreated` runs. Selection
 * and list are saved to and restored from the state bundle, and `onDestroy` cancels requests still
 * running.
 */
package pl.milerio.view.lesson.base;

import android.os.Bundle;

import china.vocabulary.learning.flashcards.app.R;

import java.util.List;

import app.events.FoldersChangedEvent;

import app.network.ApiCall;

import app.api.FolderApi;
import app.async.ResponseCallback;
import app.base.Callback;
import app.base.EmptyCallback;
import app.helpers.ErrorMessages;
import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.exception.MilerioResponseException;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.AnalyticsTracker.TrackingAction;
import pl.milerio.utils.AnalyticsTracker.TrackingCategory;
import pl.milerio.utils.UserSettings;
import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;
import app.mvp.BasePresenter;

public abstract class BaseLessonPresenter<V extends LessonView> extends BasePresenter<V> {

	protected UserSettings userSettings;
	private List<FolderModel> folders;
	private FolderModel selectedFolder;
	private ApiCall<ListContainerModel<FolderModel>> foldersCall;
	private final LessonCreateTask lessonCreator;
	private final FolderCreateTask folderCreator;
	private final FolderByIdLoader folderLoader;
	/**
	 * Analytics category used for click events sent from this presenter.
	 */
	private final TrackingCategory source;

	public BaseLessonPresenter(V view, TrackingCategory source) {
		super(view);
		this.source = source;

		lessonCreator = new LessonCreateTask(new LessonCreateCallback());
		folderCreator = new FolderCreateTask(new FolderCreateCallback());
		folderLoader = new FolderByIdLoader(new FolderLoadCallback());
		userSettings = MilerioApplication.getInstance().getUserSettings();
	}

	/**
	 * Only a `MilerioResponseException` carries the premium-required flag; any other exception
	 * counts as an ordinary error.
	 */
	private boolean isPremiumRestricted(Exception e) {
		if (e instanceof MilerioResponseException) {
			MilerioResponseException exception = (MilerioResponseException) e;
			return exception.isPremiumRequired();
		}

		return false;
	}

	/**
	 * Tasks are cancelled and detached so their callbacks don't reach a destroyed view. The
	 * folder-list call is cancelled only if it was started.
	 */
	private void cancelRequests() {
		folderCreator.cancelCall();
		folderCreator.detach();
		lessonCreator.cancelCall();
		lessonCreator.detach();
		if (foldersCall != null) {
			foldersCall.cancel();
		}
	}

	private void showLimitError(Exception e) {
		getView().showPremiumDialog(ErrorMessages.getResponseErrorText(e));
		AnalyticsTracker.trackEventWithValue(
				TrackingCategory.PREMIUM_RESTRICTION,
				TrackingAction.SHOW,
				"Flashcard limit lesson",
				"no_premium_show_flashcards_limit_lesson",
				null);
	}

	/**
	 * `selectedFolder` must be set before this is called; its id is read without a null check. The
	 * analytics label is also used as an event suffix, e.g. "text" gives "new_lesson_click_text".
	 */
	protected void createLesson(final int lessonType, final String analyticsLabel) {
		lessonCreator.setFolderId(selectedFolder.getId());
		lessonCreator.setLessonType(lessonType);

		lessonCreator.start();
		AnalyticsTracker.trackEventWithValue(
				source,
				TrackingAction.CLICK,
				analyticsLabel,
				"new_lesson_click_" + analyticsLabel,
				null);
	}

	/**
	 * Does nothing when no folder is selected. Only the error path is handled by
	 * `FolderLoadCallback`.
	 */
	protected void loadSelectedFolder() {
		if (getSelectedFolder() != null) {
			folderLoader.setFolderId(getSelectedFolder().getId());
			folderLoader.start();
		}
	}

	void createFolder(String folderName) {
		folderCreator.setFolderName(folderName);
		folderCreator.start();
	}

	protected abstract void onLessonCreated(int lessonType);

	protected FolderModel getSelectedFolder() {
		return selectedFolder;
	}

	protected String getSelectedFolderName() {
		return selectedFolder != null ? selectedFolder.getName() : null;
	}

	protected String getTitle() {
		return getView().getLessonTitle();
	}

	/**
	 * Premium-required errors open the premium dialog and log an event; all others go to the
	 * view's error toast.
	 */
	protected void handleError(Exception e) {
		if (isPremiumRestricted(e)) {
			showLimitError(e);
		} else {
			getView().showError(e);
		}
	}

	protected boolean isPrivate() {
		return getView().isLessonPrivate();
	}

	public void loadFolders(final Runnable afterLoad)  {
		// The call is kept so `cancelRequests` can cancel it.
		foldersCall = MilerioApplication.getInstance()
				.getPremiumRequester()
				.execute(new ResponseCallback<ListContainerModel<FolderModel>, FolderApi>() {
					@Override
					public void onError(Exception e) {
						// The view may already be detached when this arrives. A failed folder load
						// closes the screen.
						if (getView() != null) {
							getView().showError(e);
							getView().close();
						}
					}

					@Override
					public ApiCall<ListContainerModel<FolderModel>> createCall(FolderApi api) {
						return api.getMyFolders(ImageSizesModel.SIZE_256);
					}

					@Override
					public void onSuccess(ListContainerModel<FolderModel> result) {
						// The order matters: the list is stored and shown first, then `afterLoad`
						// runs. `FolderCreateCallback.refreshSelection` relies on the new adapter
						// being in place before it looks up the created folder by id.
						folders = result.getItems();
						if (getView() != null) {
							getView().showFolders(folders);
						}
						if (afterLoad != null) {
							afterLoad.run();
						}
					}

					@Override
					public void onCanceled() {
					}
				}, FolderApi.class);
	}

	void onPrivacyToggled(boolean publicState) {
		// Only a user without valid premium who asks for private (`publicState` false) is stopped.
		// In every other case nothing happens here.
		if (!userSettings.getPremium().isValid() && !publicState) {
			AnalyticsTracker
					.trackEventWithValue(
							source,
							TrackingAction.CLICK,
							"Private Lesson Toggle:No Premium",
							"create_lesson_priv_lesson_toggle_no_prem",
							null);
			getView().showPrivateRestriction();
		}
	}

	protected void savePrivacy() {
		MilerioApplication.getInstance().getUserSettings().setLastUsedIsLessonPublic(isPrivate());
	}

	public void selectFolder(FolderModel folderModel, boolean updateUI) {
		selectedFolder = folderModel;
		// `updateUI` is false when the selection came from the spinner itself, so the view isn't
		// updated twice.
		if (updateUI)
			getView().selectFolder(selectedFolder);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelRequests();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (selectedFolder != null) {
			// `Parcels.wrap` turns the model into a `Parcelable` so it can be stored in the
			// bundle.
			outState.putParcelable("STATE_FOLDER", Parcels.wrap(FolderModel.class, selectedFolder));
		}
		if (folders != null) {
			outState.putParcelable("STATE_FOLDERS", Parcels.wrap(folders));
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// Folders are restored before the selection so that `selectFolder` searches the
			// adapter rebuilt by `showFolders`.
			if (savedInstanceState.containsKey("STATE_FOLDERS")) {
				folders = Parcels.unwrap(savedInstanceState.getParcelable("STATE_FOLDERS"));
				if (folders != null) {
					getView().showFolders(folders);
				}
			}
			if (savedInstanceState.containsKey("STATE_FOLDER")) {
				// `selectFolder` runs even if unwrapping gives null; the view then resets the
				// spinner to position 0.
				selectedFolder = Parcels.unwrap(savedInstanceState.getParcelable("STATE_FOLDER"));
				getView().selectFolder(selectedFolder);
			}
		}
	}

	private class FolderLoadCallback extends EmptyCallback<FolderModel> {
		@Override
		public void onError(Exception e) {
			// Only server-response errors clear the selection and the stored last-used folder;
			// other failures leave both unchanged. The UI is updated only while a view is
			// attached.
			if (e instanceof MilerioResponseException) {
				selectFolder(null, getView() != null);
				MilerioApplication.getInstance().getUserSettings().setLastUsedFolder(null);
			}
		}
	}

	private class FolderCreateCallback implements Callback<IdModel> {

		@Override
		public void onStart() {
			getView().showProgress(R.string.add_lesson_folder_creating_new);
		}

		@Override
		public void onError(Exception e) {
			getView().hideProgress();
			handleError(e);
		}

		@Override
		public void onSuccess(IdModel result) {
			getView().hideProgress();
			// A local model is built from the returned id and the name kept in the task, so the
			// selection exists before the refreshed list arrives.
			selectedFolder = new FolderModel();
			selectedFolder.setId(result.getId());
			selectedFolder.setName(folderCreator.getFolderName());
			// Tells other event-bus subscribers that the folder list changed.
			EventBus.getDefault().post(new FoldersChangedEvent());
			loadFolders(this::refreshSelection);
		}

		private void refreshSelection() {
			getView().selectFolder(selectedFolder);
		}
	}

	private class LessonCreateCallback implements Callback<IdModel> {

		@Override
		public void onStart() {
		}

		@Override
		public void onError(Exception e) {
			getView().hideProgress();
			getView().showError(e);
		}

		@Override
		public void onSuccess(IdModel result) {
			getView().hideProgress();
			MilerioApplication.getInstance().getUserSettings().setLastUsedFolder(selectedFolder);
			// The id returned by the server is passed to the subclass hook.
			onLessonCreated(result.getId());
		}
	}
}
