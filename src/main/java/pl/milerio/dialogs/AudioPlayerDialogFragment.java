/*
 * Runs an audio player screen that plays the flashcards of a folder or a lesson, speaking each one
 * as a series of clips separated by silences. The flashcards are fetched according to the
 * arguments set by newInstance. On success, buildPlaylist turns each flashcard and each enabled
 * audio setting into clip-plus-silence pairs inside one ConcatenatingMediaSource, and keeps
 * mediaSources and segmentIndexes in step with the player's windows. The player is created on the
 * first build, once audio focus is granted; later rebuilds prepare the same player again. Player
 * callbacks update the image, text, progress and speed from each clip's AudioQueue tag, while the
 * buttons and seekbar seek by flashcard index through segmentIndexes.
 */
package pl.milerio.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import china.vocabulary.learning.flashcards.app.R;

import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.IllegalSeekPositionException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.SilenceMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.squareup.picasso.Picasso;

import app.api.FolderApi;
import app.api.LessonApi;
import app.async.ResponseCallback;
import app.base.BaseActivity;
import app.events.BuyPremiumEvent;
import app.helpers.PlayerCache;
import app.helpers.ViewFader;
import app.network.ApiCall;
import app.ui.touch.AdapterListener;
import app.ui.touch.ItemTouchCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.AuthInterceptor;
import pl.milerio.connection.exception.MilerioExecuteException;
import pl.milerio.connection.model.AudioQueue;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.PageModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.UserSettings;
import pl.milerio.view.audio.AudioSettings;
import pl.milerio.view.audio.AudioTypeAdapter;
import pl.milerio.view.flashcards.quiz.QuizActivity;
import pl.milerio.view.promo.UnlockProActivity;

import com.google.android.exoplayer2.source.TrackGroupArray;

/**
 * Serves as its own listener for player events, audio focus changes, seekbar drags and
 * audio-setting changes. onCreateView must run before onViewCreated, because the load started
 * there ends in buildPlaylist, which reads audioTypeAdapter.
 */
public class AudioPlayerDialogFragment extends Fragment implements Player.EventListener, AudioManager.OnAudioFocusChangeListener, SeekBar.OnSeekBarChangeListener, AudioTypeAdapter.ChangeListener {

    public static final String TAG = AudioPlayerDialogFragment.class.getSimpleName();

    /**
     * Request code for the UnlockProActivity launch; onActivityResult matches on it to learn
     * whether premium was bought.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;

    /**
     * Stays null until audio focus is granted in requestFocusAndPlay, and becomes null again after
     * releasePlayer, so every direct use outside the null-checked helpers assumes a playlist has
     * already started.
     */
    private SimpleExoPlayer player;
    /**
     * Rebuilt by every buildPlaylist call and handed to player.prepare; its windows line up
     * one-to-one with mediaSources.
     */
    private ConcatenatingMediaSource concatenatedSource;
    /**
     * Holds clips at even positions, each followed by its silence at the next odd position,
     * because buildPlaylist appends them in pairs and the load-error handler removes them in
     * pairs; repeatSegment relies on this layout.
     */
    private ArrayList<BaseMediaSource> mediaSources;
    private AudioManager audioManager;

    private SimpleCache mediaCache;

    private UserSettings userSettings;
    private AudioTypeAdapter audioTypeAdapter;
    /**
     * Records whether audio was playing when focus was lost, so that regaining focus resumes
     * playback only in that case.
     */
    private boolean resumeOnFocusGain;
    /**
     * Set on the first STATE_READY and never cleared here, so the loading spinner can no longer
     * appear through onLoadingChanged once playback has been ready.
     */
    private boolean isReady;
    /**
     * URL of the image currently shown, compared in onTracksChanged so that consecutive clips of
     * one flashcard do not reload the same picture.
     */
    private String lastImageUrl;
    private ItemTouchHelper itemTouchHelper;
    private List<FlashcardModel> flashcards;
    // Per playlist window: flashcard index and audio type (5 marks the pause after a clip)
    private ArrayList<Pair<Integer, Integer>> segmentIndexes;
    /**
     * Number of flashcards in the list, including those that contributed no clips; it is shown as
     * the denominator of the progress text.
     */
    private int flashcardCount;
    /**
     * Set by a purchase event or result so updateProState unlocks the spinners even before the
     * stored premium state changes.
     */
    private boolean premiumPurchased;
    /**
     * Blocks a second UnlockProActivity launch until its result arrives.
     */
    private boolean unlockProPending;


