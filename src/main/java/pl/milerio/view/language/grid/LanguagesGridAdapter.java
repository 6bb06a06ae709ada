/*
 * Shows languages in a grid split into two titled sections, featured languages (those whose model
 * reports isPopular) and all others, with a header row above each. replaceItems sorts the incoming
 * list into the sections map and records each header's adapter position in sectionPositions.
 * getItemCount, getItemViewType, getItem and bindItem then translate between adapter positions,
 * which count headers, and indexes into the flat list held by the base adapter. View type 0 is a
 * header and 1 is a language cell, and each LanguageGridDto's marked state and grade decide how
 * its cell is drawn.
 */
package pl.milerio.view.language.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.BaseViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LanguageModel;

public class LanguagesGridAdapter extends BaseListAdapter<LanguagesGridAdapter.LanguageGridDto, LanguagesGridAdapter.ItemViewHolder> {

    /**
     * Keyed 0 for the featured section and 1 for the others, in insertion order, which the
     * position arithmetic relies on.
     */
    private LinkedHashMap<Integer, HeaderSection> sections;
    /**
     * Maps a section key to the adapter position of that section's header row.
     */
    private LinkedHashMap<Integer, Integer> sectionPositions;
    /**
     * Read each time a header is bound; changing it does not rebind rows already on screen.
     */
    private boolean headersVisible = true;

    public LanguagesGridAdapter(Context context) {
        super(context);
    }

