/*
 * Hosts the new-lesson screen as a single fragment and turns the launch extras into
 * NewLessonFragment arguments. IntentBuilder's constructors write those extras for each way of
 * starting the screen: by file URI and method, by method alone, by text, by folder, or with a
 * create-for-result flag. initViews reads the folder, file URI, text, method and flag back out,
 * and adds the fragment only on first creation.
 */
package pl.milerio.view.lesson.create.newl;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import china.vocabulary.learning.flashcards.app.R;

import app.base.AppIntent;
import app.base.SingleFragmentActivity;
import app.helpers.UiHelper;

import pl.milerio.connection.model.FolderModel;

import org.parceler.Parcels;

public class NewLessonActivity extends SingleFragmentActivity {

    @Override
    public int getLayoutId() {

        return R.layout.activity_create_lesson;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        UiHelper.setStatusBarTransparent(this, false, true);
        setTitle(R.string.add_lesson_title);

        // When the activity is recreated, the fragment manager restores the existing fragment, so
        // adding one again here would stack a second copy.
        if (savedInstanceState == null) {

            FolderModel folder = (FolderModel) Parcels.unwrap(getIntent().getParcelableExtra("PARAM_FOLDER"));
            String uriFileString = null;
            String text = null;
            // The method stays TYPE_MANUALLY unless PARAM_METHOD is present and non-empty.
            String method = CreateLessonMethod.TYPE_MANUALLY.name();

            boolean createForResult = getIntent().getBooleanExtra("PARAM_CREATE_LESSON_FOR_RESULT", false);

            // With no extras, the URI and text stay null and the method stays TYPE_MANUALLY.
            if (getIntent().getExtras() != null) {
                uriFileString = getIntent().getExtras().getString("PARAM_FILE_URI");

                if (!TextUtils.isEmpty(getIntent().getExtras().getString("PARAM_METHOD"))) {
                    method = getIntent().getExtras().getString("PARAM_METHOD");
                }

                text = getIntent().getExtras().getString("PARAM_TEXT");
            }

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, NewLessonFragment.newInstance(folder, createForResult, uriFileString, text, method))
                    .commit();
        }
    }

    public static class IntentBuilder extends AppIntent {

        public IntentBuilder(Context context) {

            super(context, NewLessonActivity.class);
        }

        /**
         * toString is called on uri, so it must not be null. The method is stored by its enum
         * name, which initViews reads back as a string.
         */
        public IntentBuilder(Context context, Uri uri, CreateLessonMethod method) {

            super(context, NewLessonActivity.class);
            putExtra("PARAM_FILE_URI", uri.toString());
            putExtra("PARAM_METHOD", method.name());
        }

        public IntentBuilder(Context context, CreateLessonMethod method) {

            super(context, NewLessonActivity.class);
            putExtra("PARAM_METHOD", method.name());
        }

        /**
         * Text launches always use the BY_TEXT method.
         */
        public IntentBuilder(Context context, String text) {

            super(context, NewLessonActivity.class);
            putExtra("PARAM_TEXT", text);
            putExtra("PARAM_METHOD", CreateLessonMethod.BY_TEXT.name());
        }

        /**
         * Starts from the plain constructor, then adds the folder wrapped with Parceler and stores
         * createForResult under PARAM_NEW_LESSON.
         */
        public IntentBuilder(FolderModel folder, boolean createForResult, Context context) {

            this(context);
            putExtra("PARAM_FOLDER", Parcels.wrap(folder));
            putExtra("PARAM_NEW_LESSON", createForResult);
            putExtra("PARAM_METHOD", CreateLessonMethod.TYPE_MANUALLY.name());
        }

        /**
         * Of all the constructors, only this one writes PARAM_CREATE_LESSON_FOR_RESULT, the key
         * initViews reads. Every other launch leaves that flag at its default of false.
         */
        public IntentBuilder(Context context, boolean createForResult) {

            super(context, NewLessonActivity.class);
            putExtra("PARAM_CREATE_LESSON_FOR_RESULT", createForResult);
            putExtra("PARAM_METHOD", CreateLessonMethod.TYPE_MANUALLY.name());
        }
    }
}
