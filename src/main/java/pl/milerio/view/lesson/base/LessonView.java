/*
 * Contract `BaseLessonPresenter` uses to drive a lesson screen: showing folders and the selection,
 * reading the title and privacy state, and showing progress, errors, premium prompts and the
 * private-lesson restriction.
 */
package pl.milerio.view.lesson.base;

import androidx.annotation.Nullable;

import java.util.List;

import pl.milerio.connection.model.FolderModel;

public interface LessonView {

	void setPrivateState(boolean isPrivate);

	void clearLessonTitle();

	void showError(Exception e);

	void hideProgress();

	boolean isLessonPrivate();

	void close();

	void showProgress(int message);

	/**
	 * May be null; `BaseLessonFragment` then resets the spinner to position 0.
	 */
	void selectFolder(@Nullable FolderModel folderId);

	void showPremiumDialog(String message);

	void showFolders(List<FolderModel> folders);

	void setPublicEnabled(boolean enabled);

	String getLessonTitle();

	void showPrivateRestriction();
}
