/*
 * Lists audio settings entries in a RecyclerView: a null item becomes a header row, and every
 * other item becomes a row with spinners for speed, pause and repeat. A spinner change updates the
 * item, calls the ChangeListener and persists the new value under the item's position. Pressing a
 * row's handle or title starts a drag. A move reorders the backing list, and the selected and
 * cleared callbacks change the row background. Play-all and dismiss events are forwarded to the
 * presenter.
 */
package pl.milerio.view.audio;

import app.ui.adapter.BaseListAdapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.UiHelper;

import java.util.Arrays;
import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.SpinnerValue;
import pl.milerio.utils.UserSettings;

import app.ui.touch.AdapterListener;
import app.ui.adapter.BaseViewHolder;
import app.ui.touch.ItemActions;

public class AudioTypeAdapter extends BaseListAdapter<AudioSettings, BaseViewHolder> implements ItemActions {

    /**
     * The index in this list is the spinner position. Choosing 0 also marks the item as disabled
     * in the repeat listener.
     */
    List<SpinnerValue<Integer>> repeatOptions = Arrays.asList(
            new SpinnerValue<>("0x", 0),
            new SpinnerValue<>("1x", 1),
            new SpinnerValue<>("2x", 2),
            new SpinnerValue<>("3x", 3),
            new SpinnerValue<>("4x", 4),
            new SpinnerValue<>("5x", 5)
    );

    /**
     * Speed multipliers offered in the speed spinner. bind maps a stored speed back to its index
     * here.
     */
    List<SpinnerValue<Float>> speedOptions = Arrays.asList(
            new SpinnerValue<>("0.5x", 0.5f),
            new SpinnerValue<>("0.75x", 0.75f),
            new SpinnerValue<>("1.0x", 1.0f),
            new SpinnerValue<>("1.25x", 1.25f),
            new SpinnerValue<>("1.5x", 1.5f),
            new SpinnerValue<>("1.75x", 1.75f),
            new SpinnerValue<>("2.0x", 2.0f)
    );
    /**
     * Pause lengths in seconds, matched the same way against a stored pause.
     */
    List<SpinnerValue<Float>> pauseOptions = Arrays.asList(
            new SpinnerValue<>("0.1s", 0.1f),
            new SpinnerValue<>("0.25s", 0.25f),
            new SpinnerValue<>("0.5s", 0.5f),
            new SpinnerValue<>("1s", 1.0f),
            new SpinnerValue<>("2s", 2.0f),
            new SpinnerValue<>("3s", 3.0f),
            new SpinnerValue<>("4s", 4.0f),
            new SpinnerValue<>("5s", 5.0f)
    );

    /**
     * The app-wide settings instance, used only to persist spinner changes.
     */
    private final UserSettings userSettings;
    private ChangeListener changeListener;
    private AdapterListener<AudioSettings> presenter;
    /**
     * Read only when a row is bound. Rows already on screen keep their old enabled state until
     * they are bound again.
     */
    private boolean spinnersEnabled;

    @Override
    public void onPlayAll() {
        presenter.onPlayAll();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is the header and 2 is a settings row; onCreateViewHolder relies on this
        // mapping.
        if (getItem(position) == null)
            return 1;
        return 2;
    }

    public AudioTypeAdapter(AdapterListener presenter, Context context) {
        super(context);
        this.presenter = presenter;
        userSettings = MilerioApplication.getInstance().getUserSettings();
    }

    @Override
    protected AudioSettings getItem(int position) {
        return super.getItem(position);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        // Header holders get no binding.
        if (holder instanceof AudioTypeAdapter.AudioTypeViewHolder)
            ((AudioTypeAdapter.AudioTypeViewHolder) holder).bind(getItem(position));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Stores the position as it was at binding time. A move does not update it, because
        // notifyItemMoved does not rebind.
        holder.itemView.setTag(position);
        bindItem(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1)
            return new AudioTypeAdapter.HeaderViewHolder(inflate(R.layout.audio_type_header, parent));

        // The listener is captured when the holder is created, so setListener must be called
        // before rows are created for their spinner and touch callbacks to have a target.
        return new AudioTypeViewHolder(changeListener, inflate(R.layout.audio_type_item, parent));
    }

    public void setListener(ChangeListener listener) {
        changeListener = listener;
    }

    public void setSpinnersEnabled(boolean spinnersEnabled) {
        this.spinnersEnabled = spinnersEnabled;
    }

