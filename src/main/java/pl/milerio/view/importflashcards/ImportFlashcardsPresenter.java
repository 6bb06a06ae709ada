/*
 * Decides between the permission check and the gallery pick, and routes photo URIs to the view's
 * new-lesson methods. The view does the actual launching.
 */
package pl.milerio.view.importflashcards;

import android.net.Uri;

import pl.milerio.view.lesson.create.newl.CreateLessonMethod;

import app.mvp.BasePresenter;

public class ImportFlashcardsPresenter extends BasePresenter<ImportFlashcardsView> {

	public ImportFlashcardsPresenter(ImportFlashcardsView view) {
		super(view);
	}


	/**
	 * Opens the gallery only when the view reports storage permission. Otherwise the view has
	 * already asked for permission, and its permission result calls this again.
	 */
	public void pickImageIfPermitted(int requestCode) {
		if (getView().checkStoragePermission(requestCode)) {
			getView().pickImageFromGallery(requestCode);
		}

	}

	void handleSelectedPhoto(Uri uri, CreateLessonMethod method) {
		getView().startNewLesson(uri, method);
	}

	void handleSelectedTextPhoto(Uri uri, CreateLessonMethod method) {
		getView().startNewLessonWithSource(uri, method);
	}


}
