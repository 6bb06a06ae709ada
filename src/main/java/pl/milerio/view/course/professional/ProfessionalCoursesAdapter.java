/*
 * RecyclerView adapter for the professional course list. Each row carries a numeric view type: 0
 * course, 1 header, 2 more header, 3 install prompt, 5 promo, 6 promo discount, and anything else
 * gets a blank row. onCreateViewHolder picks the holder class and layout by that type, and
 * bindItem dispatches to the matching binder, so both mappings and each item's getViewType must
 * agree. The toggle methods flip an id in the base adapter's expansion collections under its lock,
 * then ask the base to rebuild asynchronously and pass the caller's callback along.
 */
package pl.milerio.view.course.professional;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import com.squareup.picasso.Picasso;

import java.util.Locale;

import app.ui.items.CourseItem;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.utils.LanguageManager;
import pl.milerio.utils.UserSettings;
import pl.milerio.view.course.base.BaseProfessionalCoursesAdapter;

import app.helpers.DpUtils;

import app.ui.adapter.BaseViewHolder;

public class ProfessionalCoursesAdapter extends BaseProfessionalCoursesAdapter {


    public ProfessionalCoursesAdapter(Context context) {
        super(context);
    }

    /**
     * Type 3 binds nothing and instead calls onResetRequested each time that row is bound. Types
     * without a branch, such as 4, are left unbound.
     */
    @Override
    protected void bindItem(final BaseViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            bindCourseViewHolder(holder, position);
        } else if (getItemViewType(position) == 1) {
            bindCourseHeader(holder, position);
        } else if (getItemViewType(position) == 2) {
            bindMoreHeader(holder, position);
        } else if (getItemViewType(position) == 5) {
            bindPromo(holder, position);
        } else if (getItemViewType(position) == 3) {
            onResetRequested();
        } else if (getItemViewType(position) == 6) {
            bindPromoDiscount(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item, so item view types must match the mapping in
        // onCreateViewHolder and bindItem.
        return getItem(position).getViewType();
    }

    /**
     * A name that is present is removed and an absent one is added, so two calls in a row restore
     * the original state. The fragment passes a type-2 header's title here, so headers with equal
     * titles share one expanded state.
     */
    @Override
    public void toggleMoreHeader(String folderName, Runnable callback) {
        synchronized (expandedLock) {
            if (this.expandedMoreIds.contains(folderName)) {
                this.expandedMoreIds.remove(folderName);
            } else {
                this.expandedMoreIds.add(folderName);
            }
        }

        rebuildAsync(callback);
    }

    /**
     * Despite the name, the fragment passes folder ids from type-1 rows here. The same collection
     * also receives ids through setExpandedCourseIds.
     */
    @Override
    public void toggleCourseExpanded(String courseId, Runnable callback) {
        synchronized (expandedLock) {
            if (this.expandedCourseIds.contains(courseId)) {
                this.expandedCourseIds.remove(courseId);
            } else {
                this.expandedCourseIds.add(courseId);
            }
        }

        rebuildAsync(callback);
    }

    /**
     * Reads the course from the item at this position, so the row must hold a CourseItem. The
     * language flags come from the local language database and the thumbnail from the course
     * image, each loaded by Picasso into the holder's image views.
     */
    private void bindCourseViewHolder(BaseViewHolder holder, int position) {
        final LanguageManager locale = MilerioApplication.getInstance().getLocalDatabase();
        CourseModel course = ((CourseItem) this.getItems().get(position)).getCourseModel();
        CourseViewHolder courseViewHolder = (CourseViewHolder) holder;
        String str_tag = course.getName();
        Context context = MilerioApplication.getInstance();

        courseViewHolder.tvName.setText(course.getName());
        // Restricted courses show no badge. Open ones show a green full-access badge when the
        // course is already in a folder and a blue free badge otherwise.
        if (course.isRestricted()) {
            courseViewHolder.tvBadge.setVisibility(View.GONE);
        } else {
            courseViewHolder.tvBadge.setVisibility(View.VISIBLE);
            if (course.isInFolder()) {
                this.setBadge(str_tag, context.getString(R.string.professional_courses_full_access_badge), R.color.category_green, courseViewHolder.tvBadge);
            } else {
                this.setBadge(str_tag, context.getString(R.string.professional_course_free_badge), R.color.badge_blue, courseViewHolder.tvBadge);
            }
        }

        // fit() scales the flag to the ImageView's measured size, which defers the load until the
        // view has been laid out.
        Picasso.get()
            .load(locale.findLanguageByCode(course.getLearnLang()).getCircleImage64())
            .fit()
            .into(courseViewHolder.ivLearnLang);

        Picasso.get()
            .load(locale.findLanguageByCode(course.getNativeLang()).getCircleImage64())
            .fit()
            .into(courseViewHolder.ivNativeLang);

        UserSettings setting = MilerioApplication.getInstance().getUserSettings();
        if (setting.getPremium()
            .getLanguage()
            .equals(course.getNativeLang())) {
            DpUtils.dpToPx(8);
        } else {
            DpUtils.dpToPx(16);
        }

        Locale defaultLocale = Locale.getDefault();
        int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(defaultLocale);

        Picasso.get()
            .load(course.getImage())
            .into(courseViewHolder.ivThumb);

        // The overlay color tints the thumbnail through a color filter, whether or not the image
        // has loaded yet.
        courseViewHolder.ivThumb.setColorFilter(ContextCompat.getColor(holder.getItemView()
            .getContext(), R.color.image_overlay));

        // The count picks the plural form and also fills the format; for example, 1 gives the
        // singular flashcards string containing 1.
        courseViewHolder.tvFlashcardsCount.setText(MilerioApplication.getInstance()
            .getResources()
            .getQuantityString(R.plurals.flashcards_count, course.getFlashcardsCount(), course.getFlashcardsCount()));

        courseViewHolder.tvLevelRange.setText(course.getLevelRangeText());
    }

    /**
     * Builds a new rounded, solid-colored background on each call, so no two badges share one
     * drawable. The corner radius comes from my_courses_list_radius.
     */
    private void setBadge(String str_tag, String str_label, @ColorRes int color, TextView tvName) {
        MilerioApplication instance = MilerioApplication.getInstance();
        tvName.setText(str_label);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(this.getContext(), color));
        drawable.setCornerRadius(getContext().getResources().getDimension(R.dimen.my_courses_list_radius));
        tvName.setBackground(drawable);
    }


