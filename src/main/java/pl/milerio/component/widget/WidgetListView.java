/*
 * A banner with a title and two buttons that passes taps to a WidgetListener. A positive tap
 * reports acceptance only, and a negative tap reports a decline and then a dismissal. It keeps no
 * state, and a listener must be set before the first tap because the handlers call it without a
 * null check.
 */
package pl.milerio.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

public class WidgetListView extends FrameLayout {

    private WidgetListener listener;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.btnPositive)
    AppCompatButton btnPositive;

    @BindView(R.id.btnNegative)
    AppCompatButton btnNegative;

    public WidgetListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        inflate(getContext(), R.layout.widget_list_view, this);

        ButterKnife.bind(this);

        // Wraps the layout's own labels with a fixed character each. This runs after bind, which
        // fills these fields.
        btnPositive.setText("\ud83d\udc4d " + btnPositive.getText());
        btnNegative.setText(btnNegative.getText() + " \ud83d\udc4e");
    }

    @OnClick(R.id.btnPositive)
    public void onBtnPositiveClick() {
        listener.onAcceptClick();
    }

    @OnClick(R.id.btnNegative)
    public void onBtnNegativeClick() {
        // The decline is reported before the dismissal, so the listener learns the reason first.
        listener.onDeclineClick();
        notifyDismissed();
    }

    private void notifyDismissed() {
        listener.onViewDismissed();
    }

    public void setListener(WidgetListener listener) {
        this.listener = listener;
    }
}
