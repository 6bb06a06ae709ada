package pl.milerio.view.search.flashcardsearch;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.exoplayer2.k0_2;
import com.google.android.exoplayer2.source.q_2;
import com.google.android.exoplayer2.u0_2;
import com.google.android.exoplayer2.y0_2;
import com.squareup.picasso.r_2;

import app.helpers.PlayerCache;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.BaseViewHolder;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.LanguageManager;

/**
 * Lists flashcard search results; tapping a row adds it, the play button plays its audio.
 */
public class FlashcardSearchAdapter extends BaseListAdapter<FlashcardModel, FlashcardSearchAdapter.FlashcardViewHolder>
{
	FlashcardAddListener listener;

	public FlashcardSearchAdapter(Context context, FlashcardAddListener listener)
	{
		super(context);
		this.listener = listener;
	}

	@Override
	protected void onBindItem(FlashcardViewHolder holder, int position)
	{
		holder.bind(getItem(position));
	}

	@Override
	public FlashcardViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = inflate(R.layout.search_flashcard_item, parent);
		return new FlashcardViewHolder(view, listener);
	}

	/**
	 * Holds at most one player for the card it is bound to; bind resets it.
	 */
	class FlashcardViewHolder extends BaseViewHolder
	{
		@BindView(R.id.ivFlashcardImage)
		ImageView ivFlashcardImage;
		@BindView(R.id.tvFlashcardQuestion)
		TextView tvFlashcardQuestion;
		@BindView(R.id.tvFlashcardAnswer)
		TextView tvFlashcardAnswer;
		@BindView(R.id.ivQuestionLang)
		ImageView ivQuestionLang;
		@BindView(R.id.ivAnswerLang)
		ImageView ivAnswerLang;
		@BindView(R.id.ibPlay)
		ImageButton ibPlay;
		@BindView(R.id.progressBar)
		ProgressBar progressBar;

		private y0_2 player;
		private boolean playbackStarted = false;
		FlashcardAddListener listener;

		public FlashcardViewHolder(View view, FlashcardAddListener listener)
		{
			super(view);
			this.listener = listener;
		}

		/**
		 * Position is read at click time rather than captured in bind, so it stays right after
		 * items move.
		 */
		private void onAddClick(View view)
		{
			AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.DICTIONARY, AnalyticsTracker.TrackingAction.CLICK, "Add", "dictionary_click_add", null);
			listener.onAddFlashcard(getItem(getAdapterPosition()));
		}

		private void onListenClick(View view)
		{
			AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.DICTIONARY, AnalyticsTracker.TrackingAction.CLICK, "Listen", "dictionary_click_listen", null);
			FlashcardModel flashcardModel = getItem(getAdapterPosition());

			playAudio(flashcardModel);
		}

		/**
		 * Once the listener has reported a state change, later clicks reuse the same player
		 * instead of building another.
		 */
		private void playAudio(FlashcardModel flashcardModel)
		{
			if (playbackStarted)
			{
				player.s(0L);
				player.setPlayWhenReady(true);
			}
			else
			{
				// The spinner replaces the play button until B0 reports that loading has stopped.
				ibPlay.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);

				String uiLang = MilerioApplication.getInstance().getLocalDatabase().getNativeLanguage();
				String url = "";

				// Plays the side that is not in the user's native language
				if (!flashcardModel.getQuestion().getMeta().getLang().equals(uiLang))
					url = flashcardModel.getQuestion().getAudioText();
				else
					url = flashcardModel.getAnswers().get(0).getAudioText();

				player = new y0_2.b_2(getContext()).x();
				player.i(new u0_2.e_2()
				{
					@Override
					public void B0(boolean isLoading) {
						// Swaps the spinner back for the play button once loading stops
						if (!isLoading) {
							progressBar.setVisibility(View.GONE);
							ibPlay.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void U3(boolean playWhenReady, int playbackState) {
						playbackStarted = true;
					}
				});
				// Playback is requested before preparing, so audio starts as soon as the source is
				// ready.
				player.setPlayWhenReady(true);
				q_2 mediaSource = new q_2.b_2(PlayerCache.createCacheDataSourceFactory(getContext())).c(k0_2.b(Uri.parse(url)));
				player.u0(mediaSource, true);
				player.prepare();
			}
		}

		/**
		 * A recycled holder starts fresh: the next listen click builds a new player for this
		 * card's URL instead of restarting the previous card's.
		 */
		void bind(FlashcardModel flashcard)
		{
			playbackStarted = false;
			player = null;
			LanguageManager languageManager = MilerioApplication.getInstance().getLocalDatabase();

			tvFlashcardQuestion.setText(flashcard.getQuestion().getText());
			tvFlashcardAnswer.setText(flashcard.getAnswers().get(0).getText());
			if (!TextUtils.isEmpty(flashcard.getQuestion().getImage()))
				r_2.h().l(flashcard.getQuestion().getImage()).l().f(ivFlashcardImage);
			else
				ivFlashcardImage.setImageResource(2131231361);
			r_2.h()
					.l(languageManager.findLanguageByCode(flashcard.getQuestion().getMeta().getLang()).getCircleImage64())
					.l().f(ivQuestionLang);
			r_2.h()
					.l(languageManager.findLanguageByCode(flashcard.getAnswers().get(0).getMeta().getLang()).getCircleImage64())
					.l().f(ivAnswerLang);
			// Listeners are replaced on every bind, so clicks always act on the current position.
			itemView.setOnClickListener(view -> onAddClick(view));
			ibPlay.setOnClickListener(view -> onListenClick(view));
		}
	}

	public interface FlashcardAddListener
	{
		void onAddFlashcard(FlashcardModel flashcard);
	}
}
