/*
 * Hosts the suggested-flashcards list for one lesson. It reads the lesson id from its arguments,
 * hands it to a presenter, and implements the view callbacks that the presenter drives. Loaded
 * flashcards get a fresh adapter whose taps come back here and go on to the presenter. An empty or
 * null result hides the whole section, and a failed save restores the rows.
 */
package pl.milerio.view.suggestedFlashcards;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import java.util.List;

import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.dialogs.NoPremiumDialog;

import app.helpers.DpUtils;

import app.base.BaseMvpFragment;

public class SuggestedFlashcardsFragment extends BaseMvpFragment<SuggestedFlashcardsPresenter> implements SuggestedFlashcardsView, FlashcardSelectListener {

    @BindView(R.id.rlBase)
    RelativeLayout rlBase;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rvSuggestedFlashcards)
    RecyclerView rvSuggestedFlashcards;

    public static String LESSON_ID_KEY = "PARAM_LESSON_ID";

    private SuggestedFlashcardsAdapter adapter;

    long lessonId;

    @Override
    protected SuggestedFlashcardsPresenter createPresenter() {
        // The arguments must be set, so create the fragment through newInstance. A missing key
        // yields 0.
        lessonId = getArguments().getLong(LESSON_ID_KEY);
        return new SuggestedFlashcardsPresenter(lessonId, this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.suggested_flashcards_fragment;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        // Reserve room for the suggested items (85dp each) before they load
        rvSuggestedFlashcards.setMinimumHeight(DpUtils.dpToPx(getPresenter().getVisibleItemCount() * 85));
    }

    public static SuggestedFlashcardsFragment newInstance(long lessonId) {
        SuggestedFlashcardsFragment fragment = new SuggestedFlashcardsFragment();
        Bundle args = new Bundle();
        args.putLong(LESSON_ID_KEY, lessonId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void hideLoading() {
        rvSuggestedFlashcards.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // INVISIBLE rather than GONE keeps the list's space reserved while the progress bar shows.
        rvSuggestedFlashcards.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetItemLoading(int position) {
        // Clears the adapter's loading flag and rebinds every row, so all cards leave the shimmer
        // and accept taps again. The position argument is not used.
        adapter.setLoading(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showFlashcards(List<FlashcardModel> flashcards) {
        if (flashcards != null && flashcards.size() > 0) {
            // A new adapter replaces any earlier one and starts with loading off. This is how the
            // reload after a successful save ends the shimmer.
            this.adapter = new SuggestedFlashcardsAdapter(getContext(), this);
            adapter.setItems(flashcards);
            rvSuggestedFlashcards.setLayoutManager(new LinearLayoutManager(getContext()));
            rvSuggestedFlashcards.setAdapter(adapter);

            if (!rlBase.isShown()) {
                rlBase.setVisibility(View.VISIBLE);
            }
        } else {
            rlBase.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPremiumDialog(String errorMsg) {
        NoPremiumDialog.newInstance(errorMsg)
                .show(getFragmentManager(), "no_premium_dialog");
    }

    @Override
    public void onFlashcardSelected(FlashcardModel flashcard, int position) {
        getPresenter().suggestFlashcard(flashcard, position);
    }
}