    /**
     * Each view type inflates its own layout without attaching it to parent, because RecyclerView
     * attaches the row itself.
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // Must mirror bindItem. Unknown types, including 4, get a blank row.
        if (viewType == 1) {
            holder = new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_professional_course_header, parent, false));
        } else if (viewType == 0) {
            holder = new CourseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_professional_course, parent, false));
        } else if (viewType == 2) {
            holder = new MoreHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_professional_course_more_header, parent, false));
        } else if (viewType == 3) {
            holder = new InstallVocappViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.install_vocapp_view, parent, false));
        } else if (viewType == 5) {
            holder = new PromoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_promo, parent, false));
        } else if (viewType == 6) {
            holder = new PromoDiscountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_promo_discount, parent, false));
        } else {
            holder = new BasicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_professional_course_blank, parent, false));
        }

        return holder;
    }

    /**
     * Holder for type-0 rows. Its annotated fields are filled by the matching ViewBinding class
     * and read by bindCourseViewHolder.
     */
    public class CourseViewHolder extends BaseViewHolder {
        @BindView(R.id.rlCourseLangs)
        RelativeLayout rlCourseLangs;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvFlashcardsCount)
        TextView tvFlashcardsCount;
        @BindView(R.id.ivThumb)
        ImageView ivThumb;
        @BindView(R.id.ivNativeLang)
        ImageView ivNativeLang;
        @BindView(R.id.ivLearnLang)
        ImageView ivLearnLang;
        @BindView(R.id.tvLevelRange)
        TextView tvLevelRange;
        @BindView(R.id.tvBadge)
        TextView tvBadge;

        public CourseViewHolder(View itemViedw) {
            super(itemViedw);
        }
    }
}
