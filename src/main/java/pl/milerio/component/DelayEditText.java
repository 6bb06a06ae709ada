/*
 * Autocomplete text field that reports its text to a listener only after the user pauses. Each
 * edit restarts a 500 ms delay on a Handler, and when the delay runs out with no further edit, the
 * listener receives the current text.
 */
package pl.milerio.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;

public class DelayEditText extends androidx.appcompat.widget.AppCompatAutoCompleteTextView {
    /**
     * Created together with the view, so it posts to the Looper of the thread that builds the
     * view.
     */
    private Handler handler = new DelayHandler(this);
    private TextChangedListener listener;

    public interface TextChangedListener {
        void onDelayedTextChanged(String text);
    }

    public DelayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void notifyListener() {
        if (listener != null) {
            listener.onDelayedTextChanged(getText().toString());
        }
    }

    public void clearTextChangedListener() {
        clearListener();
    }

    public void clearListener() {
        listener = null;
        // Removing the watcher stops new delays; a message already queued still fires, but it
        // finds no listener.
        removeTextChangedListener(textWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending notification when the view leaves the window.
        handler.removeMessages(1);
    }

    public void setTextChangedListener(TextChangedListener listener) {
        this.listener = listener;
        addTextChangedListener(textWatcher);
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: edits at 0, 200 and 400 ms each cancel the queued message, so the listener
            // is called once, at about 900 ms.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 500);
        }
    };

    private static class DelayHandler extends Handler {
        private final WeakReference<DelayEditText> textRef;

        DelayHandler(DelayEditText text) {
            // Held weakly so that a queued message does not keep a discarded view in memory.
            textRef = new WeakReference<>(text);
        }

        @Override
        public void handleMessage(Message msg) {
            DelayEditText text = textRef.get();
            if (msg.what == 1 && text != null) {
                text.notifyListener();
            }
        }
    }
}
