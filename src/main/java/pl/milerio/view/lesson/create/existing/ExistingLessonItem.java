/*
 * Represents one row in a FastAdapter list of existing lessons, either a header or a lesson entry,
 * chosen by the type passed to the constructor. The type picks the layout in getLayoutRes and the
 * holder class in getViewHolder, so both must agree. A content row shows the lesson's name,
 * flashcard count, image and two language icons. Its more button opens a popup whose view, edit
 * and delete entries call the LessonItemListener with the row's lesson. Without a listener no
 * popup is built and the button does nothing.
 */
package pl.milerio.view.lesson.create.existing;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LessonModel;

public class ExistingLessonItem extends AbstractItem<ExistingLessonItem, FastAdapter.ViewHolder<ExistingLessonItem>> {
    /**
     * Type values compared against getType(). headerType is 1 and contentType is left at the int
     * default of 0, so they differ as long as neither is reassigned.
     */
    public static int headerType = 0x1;
    public static int contentType;

    private LessonModel lesson;
    private int viewType;
    private LessonItemListener listener;

    /**
     * Any type other than headerType is laid out and bound as a content row, but equals compares
     * lesson data only when the type is exactly contentType.
     */
    public ExistingLessonItem(LessonModel lesson, int type, LessonItemListener listener) {
        this.lesson = lesson;
        this.viewType = type;
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        if (getType() == headerType)
            return R.layout.cell_item_existing_lesson_header;
        else
            return R.layout.cell_item_existing_lesson;
    }

    @Override
    public int getType() {
        return viewType;
    }

    // Content items are equal when their lessons have the same flashcard count and short name
    @Override
    public boolean equals(Object obj) {
        // Header rows, and content rows compared with anything that is not a content item, fall
        // back to the superclass comparison. For example, two rows for different lessons that are
        // both named "Verbs" with 20 cards count as equal.
        if (!(obj instanceof ExistingLessonItem) || viewType != ExistingLessonItem.contentType) {
            return super.equals(obj);
        }
        ExistingLessonItem other = (ExistingLessonItem) obj;
        if (other.getType() != ExistingLessonItem.contentType)
            return super.equals(obj);
        return Integer.valueOf(getLesson().getFlashcardsCount()).equals(other.getLesson().getFlashcardsCount())
                && getLesson().getShortName().equals(other.getLesson().getShortName());
    }

    public LessonModel getLesson() {
        return lesson;
    }

    public LessonItemListener getListener() {
        return listener;
    }

    /**
     * Holder for content rows. Its views are filled by ButterKnife in the constructor, so the
     * layout must contain every bound id.
     */
    protected class ContentViewHolder extends FastAdapter.ViewHolder<ExistingLessonItem> {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvFlashcardsCount)
        TextView tvFlashcardsCount;
        @BindView(R.id.ivLessonImage)
        ImageView ivLessonImage;
        @BindView(R.id.civLang1)
        CircleImageView civLang1;
        @BindView(R.id.civLang2)
        CircleImageView civLang2;
        @BindView(R.id.ibMore)
        ImageButton ibMore;

        private PopupMenu popupMenu;

        public ContentViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override
        public void bindView(ExistingLessonItem adapterItem, List<Object> payloads) {
            tvName.setText(adapterItem.getLesson().getShortName());
            ImageSizesModel qLangImageSizes = MilerioApplication.getInstance().getLocalDatabase().getLanguageImageSizes(adapterItem.getLesson().getqLang());
            ImageSizesModel aLangImageSizes = MilerioApplication.getInstance().getLocalDatabase().getLanguageImageSizes(adapterItem.getLesson().getaLang());
            tvFlashcardsCount.setText(MilerioApplication.getInstance().getResources().getQuantityString(
                    R.plurals.flashcards_count, adapterItem.getLesson().getFlashcardsCount(),
                    adapterItem.getLesson().getFlashcardsCount()));
            // Each image shows the small flashcard placeholder until Picasso finishes loading into
            // that view.
            Picasso.get()
                    .load(adapterItem.getLesson().getImage())
                    .placeholder(R.drawable.flashcard_placeholder_small)
                    .into(ivLessonImage);
            Picasso.get()
                    .load(qLangImageSizes.getCircleImage32())
                    .placeholder(R.drawable.flashcard_placeholder_small)
                    .into(civLang1);
            Picasso.get()
                    .load(aLangImageSizes.getCircleImage32())
                    .placeholder(R.drawable.flashcard_placeholder_small)
                    .into(civLang2);
            // The popup is rebuilt on each bind, anchored to the more button, and only when a
            // listener exists. The lambda captures this bind's item, so menu actions act on the
            // lesson currently shown.
            if (adapterItem.getListener() != null) {
                popupMenu = new PopupMenu(itemView.getContext(), ibMore);
                Menu menu = popupMenu.getMenu();
                popupMenu.getMenuInflater().inflate(R.menu.menu_popup_existing_lesson, menu);
                popupMenu.setOnMenuItemClickListener((item) -> {
                    return handleMenuItem(adapterItem, item);
                });
            }
        }

        @Override
        public void unbindView(ExistingLessonItem existingLessonItem) {
            // Detaching the menu listener keeps a recycled holder from acting on the lesson it
            // displayed before.
            if (popupMenu != null)
                popupMenu.setOnMenuItemClickListener(null);
        }

        /**
         * Reached through the binding's click listener on ibMore. It does nothing if bindView
         * never created a popup.
         */
        @OnClick
        public void onMoreClick() {
            if (popupMenu != null)
                popupMenu.show();
        }

        /**
         * Maps a menu id to the matching listener call; the listener is non-null here because the
         * popup exists only when one was set. Ids other than view, edit and delete are ignored,
         * and true is returned in every case so the click counts as handled.
         */
        private boolean handleMenuItem(ExistingLessonItem existingLessonItem, MenuItem menuItem) {
            int i = menuItem.getItemId();
            if (i == R.id.action_view) {
                existingLessonItem.getListener().onViewLesson(existingLessonItem.getLesson());
            } else if (i == R.id.action_edit) {
                existingLessonItem.getListener().onEditLesson(existingLessonItem.getLesson());
            } else if (i == R.id.action_delete) {
                existingLessonItem.getListener().onDeleteLesson(existingLessonItem.getLesson());
            }
            return true;
        }
    }

    /**
     * Header rows carry no bound data, so binding and unbinding do nothing.
     */
    protected class HeaderViewHolder extends FastAdapter.ViewHolder<ExistingLessonItem> {
        public HeaderViewHolder(View v) {
            super(v);
        }

        @Override
        public void bindView(ExistingLessonItem making, List<Object> payloads) {

        }

        @Override
        public void unbindView(ExistingLessonItem making) {

        }
    }

    @NonNull
    @Override
    public FastAdapter.ViewHolder<ExistingLessonItem> getViewHolder(View v) {
        if (getType() == headerType)
            return new HeaderViewHolder(v);
        return new ContentViewHolder(v);
    }

    /**
     * Receives the popup actions from content rows. Each call gets that row's lesson.
     */
    public interface LessonItemListener {
        void onViewLesson(LessonModel lesson);
        void onEditLesson(LessonModel lesson);
        void onDeleteLesson(LessonModel lesson);
    }
}
