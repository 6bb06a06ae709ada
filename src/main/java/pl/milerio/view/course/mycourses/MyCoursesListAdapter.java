/*
 * Shows the user's courses as a RecyclerView list mixed with banner rows. setFolders stores the
 * visible and hidden folders. buildItems then sorts each group with compareFolders and assembles
 * the list: a premium or discount banner for users without premium, an optional motivation card, a
 * streak row, the visible courses with rate and widget banners spliced in at fixed slots, and
 * finally a row that expands the hidden courses, followed by those courses when expanded. Banner
 * rows are FolderModel subclasses; viewTypeOf maps each item's class to a view-type number, and
 * onCreateViewHolder turns that number into a holder. Holders report user actions through
 * CourseListener and may also change the item list themselves.
 */
package pl.milerio.view.course.mycourses;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.BaseViewHolder;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.card.MaterialCardView;
import com.squareup.picasso.Picasso;

import app.helpers.FolderListFilter;
import app.helpers.PromotionHelper;
import app.helpers.UiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.CountDownView;
import pl.milerio.component.rate.RateListener;
import pl.milerio.component.rate.RateView;
import pl.milerio.component.recycler.swipe.SwipeRevealLayout;
import pl.milerio.component.widget.WidgetListView;
import pl.milerio.component.widget.WidgetListener;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.utils.AppPreferences;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.view.component.LearningProgressView;

public class MyCoursesListAdapter extends BaseListAdapter<FolderModel, BaseViewHolder> implements Filterable {

    /**
     * Ids of courses removed with the delete button. buildItems skips these ids in both groups
     * until restoreId removes them. An id added twice needs two restores, since each restore
     * removes one occurrence.
     */
    private final ArrayList<Integer> deletedIds;

    private boolean showRate = false;
    private boolean showWidget = false;
    private boolean showHidden;
    private boolean streakActive;

    /**
     * A zero-based index among the non-deleted visible courses; the rate banner is inserted before
     * the course at that index. It is read from remote configuration once in the constructor and
     * truncated to int.
     */
    private final int insertPosition;

    /**
     * Compared with each folder's course id in applyDoneStyle, to pick the one finished course
     * that gets the highlighted style.
     */
    private int selectedCourseId;
    // 4: by progress, 2: by last modified, 3: by due today, otherwise by name
    private int sortMode = 4;

    private int streakDays;

    private final Context context2;
    private final CourseListener courseListener;
    private final RateListener rateListener;
    private final WidgetListener widgetListener;

    /**
     * Filters that getFilter applies to the rebuilt list. addPending keeps at most one filter per
     * filter type.
     */
    private final List<FolderFilter> pendingActions;
    /**
     * Adapter positions of course rows whose swipe menu is open, so that a recycled holder reopens
     * the right row. The set is cleared whenever folders are replaced or sorted, because the
     * positions stop matching after that.
     */
    private final Set<Integer> swipedPositions = new HashSet<>();
    private List<FolderModel> hiddenFolders = new ArrayList<>();
    private List<FolderModel> visibleFolders = new ArrayList<>();
    private List<FolderModel> extraFolders;

    MyCoursesListAdapter(Context context, CourseListener listener, RateListener rateListener, WidgetListener widgetListener) {
        super(context);

        deletedIds = new ArrayList<>();
        pendingActions = new ArrayList<>();
        this.context2 = context;
        this.courseListener = listener;
        this.rateListener = rateListener;
        // Read at construction only, so a later change in remote configuration does not move the
        // banner in this adapter.
        this.insertPosition = (int) RemoteConfigManager.getInstance().getRateBannerSlot();
        this.widgetListener = widgetListener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Payloads are ignored, and every partial update becomes a full rebind.
        onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These numbers must match viewTypeOf. Visible and hidden courses share one layout and
        // differ only in their holder and binding.
        return switch (viewType) {
            case 3 -> new MoreViewHolder(inflate(R.layout.list_item_more, parent));
            case 2 -> new CourseViewHolder(inflate(R.layout.list_item_my_course, parent));
            case 4 ->
                    new HiddenCourseViewHolder(inflate(R.layout.list_item_my_course, parent));
            case 7 -> new RateViewHolder(inflate(R.layout.list_item_rate, parent));
            case 8 -> new WidgetViewHolder(inflate(R.layout.list_item_widget, parent));
            case 10 -> new LearningStreakViewHolder(inflate(R.layout.list_item_learning_streak, parent));
            case 11 -> new PromoViewHolder(inflate(R.layout.list_item_promo, parent));
            case 12 -> new PromoDiscountViewHolder(inflate(R.layout.list_item_promo_discount, parent));
            case 9 -> new MotivationViewHolder(inflate(R.layout.list_item_motivation, parent));
            default -> throw new IllegalArgumentException("Unknown view type " + viewType);
        };
    }

