package pl.milerio.view.whats_new;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

import listcore.ItemListCore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WhatsNewItem extends listitem.ListItem<WhatsNewItem, WhatsNewItem.ItemViewHolder>
{
    private String text;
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
    public int getLayout()
    {
        return getItemType() == 0 ? R.layout.cell_item_whats_new_header : R.layout.news_item ;
    }
    @Override
    public int getItemType()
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
    public ItemViewHolder createViewHolder(View v)
    {
        return getItemType() == 0 ? new HeaderViewHolder(v) : new CellViewHolder(v);
    }

    protected static abstract class ItemViewHolder extends ItemListCore.ItemHolder<WhatsNewItem>
    {
        public ItemViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindItem(WhatsNewItem item)
        {
        }
    }

    protected static class HeaderViewHolder extends ItemViewHolder
    {
        @BindView
        TextView tvVersion;
        @BindView
        TextView tvDate;
        @BindView
        View vSeparator;

        public HeaderViewHolder(View itemView)
        {
            super(itemView);
        }

        @Override
        public void bind(WhatsNewItem item, List<Object> payloads)
        {
            vSeparator.setVisibility(getAdapterPosition() == 0 ? View.GONE : View.VISIBLE);

            tvVersion.setText(item.getText());
            tvDate.setText(formatDate(item.getTimestamp()));
        }

        private String formatDate(int timestamp){
            Date date = new Date((long) timestamp * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            return sdf.format(date);
        }
    }

    protected static class CellViewHolder extends ItemViewHolder
    {

        @BindView
        TextView tvNews;

        public CellViewHolder(View itemView)
        {
            super(itemView);
        }

        @Override
        public void bind(WhatsNewItem item, List<Object> payloads)
        {
            tvNews.setText(item.getText());
        }
    }
}
