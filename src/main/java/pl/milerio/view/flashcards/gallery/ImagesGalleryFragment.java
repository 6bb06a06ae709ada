/*
 * Lets the user search for images and pick one. The presenter is built from the four string
 * arguments, loads results and reports back through showLoading, showImages and showError. Results
 * appear two per row. A tap returns the image URL under IMAGE_URL with RESULT_OK and closes the
 * activity. The search view in the options menu sends submitted queries to the presenter. A tap on
 * its search icon asks the presenter to put the current question back into the field through
 * setQuery.
 */
package pl.milerio.view.flashcards.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.ErrorMessages;
import app.helpers.ToastUtils;

import app.base.BaseMvpFragment;

import app.ui.adapter.BaseListAdapter;

import java.util.List;

import pl.milerio.connection.model.ImageModel;

public class ImagesGalleryFragment extends BaseMvpFragment<ImagesGalleryPresenter> implements ImagesGalleryView, SearchView.OnQueryTextListener {

	/**
	 * Argument keys, also used by ImagesGalleryActivity as its intent extra keys, so both must
	 * stay in step.
	 */
	static final String PARAM_TEXT = "PARAM_TEXT";
	static final String PARAM_LANGUAGE = "PARAM_LANGUAGE";
	static final String PARAM_TEXT_2 = "PARAM_TEXT_2";
	static final String PARAM_LANGUAGE_2 = "PARAM_LANGUAGE_2";
	static final String IMAGES_GALLERY_FRAGMENT = "IMAGES_GALLERY_FRAGMENT";

	@BindView(R.id.pbLoading)
	ProgressBar pbLoading;

	@BindView(R.id.rvImages)
	RecyclerView rvImages;

	@BindView(R.id.tvImagesEmpty)
	TextView tvImagesEmpty;

	/**
	 * Created in setupRecycler; showImages depends on setupViews having run first.
	 */
	private ImagesAdapter adapter;
	/**
	 * Stays null until onPrepareOptionsMenu runs, so setQuery relies on the menu having been
	 * prepared.
	 */
	private SearchView searchView;

	/**
	 * The strings go into the arguments bundle so they survive recreation; createPresenter reads
	 * them back from there.
	 */
	public static Fragment newInstance(String question, String questionLang, String answer, String answerLang) {
		Bundle args = new Bundle();
		args.putString(PARAM_TEXT, question);
		args.putString(PARAM_LANGUAGE, questionLang);
		args.putString(PARAM_TEXT_2, answer);
		args.putString(PARAM_LANGUAGE_2, answerLang);
		Fragment imagesGalleryFragment = new ImagesGalleryFragment();
		imagesGalleryFragment.setArguments(args);
		return imagesGalleryFragment;
	}

	@Override
	protected ImagesGalleryPresenter createPresenter() {
		// A key missing from the bundle reads as null, which the presenter then receives.
		String question = getArguments().getString(PARAM_TEXT);
		String questionLang = getArguments().getString(PARAM_LANGUAGE);
		String answer = getArguments().getString(PARAM_TEXT_2);
		String answerLang = getArguments().getString(PARAM_LANGUAGE_2);
		return new ImagesGalleryPresenter(question, questionLang, answer, answerLang, this);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_images_gallery;
	}

	@Override
	public void setupViews(View view, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		setupRecycler();
	}

	private void setupRecycler() {
		// Two columns per row.
		rvImages.setLayoutManager(new GridLayoutManager(getContext(), 2));
		adapter = new ImagesAdapter(getContext());
		adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<ImageModel>() {
			@Override
			public void onItemClicked(ImageModel item, View view, int position) {
				// Return the chosen image URL to the calling screen
				Intent data = new Intent();
				data.putExtra("IMAGE_URL", item.getImage());
				// setResult has to come before finish for the result to reach the calling screen.
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
			}
		});
		rvImages.setAdapter(adapter);
	}

	@Override
	public void showLoading(boolean show) {
		pbLoading.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showError(Exception exception) {
		ToastUtils.show(getActivity(), ErrorMessages.getLoadingErrorMessage(exception, getContext()), Toast.LENGTH_SHORT);
	}

	@Override
	public void setQuery(String query) {
		// Passing false only fills the field, so onQueryTextSubmit does not fire and no new search
		// starts.
		searchView.setQuery(query, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_search, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem item = menu.findItem(R.id.action_search);
		// Runs each time the menu is prepared, so the listeners and hint are set again on the
		// current action view.
		searchView = (SearchView) item.getActionView();
		searchView.setIconifiedByDefault(true);
		searchView.setQueryRefinementEnabled(true);
		searchView.setOnQueryTextListener(this);
		// Tapping the search icon refills the field with the presenter's current question.
		searchView.setOnSearchClickListener(v -> onSearchClick(v));
		searchView.setQueryHint(getString(R.string.hint_image_gallery));
		// Expands the search field straight away rather than leaving it as an icon.
		item.expandActionView();
	}

	private void onSearchClick(View v) {
		getPresenter().restoreQuery();
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		getPresenter().onQueryChanged(query);
		// True marks the submit as handled, so the SearchView skips its default search action.
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Typing does not search; only a submit reaches the presenter.
		return false;
	}

	@Override
	public void showImages(List<ImageModel> images) {
		adapter.setItems(images);
		// An empty list, such as the one the presenter sends when there is no text, shows the
		// empty label.
		tvImagesEmpty.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
