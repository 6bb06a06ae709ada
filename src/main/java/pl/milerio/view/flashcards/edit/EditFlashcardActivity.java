/*
 * Hosts the edit screen. The launching intent, built by EditFlashcardIntentBuilder, carries the
 * flashcard wrapped with Parceler under the key "FLASHCARD". On first creation the activity
 * unwraps it and adds an EditFlashcardFragment for it.
 */
package pl.milerio.view.flashcards.edit;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import app.base.AppIntent;
import app.base.SingleFragmentActivity;
import app.helpers.UiHelper;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.connection.model.FlashcardModel;

import org.parceler.Parcels;

public class EditFlashcardActivity extends SingleFragmentActivity {

    @Override
    public void initViews(Bundle savedInstanceState) {
        UiHelper.setStatusBarTransparent(this, false, true);

        setTitle(R.string.edit_flashcard_title);

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            // Read back with Parcels.a, the counterpart of the Parcels.b call in
            // EditFlashcardIntentBuilder. The key "FLASHCARD" must match on both sides.
            FlashcardModel flashcard = (FlashcardModel) Parcels.unwrap(getIntent().getParcelableExtra("FLASHCARD"));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container,  EditFlashcardFragment.newInstance(flashcard), "EDIT_FLASHCARD_FRAGMENT")
                    .commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_flashcard;
    }

    public static class EditFlashcardIntentBuilder extends AppIntent {

        public EditFlashcardIntentBuilder(FlashcardModel flashcard, Context context) {
            super(context, EditFlashcardActivity.class);
            // Any change to the extra key here must be mirrored where initViews reads it.
            Parcelable wrappedParcel = Parcels.wrap(FlashcardModel.class, flashcard);
            putExtra("FLASHCARD", wrappedParcel);
        }
    }
}
