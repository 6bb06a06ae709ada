/*
 * Runs flashcard search on the shared search layout. performSearch hides the info group and asks
 * the presenter to search. The presenter then drives the loading, empty, info and result views
 * through the FlashcardSearchView callbacks implemented here. onSearchCleared cancels the request
 * and restores the idle screen, and tapping a result opens AddFlashcardActivity prefilled from the
 * card. setupViews creates the adapter that showFlashcards uses, so it must run before any results
 * arrive.
 */
package pl.milerio.view.search.flashcardsearch;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.ErrorMessages;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.view.component.SpacingItemDecoration;
import pl.milerio.view.flashcards.add.AddFlashcardActivity;
import pl.milerio.view.search.BaseSearchFragment;

public class FlashcardSearchFragment extends BaseSearchFragment<FlashcardSearchPresenter> implements FlashcardSearchView, FlashcardSearchAdapter.FlashcardAddListener
{
	private FlashcardSearchAdapter adapter;

	public static FlashcardSearchFragment newInstance()
	{
		// The fragment takes no parameters, so its arguments bundle stays empty.
		Bundle args = new Bundle();
		FlashcardSearchFragment fragment = new FlashcardSearchFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void showSearchResultsInfo(boolean visible)
	{
		// The tip and the count text are always shown or hidden together.
		tvSearchFlashcardTip.setVisibility(visible ? View.VISIBLE : View.GONE);
		tvFlashcardsCount.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showNoData(boolean visible)
	{
		tvNoData.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onAddFlashcard(FlashcardModel flashcard)
	{
		// Only the first answer goes to the add screen, together with both language codes and the
		// question image.
		startActivity(new AddFlashcardActivity.IntentBuilder(
			flashcard.getQuestion().getText(),
			flashcard.getAnswers().get(0).getText(),
			flashcard.getQuestion().getMeta().getLang(),
			flashcard.getAnswers().get(0).getMeta().getLang(),
			flashcard.getQuestion().getImage(),
			getActivity()
		));
	}

	@Override
	public void showError(Exception exception)
	{
		// Shows a short toast whose message is chosen from the exception.
		ToastUtils.show(getActivity(), ErrorMessages.getLoadingErrorMessage(exception, getContext()), Toast.LENGTH_SHORT);
	}

	@Override
	public void setupViews(View view, Bundle savedInstanceState)
	{
		// Keeps the base setup, which turns off the options menu.
		super.setupViews(view, savedInstanceState);
		setupRecyclerView();

		PremiumModel premiumModel = MilerioApplication.getInstance().getUserSettings().getPremium();
		// The count is shown in millions, cut down by integer division: 15,400,000 flashcards
		// gives 15, which picks the plural form and is also the number shown in the text.
		tvFlashcardsCount.setText(getResources().getQuantityString(R.plurals.search_15_mln_flashcards, premiumModel.getFlashcards() / 1000000, premiumModel.getFlashcards() / 1000000));
	}

	@Override
	public void showLoading(boolean visible)
	{
		pbLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onSearchCleared()
	{
		// Stops any request still running before the idle views are put back.
		getPresenter().cancelSearch();
		showLoading(false);
		groupInfo.setVisibility(View.VISIBLE);
		// adapter is null until setupViews has run.
		if(adapter != null)
			adapter.setItems(new ArrayList<>());
		showSearchResultsInfo(true);
		showNoData(false);
		return false;
	}

	@Override
	public boolean performSearch(String query)
	{
		// The info group stays hidden until the search is cleared.
		groupInfo.setVisibility(View.GONE);
		AnalyticsTracker.trackSearch(AnalyticsTracker.TrackingCategory.SEARCH, "search_click_search", "Search:" + query);
		getPresenter()
			.search(query);
		hideKeyboard();
		return true;
	}

	@Override
	protected FlashcardSearchPresenter createPresenter()
	{
		return new FlashcardSearchPresenter(this);
	}

	protected void setupRecyclerView()
	{
		// The spacing is 90 dp converted to pixels for the current screen.
		rvLessons.addItemDecoration(new SpacingItemDecoration((int) UiHelper.dpToPx(90.0F, rvLessons.getContext())));
		rvLessons.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new FlashcardSearchAdapter(getContext(), this);
		rvLessons.setAdapter(adapter);
	}

	@Override
	public void showFlashcards(List<FlashcardModel> flashcards)
	{
		// Every row is redrawn after the list is replaced.
		adapter.setItems(flashcards);
		adapter.notifyDataSetChanged();
	}
}
