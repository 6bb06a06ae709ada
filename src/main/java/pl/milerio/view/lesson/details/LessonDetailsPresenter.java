/*
 * Presenter for a lesson's details page that turns quiz, edit and delete requests into calls on
 * the LessonDetailsView. The three quiz entry points either filter or pass on the lesson's
 * flashcards, then hand them to one private startQuiz. startQuiz chooses between launching the
 * quiz and showing the no-flashcards message from the count it is given. Deleting runs an
 * asynchronous request through the application singleton's premium requester and posts a
 * LessonDeletedEvent on the default EventBus when it succeeds. The call is kept so onDestroy can
 * cancel it.
 */
package pl.milerio.view.lesson.details;

import app.api.LessonApi;
import app.async.ResponseCallback;
import org.greenrobot.eventbus.EventBus;
import app.events.LessonDeletedEvent;
import app.mvp.BasePresenter;
import app.network.ApiCall;

import china.vocabulary.learning.flashcards.app.R;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.view.flashcards.quiz.QuizActivity;

class LessonDetailsPresenter extends BasePresenter<LessonDetailsView> {
    /**
     * Id of the lesson this presenter acts on; used as the argument of the delete call and carried
     * in the LessonDeletedEvent.
     */
    private final int lessonId;

    /**
     * Holds the delete call so onDestroy can cancel it; each deleteLesson call overwrites it.
     */
    private ApiCall<Void> deleteRequest;
    private ApiCall<ListContainerModel<FlashcardModel>> flashcardsRequest;

    LessonDetailsPresenter(LessonDetailsView view, int lessonId) {
        super(view);
        this.lessonId = lessonId;
        setScreenName("Lesson Details");
    }

    /**
     * The outcome depends on flashcardsCount: any positive count opens the quiz with the given
     * launch source, while zero or a negative count shows the no-flashcards message.
     */
    private void startQuiz(int flashcardsCount, List<FlashcardModel> flashcards, QuizActivity.LaunchSource launchSource) {
        if (flashcardsCount > 0) {
            if (flashcards != null && flashcards.size() == flashcardsCount) {
                getView().startQuiz(launchSource);
            } else {
                getView().startQuiz(launchSource);
            }
        } else {
            getView().showNoFlashcards();
        }
    }

    /**
     * Keeps the lesson's flashcards whose isHard flag is set; a null lesson does nothing, and a
     * null flashcard list leaves the filtered list empty. The caller's flashcardsCount, not the
     * filtered size, is what startQuiz checks, so a count of 3 with no hard cards still reaches
     * startQuiz on its positive branch.
     */
    void startHardQuiz(LessonModel lesson, int flashcardsCount) {
        if (lesson != null) {
            List<FlashcardModel> filteredFlashcards = new ArrayList<>();
            if (lesson.getFlashcards() != null) {
                for (FlashcardModel flashcard : lesson.getFlashcards()) {
                    if (flashcard.isHard()) {
                        filteredFlashcards.add(flashcard);
                    }
                }
            }

            startQuiz(flashcardsCount, filteredFlashcards, QuizActivity.LaunchSource.HARD_FLASHCARDS);
        }
    }

    /**
     * Same filtering as startHardQuiz but on isNew, launched with the NEW_FLASHCARDS source.
     */
    void startNewQuiz(LessonModel lesson, int flashcardsCount) {
        if (lesson != null) {
            List<FlashcardModel> filteredFlashcards = new ArrayList<>();
            if (lesson.getFlashcards() != null) {
                for (FlashcardModel flashcard : lesson.getFlashcards()) {
                    if (flashcard.isNew()) {
                        filteredFlashcards.add(flashcard);
                    }
                }
            }

            startQuiz(flashcardsCount, filteredFlashcards, QuizActivity.LaunchSource.NEW_FLASHCARDS);
        }
    }

    /**
     * A null lesson gets a cannot-edit message instead of opening the editor.
     */
    void editLesson(LessonModel lesson) {
        if (lesson == null) {
            getView().showMessage(R.string.lesson_details_cant_edit);
        } else {
            getView().openLessonEditor(lesson);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels whichever of the two stored calls exists; a call that was never started is null
        // and is skipped.
        super.onDestroy();
        if (flashcardsRequest != null) {
            flashcardsRequest.cancel();
        }
        if (deleteRequest != null) {
            deleteRequest.cancel();
        }
    }

    void deleteLesson() {
        deleteRequest = MilerioApplication.getInstance().getPremiumRequester().
                request(new ResponseCallback<Void, LessonApi>() {
                    @Override
                    public void onError(Exception exc) {
                        // The view may be detached by the time the response arrives, so it is
                        // checked before hiding progress and showing the error.
                        if (getView() != null) {
                            getView().hideProgress();
                            getView().showError(exc);
                        }
                    }

                    @Override
                    public ApiCall<Void> createCall(LessonApi api) {
                        return api.deleteLesson(lessonId);
                    }

                    @Override
                    public void onCanceled() {
                    }

                    @Override
                    public void onSuccess(Void result) {
                        // The event is posted before the view check, so other subscribers learn of
                        // the deletion even when this screen has no view.
                        EventBus.getDefault().post(new LessonDeletedEvent(lessonId));
                        if (getView() != null) {
                            getView().onLessonDeleted();
                        }
                    }
                }, LessonApi.class);
    }

    /**
     * Passes the lesson's full flashcard list with the caller's number as the count, using the
     * OTHER launch source.
     */
    void startOtherQuiz(LessonModel lesson, int number) {
        if (lesson != null) {
            startQuiz(number, lesson.getFlashcards(), QuizActivity.LaunchSource.OTHER);
        }
    }
}
