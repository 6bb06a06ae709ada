/*
 * Loads suggested flashcards for one lesson and saves a chosen one as a new flashcard in that
 * lesson, both through the application's premium requester. On create it shows the loading state
 * and fetches the list. When a save succeeds it logs analytics, fetches a fresh list, stores the
 * returned id on the flashcard and posts a FlashcardSavedEvent. A failed save clears the view's
 * row loading state and, for a limit error, shows the premium dialog. The calls are kept in fields
 * so that onDestroy can cancel them.
 */
package pl.milerio.view.suggestedFlashcards;

import android.os.Bundle;

import app.async.ResponseCallback;

import java.util.List;

import app.events.FlashcardSavedEvent;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.exception.MilerioResponseException;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.utils.AnalyticsTracker;

import app.api.FlashcardApi;

import app.helpers.ErrorMessages;

import org.greenrobot.eventbus.EventBus;

import app.mvp.BasePresenter;

public class SuggestedFlashcardsPresenter extends BasePresenter<SuggestedFlashcardsView> {

    /**
     * Each field holds only the latest call of its kind. Starting a new one overwrites the
     * reference, so onDestroy cancels only the most recent of each.
     */
    private ApiCall<List<FlashcardModel>> flashcardsCall;
    private ApiCall<IdModel> suggestCall;
    private final long lessonId;

    public SuggestedFlashcardsPresenter(long lessonId, SuggestedFlashcardsView view) {
        super(view);
        this.lessonId = lessonId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (flashcardsCall != null) {
            flashcardsCall.cancel();
        }
        if (suggestCall != null) {
            suggestCall.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getView().showLoading();
        loadFlashcards();
    }

    private void loadFlashcards() {
        flashcardsCall = MilerioApplication.getInstance().getPremiumRequester()
                .enqueue(new ResponseCallback<List<FlashcardModel>, FlashcardApi>() {
                    @Override
                    public ApiCall<List<FlashcardModel>> createCall(FlashcardApi api) {
                        // Requests two suggestions, the same count that getVisibleItemCount
                        // reports for sizing the list.
                        return api.getSuggestedFlashcards(lessonId, 2);
                    }

                    @Override
                    public void onSuccess(List<FlashcardModel> list) {
                        getView().showFlashcards(list);
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(Exception e) {
                        // On failure the loading state ends but showFlashcards is not called, so
                        // the section keeps whatever visibility it had.
                        getView().hideLoading();
                    }

                    @Override
                    public void onCanceled() {}
                }, FlashcardApi.class);
    }

    public void suggestFlashcard(FlashcardModel flashcard, int position) {
        suggestCall = MilerioApplication.getInstance().getPremiumRequester()
                .enqueue(new ResponseCallback<IdModel, FlashcardApi>() {
                    @Override
                    public ApiCall<IdModel> createCall(FlashcardApi api) {
                        // Only the first example of the question and of the first answer is sent.
                        // An empty example list sends null.
                        String questionsExample = null;
                        if (!flashcard.getQuestion().getExamples().isEmpty())
                         questionsExample = flashcard.getQuestion().getExamples().get(0);

                        String answersExample = null;
                        if ((!flashcard.getAnswers().get(0).getExamples().isEmpty()))
                            answersExample = flashcard.getAnswers().get(0).getExamples().get(0);
                        // Every answer field comes from the first answer, so at least one answer
                        // is required.
                        return api.createFlashcard(lessonId, flashcard.getQuestion().getText(),
                                flashcard.getAnswers().get(0).getText(),
                                questionsExample,
                                answersExample,
                                flashcard.getQuestion().getHint(), flashcard.getAnswers().get(0).getHint(),
                                flashcard.getQuestion().getImage(), flashcard.getAnswers().get(0).getImage());
                    }

                    @Override
                    public void onSuccess(IdModel idModel) {
                        AnalyticsTracker.trackEvent(AnalyticsTracker.TrackingCategory.FLASHCARDS_LIST, AnalyticsTracker.TrackingAction.CLICK,
                                "Saved suggested", "flashcards_list_save_suggested", null);
                        // Reloading makes the fragment build a new adapter, which ends the row
                        // loading state started by the tap.
                        loadFlashcards();
                        // The id is set before posting, so subscribers receive the flashcard with
                        // the id returned by the server.
                        flashcard.setId(idModel.getId());
                        EventBus.getDefault().post(new FlashcardSavedEvent(flashcard));
                    }

                    @Override
                    public void onError(Exception e) {
                        // Runs for every error, so the rows accept taps again before any dialog
                        // appears.
                        getView().resetItemLoading(position);
                        if (isLimitError(e)) {
                            AnalyticsTracker.trackEvent(AnalyticsTracker.TrackingCategory.PREMIUM_RESTRICTION, AnalyticsTracker.TrackingAction.SHOW,
                                    "Flashcard suggested limit", "no_premium_show_flash_suggested_limit", null);
                            getView().showPremiumDialog(ErrorMessages.getResponseErrorText(e));
                        }
                    }

                    @Override
                    public void onCanceled() {}
                }, FlashcardApi.class);
    }

    public int getVisibleItemCount(){
        // Fixed at 2. The fragment multiplies it by 85dp to set the list's minimum height.
        return 2;
    }

    /**
     * Only a MilerioResponseException can report the limit; any other exception counts as a
     * plain error.
     */
    private boolean isLimitError(Exception e) {
        if (e instanceof MilerioResponseException) {
            return ((MilerioResponseException) e).isLimitExceeded();
        }
        return false;
    }
}
