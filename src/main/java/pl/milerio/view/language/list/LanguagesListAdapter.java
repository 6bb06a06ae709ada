/*
 * Feeds a RecyclerView a filterable list that mixes three row kinds: section headers, languages
 * and an order-change row. Each ListItem's getItemType doubles as its view type, so
 * getItemViewType, onCreateViewHolder and matchesFilter all switch on it. bindItem tags the row
 * with its position, which the fragment reads on click, and then lets the holder fill its own
 * views. LanguageItemDto also carries the selection state (marked flag and grade) that the
 * fragment toggles in multilanguage mode.
 */
package pl.milerio.view.language.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.adapter.BindingViewHolder;
import app.ui.adapter.FilterableListAdapter;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import com.squareup.picasso.Picasso;

import pl.milerio.connection.model.LanguageModel;
import pl.milerio.view.language.grid.LanguagesGridAdapter;

public class LanguagesListAdapter extends FilterableListAdapter<LanguagesListAdapter.ListItem, LanguagesListAdapter.BaseViewHolder> {

    LanguagesListAdapter(Context context) {
        super(context);
    }


    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType();
    }

    @Override
    protected void bindItem(BaseViewHolder viewHolder, int position) {
        // The fragment reads this tag back as an Integer to know which row to refresh after a
        // click or grade choice.
        viewHolder.itemView.setTag(position);
        viewHolder.bind(getItem(position));
    }

    @Override
    protected boolean matchesFilter(ListItem item, String filter) {
        // Headers and the order-change row return false, so they never count as a match for a
        // filter.
        switch (item.getItemType()) {
            case 111:
                return false;
            case 222:
                LanguageItemDto itemDto = ((LanguageItemDto) item);
                // The match ignores case on both sides; for example, filter "SPA" matches
                // "Spanish" because "spanish" contains "spa".
                return itemDto.getDisplayName().toLowerCase().contains(filter.toLowerCase());
            case 333:
                return false;
            default:
                // An item with an unknown type throws here rather than being silently hidden.
                throw new IllegalArgumentException("Unsupported item type: " + item.getItemType());
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemType, so every ListItem subclass must return one of these
        // three values or creation throws.
        switch (viewType) {
            case 111:
                return new LanguageHeaderVH(inflate(R.layout.language_header_item, parent));
            case 222:
                return new LanguageItemVH(inflate(R.layout.language_item, parent));
            case 333:
                return new LanguageChangeVH(inflate(R.layout.languages_swap, parent));
            default:
                throw new IllegalArgumentException("Not supported view type " + viewType);
        }
    }

    /**
     * Holder for one language row: it shows the name, the flag image and, when selected, the grade
     * label.
     */
    static class LanguageItemVH extends BaseViewHolder {

        @BindView(R.id.tvLanguageName)
        TextView tvLanguageName;
        @BindView(R.id.ivLanguageFlag)
        ImageView ivLanguageFlag;
        @BindView(R.id.tvGrade)
        TextView tvGrade;

        LanguageItemVH(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ListItem item) {
            LanguageItemDto languageItemDto = (LanguageItemDto) item;
            tvLanguageName.setText(languageItemDto.getDisplayName());
            // Picasso loads the language's circle image asynchronously into the flag view.
            Picasso.get().load(languageItemDto.getLanguage().getCircleImage256()).into(ivLanguageFlag);
            // The grade label shows only when both conditions hold; for example, marked with a
            // null grade stays GONE.
            tvGrade.setVisibility(languageItemDto.isMarked() && languageItemDto.getGrade() != null ? View.VISIBLE : View.GONE);
            if (languageItemDto.getGrade() != null) {
                tvGrade.setText(languageItemDto.getGrade().getLabel());
            }
        }
    }

    static class LanguageHeaderVH extends BaseViewHolder {
        @BindView(R.id.tvHeaderName)
        TextView headerName;

        LanguageHeaderVH(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ListItem item) {
            HeaderItem headerItem = ((HeaderItem) item);
            // The header stores a string resource id, so setText resolves it from resources.
            headerName.setText(headerItem.getTitleResId());
        }
    }

    /**
     * The swap row shows its inflated layout unchanged; its bind sets nothing from the item.
     */
    static class LanguageChangeVH extends BaseViewHolder {

        @BindView(R.id.tvLanguageName)
        TextView tvLanguageName;

        LanguageChangeVH(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ListItem item) {
        }
    }

    /**
     * One language row plus its selection state. The public no-arg constructor and setters let the
     * Parcelable wrapper rebuild it field by field.
     */
    public static class LanguageItemDto extends ListItem {
        private LanguageModel language;
        private String displayName;
        private boolean marked;
        private LanguagesGridAdapter.LanguageGrade grade;

        public LanguageItemDto() {
        }

        public String getDisplayName() {
            return displayName;
        }

        public LanguagesGridAdapter.LanguageGrade getGrade() {
            return grade;
        }

        public LanguageModel getLanguage() {
            return language;
        }

        public boolean isMarked() {
            return marked;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setGrade(LanguagesGridAdapter.LanguageGrade grade) {
            this.grade = grade;
        }

        public void setLanguage(LanguageModel language) {
            this.language = language;
        }

        public void setMarked(boolean marked) {
            this.marked = marked;
        }

        /**
         * New rows start unmarked with no grade; the fragment sets both when a grade is chosen.
         */
        LanguageItemDto(LanguageModel language, String displayName) {
            this.language = language;
            this.displayName = displayName;
            this.marked = false;
            this.grade = null;
        }

        @Override
        int getItemType() {
            return 222;
        }
    }

    /**
     * Section title row. titleResId is a string resource id shown by LanguageHeaderVH.
     */
    public static class HeaderItem extends ListItem {
        private final int titleResId;

        HeaderItem(int titleResId) {
            this.titleResId = titleResId;
        }

        int getTitleResId() {
            return titleResId;
        }

        @Override
        int getItemType() {
            return 111;
        }
    }

    /**
     * Order-change row with no data; in single-language mode a tap asks the presenter to show the
     * language list.
     */
    public static class ChangeItem extends ListItem {

        ChangeItem() {
        }

        @Override
        int getItemType() {
            return 333;
        }
    }

    /**
     * Each subclass casts the item in bind to its own type, so the holder and item must come from
     * the same view type.
     */
    abstract static class BaseViewHolder extends BindingViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(ListItem item);
    }

    public abstract static class ListItem {
        // Doubles as the view type: 111 header, 222 language, 333 order change.
        abstract int getItemType();
    }
}