    @BindView(R.id.llError)
    LinearLayout llError;
    @BindView(R.id.vPlayer)
    PlayerView vPlayer;
    @BindView(R.id.ivFlashcard)
    ImageView ivFlashcard;
    @BindView(R.id.ivSpeaker)
    ImageView ivSpeaker;
    @BindView(R.id.cbLoop)
    CheckBox cbLoop;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.tvFlashcard)
    TextView tvFlashcard;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.seekbarProgress)
    AppCompatSeekBar seekbarProgress;
    @BindView(R.id.expansionLayout)
    ExpansionLayout expansionLayout;
    @BindView(R.id.rvAudioType)
    RecyclerView rvAudioType;
    @BindView(R.id.overlay)
    View overlay;
    @BindView(R.id.btPro)
    AppCompatButton btPro;
    @BindView(R.id.tvPro)
    TextView tvPro;
    @BindView(R.id.rlExpansionLayout)
    RelativeLayout rlExpansionLayout;


    /**
     * Kept so onDestroy can cancel an outstanding folder request before its callbacks reach
     * destroyed views.
     */
    private ApiCall<ListContainerModel<FlashcardModel>> folderRequest;
    private ApiCall<ListContainerModel<FlashcardModel>> lessonRequest;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_audio_player, container, false);
        ButterKnife.bind(this, v);

        mediaCache = PlayerCache.getCache(getContext());
        userSettings = MilerioApplication.getInstance().getUserSettings();
        // Users without a premium account get their audio player settings reset every time the
        // view is built, so only premium users keep customised ones.
        if (MilerioApplication.getInstance().getUserSettings().getPremium() == null || !MilerioApplication.getInstance().getUserSettings().getPremium().hasPremiumAccount()) {
            userSettings.resetAudioPlayerSettings();
        }
        cbLoop.setChecked(userSettings.isAudioPlayerLoop());
        // The adapter's item order decides the order of clips within each flashcard, so a drag
        // that reorders the list triggers a full playlist rebuild.
        audioTypeAdapter = new AudioTypeAdapter(new AdapterListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                itemTouchHelper.startDrag(viewHolder);
            }

            @Override
            public void onListChanged() {
                audioTypeAdapter.notifyDataSetChanged();
                buildPlaylist();
            }

            @Override
            public void onItemClick(Object item, int position) {

            }
        }, getContext());
        seekbarProgress.setOnSeekBarChangeListener(AudioPlayerDialogFragment.this);

        ItemTouchCallback callback = new ItemTouchCallback(audioTypeAdapter, false);

        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvAudioType);

        // The leading null entry is skipped by buildPlaylist's null check. Positions 1 to 4 select
        // question text, answer text, question example and answer example in buildPlaylist's
        // switch.
        List<AudioSettings> list = new ArrayList<>();
        list.add(null);
        list.add(new AudioSettings(getContext(), 1));
        list.add(new AudioSettings(getContext(), 2));
        list.add(new AudioSettings(getContext(), 3));
        list.add(new AudioSettings(getContext(), 4));

        audioTypeAdapter.setListener(AudioPlayerDialogFragment.this);

        audioTypeAdapter.setItems(list);
        rvAudioType.setLayoutManager(new LinearLayoutManager(getContext()));
        rvAudioType.setAdapter(audioTypeAdapter);
        // Restores the last saved expanded state without animation; the overlay is shown only when
        // the panel is open.
        if (MilerioApplication.getInstance().getUserSettings().isAudioPlayerAdvancedConfigExpanded()) {
            expansionLayout.expand(false);
            overlay.setVisibility(View.VISIBLE);
        } else {
            expansionLayout.collapse(false);
        }

        // Each toggle saves the new state and fades the overlay in or out to match.
        expansionLayout.addListener((layout, expanded) -> onExpansionToggled(layout, expanded));

        return v;
    }

    private void resumePlayback() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    private void abandonAudioFocus() {
        audioManager.abandonAudioFocus(this);
    }

    private void showLoading(boolean show) {
        pbLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Premium comes from either the stored account or a purchase made in this session. Only
     * premium users may change the per-type spinners, while everyone else sees the pro label and
     * button.
     */
    private void updateProState() {
        if ((MilerioApplication.getInstance().getUserSettings().getPremium() != null &&
                MilerioApplication.getInstance().getUserSettings().getPremium().hasPremiumAccount()) || premiumPurchased) {
            tvPro.setVisibility(View.INVISIBLE);
            btPro.setVisibility(View.GONE);
            audioTypeAdapter.setSpinnersEnabled(true);
        } else {
            tvPro.setVisibility(View.VISIBLE);
            btPro.setVisibility(View.VISIBLE);
            audioTypeAdapter.setSpinnersEnabled(false);

        }
        audioTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Reached only through preparePlayer after buildPlaylist, so concatenatedSource is already
     * built. The repeat mode follows the saved loop setting, and playback starts at normal speed
     * until onTracksChanged applies a clip's speed.
     */
    private void initializePlayer() {

        player = new SimpleExoPlayer.Builder(getContext()).build();
        vPlayer.setPlayer(player);
        vPlayer.setControllerHideOnTouch(false);
        vPlayer.setControllerShowTimeoutMs(0);

        player.setRepeatMode(userSettings.isAudioPlayerLoop() ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        player.setPlayWhenReady(true);
        player.addListener(AudioPlayerDialogFragment.this);
        player.setPlaybackParameters(new PlaybackParameters(1.0f, 1.0f));
        player.prepare(concatenatedSource);
        player.setPlayWhenReady(true);
    }

    private void onExpansionToggled(ExpansionLayout expansionLayout, boolean expanded) {
        MilerioApplication.getInstance().getUserSettings().setAudioPlayerAdvancedConfigExpanded(expanded);
        ViewFader.fade(overlay, expanded, true);
    }

    /**
     * A folder id wins if both ids are present. With neither present, no request is made and the
     * spinner stays visible.
     */
    private void loadFromArguments() {
        showError(false);
        showLoading(true);
        QuizActivity.LaunchSource launchSource = QuizActivity.LaunchSource.fromString(getArguments().getString("PARAM_LAUNCH_SOURCE"));

        if (getArguments().containsKey("PARAM_FOLDER_ID")) {
            loadFolderFlashcards(getArguments().getInt("PARAM_FOLDER_ID"), launchSource);
        } else if (getArguments().containsKey("PARAM_LESSON_ID")) {
            loadLessonFlashcards(getArguments().getInt("PARAM_LESSON_ID"), launchSource);
        }
    }


    /**
     * On success the returned flashcards replace the current list and the playlist is rebuilt; on
     * failure the error panel replaces the spinner.
     */
    private void loadLessonFlashcards(final int lessonId, final QuizActivity.LaunchSource launchSource) {
        lessonRequest = MilerioApplication.getInstance().getPremiumRequester().request(new ResponseCallback<ListContainerModel<FlashcardModel>, LessonApi>() {

            @Override
            public void onSuccess(ListContainerModel<FlashcardModel> result) {
                flashcards = result.getItems();
                buildPlaylist();
            }

            @Override
            public ApiCall<ListContainerModel<FlashcardModel>> createCall(LessonApi api) {
                String size = ImageSizesModel.getFlashcardAppropriateSize();
                // Launch sources without a case here fall through to return null.
                switch (launchSource) {
                    case NEW_FLASHCARDS:
                        return api.getNewLessonFlashcards(lessonId, size);
                    case HARD_FLASHCARDS:
                        return api.getHardLessonFlashcards(lessonId, size);
                    case OTHER:
                        return api.getAllLessonFlashcards(lessonId, size);
                }
                return null;
            }

            @Override
            public void onError(Exception e) {
                showError(true);
                showLoading(false);
            }

            @Override
            public void onCanceled() {
            }
        }, LessonApi.class);
    }


    /**
     * The folder and lesson ids are optional and are stored only when non-null, which is why
     * loadFromArguments tests for their keys instead of reading default values.
     */
    public static AudioPlayerDialogFragment newInstance(String name, Integer folderId, Integer lessonId, String launchSource) {
        final Bundle args = new Bundle();
        args.putString("PARAM_NAME", name);

        if (folderId != null) {
            args.putInt("PARAM_FOLDER_ID", folderId);
        }
        if (lessonId != null) {
            args.putInt("PARAM_LESSON_ID", lessonId);
        }
        args.putString("PARAM_LAUNCH_SOURCE", launchSource);

        final AudioPlayerDialogFragment audioPlayerDialog = new AudioPlayerDialogFragment();
        audioPlayerDialog.setArguments(args);

        return audioPlayerDialog;
    }


    private void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Does nothing until flashcards have been loaded. The player is stopped before its sources are
     * replaced, then the same player is prepared again through preparePlayer.
     */
    private void buildPlaylist() {

        if (flashcards != null) {
            if (player != null) {
                player.stop();
            }

            mediaSources = new ArrayList<>();
            segmentIndexes = new ArrayList<>();

            // Every HTTP request for audio carries the user's auth headers, and reads go through
            // mediaCache so clips already fetched are not downloaded again.
            DefaultHttpDataSource.Factory defaultHttpDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent("exoplayer");
            defaultHttpDataSourceFactory.setDefaultRequestProperties(AuthInterceptor.buildAuthHeaders(userSettings));

            CacheDataSource.Factory dataSourceFactory = new CacheDataSource.Factory().setCache(mediaCache).setUpstreamDataSourceFactory(defaultHttpDataSourceFactory);

            // Counts flashcards, not windows; it advances even for a flashcard whose settings
            // produced no clip, so flashcard indexes match positions in the flashcards list.
            int i = 0;
            for (FlashcardModel flashcard : flashcards) {

                for (AudioSettings audioSetting : audioTypeAdapter.getItems()) {

                    String uri = null;

                    if (audioSetting != null && audioSetting.isEnabled()) {

                        AudioQueue audioQueue = null;
                        switch (audioSetting.getPosition()) {
                            case 1:
                                audioQueue = new AudioQueue(i, flashcard.getQuestion().getText(), audioSetting.getSpeed(), flashcard.getQuestion().getImage(), 1);
                                uri = flashcard.getQuestion().getAudioText();
                                break;
                            case 3:
                                // Example audio is added only when the flashcard has it, and its
                                // text comes from the first example; otherwise uri stays null and
                                // nothing is queued for this setting.
                                if (flashcard.getQuestion().getAudioExample() != null) {
                                    audioQueue = new AudioQueue(i, flashcard.getQuestion().getExamples().get(0), audioSetting.getSpeed(), flashcard.getQuestion().getImage(), 3);
                                    uri = flashcard.getQuestion().getAudioExample();
                                }
                                break;
                            case 4:
                                if (flashcard.getAnswers().get(0).getAudioExample() != null) {
                                    audioQueue = new AudioQueue(i, flashcard.getAnswers().get(0).getExamples().get(0), audioSetting.getSpeed(), flashcard.getQuestion().getImage(), 4);
                                    uri = flashcard.getAnswers().get(0).getAudioExample();
                                }
                                break;
                            case 2:
                                audioQueue = new AudioQueue(i, flashcard.getAnswers().get(0).getText(), audioSetting.getSpeed(), flashcard.getQuestion().getImage(), 2);
                                uri = flashcard.getAnswers().get(0).getAudioText();
                                break;
                        }

                        if (uri != null) {

                            // Each repetition adds the clip followed by a silence of the configured pause
                            for (int j = 0; j < audioSetting.getRepeat(); j++) {
                                segmentIndexes.add(new Pair<>(audioQueue.getIndex(), audioQueue.getType()));
                                BaseMediaSource mediaSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory)
                                        .setTag(audioQueue)
                                        .createMediaSource(Uri.parse(uri));
                                mediaSources.add(mediaSource);
                                // The pause is multiplied into microseconds for
                                // SilenceMediaSource, so a pause of 1.5 gives 1,500,000 µs of
                                // silence.
                                BaseMediaSource mediaSource2 = new SilenceMediaSource((long) (audioSetting.getPause() * 1_000_000f));
                                mediaSources.add(mediaSource2);
                                segmentIndexes.add(new Pair<>(audioQueue.getIndex(), 5));
                            }
                        }
                    }
                }
                i++;
            }

            // The seekbar moves by flashcard index. For example, 3 flashcards with two settings
            // enabled, each repeated twice, give 2 × 2 × 2 = 8 windows per flashcard and 24
            // windows in all, but a seekbar maximum of 2.
            if (mediaSources.size() > 0) {
                flashcardCount = i;
                seekbarProgress.setMax(i - 1);
            } else {
                flashcardCount = 0;
                seekbarProgress.setMax(0);
            }

            concatenatedSource = new ConcatenatingMediaSource(mediaSources.toArray(new MediaSource[mediaSources.size()]));
            concatenatedSource.addEventListener(new Handler(), new MediaSourceEventListener() {
                @Override
                public void onLoadError(int i, @Nullable MediaSource.MediaPeriodId mediaPeriodId, com.google.android.exoplayer2.source.LoadEventInfo loadEventInfo, com.google.android.exoplayer2.source.MediaLoadData mediaLoadData, IOException e, boolean b) {
                    // Drop the failed clip together with its following silence (unless an
                    // earlier failure has already shortened the playlist past this index)
                    if (i + 1 < concatenatedSource.getSize()) {
                    concatenatedSource.removeMediaSource(i);
                    concatenatedSource.removeMediaSource(i);
                    mediaSources.remove(i);
                    mediaSources.remove(i);
                    segmentIndexes.remove(i);
                    segmentIndexes.remove(i);
                    }
                }
            });
            preparePlayer();
        }
    }

    /**
     * The first build goes through audio focus to create the player; later builds only give the
     * existing player the new source.
     */
    private void preparePlayer() {
        if (player == null) {
            requestFocusAndPlay();
        } else {
            player.prepare(concatenatedSource);
        }
    }

    /**
     * The listener is removed before release so the released player sends no further callbacks
     * into this fragment.
     */
    private void releasePlayer() {
        if (player != null) {
            player.removeListener(this);
            player.release();
            player = null;
        }
    }


    /**
     * Replays the clip of the current window from its start. Example: on window 5, which is the
     * silence after clip 4, the window is stepped back to 4; on window 4 it stays put. Playback
     * resumes if it was paused.
     */
    private void repeatSegment() {
        if (mediaSources.size() > 0) {
            int window = player.getCurrentWindowIndex();
            if (!(mediaSources.get(window) instanceof com.google.android.exoplayer2.source.ProgressiveMediaSource)) {
                window--;
            }
            player.seekTo(window, 0);

            if (!player.getPlayWhenReady()) {
                player.setPlayWhenReady(true);
            }
        }
    }


    /**
     * If focus is refused, the player stays null and the error panel is shown; "try again" reloads
     * the flashcards, and that path asks for focus again.
     */
    private void requestFocusAndPlay() {
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            initializePlayer();
        } else {
            Log.e(TAG, "Request audio focus failed, result: " + result);

            showError(true);
            showLoading(false);
        }
    }

    /**
     * Called when playback moves to a new window. Only clip windows carry an AudioQueue tag, so
     * silence windows drop back to normal speed while clips use the speed from their setting. A
     * tag index of 0 with 10 flashcards shows "1/10".
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
        if (mediaSources == null || mediaSources.isEmpty()) {
            tvProgress.setVisibility(View.INVISIBLE);
            return;
        }
        if (mediaSources.get(player.getCurrentWindowIndex()).getTag() instanceof AudioQueue) {
            AudioQueue tag = (AudioQueue) mediaSources.get(player.getCurrentWindowIndex()).getTag();

            if (lastImageUrl == null || !lastImageUrl.equals(tag.getImage())) {
                Picasso.get()
                        .load(tag.getImage())
                        .fit()
                        .into(ivFlashcard);
                lastImageUrl = tag.getImage();
            }

            tvFlashcard.setText(tag.getText());
            tvProgress.setText(String.format("%d/%d", tag.getIndex() + 1, flashcardCount));
            seekbarProgress.setProgress(tag.getIndex());
            player.setPlaybackParameters(new PlaybackParameters(tag.getSpeed(), 1.0f));
        } else {
            player.setPlaybackParameters(new PlaybackParameters(1.0f, 1.0f));
        }
    }

    /**
     * Any change in the audio settings rebuilds the whole playlist.
     */
    @Override
    public void onSettingsChanged() {
        buildPlaylist();
    }

    @OnClick(R.id.btPro)
    public void btProOnClick() {
        openUnlockPro();
    }

    @OnTouch(R.id.btPro)
    public void btProOnLongClick() {
        openUnlockPro();
    }

    @OnClick(R.id.btTryAgain)
    void btTryAgaintOnClick(View v) {
        loadFromArguments();
    }

    /**
     * Walks forward from the current window until the flashcard index changes, then seeks to that
     * window. Example: with indexes 0,0,0,0,1,1… and the current window at 1, it seeks to window
     * 4. On the last flashcard the walk stops at the final window.
     */
    @OnClick(R.id.ibNext)
    void ibNextOnClick(View v) {
        if (segmentIndexes.size() > 0) {
            int windowCount = segmentIndexes.get(player.getCurrentWindowIndex()).first;
            int index = player.getCurrentWindowIndex();
            while (windowCount == segmentIndexes.get(index).first) {
                if (index == segmentIndexes.size() - 1) {
                    break;
                }
                index++;
            }
            if (segmentIndexes.get(index).first < mediaSources.size()) {
                Log.v(TAG, "seek:" + index + " current:" + player.getCurrentWindowIndex());
                player.seekTo(index, 0);
            }
        }
    }

    /**
     * On the first flashcard this always returns to the start of the playlist; otherwise it walks
     * back from the current window and then seeks.
     */
    @OnClick(R.id.ibPrev)
    void ibPrevOnClick(View v) {
        if (segmentIndexes.size() > 0) {
            int windowCount = segmentIndexes.get(player.getCurrentWindowIndex()).first;
            if (windowCount > 0) {
                int index = player.getCurrentWindowIndex();
                while (segmentIndexes.get(index).first != windowCount - 2) {
                    if (index == 0) {
                        break;
                    }
                    index--;

                }

                if (index > 0) {
                    index++;
                }
                Log.v(TAG, "seek:" + index + " current:" + player.getCurrentWindowIndex());
                player.seekTo(index, 0);
            } else {
                player.seekTo(0, 0);
            }
        }
    }

    /**
     * Returns the first window belonging to the given flashcard, or -1 when that flashcard
     * contributed no clips.
     */
    public int indexOfWindow(int pos) {
        for (int i = 0; i < segmentIndexes.size(); i++) {
            if (segmentIndexes.get(i).first == pos) {
                return i;
            }
        }
        return -1;
    }

    public void loadFolderFlashcards(final int folderId, final QuizActivity.LaunchSource launchSource) {
        folderRequest = MilerioApplication.getInstance().getPremiumRequester().request(new ResponseCallback<ListContainerModel<FlashcardModel>, FolderApi>() {

            @Override
            public void onSuccess(ListContainerModel<FlashcardModel> result) {
                flashcards = result.getItems();
                buildPlaylist();
            }

            @Override
            public ApiCall<ListContainerModel<FlashcardModel>> createCall(FolderApi api) {
                switch (launchSource) {
                    case NEW_FLASHCARDS:
                        return api.getNewFlashcards(folderId, ImageSizesModel.getFlashcardAppropriateSize());
                    case HARD_FLASHCARDS:
                        return api.getHardFlashcards(folderId, ImageSizesModel.getFlashcardAppropriateSize());
                    case REPEAT_FLASHCARDS:
                        return api.getRepetitions(folderId, ImageSizesModel.getFlashcardAppropriateSize());
                    case REMAINING_TODAY:
                        return api.getRemainingTodayFlashcards(folderId, ImageSizesModel.getFlashcardAppropriateSize());
                    case ALL:
                        return api.getAllFolderFlashcards(folderId, ImageSizesModel.getFlashcardAppropriateSize());
                }
                return null;
            }

            @Override
            public void onError(Exception e) {
                showError(true);
                showLoading(false);
            }

            @Override
            public void onCanceled() {
            }
        }, FolderApi.class);
    }

    /**
     * Clears the pending flag whatever the result, so the pro button can open the screen again;
     * only RESULT_OK unlocks the spinners.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            unlockProPending = false;
            if (resultCode == Activity.RESULT_OK) {
                premiumPurchased = true;
                updateProState();
            }
        }
    }


    /**
     * Remembers on loss whether audio was playing before pausing, so a regained focus restarts
     * only playback the user had running. Duckable losses are ignored and playback continues.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (resumeOnFocusGain) {
                    resumePlayback();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                resumeOnFocusGain = player.getPlayWhenReady();
                pausePlayback();
                break;
        }
    }

    /**
     * Delivered on the main thread because updateProState touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyPremiumEvent(BuyPremiumEvent buyPremiumEvent) {
        premiumPurchased = true;
        updateProState();
    }

    /**
     * Pending requests are cancelled so their callbacks cannot touch views after destruction.
     * Focus is then given up and the player released.
     */
    @Override
    public void onDestroy() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        if (folderRequest != null) {
            folderRequest.cancel();
        }
        if (lessonRequest != null) {
            lessonRequest.cancel();
        }
        abandonAudioFocus();
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Registers for purchase events and reads the audio manager before loadFromArguments starts
     * the chain that ends in requestFocusAndPlay, which uses it. The host activity must be a
     * BaseActivity for the toolbar setup.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        toolbar.setTitle(getArguments().getString("PARAM_NAME"));
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        loadFromArguments();
        updateProState();
    }

    /**
     * The pending flag keeps repeated clicks or touches from launching more than one unlock screen
     * before a result comes back.
     */
    public void openUnlockPro() {
        if (!unlockProPending) {
            unlockProPending = true;
            startActivityForResult(new UnlockProActivity.UnlockProIntentBuilder(getContext()), PERMISSION_REQUEST_CODE);
        }
    }

    @OnClick({R.id.ivSpeaker, R.id.tvFlashcard, R.id.ivFlashcard})
    void tvFlashcardOnClick(View v) {
        repeatSegment();
    }

    /**
     * Hides the player views first; for users without valid premium, an HTTP 400 error leaves the
     * error panel hidden as well.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        setPlayerViewsVisible(false);

        UserSettings userSettings = MilerioApplication.getInstance().getUserSettings();
        boolean premium = userSettings.getPremium() != null && userSettings.getPremium().isValid();

        if (!premium && error.getSourceException() instanceof HttpDataSource.InvalidResponseCodeException && error.getSourceException().getMessage().contains(String.valueOf(400))) {
        } else {
            showError(true);
            showLoading(false);
        }
    }

    @Override
    public void onDragStarted(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Only drags by the user seek, so programmatic progress updates from onTracksChanged do not
     * trigger seeks. The progress value is mapped to the flashcard's first window, and a seek that
     * throws IllegalSeekPositionException is recorded instead of crashing.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (b) {
            try {
                player.seekTo(indexOfWindow(seekBar.getProgress()), 0);
            } catch (IllegalSeekPositionException e) {
                AnalyticsTracker.recordException(new MilerioExecuteException("Audio Player onProgrssChanged exception progress:" + i));
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Saves the choice and applies it at once to a running player; a new player reads the saved
     * value in initializePlayer.
     */
    @OnCheckedChanged(R.id.cbLoop)
    void onLoopChanged(boolean loop) {
        userSettings.setAudioPlayerLoop(loop);
        if (player != null) {
            player.setRepeatMode(loop ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        }
    }

    /**
     * The player ends only when repeat mode is off; it then rewinds to the start and plays again
     * only if looping is checked. The first ready state reveals the views and hides the spinner.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        switch (playbackState) {
            case Player.STATE_ENDED:
                player.setPlayWhenReady(cbLoop.isChecked());
                player.seekTo(0, 0);
                break;
            case Player.STATE_READY:
                showLoading(false);
                setPlayerViewsVisible(true);
                isReady = true;
                break;
        }

        // An empty playlist never reaches a ready state with content, so the views are revealed
        // here instead.
        if (mediaSources.size() == 0) {
            showLoading(false);
            setPlayerViewsVisible(true);
        }
    }

    /**
     * The spinner appears only before the first ready state, so later buffering does not show it
     * again.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        showLoading(isLoading && !isReady);
    }

    private void setPlayerViewsVisible(boolean isVisible) {
        vPlayer.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        seekbarProgress.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        cbLoop.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        ivFlashcard.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        tvFlashcard.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        // Progress text stays hidden for an empty playlist, since there is no flashcard count to
        // show.
        tvProgress.setVisibility(isVisible && mediaSources != null && mediaSources.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        ivSpeaker.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        rlExpansionLayout.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    private void showError(boolean show) {
        llError.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

}