    // Number of headers that come before an item position (its own section's header included).
    private int findSectionIndex(int position) {
        int sIndex = 0;
        int index = 0;
        int actualA = 0;
        // With 3 featured and 2 other items, position 2 falls within 0..3 and gives 1. Position 5
        // misses the first range, then actualA becomes 4 and index 6, so it falls within 4..6 and
        // gives 2. Positions past every section give 0.
        for (Integer key : sections.keySet()) {
            index += sections.get(key).items.size();
            if (position >= actualA && position <= index) {
                sIndex = key + 1;
                break;
            }
            actualA += sections.get(key).items.size() + 1;
            index++;
        }
        return sIndex;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (null != getItems() && sections != null) {
            // Each section adds one header row even when empty, so an empty list still reports 2
            // rows; before any items are set the count is 0.
            count = getItems().size() + sections.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        boolean found = false;
        // A position that matches no recorded header position is treated as a language cell.
        for (Integer key : sectionPositions.keySet()) {
            if (position == sectionPositions.get(key)) {
                found = true;
                break;
            }
        }
        return found ? 0 : 1;
    }


    @Override
    public void setItems(List<LanguageGridDto> items) {
        // Routed through replaceItems so the sections are rebuilt in the same step that stores the
        // list and notifies.
        replaceItems(items, true);
    }

    @Override
    public void replaceItems(List<LanguageGridDto> items, boolean notifyChanged) {
        // Both maps are rebuilt from scratch on every call, so sections never build up across
        // replacements; items must be non-null and each item must carry a language.
        sections = new LinkedHashMap<>();
        sectionPositions = new LinkedHashMap<>();

        sections.put(0, new HeaderSection(R.string.langauges_grid_item_featured_title));
        sections.put(1, new HeaderSection(R.string.langauges_grid_item_others_title));
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getLanguage().isPopular()) {
                sections.get(0).addItem(items.get(i));
            } else {
                sections.get(1).addItem(items.get(i));
            }
        }
        // The featured header sits at 0, the others header right after the featured items.
        int actual = 0;
        sectionPositions.put(0, 0);
        // With 3 featured items the others header is recorded at 4: the three featured rows plus
        // one for the featured header.
        for (Integer key : sections.keySet()) {
            if (key != 0) {
                sectionPositions.put(1, actual + 1);
            }
            actual += sections.get(key).items.size();
        }
        // The sections are in place before the base class stores the list and notifies, so the
        // rebinding that follows sees the new positions.
        super.replaceItems(items, notifyChanged);
    }


    @Override
    protected void bindItem(ItemViewHolder viewHolder, int position) {
        if (getItemViewType(position) == 0) {
            // Header rows get no tag and no click listener, so they carry no position and do not
            // report clicks.
            viewHolder.itemView.setTag(null);
            viewHolder.itemView.setOnClickListener(null);
            for (Integer key : sectionPositions.keySet()) {
                // Only the section whose header sits at this position supplies the title.
                if (sectionPositions.get(key) == position) {
                    ((HeaderViewHolder)viewHolder).bindTitle(sections.get(key).titleRes);
                }
            }

        } else {
            LanguageGridViewHolderItem holder = (LanguageGridViewHolderItem) viewHolder;
            holder.bindLanguage(getItem(position));
            // The tag holds the adapter position, headers included; the fragment reads it back to
            // notify this row and to remember which cell opened the grade menu.
            viewHolder.itemView.setTag(position);

        }
    }

    @Override
    protected LanguageGridDto getItem(int position) {
        // Subtracts the number of headers above the position to get the index into the base list;
        // with 3 featured items, adapter position 5 maps to index 3.
        int sectionIndex = findSectionIndex(position);
        return super.getItem(position - sectionIndex);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates the header layout, and any other type inflates the language cell
        // layout.
        return viewType == 0
                ? new HeaderViewHolder(inflate(R.layout.language_header_item, parent))
                : new LanguageGridViewHolderItem(inflate(R.layout.language_item, parent));
    }

    public void setHeadersVisible(boolean headersVisible) {
        this.headersVisible = headersVisible;
    }

    abstract class ItemViewHolder extends BaseViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    class LanguageGridViewHolderItem extends ItemViewHolder {


        @BindView(R.id.tvLanguageName) TextView tvLanguageName;
        @BindView(R.id.ivLanguageFlag) ImageView ivLanguageFlag;
        @BindView(R.id.tvGrade) TextView tvGrade;

        public LanguageGridViewHolderItem(View itemView) {
            super(itemView);
        }


        public void bindLanguage(LanguageGridDto dto) {
            ImageSizesModel language = dto.getLanguage();
            // Picasso loads the flag asynchronously and shows the small placeholder until the
            // image arrives.
            Picasso.get().load(language.getCircleImage512())
                    .placeholder(R.drawable.flashcard_placeholder_small)
                    .into(ivLanguageFlag);
            // Marked languages show the flag at full opacity, and unmarked ones are dimmed to 70%.
            if (dto.isMarked()) {
                ivLanguageFlag.setAlpha(1.0f);
            } else {
                ivLanguageFlag.setAlpha(0.7f);
            }
            // The grade label shows only for a marked language that has a grade; with no grade its
            // text is left as it was, since the label is hidden then.
            tvGrade.setVisibility(dto.isMarked() && dto.getGrade() != null ? View.VISIBLE : View.GONE);
            if (dto.getGrade() != null) {
                tvGrade.setText(dto.getGrade().getLabel());
            }
            tvLanguageName.setText(dto.getDisplayName());
        }
    }

    class HeaderViewHolder extends ItemViewHolder {

        @BindView(R.id.tvHeaderName) TextView headerName;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindTitle(@StringRes int title) {
            headerName.setText(title);
            headerName.setVisibility(headersVisible ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Holds one section's title string resource and the languages placed in it, in the order they
     * arrived.
     */
    class HeaderSection {

        @StringRes int titleRes;
        List<LanguageGridDto> items;

        public HeaderSection(int titleRes) {
            this.titleRes = titleRes;
            this.items = new ArrayList<>();
        }

        public void addItem(LanguageGridDto item) {
            this.items.add(item);
        }
    }

    /**
     * Updates only the first language with a matching code. The notified position is its adapter
     * position, headers included.
     */
    public void setLanguageMarked(String languageCode, boolean marked) {
        int position = 0;
        for (LanguageGridDto dto : getItems()) {
            if (dto.getLanguage().getCode().equals(languageCode)) {
                dto.setMarked(marked);
                // With 3 featured items, list index 1 is notified at 2 and list index 3 at 5,
                // because one or two headers sit above them. If no code matches, nothing is
                // updated or notified.
                notifyItemChanged(position + (position < sections.get(0).items.size() ? 1 : 2));
                break;
            }
            position++;
        }
    }


    /**
     * Per-language row state: the language model, whether it is marked, the name to show and the
     * chosen grade.
     */
    public static class LanguageGridDto {

        private LanguageModel language;
        private boolean marked;
        private String displayName;
        private LanguageGrade grade;

        /**
         * Leaves every field at its default; the parcel reader fills them in through the setters.
         */
        public LanguageGridDto() {
        }

        public LanguageGridDto(LanguageModel language) {
            this(language, language.getName());
        }

        /**
         * A new row starts unmarked and without a grade.
         */
        public LanguageGridDto(LanguageModel language, String displayName) {
            this.language = language;
            this.marked = false;
            this.grade = null;
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }

        public LanguageGrade getGrade() {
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

        public void setGrade(LanguageGrade grade) {
            this.grade = grade;
        }

        public void setLanguage(LanguageModel language) {
            this.language = language;
        }

        public void setMarked(boolean marked) {
            this.marked = marked;
        }
    }

    /**
     * Grades that can be given to a language, each with a short label and a menu action id.
     */
    public enum LanguageGrade {

        A_GRADE() {
            @Override
            public String getLabel() {
                return "A";
            }

            @Override
            public int getActionId() {
                return R.id.action_grade_a;
            }
        },
        B_GRADE() {
            @Override
            public String getLabel() {
                return "B";
            }

            @Override
            public int getActionId() {
                return R.id.action_grade_b;
            }
        },
        C_GRADE() {
            @Override
            public String getLabel() {
                return "C";
            }

            @Override
            public int getActionId() {
                return R.id.action_grade_c;
            }
        };

        /**
         * Returns null when no grade has the given label.
         */
        public static LanguageGrade fromLabel(String label) {
            for (LanguageGrade grade: values()) {
                if (grade.getLabel().equals(label)) {
                    return grade;
                }
            }
            return null;
        }

        /**
         * Returns null for an id that belongs to no grade, so a menu item outside the three grade
         * actions yields a null grade.
         */
        public static LanguageGrade fromActionId(int id) {
            for (LanguageGrade grade: values()) {
                if (grade.getActionId() == id) {
                    return grade;
                }
            }
            return null;
        }

        public abstract String getLabel();

        public abstract int getActionId();
    }

}
