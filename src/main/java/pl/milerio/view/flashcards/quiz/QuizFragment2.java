/*
 * Holds a quiz's state in a fragment that asks to be retained. applyState fills it from a
 * QuizViewModel, the getters and setters expose each field, and reset clears it.
 * onSaveInstanceState wraps each list and DTO with Parceler under its own key, and onCreate
 * unwraps them when the fragment is created again. On Android N and later, the saved bundle also
 * goes through StoredBundleCache. That class moves the bundle's contents into a gzip file and
 * leaves only an id, and onCreate merges the file back before it reads any key.
 */
package pl.milerio.view.flashcards.quiz;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.connection.model.AnswerModel;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.view.flashcards.quiz.dto.QuizRoundResultDto;
import pl.milerio.view.flashcards.quiz.dto.QuizStatusDto;

import org.parceler.Parcels;

public class QuizFragment2 extends Fragment {

    /**
     * Each field is written and read under the same key, so changing a key in only one of the two
     * places loses that field on the next restore.
     */
    private static final String ALL_FLASHCARDS_KEY = "AllFlashcardsKey";
    private static final String REMAINING_FLASHCARDS_KEY = "RemainingFlashcardsKey";
    private static final String RESULTS_KEY = "ResultsKey";
    private static final String STATUS_KEY = "StatusKey";
    private static final String COLLECTED_ANSWERS_KEY = "CollectedAnswersKey";
    private static final String COLLECTED_LOOKUP_KEY = "CollectedLookupKey";
    private static final String FAILED_FLASHCARDS_KEY = "FailedFlashcardsKey";
    private static final String TOTAL_COUNT_FLASHCARDS_KEY = "TotalCountFlashcardsKey";
    private static final String REMAINING_COUNT_FLASHCARDS_KEY = "RemainingCountFlashcardsKey";
    private static final String NEW_COUNT_FLASHCARDS_KEY = "NewCountFlashcardsKey";

    /**
     * Created in onCreate, which the lifecycle runs before onSaveInstanceState uses this cache.
     */
    private StoredBundleCache storedBundles;
    private List<FlashcardModel> allFlashcards;
    private List<FlashcardModel> remainingFlashcards;
    private List<QuizRoundResultDto> results;
    private ArrayList<AnswerModel> collectedAnswers;
    private ArrayList<AnswerModel> collectedLookup;
    private ArrayList<FlashcardModel> failedFlashcards;
    private QuizStatusDto status;
    /**
     * The three counts are 0 after reset, and also when their key is missing from a restored
     * bundle, because Bundle.getInt returns 0 then.
     */
    private int totalCount;
    private int remainingCount;
    private int newCount;


    /**
     * Sets no arguments, so all state arrives later through applyState or the setters.
     */
    public static QuizFragment2 newInstance() {
        QuizFragment2 fragment = new QuizFragment2();

        return fragment;
    }

    /**
     * Drops every reference and zeroes the counts, so a save before the next applyState writes
     * empty state.
     */
    public void reset() {
        results = null;
        status = null;
        allFlashcards = null;
        remainingFlashcards = null;
        collectedAnswers = null;
        collectedLookup = null;
        failedFlashcards = null;
        totalCount = 0;
        remainingCount = 0;
        newCount = 0;
    }

    /**
     * Stores the references that the view model's getters return, with no copy made here. The
     * pairing follows the calls: failedFlashcards takes getLearnedFlashcards, totalCount takes
     * getCorrectCount, remainingCount takes getWrongCount and newCount takes getRoundIndex. Keep
     * readers of these getters in step with this mapping.
     */
    public void applyState(QuizViewModel quizState) {
        setCollectedLookup(quizState.getSelectedAnswers());
        setAllFlashcards(quizState.getFlashcards());
        setCollectedAnswers(quizState.getAnswers());
        setRemainingFlashcards(quizState.getPendingFlashcards());
        setStatus(quizState.getStatus());
        setFailedFlashcards(quizState.getLearnedFlashcards());
        setResults(quizState.getRoundResults());
        setTotalCount(quizState.getCorrectCount());
        setRemainingCount(quizState.getWrongCount());
        setNewCount(quizState.getRoundIndex());
    }

    public List<FlashcardModel> getAllFlashcards() { return allFlashcards; }

    public ArrayList<AnswerModel> getCollectedAnswers() {
        return collectedAnswers;
    }

    public ArrayList<AnswerModel> getCollectedLookup() {
        return collectedLookup;
    }

    public ArrayList<FlashcardModel> getFailedFlashcards() {
        return failedFlashcards;
    }