    public void setSortMode(int mode) {
        this.sortMode = mode;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The position tag is read by moreClickListener when the row is not attached to a
        // RecyclerView.
        holder.itemView.setTag(position);

        // Only the two course-row holders have clAction, so the cast below is limited to them.
        if (holder instanceof CourseViewHolder || holder instanceof MyCoursesListAdapter.HiddenCourseViewHolder) {
            ViewGroup layoutAction = ((MyCoursesListAdapter.BaseCourseViewHolder) holder).clAction;
            layoutAction.setTag(position);
            layoutAction.setOnClickListener(clickListener);
        }

        if (holder instanceof MoreViewHolder) {
            holder.itemView.setOnClickListener(moreClickListener);
        }

        bindItem(holder, position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                List<FolderModel> allFolders;

                // With no pending filters the full list is built; otherwise the built list is
                // narrowed by FolderListFilter.
                if (pendingActions.size() == 0) {
                    allFolders = buildItems(showHidden);
                } else {
                    allFolders = filterByPending(pendingActions);
                }

                Filter.FilterResults results = new Filter.FilterResults();
                results.values = allFolders;

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // Filter runs publishResults on the main thread. In the unfiltered case the list
                // is rebuilt here from the current state, so a showHidden flip made just before
                // filter() is included.
                if (pendingActions.size() == 0) {
                    getItems().clear();
                    getItems().addAll(buildItems(showHidden));

                    notifyDataSetChanged();
                } else {
                    List<FolderModel> list = (List<FolderModel>) results.values;

                    // A null result leaves the current items and the views unchanged.
                    if (list != null) {
                        getItems().clear();
                        getItems().addAll(list);
                        notifyDataSetChanged();
                    }
                }
            }

            protected List<FolderModel> filterByPending(List<FolderFilter> filters) {
                List<FolderModel> folders = buildFilterItems(showHidden);

                return FolderListFilter.filterFolders(filters, folders);
            }
        };
    }

    @Override
    public long getItemId(int position) {

        // Banner rows get fixed negative ids. Course rows and types without a case here fall
        // through to the item's own id.
        switch (getItemViewType(position)) {
            case 3 -> {
                return -1;
            }
            case 2, 4 ->
                    {
                        return getItem(position).getId();
                    }
            case 7 -> {
                return -4;
            }
            case 8 -> {
                    return -5;
            }
        }
        return getItem(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        Integer customViewType = viewTypeOf(getItem(position));

        // A null from viewTypeOf means an ordinary visible course, shown with view type 2.
        return customViewType != null ? customViewType : 2;
    }

    @Nullable
    private Integer viewTypeOf(FolderModel folder) {
        // Order matters: the three banner classes are matched first, then any hidden folder
        // becomes type 4, and only after that are the remaining banner classes checked. A hidden
        // course maps to 4, and a visible one that matches no class returns null.
        if (folder instanceof PlainFolderModel) {
            return 3;
        }
        if (folder instanceof SharedFolderModel) {
            return 7;
        }
        if (folder instanceof AllFoldersModel) {
            return 8;
        }

        if (folder.isHidden()) {
            return 4;
        }

        if (folder instanceof SpecialFolderModel) {
            return 9;
        }

        if (folder instanceof CourseFolderModel) {
            return 10;
        }

        if (folder instanceof PremiumFolderModel) {
            return 11;
        }
        if (folder instanceof MySetsFolderModel) {
            return 12;
        }

        return null;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        // Course and hidden-course rows get the item at the position. Banner rows bind from
        // adapter state alone, and the more row gets the expanded flag.
        if (holder instanceof CourseViewHolder) {
            ((CourseViewHolder) holder).bind(getItems().get(position), position);
        }

        if (holder instanceof MoreViewHolder) {
            ((MoreViewHolder) holder).bind(showHidden);
        }

        if (holder instanceof HiddenCourseViewHolder) {
            FolderModel course = getItems().get(position);
            ((HiddenCourseViewHolder) holder).bind(course, position);
        }

        if (holder instanceof RateViewHolder) {
            ((RateViewHolder) holder).bind();
        }
        if (holder instanceof WidgetViewHolder) {
            ((WidgetViewHolder) holder).bind();
        }

        if (holder instanceof MotivationViewHolder) {
            ((MotivationViewHolder) holder).bind();
        }

        if (holder instanceof LearningStreakViewHolder) {
            ((LearningStreakViewHolder) holder).bind();
        }

        if (holder instanceof PromoViewHolder) {
            ((PromoViewHolder) holder).bind();
        }

        if (holder instanceof PromoDiscountViewHolder) {
            ((PromoDiscountViewHolder) holder).bind();
        }
    }

    /**
     * Removes only the first item with this id. deletedIds is not touched, so the course comes
     * back on the next rebuild.
     */
    public void removeById(int id) {
        for (int i = 0; i < getItems().size(); i++) {
            FolderModel item = getItems().get(i);
            if (item != null && item.getId() == id) {
                removeItem(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * Turning the banner off removes it from the current items. Turning it on rebuilds the whole
     * list.
     */
    public void setShowRate(boolean showRate) {
        if (!showRate) {
            getItems().remove(new SharedFolderModel());
        } else {
            refreshItems(showHidden);
        }
        this.showRate = showRate;

        notifyDataSetChanged();
    }

    /**
     * Works like setShowRate, for the widget banner.
     */
    public void setShowWidget(boolean showWidget) {
        if (!showWidget) {
            getItems().remove(new AllFoldersModel());
        } else {
            refreshItems(showHidden);
        }
        this.showWidget = showWidget;

        notifyDataSetChanged();
    }

    public void removePending(FolderFilter filter) {
        // Filters are matched by filter type only, and at most the first match is removed.
        for (FolderFilter other : pendingActions) {
            if (other.getFilterType() == filter.getFilterType()) {
                pendingActions.remove(other);
                break;
            }
        }
    }

    public boolean hasPending() {
        return !pendingActions.isEmpty();
    }

    public void addPending(FolderFilter filter) {
        // Removing first replaces an older filter of the same type, so each type is present at
        // most once.
        removePending(filter);
        pendingActions.add(filter);
    }

    private List<FolderModel> buildFilterItems(boolean showHidden) {
        return buildItems(showHidden);
    }

    /**
     * Builds the list from copies of both folder groups, so the stored lists are never reordered.
     * Example with insertPosition 1, both banners on and visible courses A, B, C: A is added, the
     * rate banner goes in before B because the counter is 1, the widget goes in before C because
     * the counter is 2, and the result is A, rate, B, widget, C. With fewer than three non-deleted
     * courses the widget never appears.
     */
    private List<FolderModel> buildItems(boolean showAll) {
        List<FolderModel> items = new ArrayList<>();

        List<FolderModel> tempVisibleFolders = new ArrayList<>(visibleFolders);
        List<FolderModel> tempHiddenFolders = new ArrayList<>(hiddenFolders);

        List<FolderModel> sortedVisibleFolders = sortFolders(tempVisibleFolders);
        List<FolderModel> sortedHiddenFolders = sortFolders(tempHiddenFolders);

        // A missing premium model counts the same as an account without premium. The discount
        // banner replaces the plain promo while any offer is active.
        if (MilerioApplication.getInstance().getUserSettings().getPremiumModel() == null || !MilerioApplication.getInstance().getUserSettings().getPremiumModel().hasPremiumAccount()) {
            if (PromotionHelper.isAnyOfferActive()) {
                items.add(new MySetsFolderModel());
            } else {
                items.add(new PremiumFolderModel());
            }
        }

        if (AppPreferences.isShowMotivator()) {
            items.add(new SpecialFolderModel());
        }

        // The streak row is added only for a positive day count; setStreak alone does not rebuild
        // the list.
        if (streakDays > 0) {
            items.add(new CourseFolderModel());
        }

        int insertRate = 0;
        for (FolderModel course : sortedVisibleFolders) {
            if (deletedIds.contains(course.getId())) {
                continue;
            }

            // insertRate counts only courses that were added, so deleted courses do not shift the
            // banner slot.
            if (insertRate == insertPosition && showRate) {
                items.add(new SharedFolderModel());
            }

            if (insertRate == 2 && showWidget) {
                items.add(new AllFoldersModel());
            }

            items.add(course);

            insertRate++;
        }

        // When the slot lies past the end, for example slot 5 with 3 courses, the banner is
        // appended after the last course. No banner is added when there are no visible courses.
        if (sortedVisibleFolders.size() > 0 && (insertPosition >= sortedVisibleFolders.size()) && showRate) {
            items.add(new SharedFolderModel());
        }

        if (!sortedHiddenFolders.isEmpty()) {
            // The expand row appears whenever hidden folders exist, even if every one of them is
            // in deletedIds.
            items.add(new PlainFolderModel());

            if (showAll) {
                for (FolderModel course : sortedHiddenFolders) {
                    if (deletedIds.contains(course.getId())) continue;

                    items.add(course);
                }
            }
        }

        return items;
    }

    private void refreshItems(boolean showAll) {
        setItems(buildItems(showAll));
    }

    private ArrayList<FolderModel> sortFolders(List<FolderModel> foldersToSort) {
        // Sorting may move rows to other positions, so the recorded open-swipe positions are
        // dropped.
        swipedPositions.clear();

        ArrayList<FolderModel> allFolders = new ArrayList<>(foldersToSort);

        Collections.sort(allFolders, (first, second) -> compareFolders(first, second));

        return allFolders;
    }

    private int compareFolders(FolderModel first, FolderModel second) {
        // Pinned folders come first: for a pinned first and an unpinned second,
        // Boolean.compare(true, false) returns 1, which is negated by the argument order and
        // places the first earlier.
        int pinComparison = Boolean.compare(second.isPin(), first.isPin());

        if (pinComparison == 0) {
            if (sortMode == 4) {
                // Higher getInLearning comes first, for example 30 before 12.
                return Integer.compare(first.getInLearning(), second.getInLearning()) * -1;
            } else if (sortMode == 2) {
                // Ascending, so the oldest modification date comes first. compareLastModified
                // handles the cases where a date is missing.
                if (first.getLastModified() != null && second.getLastModified() != null) {
                    return first.getLastModified().compareTo(second.getLastModified());
                }

                return compareLastModified(first, second);
            } else if (sortMode == 3) {
                // The arguments are swapped, so the folder with more items for today comes first,
                // for example 8 before 3.
                return Integer.valueOf(second.getForToday()).compareTo(first.getForToday());
            }

            // String.compareTo is case-sensitive, so "Zoo" sorts before "apple".
            return first.getName().compareTo(second.getName());
        } else {
            return pinComparison;
        }
    }

    /**
     * A folder without a date goes after one with a date: first null gives 1, and first dated with
     * second null gives -1. Two missing dates compare equal.
     */
    private Integer compareLastModified(FolderModel first, FolderModel second) {
        if (first.getLastModified() == null && second.getLastModified() == null) {
            return 0;
        }

        if (first.getLastModified() == null) {
            return 1;
        }

        return -1;
    }

    public void removeFolder(FolderModel folder) {
        for (int i = 0; i < getItems().size(); i++) {
            FolderModel item = getItems().get(i);

            // Matches with equals and removes only the first match; the notifyDataSetChanged call
            // after it redraws every row.
            if (item.equals(folder)) {
                removeItem(i);
                notifyItemRemoved(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The lists are stored as given. buildItems works on copies, so the caller's order survives
     * sorting.
     */
    public void setFolders(List<FolderModel> visible, List<FolderModel> extra, List<FolderModel> hidden) {
        swipedPositions.clear();
        this.visibleFolders = visible;
        this.hiddenFolders = hidden;
        this.extraFolders = extra;

        refreshItems(showHidden);
    }

    public void setSelectedCourseId(int courseId) {
        this.selectedCourseId = courseId;
    }

    public void setStreak(int todayStreak, boolean isActive) {
        this.streakDays = todayStreak;
        this.streakActive = isActive;
        // Only rebinds the existing rows: the title and color of the streak row update, but the
        // row is added or removed only when the list is next built.
        this.notifyDataSetChanged();
    }

    public void restoreId(Integer id) {
        // Boxing the value calls remove(Object), which removes the first equal id instead of the
        // element at index id.
        this.deletedIds.remove(Integer.valueOf(id));
    }

    public interface CourseListener {
        void onAudioClicked(FolderModel folder);

        void onDetailsClicked(FolderModel folder);

        void onPinChanged(FolderModel course, boolean pin);

        void onHideClicked(FolderModel folder);

        void onDeleteClicked(FolderModel folder);

        void onSettingsClicked(FolderModel folder);

        void onMoreToggled(boolean expanded, int position);

        void onStreakClicked();

        void onMotivationClosed();

        void onMotivationSaved(String currentText, String newText);

        void onPromoClicked();
    }

    /**
     * Holds the views shared by visible and hidden course rows. bind fills the name, thumbnail and
     * progress, and the subclasses then adjust the same views for their own state.
     */
    public static class BaseCourseViewHolder extends BaseViewHolder {
        @BindView(R.id.ivThumb)
        ImageView ivThumb;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.learningProgress)
        LearningProgressView learningProgress;
        @BindView(R.id.ivNewTodayTick)
        ImageView ivNewTodayTick;
        @BindView(R.id.ivFlashcardsRectangle)
        ImageView ivFlashcardsRectangle;
        @BindView(R.id.ivFlashcardsDone)
        ImageView ivFlashcardsDone;
        @BindView(R.id.ivArrowRight)
        ImageView ivArrowRight;
        @BindView(R.id.ivUnderline)
        ImageView ivUnderline;
        @BindView(R.id.tvFlashcardsRemaining)
        TextView tvFlashcardsRemaining;
        @BindView(R.id.tvAction)
        TextView tvAction;
        @BindView(R.id.tvDone)
        TextView tvDone;
        @BindView(R.id.tvActionDone)
        TextView tvActionDone;

        @BindView(R.id.clAction)
        ConstraintLayout clAction;
        @BindView(R.id.ibAudio)
        AppCompatImageButton ibAudio;
        @BindView(R.id.swipe)
        SwipeRevealLayout swipeRevealLayout;
        @BindView(R.id.ibDelete)
        AppCompatImageButton ibDelete;
        @BindView(R.id.ibPin)
        AppCompatImageButton ibPin;

        @BindView(R.id.groupStandard)
        Group groupStandard;
        @BindView(R.id.groupDone)
        Group groupDone;

        @BindView(R.id.cardCourse)
        MaterialCardView cardCourse;

        @BindView(R.id.ivConfettiLeft)
        ImageView ivConfettiLeft;
        @BindView(R.id.ivConfettiRight)
        ImageView ivConfettiRight;

        @BindView(R.id.llOptions)
        LinearLayout llOptions;

        /**
         * The folder from the last bind. Most click handlers use it, while clAudio and ibPin read
         * the item at the current adapter position instead.
         */
        protected FolderModel folder;

        public BaseCourseViewHolder(View itemView) {
            super(itemView);
        }

        private void loadThumb(FolderModel course) {

            // Picasso loads the image asynchronously. The color filter tints the thumbnail at
            // once, whatever the image turns out to be.
            Context context = getItemView().getContext();

            Picasso.get()
                    .load(course.getImage())
                    .into(ivThumb);

            ivThumb.setColorFilter(ContextCompat.getColor(context, R.color.image_overlay));

            learningProgress.updateProgress(course, false);
        }

        void bind(FolderModel item, int position) {
            this.folder = item;

            tvName.setText(item.getName());
            loadThumb(item);
        }
    }

    class CourseViewHolder extends BaseCourseViewHolder {
        CourseViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(FolderModel item, int position) {
            super.bind(item, position);

            boolean withLearning;
            // Example: 5 remaining today and 5 new today give 0, so anyToday is false. If
            // getRemaining is also 0, the row is clickable only for a trial course or a course
            // with no flashcards.
            boolean anyToday = (item.getRemainingToday() - item.getNewToday()) > 0;
            withLearning = item.getRemaining() > 0 || anyToday;
            boolean itemEnabled = withLearning || item.isTrial() || item.getAllCount() == 0;

            itemView.setClickable(itemEnabled);
            tvAction.setEnabled(itemEnabled);
            tvAction.setText(R.string.my_courses_list_learn_button);
            ivNewTodayTick.setImageResource(R.drawable.ic_check_circle_white_24dp);
            // Holders are reused, so the swipe state and the normal style are reset before each
            // branch applies its own changes.
            setupSwipe();
            applyDoneStyle(false);

            if (item.isTrial()) {
                // A trial course with nothing to learn shows a lock icon and the unlock label in
                // place of the counters.
                if (!withLearning) {
                    tvFlashcardsRemaining.setVisibility(View.GONE);
                    ivFlashcardsRectangle.setVisibility(View.GONE);
                    ivNewTodayTick.setVisibility(View.VISIBLE);
                    tvAction.setText(R.string.my_course_unlock);
                    ivNewTodayTick.setImageResource(R.drawable.ic_lock2);
                } else {
                    if (item.isDone()) {
                        ivNewTodayTick.setVisibility(View.VISIBLE);
                        tvFlashcardsRemaining.setVisibility(View.GONE);
                        applyDoneStyle(true);
                    } else {
                        bindRemaining(item);
                    }
                }
            } else {
                if (item.isDone()) {
                    // A finished course with nothing left shows a label with no counters. Which
                    // label depends on the course: one with no flashcards gets an add label that
                    // differs for the user's own sets, and any other gets the bravo label.
                    if (!withLearning) {
                        if (item.getAllCount() == 0) {
                            if (!item.isMySets()) {
                                tvAction.setText(R.string.my_curses_list_add_lesson);
                            } else {
                                tvAction.setText(R.string.fab_add_flashcards);
                            }

                        } else {
                            tvAction.setText(R.string.my_courses_list_bravo_tv);
                        }

                        tvFlashcardsRemaining.setVisibility(View.GONE);
                        ivFlashcardsRectangle.setVisibility(View.GONE);
                        ivNewTodayTick.setVisibility(View.GONE);
                    } else {
                        ivNewTodayTick.setVisibility(View.VISIBLE);
                        tvFlashcardsRemaining.setVisibility(View.GONE);
                        applyDoneStyle(true);
                    }
                } else {
                    bindRemaining(item);
                }
            }

            ibAudio.setEnabled(withLearning);
            // folder is the same object as item here, because super.bind assigned it.
            ibDelete.setVisibility(!folder.isCanDelete() ? View.GONE : View.VISIBLE);
            ibPin.setImageResource(item.isPin() ? R.drawable.ic_pin : R.drawable.ic_pin_grey);
        }

        private void bindRemaining(FolderModel item) {
            // The tick and the count badge swap on getRemainingToday: with 0 the tick is shown,
            // with 4 the badge shows the value of flashcardsToday.
            ivNewTodayTick.setVisibility(View.GONE);
            tvFlashcardsRemaining.setVisibility(item.getRemainingToday() > 0 ? View.VISIBLE : View.GONE);
            ivFlashcardsRectangle.setVisibility(item.getRemainingToday() > 0 ? View.VISIBLE : View.GONE);
            tvFlashcardsRemaining.setAllCaps(false);
            ivNewTodayTick.setVisibility(item.getRemainingToday() == 0 ? View.VISIBLE : View.GONE);
            tvFlashcardsRemaining.setText(Integer.toString(item.flashcardsToday()));
        }

        private void applyDoneStyle(boolean done) {
            ivFlashcardsRectangle.setVisibility(done ? View.GONE : View.VISIBLE);
            groupStandard.setVisibility(done ? View.GONE : View.VISIBLE);
            groupDone.setVisibility(done ? View.VISIBLE : View.GONE);
            // Only a finished course whose course id equals selectedCourseId is highlighted. With
            // selectedCourseId 7, a finished course 7 gets white text, confetti and the wallpaper
            // thumbnail, while a finished course 3 gets a thumbnail at 0.5 alpha and the 50% name
            // color.
            tvDone.setTextColor(done && (folder.getCourseId() == selectedCourseId  ) ? Color.WHITE : ContextCompat.getColor(getContext(), R.color.text_color_course_done));
            tvActionDone.setTextColor(done && folder.getCourseId() == selectedCourseId ? Color.WHITE : ContextCompat.getColor(getContext(), R.color.fab_icon));
            ivFlashcardsDone.setColorFilter(done && folder.getCourseId() == selectedCourseId ? Color.WHITE : ContextCompat.getColor(getContext(), R.color.fab_icon));
            ivArrowRight.setColorFilter(done && folder.getCourseId() == selectedCourseId ? Color.WHITE : ContextCompat.getColor(getContext(), R.color.fab_icon));
            ivUnderline.setColorFilter(done && folder.getCourseId() == selectedCourseId ? Color.WHITE : ContextCompat.getColor(getContext(), R.color.text_color_course_done));
            cardCourse.setCardBackgroundColor(ContextCompat.getColor(getContext(), done && (folder.getCourseId() == selectedCourseId ) ? R.color.card_done_background : R.color.card_background));
            ivConfettiLeft.setVisibility(done && (folder.getCourseId() == selectedCourseId) ? View.VISIBLE : View.GONE);
            ivConfettiRight.setVisibility(done && (folder.getCourseId() == selectedCourseId) ? View.VISIBLE : View.GONE);

            if (done && (folder.getCourseId() == selectedCourseId)){
                ivThumb.setImageResource(R.drawable.wallpaper);
            }

            ivThumb.setAlpha(done && (folder.getCourseId() != selectedCourseId) ? 0.5f : 1f);
            tvName.setTextColor(ContextCompat.getColor(getContext(), done ? folder.getCourseId() == selectedCourseId ? R.color.text_color_course_done : R.color.text_color_course_done_50 : R.color.text_color));

            // Padding in dp is turned into pixels: 5 dp on top for finished courses and 2 dp
            // otherwise, with 31 dp on the right.
            llOptions.setPadding(0, (int) UiHelper.dpToPx(done ? 5 : 2, getContext()), (int) UiHelper.dpToPx(31, getContext()), 0);

            // Shadow color setters exist only from API 28, so older devices keep the default
            // shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                cardCourse.setOutlineSpotShadowColor(ContextCompat.getColor(getContext(),
                        done ? R.color.shadow_color_done : R.color.card_elevation));
                cardCourse.setOutlineAmbientShadowColor(ContextCompat.getColor(getContext(),
                        !done ? R.color.card_elevation : R.color.shadow_color_done));
            }
        }

        private void setupSwipe() {
            // The listener is replaced on each bind, so getAdapterPosition refers to the row
            // currently held by this holder.
            swipeRevealLayout.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
                @Override
                public void onClosed(SwipeRevealLayout view) {
                    super.onClosed(view);

                    swipedPositions.remove(getAdapterPosition());
                }

                @Override
                public void onOpened(SwipeRevealLayout view) {
                    super.onOpened(view);

                    swipedPositions.add(getAdapterPosition());
                }
            });

            // The open or closed state is restored without animation, so rows do not animate while
            // scrolling.
            if (swipedPositions.contains(getAdapterPosition())) {
                swipeRevealLayout.open(false);
            } else {
                swipeRevealLayout.close(false);
            }
        }

        @OnClick
        public void clAudio() {
            // NO_POSITION, which is -1, is returned while the row is being removed or laid out,
            // and the click is then ignored.
            if (getAdapterPosition() == -1) return;

            courseListener.onAudioClicked(getItem(getAdapterPosition()));
        }

        @OnClick
        public void ibCourseDetailsClicked() {
            courseListener.onDetailsClicked(folder);
        }

        @OnClick
        public void ibDelete() {
            swipedPositions.remove(getAdapterPosition());
            swipeRevealLayout.close(true);

            // The id is recorded first, so that any later rebuild also leaves out the course. The
            // listener is told only after the row is gone.
            deletedIds.add(folder.getId());
            removeItem(getAdapterPosition());
            notifyItemRemoved(getAdapterPosition());

            notifyDataSetChanged();

            courseListener.onDeleteClicked(folder);
        }

        @OnClick
        public void ibHide() {
            // The open-swipe record is dropped before closing. The list itself is not changed
            // here; only the listener is told.
            swipedPositions.remove(getAdapterPosition());
            swipeRevealLayout.close(true);

            courseListener.onHideClicked(folder);
        }

        @OnClick
        public void ibSettings() {
            swipeRevealLayout.close(true);

            courseListener.onSettingsClicked(folder);
        }

        @OnClick
        public void ibPin() {
            // Ignored while the row has no position.
            if (getAdapterPosition() == -1) return;

            FolderModel course = getItem(getAdapterPosition());
            // The pin flag is changed on the model itself. Rows are not re-sorted until the list
            // is next built; notifyDataSetChanged only rebinds them, which updates the pin icon.
            course.setPin(!course.isPin());

            courseListener.onPinChanged(course, course.isPin());
            notifyDataSetChanged();
        }
    }

    static class MoreViewHolder extends BaseViewHolder {
        @BindView(R.id.tvExpandable)
        TextView tvExpandable;
        @BindView(R.id.ivExpandable)
        ImageView ivExpandable;

        MoreViewHolder(View itemView) {
            super(itemView);
        }

        void bind(boolean hidden) {
            // When hidden is true the list is expanded, so the row offers to hide the courses and
            // shows an up arrow.
            tvExpandable.setText(hidden ? R.string.my_courses_hide_hidden : R.string.my_courses_show_hidden);
            ivExpandable.setImageResource(hidden ? R.drawable.ic_arrow_up_black_32dp : R.drawable.ic_arrow_down_black_32dp);
        }
    }

    class HiddenCourseViewHolder extends BaseCourseViewHolder {
        HiddenCourseViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(FolderModel item, int position) {
            // The row uses the same layout as a visible course. It switches to the restore label,
            // hides the audio and counter views, and locks dragging so no swipe menu can open.
            super.bind(item, position);

            tvAction.setText(R.string.my_courses_restore);
            ibAudio.setVisibility(View.GONE);
            ivNewTodayTick.setVisibility(View.GONE);
            tvFlashcardsRemaining.setVisibility(View.GONE);
            ivFlashcardsRectangle.setVisibility(View.GONE);
            swipeRevealLayout.setLockDrag(true);
        }

        @OnClick
        public void ibCourseDetailsClicked() {
            // The row is dropped from the list at once, and then the listener is told through the
            // details callback.
            removeItem(getAdapterPosition());
            notifyItemRemoved(getAdapterPosition());

            courseListener.onDetailsClicked(folder);
        }
    }

    class MotivationViewHolder extends BaseViewHolder {
        @BindView(R.id.mcMotivation)
        MaterialCardView mcMotivation;
        @BindView(R.id.etMotivation)
        EditText etMotivation;
        @BindView(R.id.ibAccept)
        ImageButton ibAccept;
        @BindView(R.id.ibCancel)
        ImageButton ibCancel;

        MotivationViewHolder(View itemView) {
            super(itemView);
        }

        void bind() {
            // Requires the user settings to hold a premium model, since it is read without a null
            // check.
            etMotivation.setText(MilerioApplication.getInstance().getUserSettings().getPremiumModel().getMotivation());
        }

        @OnClick
        public void ibAcceptOnClick() {
            // null is passed as the current text. The new text is also saved into the premium
            // model and persisted below.
            courseListener.onMotivationSaved(null, etMotivation.getText().toString());
            courseListener.onMotivationClosed();
            etMotivation.clearFocus();

            PremiumModel premiumModel = MilerioApplication.getInstance().getUserSettings().getPremiumModel();
            premiumModel.setMotivation(etMotivation.getText().toString());
            MilerioApplication.getInstance().getUserSettings().savePremiumModel(premiumModel);
        }

        @OnClick
        public void ibCancelOnClick() {
            courseListener.onMotivationClosed();
            // The saved text replaces any unsaved edit. Moving focus to the card makes the text
            // field lose focus, which hides the buttons.
            etMotivation.setText(MilerioApplication.getInstance().getUserSettings().getPremiumModel().getMotivation());
            etMotivation.clearFocus();
            mcMotivation.requestFocus();
        }

        @OnFocusChange
        public void setEtMotivationOnClick(boolean hasFocus) {
            if (hasFocus) {
                // The buttons become INVISIBLE rather than GONE, so the card keeps its size while
                // editing starts and ends.
                ibAccept.setVisibility(View.VISIBLE);
                ibCancel.setVisibility(View.VISIBLE);
            } else {
                ibAccept.setVisibility(View.INVISIBLE);
                ibCancel.setVisibility(View.INVISIBLE);
            }
        }
    }

    class WidgetViewHolder extends BaseViewHolder {
        @BindView(R.id.widgetView)
        WidgetListView widgetListView;

        WidgetViewHolder(View itemView) {
            super(itemView);
        }

        void bind() {
            // The listener is set again on every bind, so a reused holder always points at this
            // adapter's listener.
            widgetListView.setListener(widgetListener);

        }
    }

    class RateViewHolder extends BaseViewHolder {

        @BindView(R.id.rateView)
        RateView rateView;

        RateViewHolder(View itemView) {
            super(itemView);
        }

        void bind() {
            rateView.setListener(rateListener);
        }
    }

    class LearningStreakViewHolder extends BaseViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.ivCheck)
        ImageView ivCheck;

        LearningStreakViewHolder(View itemView) {
            super(itemView);
        }

        void bind() {
            // The plural form is chosen by streakDays, which also fills the number in the text.
            // Line breaks in the resource are replaced with spaces.
            tvTitle.setText(context2.getResources().getQuantityString(R.plurals.learning_drops_message, streakDays, streakDays).replace("\n", " "));
            // The check is green while the streak is active and grey otherwise.
            ivCheck.setColorFilter(ContextCompat.getColor(context2, streakActive ? R.color.check_green : R.color.check_grey));
        }

        @OnClick
        public void mcLearningStreakClicked() {
            courseListener.onStreakClicked();
        }
    }

    class PromoViewHolder extends BaseViewHolder {

        @BindView(R.id.tvPromoTitle)
        TextView tvPromoTitle;

        @BindView(R.id.ivConfetti)
        ImageView ivConfetti;
        @BindView(R.id.ivCrown)
        ImageView ivCrown;
        @BindView(R.id.mcPromo)
        MaterialCardView mcPromo;

        PromoViewHolder(View itemView) {
            super(itemView);
        }

        void bind() {
            // Elevation is cleared on the card and its images each time the row is bound.
            mcPromo.setCardElevation(0f);
            ivConfetti.setElevation(0f);
            ivCrown.setElevation(0f);

            UiHelper.boldBeforeDash(getContext(), tvPromoTitle, getContext().getString(R.string.my_courses_list_promo));
        }

        @OnClick
        public void ibCourseDetailsClicked() {
            courseListener.onPromoClicked();
        }
    }

    class PromoDiscountViewHolder extends BaseViewHolder {

        @BindView(R.id.countDownView)
        CountDownView countDownView;
        @BindView(R.id.tvPromoTitle)
        TextView tvPromoTitle;

        @BindView(R.id.ivConfetti)
        ImageView ivConfetti;
        @BindView(R.id.mcPromo)
        MaterialCardView mcPromo;

        PromoDiscountViewHolder(View itemView) {
            super(itemView);
        }

        void bind() {
            mcPromo.setCardElevation(0f);
            ivConfetti.setElevation(0f);

            String normalText = getContext().getString(R.string.banner_premium_discount_part1);
            String boldText = getContext().getString(R.string.banner_premium_discount_part2);

            // The bold span covers the first string, from 0 to its length. If that string has 10
            // characters, characters 0 to 9 are bold and the space and the second string stay
            // regular.
            int normalTextLength = normalText.length();
            String fullText = String.format("%s %s", normalText, boldText);

            SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, normalTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPromoTitle.setText(builder);

            // The duration in milliseconds is the promo date minus the current time, and it is
            // negative once the date has passed.
            countDownView.setDuration(RemoteConfigManager.getInstance().getPromoDate().getTime() - new Date().getTime());
        }

        @OnClick
        public void ibCourseDetailsClicked() {
            courseListener.onPromoClicked();
        }
    }

    /**
     * Flips showHidden before re-filtering, so the rebuilt list and the listener both see the new
     * state. The position comes from the RecyclerView, or from the tag set in onBindViewHolder
     * when the row is not in one.
     */
    private final View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showHidden = !showHidden;
            // The constraint is ignored by performFiltering; filtering starts asynchronously and
            // publishes its results on the main thread.
            getFilter().filter("");

            if (courseListener != null) {
                // The cast expects the Integer position tag set in onBindViewHolder. A live
                // adapter position replaces it when one is available.
                int position = (int) view.getTag();
                if (view.getParent() instanceof RecyclerView) {
                    int current = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
                    if (current != RecyclerView.NO_POSITION) position = current;
                }
                courseListener.onMoreToggled(showHidden, position);
            }
        }
    };
}
