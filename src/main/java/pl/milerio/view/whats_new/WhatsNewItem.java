/*
 * One row of the what's-new list: either a version header with version text, date and separator,
 * or a plain text line. getType drives the rest, so type 0 picks the header layout and
 * HeaderViewHolder and type 1 picks the news layout and CellViewHolder. FastAdapter therefore
 * reuses a holder only for rows of its own type. Both holders bind their views with ButterKnife in
 * the shared base constructor.
 */
package pl.milerio.view.whats_new;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

import com.mikepenz.fastadapter.FastAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WhatsNewItem extends com.mikepenz.fastadapter.items.AbstractItem<WhatsNewItem, WhatsNewItem.ItemViewHolder>
{
    private String text;
    /**
     * Seconds since the Unix epoch. It stays 0 for rows built with the two-argument constructor,
     * which the fragment uses only for text rows.
     */
    private int timestamp;
    private boolean header;

    public WhatsNewItem(String text, boolean header)
    {
        this.text = text;
        this.header = header;
    }

    public WhatsNewItem(String text, int timestamp, boolean header)
    {
        this.text = text;
        this.timestamp = timestamp;
        this.header = header;
    }

    @Override
    public int getLayoutRes()
    {
        return getType() == 0 ? R.layout.cell_item_whats_new_header : R.layout.news_item ;
    }
    @Override
    public int getType()
    {
        return header ? 0 : 1;
    }

    public String getText()
    {
        return text;
    }

    public int getTimestamp()
    {
        return timestamp;
    }

    @NonNull
    @Override
    public ItemViewHolder getViewHolder(View v)
    {
        return getType() == 0 ? new HeaderViewHolder(v) : new CellViewHolder(v);
    }

    protected static abstract class ItemViewHolder extends FastAdapter.ViewHolder<WhatsNewItem>
    {
        public ItemViewHolder(View itemView)
        {
            super(itemView);
            // Binding happens in the base constructor, so each subclass's @BindView fields are set
            // before bindView first runs.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void unbindView(WhatsNewItem item)
        {
        }
    }

    protected static class HeaderViewHolder extends ItemViewHolder
    {
        @BindView(R.id.tvVersion)
        TextView tvVersion;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.vSeparator)
        View vSeparator;

        public HeaderViewHolder(View itemView)
        {
            super(itemView);
        }

        @Override
        public void bindView(WhatsNewItem item, List<Object> payloads)
        {
            // Only a header in the list's first row, position 0, hides its separator; every later
            // header shows it.
            vSeparator.setVisibility(getAdapterPosition() == 0 ? View.GONE : View.VISIBLE);

            tvVersion.setText(item.getText());
            tvDate.setText(formatDate(item.getTimestamp()));
        }

        private String formatDate(int timestamp){
            // The cast to long comes before the multiply: 1,700,000,000 * 1000 would overflow int,
            // while the long product is the millisecond value Date expects.
            Date date = new Date((long) timestamp * 1000);
            // Uses the device's default locale and time zone, so a timestamp near midnight can
            // show different dates in different zones.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            return sdf.format(date);
        }
    }

    protected static class CellViewHolder extends ItemViewHolder
    {

        @BindView(R.id.tvNews)
        TextView tvNews;

        public CellViewHolder(View itemView)
        {
            super(itemView);
        }

        @Override
        public void bindView(WhatsNewItem item, List<Object> payloads)
        {
            tvNews.setText(item.getText());
        }
    }
}
