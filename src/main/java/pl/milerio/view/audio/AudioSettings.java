/*
 * Holds the pause, speed and repeat settings of one audio position, read from stored user settings
 * when it is created. The setters change only these in-memory values; the adapter's spinner
 * listeners write them back to storage separately, keyed by getPosition().
 */
package pl.milerio.view.audio;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import pl.milerio.utils.UserSettings;

public class AudioSettings {

    /**
     * Fixed-size list of repeat counts from 1 to 5.
     */
    public static final List<Integer> repeatCounts = Arrays.asList(1, 2, 3, 4, 5);
    private float pause;
    private int repeat;
    private float speed;
    private int position;
    /**
     * Starts true whatever the stored repeat count is. The adapter sets it to false when repeat is
     * set to 0.
     */
    private boolean enabled = true;

    /**
     * position is the key used to look up each stored value. Each instance builds its own
     * UserSettings from the given context.
     */
    public AudioSettings(Context context, int position) {
        UserSettings settings = new UserSettings(context);
        pause = settings.getAudioPlayerPause(position);
        speed = settings.getAudioPlayerSpeed(position);
        repeat = settings.getAudioPlayerRepeat(position);
        this.position = position;
    }

    public float getPause() {
        return pause;
    }

    public int getRepeat() {
        return repeat;
    }

    public float getSpeed() {
        return speed;
    }

    public int getPosition() {
        return position;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPause(float pause) {
        this.pause = pause;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
