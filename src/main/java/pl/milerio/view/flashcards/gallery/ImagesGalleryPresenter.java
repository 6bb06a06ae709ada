/*
 * Drives the gallery search through an ImageSearchLoader built from the four strings. The loader's
 * callback toggles the view's loading indicator and passes results or errors on to the view.
 * onCreate runs the first search. onQueryChanged puts the typed query into both question and
 * answer and searches again. onDestroy cancels any call still in flight.
 */
package pl.milerio.view.flashcards.gallery;

import android.os.Bundle;

import java.util.Collections;
import java.util.List;

import pl.milerio.connection.model.ImageModel;
import pl.milerio.view.flashcards.ImageSearchLoader;

import app.base.Callback;

import app.mvp.BasePresenter;

class ImagesGalleryPresenter extends BasePresenter<ImagesGalleryView> {

	private final ImageSearchLoader loader;

	ImagesGalleryPresenter(String question, String questionLang, String answer, String answerLang, ImagesGalleryView view) {
		super(view);
		loader = new ImageSearchLoader(new ImagesLoadCallback(), question, questionLang, answer, answerLang, 50);
	}

	/**
	 * With no text to search, an empty list is shown at once, so the empty label appears and no
	 * load starts.
	 */
	private void reloadIfNeeded() {
		if (loader.hasText()) {
			loader.start();
		} else {
			getMvpView().showImages(Collections.emptyList());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		loader.cancelCall();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		reloadIfNeeded();
	}

	void restoreQuery() {
		if (loader.hasText()) {
			// Refills the search field with the current question; with no text the field is left
			// untouched.
			getMvpView().setQuery(loader.getQuestion());
		}
	}

	void onQueryChanged(String query) {
		loader.setQuestion(query);
		// The answer is overwritten too, so both sides search for exactly what was typed.
		loader.setAnswer(query);
		reloadIfNeeded();
	}

	private class ImagesLoadCallback implements Callback<List<ImageModel>> {

		@Override
		public void onStart() {
			// onStart turns the spinner on; both onError and onSuccess turn it off before
			// reporting.
			getMvpView().showLoading(true);
		}

		@Override
		public void onError(Exception e) {
			getMvpView().showLoading(false);
			getMvpView().showError(e);
		}

		@Override
		public void onSuccess(List<ImageModel> result) {
			getMvpView().showLoading(false);
			getMvpView().showImages(result);
		}
	}
}
