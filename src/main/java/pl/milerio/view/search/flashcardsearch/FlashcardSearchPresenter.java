/*
 * Runs flashcard searches against FlashcardApi and reports each stage to the view. search cancels
 * the request held in searchCall before starting a new one, and onDestroy cancels it as well. A
 * new search shows the spinner and hides results, empty text and info. Success shows the results,
 * plus the empty text when the count is 0. Failure restores the info views.
 */
package pl.milerio.view.search.flashcardsearch;

import java.util.Collections;

import app.network.ApiCall;

import app.async.ResponseCallback;
import app.api.FlashcardApi;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.exception.MilerioResponseException;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.ListContainerModel;

import app.mvp.BasePresenter;

public class FlashcardSearchPresenter extends BasePresenter<FlashcardSearchView>
{
	/**
	 * Holds only the latest request; it is replaced on each search and kept after that request
	 * finishes.
	 */
	private ApiCall<ListContainerModel<FlashcardModel>> searchCall;

	public FlashcardSearchPresenter(FlashcardSearchView view)
	{
		super(view);
		setName("Search flashcards");
	}

	private void searchFlashcards(String query)
	{
		getView().showLoading(true);
		getView().showSearchResultsInfo(false);
		// Clears the previous results before the request goes out.
		getView().showFlashcards(Collections.emptyList());
		getView().showNoData(false);
		searchCall = MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<ListContainerModel<FlashcardModel>, FlashcardApi>()
		{
			@Override
			public void onError(Exception exception)
			{
				// A 400 response is not reported to the user
				if(!(exception instanceof MilerioResponseException) || ((MilerioResponseException) exception).getError().getErrorCode() != 400)
					getView().showError(exception);
				getView().showLoading(false);
				getView().showNoData(false);
				getView().showSearchResultsInfo(true);
			}

			@Override
			public ApiCall<ListContainerModel<FlashcardModel>> createCall(FlashcardApi url)
			{
				// The query is sent to the API as typed.
				return url.searchFlashcards(query);
			}

			@Override
			public void onSuccess(ListContainerModel<FlashcardModel> data)
			{
				getView().showLoading(false);
				// A count of 0 shows the empty text; the result-info views stay hidden after a
				// success.
				getView().showNoData(data.getCount() == 0);
				getView().showFlashcards(data.getItems());
			}

			@Override
			public void onCanceled()
			{

			}
		}, FlashcardApi.class);
	}

	void cancelSearch()
	{
		if(searchCall != null)
			searchCall.cancel();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Cancels any request still running when the presenter is destroyed.
		cancelSearch();
	}

	void search(String query)
	{
		// The previous request is cancelled before searchCall is replaced with the new one.
		cancelSearch();
		searchFlashcards(query);
	}
}
