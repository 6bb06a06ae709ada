/*
 * Builds a free-form speech recognition intent for the given language tag; the caller must still
 * start it and read the result.
 */
package app.helpers;

import android.content.Intent;
import android.speech.RecognizerIntent;

public class SpeechRecognitionHelper {

    public static Intent createIntent(String language) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        return intent;
    }
}
