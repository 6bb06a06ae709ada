/*
 * Hosts the image gallery screen. ImagesGalleryIntentBuilder puts the question text and language
 * and the answer text and language into the intent under the fragment's parameter keys. initViews
 * reads those four extras back and adds an ImagesGalleryFragment built from them into the
 * container.
 */
package pl.milerio.view.flashcards.gallery;

import android.content.Context;
import android.os.Bundle;

import china.vocabulary.learning.flashcards.app.R;

import app.base.AppIntent;
import app.base.BaseActivity;

public class ImagesGalleryActivity extends BaseActivity {

    @Override
    public void initViews(Bundle savedInstanceState) {
        setHomeUpEnabled(true);
        setTitle(R.string.hint_image_gallery);
        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // already holds, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            // getStringExtra gives null for any extra the caller left out, and that null is passed
            // on to the fragment.
            String question = getIntent().getStringExtra(ImagesGalleryFragment.PARAM_TEXT);
            String questionLang = getIntent().getStringExtra(ImagesGalleryFragment.PARAM_LANGUAGE);
            String answer = getIntent().getStringExtra(ImagesGalleryFragment.PARAM_TEXT_2);
            String answerLang = getIntent().getStringExtra(ImagesGalleryFragment.PARAM_LANGUAGE_2);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, ImagesGalleryFragment.newInstance(question, questionLang, answer, answerLang), ImagesGalleryFragment.IMAGES_GALLERY_FRAGMENT)
                    .commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_images_gallery;
    }

    public static class ImagesGalleryIntentBuilder extends AppIntent {
        /**
         * Context comes last here, while the four strings follow the same order newInstance takes
         * them in.
         */
        public ImagesGalleryIntentBuilder(String question, String questionLang, String answer, String answerLang, Context context) {
            super(context, ImagesGalleryActivity.class);
            putExtra(ImagesGalleryFragment.PARAM_TEXT, question);
            putExtra(ImagesGalleryFragment.PARAM_LANGUAGE, questionLang);
            putExtra(ImagesGalleryFragment.PARAM_TEXT_2, answer);
            putExtra(ImagesGalleryFragment.PARAM_LANGUAGE_2, answerLang);
        }
    }

}
