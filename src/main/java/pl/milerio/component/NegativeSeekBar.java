/*
 * Lets a seek bar cover a range that may start below zero. The base bar runs from 0 to max minus
 * min, and values are shifted by minValue on the way in and out. A wrapper listener is installed
 * once in the constructor, and setOnSeekBarChangeListener only changes the user listener it
 * forwards to, so every progress callback gets the shift.
 */
package pl.milerio.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;


public class NegativeSeekBar extends AppCompatSeekBar {

    protected int minValue = 0;
    protected int maxValue = 0;

    // hold the listener given to us by the user
    protected OnSeekBarChangeListener userListener;

    public NegativeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        installProgressListener();
    }

    // keep a reference to the listener provided by the user
    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        userListener = listener;
    }

    // provide our own listener to the superclass
    private void installProgressListener() {
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch (SeekBar seekBar){
                if (userListener != null) {
                    userListener.onStopTrackingTouch (seekBar);
                }
            }

            @Override
            public void onStartTrackingTouch (SeekBar seekBar){
                if (userListener != null) {
                    userListener.onStartTrackingTouch (seekBar);
                }
            }

            @Override
            public void onProgressChanged (SeekBar seekBar,int progress, boolean fromUser)
            {
                if (userListener != null) {
                    // Example: with min -10 and max 10 the base max is 20, and base progress 5
                    // reaches the user as -5.
                    userListener.onProgressChanged(seekBar, minValue + progress, fromUser);
                }
            }
        });
    }

    @Override
    public void setMin(int min) {
        // Either setter recomputes the span from both stored bounds, so they can be called in any
        // order. setMin(-10) then setMax(10), and the reverse, both give a base max of 20.
        minValue = min;
       super.setMax(maxValue - minValue);
    }

    @Override
    public void setMax(int max) {
        maxValue = max;
        super.setMax(maxValue - minValue);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // With min -10, setProgress(-5) stores 5 on the base bar.
        super.setProgress(progress - minValue);
    }
}