    @Override
    public void onItemSwiped(int position) {
        // The presenter is told before removal, while getItem(position) still returns the swiped
        // item.
        presenter.onItemDismissed(getItem(position), position);
        removeItem(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Removal shifts the later items down before the insert. Moving from 1 to 3 removes index
        // 1, the old indexes 2 and 3 become 1 and 2, and the item is then placed at index 3.
        AudioSettings audioSettings = removeItem(fromPosition);
        addItem(toPosition, audioSettings);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemCleared(RecyclerView.ViewHolder holder) {
        // The cast assumes only item rows reach this, since the header is not draggable.
        // Restores the alternating colors that bind() uses.
        int colorId = holder.getAdapterPosition() % 2 == 0 ? R.color.audio_player_button_background_alpha30 : R.color.default_background;
        ((AudioTypeViewHolder) holder).llBase.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
        // The presenter is informed only after the row's normal background is restored.
        presenter.onItemCleared(holder);
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder holder) {
        // Even rows get the full-opacity color while being dragged. Odd rows keep the default
        // background, so they show no highlight.
        int colorId = holder.getAdapterPosition() % 2 == 0 ? R.color.audio_player_button_background : R.color.default_background;

        ((AudioTypeViewHolder) holder).llBase.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
    }

    /**
     * Callbacks to the screen: any setting changed, or a row should start dragging.
     */
    public interface ChangeListener {

        void onSettingsChanged();

        void onDragStarted(RecyclerView.ViewHolder viewHolder);
    }

    /**
     * An inner class, so it reads the adapter's option lists, userSettings and spinnersEnabled
     * directly.
     */
    public class AudioTypeViewHolder extends BaseViewHolder {

        @BindView(R.id.llBase) LinearLayout llBase;
        @BindView(R.id.tvTitle) TextView tvTitle;
        @BindView(R.id.spinnerSpeed) AppCompatSpinner spinnerSpeed;
        @BindView(R.id.spinnerPause) AppCompatSpinner spinnerPause;
        @BindView(R.id.spinnerRepeat) AppCompatSpinner spinnerRepeat;
        @BindView(R.id.ivReorder) AppCompatImageView ivReorder;

        private ChangeListener callback;

        @Override
        public boolean isDraggable() {
            return true;
        }

        AudioTypeViewHolder(ChangeListener callback, View view) {
            super(view);
            this.callback = callback;
        }

        void bind(final AudioSettings settings) {
            // Alternates row backgrounds by position: 0 gets the light translucent color, 1 the
            // default, 2 the light one again.
            int colorId = getAdapterPosition() % 2 == 0 ? R.color.audio_player_button_background_alpha30 : R.color.default_background;
            llBase.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));

            ArrayAdapter<SpinnerValue<Float>> speedSpinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.audio_player_spinner_item, speedOptions);
            speedSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerSpeed.setAdapter(speedSpinnerAdapter);
            // getIndex turns the stored value into a spinner index, for example 1.25 becomes index
            // 3 in speedOptions. Passing false selects without animation.
            spinnerSpeed.setSelection(SpinnerValue.getIndex(speedOptions, settings.getSpeed()), false);

            ArrayAdapter<SpinnerValue<Float>> pauseSpinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.audio_player_spinner_item, pauseOptions);
            pauseSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerPause.setAdapter(pauseSpinnerAdapter);
            spinnerPause.setSelection(SpinnerValue.getIndex(pauseOptions, settings.getPause()), false);

            ArrayAdapter<SpinnerValue<Integer>> repeatSpinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.audio_player_spinner_item, repeatOptions);
            repeatSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerRepeat.setAdapter(repeatSpinnerAdapter);
            spinnerRepeat.setSelection(SpinnerValue.getIndex(repeatOptions, settings.getRepeat()), false);

            // Chooses the title from the item's position from 1 to 4. Any other value leaves the
            // text view as it was.
            switch (settings.getPosition()) {
                case 1:
                    tvTitle.setText(R.string.audio_player_question);
                    break;
                case 2:
                    tvTitle.setText(R.string.audio_player_answer);
                    break;
                case 3:
                    tvTitle.setText(R.string.audio_player_question_example);
                    break;
                case 4:
                    tvTitle.setText(R.string.audio_player_answer_example);
                    break;
            }

            spinnerRepeat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long selectedLong) {
                    // For "0x" at index 0, repeat becomes 0 and enabled becomes false. Any other
                    // choice enables the item again. The callback runs before the value is
                    // persisted.
                    settings.setRepeat(repeatOptions.get(position).getValue());
                    settings.setEnabled(settings.getRepeat() > 0);
                    callback.onSettingsChanged();
                    userSettings.setAudioPlayerRepeat(settings.getPosition(), settings.getRepeat());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            spinnerPause.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long selectedLong) {
                    // Updates the item, calls the callback, then persists the new pause under the
                    // item's position.
                    settings.setPause(pauseOptions.get(position).getValue());
                    callback.onSettingsChanged();
                    userSettings.setAudioPlayerPause(settings.getPosition(), settings.getPause());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            spinnerSpeed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long selectedLong) {
                    // Speed follows the same order: item, callback, then storage.
                    settings.setSpeed(speedOptions.get(position).getValue());
                    callback.onSettingsChanged();
                    userSettings.setAudioPlayerSpeed(settings.getPosition(), settings.getSpeed());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            // All three spinners take the adapter flag as it is at the time of binding.
            spinnerSpeed.setEnabled(spinnersEnabled);
            spinnerPause.setEnabled(spinnersEnabled);
            spinnerRepeat.setEnabled(spinnersEnabled);

            // One listener serves both the handle and the title, so pressing either one starts a
            // drag.
            View.OnTouchListener touchListener = (view, event) -> handleTouch(view, event);

            ivReorder.setOnTouchListener(touchListener);
            tvTitle.setOnTouchListener(touchListener);
        }

        // Starts dragging the row as soon as the handle or title is pressed
        private boolean handleTouch(View view, MotionEvent event) {
            // Only the initial press starts a drag. Later moves and lifts are passed through
            // untouched.
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                // Asks the screen to begin the drag for this row.
                callback.onDragStarted(AudioTypeViewHolder.this);
                // Gives the row its drag highlight at once through the adapter's onItemSelected.
                onItemSelected(AudioTypeViewHolder.this);
            }
            // Returns false so the event is not consumed and the view's normal touch handling
            // still runs.
            return false;
        }

        @Override
        public boolean isSwipeable() {
            // Rows can only be dragged, not swiped.
            return false;
        }
    }

    /**
     * The header row can be neither dragged nor swiped.
     */
    public class HeaderViewHolder extends BaseViewHolder {

        HeaderViewHolder(View view) {
            super(view);
        }

        @Override
        public boolean isDraggable() {
            return false;
        }

        @Override
        public boolean isSwipeable() {
            return false;
        }
    }
}
