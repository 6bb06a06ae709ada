/*
 * Shows flashcard search results as rows, each with the question, the first answer, an image and
 * two language flags. A tap on a row hands the card to a FlashcardAddListener, and a tap on the
 * play button plays the card's audio. The adapter gives every row holder the same listener. Each
 * holder keeps a reference to one ExoPlayer, which is built on the first play tap and released
 * when the holder is bound to another card. playbackStarted decides whether a tap replays the
 * existing player from the start or builds a new one.
 */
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

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.squareup.picasso.Picasso;

import app.helpers.PlayerCache;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.BaseViewHolder;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.LanguageManager;

public class FlashcardSearchAdapter extends BaseListAdapter<FlashcardModel, FlashcardSearchAdapter.FlashcardViewHolder>
{
	/**
	 * Shared by every holder this adapter creates.
	 */
	FlashcardAddListener listener;

	public FlashcardSearchAdapter(Context context, FlashcardAddListener listener)
	{
		super(context);
		this.listener = listener;
	}

	@Override
	protected void bindItem(FlashcardViewHolder holder, int position)
	{
		// Binding is left to the holder, which also drops any audio state left from its previous
		// card.
		holder.bind(getItem(position));
	}

	@Override
	public FlashcardViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = inflate(R.layout.search_flashcard_item, parent);
		return new FlashcardViewHolder(view, listener);
	}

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

		/**
		 * Null after each bind until the first play tap; built in playAudio and released in bind.
		 */
		private SimpleExoPlayer player;
		/**
		 * Set by the first player state change. While true, a tap rewinds and replays instead of
		 * building a new player.
		 */
		private boolean playbackStarted = false;
		FlashcardAddListener listener;

		public FlashcardViewHolder(View view, FlashcardAddListener listener)
		{
			super(view);
			this.listener = listener;
		}

		private void onAddClick(View view)
		{
			AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.DICTIONARY, AnalyticsTracker.TrackingAction.CLICK, "Add", "dictionary_click_add", null);
			// getAdapterPosition is read at click time, so the card handed over is the one the row
			// shows now.
			listener.onAddFlashcard(getItem(getAdapterPosition()));
		}

		private void onListenClick(View view)
		{
			AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.DICTIONARY, AnalyticsTracker.TrackingAction.CLICK, "Listen", "dictionary_click_listen", null);
			FlashcardModel flashcardModel = getItem(getAdapterPosition());

			playAudio(flashcardModel);
		}

		private void playAudio(FlashcardModel flashcardModel)
		{
			// The player already has its media set, so a rewind and play reuse it.
			if (playbackStarted)
			{
				player.seekTo(0L);
				player.setPlayWhenReady(true);
			}
			else
			{
				// The spinner replaces the play button until onLoadingChanged reports that loading has stopped.
				ibPlay.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);

				// This native language code is compared with the question's code. Example: native
				// "en" with a "zh" question plays the question audio, while an "en" question plays
				// the first answer's audio.
				String uiLang = MilerioApplication.getInstance().getLocalDatabase().getNativeLanguage();
				String url = "";

				// Plays the side that is not in the user's native language
				if (!flashcardModel.getQuestion().getMeta().getLang().equals(uiLang))
					url = flashcardModel.getQuestion().getAudioText();
				else
					url = flashcardModel.getAnswers().get(0).getAudioText();

				// The listener below restores the play button when loading stops and marks
				// playback as started.
				player = new SimpleExoPlayer.Builder(getContext()).build();
				player.addListener(new Player.EventListener()
				{
					@Override
					public void onLoadingChanged(boolean isLoading) {
						// Swaps the spinner back for the play button once loading stops
						if (!isLoading) {
							progressBar.setVisibility(View.GONE);
							ibPlay.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
						// Any state change, including buffering or the end of playback, counts as
						// started.
						playbackStarted = true;
					}
				});
				// Set before preparing, so playback begins as soon as the media is ready, with no
				// further call.
				player.setPlayWhenReady(true);
				// The media source reads the URL through the data source factory that PlayerCache
				// creates for this context.
				ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(PlayerCache.createCacheDataSourceFactory(getContext())).createMediaSource(MediaItem.fromUri(Uri.parse(url)));
				// true resets the playback position to the start of the new media.
				player.setMediaSource(mediaSource, true);
				// prepare starts loading the media that was just set, so it must come after
				// setMediaSource.
				player.prepare();
			}
		}

		void bind(FlashcardModel flashcard)
		{
			// Holders are reused for other cards, so the previous card's player and replay flag
			// are dropped first.
			playbackStarted = false;
			if (player != null)
				player.release();
			player = null;
			// A released player reports nothing more, so the play button is restored here.
			progressBar.setVisibility(View.GONE);
			ibPlay.setVisibility(View.VISIBLE);
			LanguageManager languageManager = MilerioApplication.getInstance().getLocalDatabase();

			tvFlashcardQuestion.setText(flashcard.getQuestion().getText());
			tvFlashcardAnswer.setText(flashcard.getAnswers().get(0).getText());
			// With no image, any pending Picasso load into this view is cancelled, so a late
			// result for the previous card cannot replace the placeholder.
			if (!TextUtils.isEmpty(flashcard.getQuestion().getImage()))
				Picasso.get().load(flashcard.getQuestion().getImage()).fit().into(ivFlashcardImage);
			else {
				Picasso.get().cancelRequest(ivFlashcardImage);
				ivFlashcardImage.setImageResource(2131231361);
			}
			// Both flags come from looking up the language code in the local database, and are
			// loaded at the size of the target view.
			Picasso.get()
					.load(languageManager.findLanguageByCode(flashcard.getQuestion().getMeta().getLang()).getCircleImage64())
					.fit().into(ivQuestionLang);
			Picasso.get()
					.load(languageManager.findLanguageByCode(flashcard.getAnswers().get(0).getMeta().getLang()).getCircleImage64())
					.fit().into(ivAnswerLang);
			// The listeners are set again on every bind, and they read the position only when
			// clicked.
			itemView.setOnClickListener(view -> onAddClick(view));
			ibPlay.setOnClickListener(view -> onListenClick(view));
		}
	}

	/**
	 * Implemented by the screen that starts adding a chosen card.
	 */
	public interface FlashcardAddListener
	{
		void onAddFlashcard(FlashcardModel flashcard);
	}
}
