/*
 * Hosts the add-flashcard screen. On first creation it reads the launch extras and adds one
 * AddFlashcardFragment under the tag "ADD_FLASHCARD_FRAGMENT"; the prefilled text may come from
 * explicit extras, a share intent or a process-text selection. With no prefilled text the fragment
 * opens empty. Otherwise a logged-in user is required, and text that arrives only as an answer is
 * first sent for language detection, whose reply picks the languages. Lesson and course values are
 * kept in fields so back navigation can reopen the lesson screen, and IntentBuilder writes the
 * same extras that initViews reads.
 */
package pl.milerio.view.flashcards.add;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.api.EnrichApi;

import app.async.ResponseCallback;

import app.base.AppIntent;
import app.base.SingleFragmentActivity;

import app.helpers.ToastUtils;
import app.helpers.UiHelper;

import china.vocabulary.learning.flashcards.app.R;

import java.util.Locale;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.view.lesson.details.LessonTabActivity;

public class AddFlashcardActivity extends SingleFragmentActivity {

    /**
     * -1 when the launch intent carried no PARAM_LESSON_ID.
     */
    private int lessonId;
    private String lessonName;
    private boolean newlyCreated;
    private boolean showLessonDetails;
    private String courseName;

    @Override
    public void onBackPressed() {
        navigateUp();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_flashcard;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UiHelper.setStatusBarTransparent(this, false, true);

        // Runs on every initViews call, so it is logged again when the activity is recreated.
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FLASHCARD, AnalyticsTracker.TrackingAction.SHOW,
                "Creating flashcards", "flashcard_show_creating_flashcards", null);
        // Both helpers return "" when their extra is absent, but a key present with a null value
        // yields null; TextUtils.isEmpty below treats null and "" alike.
        String question = readPrefilledQuestion("");
        String answer = readPrefilledAnswer("");
        showLessonDetails = getIntent().getBooleanExtra("PARAM_SHOW_LESSON_DETAILS", false);
        boolean showLessonDetailsAfterAdding = getIntent().getBooleanExtra("PARAM_SHOW_LESSON_DETAILS_AFTER_ADDING_FLASHCARD", false);
        courseName = getIntent().getStringExtra("PARAM_COURSE_NAME");
        lessonId = getIntent().getIntExtra("PARAM_LESSON_ID", -1);
        lessonName = getIntent().getStringExtra("PARAM_LESSON_NAME");
        boolean isFromShortcut = getIntent().getBooleanExtra("PARAM_IS_FROM_SHORTCUT", false);
        newlyCreated = getIntent().getBooleanExtra("PARAM_NEWLY_CREATED", false);
        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // only when there is no saved state keeps a single fragment in the container.
        if (savedInstanceState == null) {
            String questionLang = getIntent().getStringExtra("PARAM_QUESTION_LANG");
            String answerLang = getIntent().getStringExtra("PARAM_ANSWER_LANG");
            boolean showSuggested = getIntent().getBooleanExtra("PARAM_SHOW_SUGGESTED", false);
            boolean focusOnStart = getIntent().getBooleanExtra("PARAM_FOCUS_ET_ON_START", false);
            // With no prefilled text the empty form opens without checking for a login.
            if (TextUtils.isEmpty(question) && TextUtils.isEmpty(answer)) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, AddFlashcardFragment.newInstance("", lessonId, lessonName, questionLang, answerLang, courseName, showLessonDetailsAfterAdding, newlyCreated, showSuggested, focusOnStart, isFromShortcut), "ADD_FLASHCARD_FRAGMENT")
                        .commitAllowingStateLoss();
            } else {
                // Prefilled text needs an auth token. Without one the user sees a toast and the
                // activity finishes, and the return keeps any fragment from being added.
                if (TextUtils.isEmpty(MilerioApplication.getInstance().getUserSettings().getAuthToken())) {
                    ToastUtils.show(this, R.string.add_flashcard_activity_login_need_toast, Toast.LENGTH_SHORT);
                    finish();
                    return;
                }
                // An answer with no question, which is the case for shared or selected text, goes
                // through language detection first. A question present uses the intent's languages
                // as they are.
                if (TextUtils.isEmpty(question)) {
                    addFragmentWithDetectedLanguage(answer, showLessonDetailsAfterAdding, questionLang, answerLang, showSuggested, focusOnStart);
                } else {
                    addFragment(question, answer, showLessonDetailsAfterAdding, questionLang, answerLang, showSuggested, focusOnStart);
                }
            }
        }
    }

    /**
     * Takes the image URL from the extras when the key is present, otherwise null. It then adds
     * the fragment built with the question prefilled.
     */
    private void addFragment(String questionFini, String answerFini, boolean showLessonDetailsAfterAdding, String questionLangFini, String answerLangFini,
                             boolean showSuggested, boolean focusOnStart) {
        final String imageUrl;
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("PARAM_FLASHCARD_IMAGE_URL")) {
            imageUrl = getIntent().getExtras().getString("PARAM_FLASHCARD_IMAGE_URL");
        } else {
            imageUrl = null;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, AddFlashcardFragment.newInstanceWithQuestion(questionFini, answerFini, lessonId, lessonName,
                        questionLangFini, answerLangFini, courseName, imageUrl, showLessonDetailsAfterAdding, newlyCreated, showSuggested, focusOnStart), "ADD_FLASHCARD_FRAGMENT")
                .commitAllowingStateLoss();
    }

    /**
     * Sends the answer text to EnrichApi.getLanguage through the premium requester, and the
     * fragment is added only from a callback. Until a reply arrives the container stays empty, and
     * onCanceled adds nothing at all. On error the fragment falls back to the languages from the
     * intent.
     */
    private void addFragmentWithDetectedLanguage(final String answerFini, final boolean showLessonDetailsAfterAdding, final String questionLang, final String answerLang, final boolean showSuggested, final boolean focusOnStart) {
        MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<String, EnrichApi>() {
            @Override
            public void onError(Exception error) {
                boolean isFromShortcut = getIntent().getBooleanExtra("PARAM_IS_FROM_SHORTCUT", false);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, AddFlashcardFragment.newInstance(answerFini, lessonId, lessonName,
                                questionLang, answerLang, courseName, showLessonDetailsAfterAdding, newlyCreated, showSuggested, focusOnStart, isFromShortcut), "ADD_FLASHCARD_FRAGMENT")
                        .commitAllowingStateLoss();
            }

            @Override
            public ApiCall<String> createCall(EnrichApi apiInterface) {
                return apiInterface.getLanguage(answerFini);
            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onSuccess(String answerQuestionLang) {
                String uiLang = MilerioApplication.getInstance().getUserSettings().getAppLocale().getLanguage();
                // An empty detection result falls back to the device default locale's language.
                if (TextUtils.isEmpty(answerQuestionLang)) {
                    answerQuestionLang = Locale.getDefault().getLanguage();
                }
                // The intent's languages are ignored here. Example: with UI language "en" and
                // detected "en", the text becomes both question and answer, question language
                // "en", answer language "en". With detected "de", the text is prefilled as the
                // answer, question language "en" and answer language "de".
                if (answerQuestionLang.equals(uiLang)) {
                    addFragment(answerFini, answerFini, showLessonDetailsAfterAdding, uiLang, answerQuestionLang, showSuggested, focusOnStart);
                } else {
                    boolean isFromShortcut = getIntent().getBooleanExtra("PARAM_IS_FROM_SHORTCUT", false);
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, AddFlashcardFragment.newInstance(answerFini, lessonId, lessonName,
                                    uiLang, answerQuestionLang, courseName, showLessonDetailsAfterAdding, newlyCreated, showSuggested, focusOnStart, isFromShortcut), "ADD_FLASHCARD_FRAGMENT")
                            .commitAllowingStateLoss();
                }
            }
        }, EnrichApi.class);
    }

    private String readPrefilledQuestion(String question) {
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("PARAM_QUESTION")) {
            question = getIntent().getStringExtra("PARAM_QUESTION");
        }
        return question;
    }

    /**
     * Sources are tried in order: PARAM_ANSWER, then EXTRA_TEXT from a share, then
     * EXTRA_PROCESS_TEXT. Only the first match is used, and only the two latter paths log an
     * analytics event. If none matches, the default passed in is returned.
     */
    private String readPrefilledAnswer(String answer) {
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("PARAM_ANSWER")) {
            answer = getIntent().getStringExtra("PARAM_ANSWER");
        } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(Intent.EXTRA_TEXT)) {
            answer = getIntent().getStringExtra(Intent.EXTRA_TEXT);

            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FLASHCARD, AnalyticsTracker.TrackingAction.SHOW,
                    "Creating flashcards - share", "flashcard_show_create_flashcards_share", null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !TextUtils.isEmpty(getIntent().getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT))) {
            // The extra is read as a CharSequence, possibly styled, and toString keeps just the
            // characters.
            answer = getIntent().getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT).toString();

            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FLASHCARD, AnalyticsTracker.TrackingAction.SHOW,
                    "Creating flashcards - custom text", "flashcard_show_create_flashcards_txt", null);
        }
        return answer;
    }

    /**
     * Also reached from the back button. When the launch asked for lesson details, the lesson
     * screen is started before this activity finishes.
     */
    @Override
    protected void navigateUp() {
        if (showLessonDetails) {
            startActivity(new LessonTabActivity.LessonTabIntent(lessonId, lessonName, courseName, true, newlyCreated, this));
        }
        finish();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    public static class IntentBuilder extends AppIntent {

        /**
         * Default launch: not from a shortcut, and the text field is focused on start.
         */
        public IntentBuilder(Context context) {
            super(context, AddFlashcardActivity.class);
            putExtra("PARAM_IS_FROM_SHORTCUT", false);
            putExtra("PARAM_FOCUS_ET_ON_START", true);
        }

        /**
         * Sets only the shortcut flag, so PARAM_FOCUS_ET_ON_START is absent and read as false.
         */
        public IntentBuilder(Context context, boolean isFromShortcut) {
            super(context, AddFlashcardActivity.class);
            putExtra("PARAM_IS_FROM_SHORTCUT", isFromShortcut);
        }

        /**
         * Delegates with showLessonDetails, showLessonDetailsAfterAdding, newlyCreated and
         * showSuggested false and courseName null.
         */
        public IntentBuilder(int lessonId, String lessonName, String questionLang, String answerLang,
                             boolean focusOnStart, Context context) {
            this(lessonId, lessonName, questionLang, answerLang, false, false, null, false, false, focusOnStart, context);
        }

        /**
         * Prefills question, answer and image URL, which sends initViews down the login check and,
         * when question is empty, the language detection path.
         */
        public IntentBuilder(String question, String answer, String questionLang, String answerLang,
                             String imageUrl, Context context) {
            super(context, AddFlashcardActivity.class);
            putExtra("PARAM_QUESTION_LANG", questionLang);
            putExtra("PARAM_ANSWER_LANG", answerLang);
            putExtra("PARAM_QUESTION", question);
            putExtra("PARAM_ANSWER", answer);
            putExtra("PARAM_FLASHCARD_IMAGE_URL", imageUrl);
        }

        /**
         * Writes every lesson-related extra that initViews reads, except the prefilled texts and
         * the image URL.
         */
        public IntentBuilder(int lessonId, String lessonName, String questionLang, String answerLang, boolean showLessonDetails,
                             boolean showLessonDetailsAfterAdding, String courseName, boolean newlyCreated, boolean showSuggested, boolean focusOnStart, Context context) {
            super(context, AddFlashcardActivity.class);
            putExtra("PARAM_LESSON_ID", lessonId);
            putExtra("PARAM_LESSON_NAME", lessonName);
            putExtra("PARAM_QUESTION_LANG", questionLang);
            putExtra("PARAM_ANSWER_LANG", answerLang);
            putExtra("PARAM_SHOW_LESSON_DETAILS", showLessonDetails);
            putExtra("PARAM_SHOW_LESSON_DETAILS_AFTER_ADDING_FLASHCARD", showLessonDetailsAfterAdding);
            putExtra("PARAM_COURSE_NAME", courseName);
            putExtra("PARAM_NEWLY_CREATED", newlyCreated);
            putExtra("PARAM_SHOW_SUGGESTED", showSuggested);
            putExtra("PARAM_FOCUS_ET_ON_START", focusOnStart);
        }
    }
}
