/*
 * Edit form for one existing flashcard, built on the shared flashcard fragment. The flashcard
 * travels in the arguments as a Parceler wrapper and is unwrapped in createPresenter. The
 * presenter hands it back through getFlashcard when setupSubclassViews fills the question, first
 * answer, hint, example and image fields. The toolbar's delete action asks for confirmation and,
 * on yes, has the presenter start the delete request.
 */
package pl.milerio.view.flashcards.edit;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.BaseActivity;
import app.helpers.UiHelper;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.PageModel;
import pl.milerio.dialogs.ConfirmDialog;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.view.flashcards.BaseFlashcardFragment;

import org.parceler.Parcels;

public class EditFlashcardFragment extends BaseFlashcardFragment<EditFlashcardPresenter> implements EditFlashcardView, ConfirmDialog.ConfirmListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Arguments survive fragment recreation, so the flashcard is stored there rather than in a
     * field. createPresenter reads the same "PARAM_FLASHCARD" key.
     */
    static EditFlashcardFragment newInstance(FlashcardModel flashcard) {
        Bundle args = new Bundle();
        Parcelable wrappedParcel = Parcels.wrap(FlashcardModel.class, flashcard);
        args.putParcelable("PARAM_FLASHCARD", wrappedParcel);

        EditFlashcardFragment fragment = new EditFlashcardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showDeleteConfirmation() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(R.string.warning, R.string.delete_flashcard_question, R.string.yes, R.string.no);
        // The target fragment lets the dialog report onYes and onNo back to this fragment; both
        // ignore the request code.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), "DELETE_QUESTION_DIALOG");
    }

    @Override
    protected EditFlashcardPresenter createPresenter() {
        Parcelable flashcard = getArguments().getParcelable("PARAM_FLASHCARD");
        return new EditFlashcardPresenter((FlashcardModel) Parcels.unwrap(flashcard), this);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        super.setupViews(view, savedInstanceState);
        // The stay-on-screen option is hidden when editing, and both views are null-checked before
        // use.
        if (switchStayOnScreen != null) {
            switchStayOnScreen.setVisibility(View.GONE);
        }

        if (tvStayOnScreen != null) {
            tvStayOnScreen.setVisibility(View.GONE);
        }

        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        btnSave.setText(R.string.save);
        // Reuses the button's existing ConstraintLayout params and changes only the end margin to
        // 60dp in pixels. The cast requires the button to sit directly in a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) btnSave.getLayoutParams();
        layoutParams.setMarginEnd((int) UiHelper.dpToPx(60.0F, getContext()));
    }

    @Override
    public void onYes(int requestCode) {
        // Confirming runs the presenter's deleter, which sends the delete request for this
        // flashcard.
        getPresenter().cancelDeletion();
    }

    @Override
    public void onNo(int requestCode) {
    }

    @Override
    public void setAutoSaveEnabled(boolean isEnable) {
        // Do nothing
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_edit_flashcard, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete only asks for confirmation here; the request itself starts from onYes.
        if (item.getItemId() == R.id.action_delete) {
            getPresenter().requestDelete();
            AnalyticsTracker.trackEventWithValue(
                    AnalyticsTracker.TrackingCategory.FLASHCARD,
                    AnalyticsTracker.TrackingAction.CLICK,
                    "Delete",
                    "flashcard_click_delete",
                    2);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Prefers the image sized for flashcards and falls back to the unsized image when that is
     * empty. Only the first example and the first answer are shown, so the flashcard must have at
     * least one answer. The extra sections start expanded whenever a hint or example exists.
     */
    @Override
    protected void setupSubclassViews() {
        FlashcardModel flashcard = getPresenter().getFlashcard();
        PageModel question = flashcard.getQuestion();
        setQuestionText(question.getText());
        setQuestionHint(question.getHint());
        if (!question.getExamples().isEmpty()) {
            showExampleQuestion(question.getExamples().get(0));
        }
        String neededSize = ImageSizesModel.getFlashcardAppropriateSize();
        if (!TextUtils.isEmpty(question.getImage(neededSize))) {
            showImageUrl(question.getImage(neededSize));
        } else if (question.getImage() != null) {
            showImageUrl(question.getImage());
        }
        PageModel answer = flashcard.getAnswers().get(0);
        setAnswerText(answer.getText());
        setAnswerHint(answer.getHint());
        if (!answer.getExamples().isEmpty()) {
            showExampleAnswer(answer.getExamples().get(0));
        }
        if (!TextUtils.isEmpty(question.getHint()) || !question.getExamples().isEmpty()) {
            btnMoreQuestion.setExpanded(true);
        }
        if (!TextUtils.isEmpty(answer.getHint()) || !answer.getExamples().isEmpty()) {
            btnMoreAnswer.setExpanded(true);
        }
    }
}
