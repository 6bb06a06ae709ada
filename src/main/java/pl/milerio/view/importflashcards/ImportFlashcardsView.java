/*
 * The calls ImportFlashcardsPresenter makes into its screen for starting lessons, checking storage
 * permission and opening the gallery.
 */
package pl.milerio.view.importflashcards;

import android.net.Uri;

import pl.milerio.view.lesson.create.newl.CreateLessonMethod;

interface ImportFlashcardsView {
	void startNewLesson(Uri uri, CreateLessonMethod builder);

	boolean checkStoragePermission(int requestCode);

	void startNewLessonWithSource(Uri uri, CreateLessonMethod builder);

	void pickImageFromGallery(int requestCode);
}