    public int getNewCount() {
        return newCount;
    }

    public int getRemainingCount() { return remainingCount; }

    public List<FlashcardModel> getRemainingFlashcards() {
        return remainingFlashcards;
    }

    public List<QuizRoundResultDto> getResults() { return results; }

    public QuizStatusDto getStatus() { return status; }

    public int getTotalCount() { return totalCount; }

    public void setAllFlashcards(List<FlashcardModel> allFlashcards) {
        this.allFlashcards = allFlashcards;
    }

    public void setCollectedAnswers(ArrayList<AnswerModel> collectedAnswers) {
        this.collectedAnswers = collectedAnswers;
    }

    public void setCollectedLookup(ArrayList<AnswerModel> collectedLookup) {
        this.collectedLookup = collectedLookup;
    }

    public void setFailedFlashcards(ArrayList<FlashcardModel> failedFlashcards) {
        this.failedFlashcards = failedFlashcards;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance is not run through onCreate again on a configuration change, so the
        // restore below runs only when the fragment is created anew.
        setRetainInstance(true);

        // The version name and version code are needed to validate cached bundles.
        storedBundles = new StoredBundleCache("5.0.53", 50000053);
        // Must run before restoreBundle or saveBundle, because it sets the preferences and the
        // cache directory they use. It also deletes the stored .bin files when the device
        // fingerprint or the version pair differs from the recorded one.
        storedBundles.validateCache();

        if (savedInstanceState != null) {
            // Same SDK 24 limit as inside StoredBundleCache; below it, the bundle holds the values
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Merges the stored file back into savedInstanceState so the unwraps below find
                // their keys; false keeps the file on disk after reading.
                storedBundles.restoreBundle(savedInstanceState, false);
            }

            allFlashcards = Parcels.unwrap(savedInstanceState.getParcelable(ALL_FLASHCARDS_KEY));
            remainingFlashcards = Parcels.unwrap(savedInstanceState.getParcelable(REMAINING_FLASHCARDS_KEY));
            results = Parcels.unwrap(savedInstanceState.getParcelable(RESULTS_KEY));
            status = Parcels.unwrap(savedInstanceState.getParcelable(STATUS_KEY));
            collectedAnswers = Parcels.unwrap(savedInstanceState.getParcelable(COLLECTED_ANSWERS_KEY));
            collectedLookup = Parcels.unwrap(savedInstanceState.getParcelable(COLLECTED_LOOKUP_KEY));
            failedFlashcards = Parcels.unwrap(savedInstanceState.getParcelable(FAILED_FLASHCARDS_KEY));
            // An absent int key reads as 0.
            totalCount = savedInstanceState.getInt(TOTAL_COUNT_FLASHCARDS_KEY);
            remainingCount = savedInstanceState.getInt(REMAINING_COUNT_FLASHCARDS_KEY);
            newCount = savedInstanceState.getInt(NEW_COUNT_FLASHCARDS_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ALL_FLASHCARDS_KEY, Parcels.wrap(allFlashcards));
        outState.putParcelable(REMAINING_FLASHCARDS_KEY, Parcels.wrap(remainingFlashcards));
        outState.putParcelable(RESULTS_KEY, Parcels.wrap(results));
        outState.putParcelable(STATUS_KEY, Parcels.wrap(status));
        outState.putParcelable(COLLECTED_ANSWERS_KEY, Parcels.wrap(collectedAnswers));
        outState.putParcelable(COLLECTED_LOOKUP_KEY, Parcels.wrap(collectedLookup));
        outState.putParcelable(FAILED_FLASHCARDS_KEY, Parcels.wrap(failedFlashcards));
        outState.putInt(TOTAL_COUNT_FLASHCARDS_KEY, totalCount);
        outState.putInt(REMAINING_COUNT_FLASHCARDS_KEY, remainingCount);
        outState.putInt(NEW_COUNT_FLASHCARDS_KEY, newCount);

        // Runs after every put so the file receives all the values. On success, outState is
        // cleared down to the stored id; if the write fails, outState keeps the full values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            storedBundles.saveBundle(outState);
        }
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public void setRemainingCount(int remainingCount) {
        this.remainingCount = remainingCount;
    }

    public void setRemainingFlashcards(List<FlashcardModel> remainingFlashcards) {
        this.remainingFlashcards = remainingFlashcards;
    }

    public void setResults(List<QuizRoundResultDto> results) {
        this.results = results;
    }

    public void setStatus(QuizStatusDto status) {
        this.status = status;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
