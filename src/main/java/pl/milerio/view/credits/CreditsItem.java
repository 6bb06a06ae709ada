/*
 * Represents one row of the credits list for FastAdapter: either a section header or a person's
 * name. The stored type picks both the layout and the view holder class, and each holder sets its
 * single text view from the item's text when bound.
 */
package pl.milerio.view.credits;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mikepenz.fastadapter.FastAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class CreditsItem extends AbstractItem<CreditsItem, FastAdapter.ViewHolder<CreditsItem>> {

    /**
     * Never assigned, so it keeps the default 0, which keeps header items apart from CONTENT_TYPE
     * 1.
     */
    public static int HEADER_TYPE;
    public static int CONTENT_TYPE = 1;
    private int type;
    private String text;

    public CreditsItem(int type, String text) {
        this.type = type;
        this.text = text;
    }

    @Override public int getLayoutRes() {
        // Any type other than HEADER_TYPE gets the content layout, not only CONTENT_TYPE.
        // getViewHolder makes the same choice, so layout and holder always match.
        return getType() == HEADER_TYPE ? R.layout.cell_credits_header : R.layout.cell_credits_content;
    }

    @Override public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    @NonNull @Override public FastAdapter.ViewHolder<CreditsItem> getViewHolder(View view) {
        return getType() == HEADER_TYPE ? new HeaderViewHolder(view) : new ContentViewHolder(view);
    }

    protected class HeaderViewHolder extends FastAdapter.ViewHolder<CreditsItem> {
        @BindView(R.id.tvHeaderName) TextView tvHeaderName;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Payloads are ignored, so every bind sets the full text again.
         */
        @Override public void bindView(CreditsItem item, List<Object> payloads) {
            tvHeaderName.setText(item.getText());
        }

        @Override public void unbindView(CreditsItem item) {}
    }

    protected class ContentViewHolder extends FastAdapter.ViewHolder<CreditsItem> {
        @BindView(R.id.tvPersonName) TextView tvPersonName;

        public ContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override public void bindView(CreditsItem item, List<Object> payloads) {
            tvPersonName.setText(item.getText());
        }

        @Override public void unbindView(CreditsItem item) {}
    }
}
