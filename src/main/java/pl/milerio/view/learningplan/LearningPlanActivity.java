/*
 * Hosts a learning-plan fragment built from the intent's folder id and launch source, and when
 * that fragment asks, replaces itself with a quiz over the given flashcards. LearningPlanIntent
 * writes the extras that this activity and the quiz launch read, so the key names on both sides
 * must match.
 */
package pl.milerio.view.learningplan;

import android.content.Context;
import android.os.Bundle;

import app.base.AppIntent;
import app.base.SingleFragmentActivity;
import app.helpers.ObjectStash;
import app.helpers.UiHelper;

import androidx.preference.R;

import java.util.List;

import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.view.flashcards.quiz.QuizActivity;

public class LearningPlanActivity extends SingleFragmentActivity implements LearningPlanFragment.QuizStartListener {

    @Override
    public int getLayoutId() {
        return china.vocabulary.learning.flashcards.app.R.layout.activity_learning_plan;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UiHelper.setStatusBarTransparent(this, false, true);

        // getExtras must not be null here, so the activity has to be started with an intent that
        // carries extras, such as LearningPlanIntent.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, LearningPlanFragment.newInstance(
                        getIntent().getExtras().getInt("FolderIdKey"),
                        getIntent().getExtras().getString("LaunchSourceKey")))
                .commit();
    }

    @Override
    public void startQuiz(List<FlashcardModel> flashcards) {
        Bundle extras = getIntent().getExtras();
        QuizActivity.LaunchSource source = QuizActivity.LaunchSource.
                fromString(getIntent().getStringExtra("LaunchSourceKey"));
        // Int extras that are missing read as 0, which happens when LearningPlanIntent got a null
        // folder id or course.
        int folderId = extras.getInt("FolderIdKey");
        // The quiz's referrer argument is the report name extra, not the value stored under the
        // referrer key.
        String referrer = extras.getString("ReportNameKey");
        int courseToBuy = extras.getInt("CourseToBuyKey");
        // The activity is finished before the quiz starts, so going back from the quiz does not
        // return here.
        finish();
        // The quiz reads the flashcards back from the stash under this key
        ObjectStash.getInstance().put("LearningPlanFlashcardsKey", flashcards);
        startActivityForResult(new QuizActivity.QuizIntent("LearningPlanFlashcardsKey",
                        null, folderId, source, courseToBuy, null, referrer, this, QuizActivity.class),
                1584);
    }

    public static class LearningPlanIntent extends AppIntent {
        public LearningPlanIntent(Integer lessonId, Integer folderId,
                                  QuizActivity.LaunchSource launchSource,
                                  Integer courseToBuy, String referrer,
                                  String reportName, Context context, Class<?> classObject) {
            super(context, classObject);
            // Null ids are left out of the extras rather than stored.
            if (folderId != null) {
                putExtra("FolderIdKey", folderId);
            }
            if (lessonId != null) {
                putExtra("LessonIdKey", lessonId);
            }
            if (courseToBuy != null) {
                putExtra("CourseToBuyKey", courseToBuy);
            }
            putExtra("ReportNameKey", reportName);
            putExtra("PARAM_EXTRA_REFERRER", referrer);
            // launchSource must not be null; it is stored as its string and turned back into a
            // value with QuizActivity.LaunchSource.fromString in startQuiz.
            putExtra("LaunchSourceKey", launchSource.toString());
        }
    }
}
