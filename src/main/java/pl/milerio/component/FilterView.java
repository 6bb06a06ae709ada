/*
 * A collapsible filter panel with a search box, two filter chips and a sort spinner, which reports
 * every change to a FilterCallback. The panel rlFilter is hidden by a negative bottom margin equal
 * to filter_view_height, set in initView and animated by toggleFilterPanel. Chip toggles and sort
 * changes each also resend the current search text, so the receiver gets the query after every
 * filter or sort update. Every listener calls callback directly, so it has to be set through
 * setCallback before user input arrives.
 */
package pl.milerio.component;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.chip.Chip;

import java.util.Arrays;
import java.util.List;

import pl.milerio.view.course.mycourses.FilterSortAdapter;
import pl.milerio.view.course.mycourses.FolderFilter;

public class FilterView extends LinearLayout {
    FilterCallback callback;
    @BindView(R.id.rlFilter)
    RelativeLayout rlFilter;
    @BindView(R.id.etSearch)
    SearchView etSearch;
    @BindView(R.id.chipOwnCourses)
    Chip chipOwnCourses;
    @BindView(R.id.chipPurchased)
    Chip chipPurchased;
    @BindView(R.id.spinnerSort)
    Spinner spinnerSort;

    public interface FilterCallback {
        void onFilterAdded(FolderFilter filter);

        void onFilterRemoved(FolderFilter filter);

        void onSortChanged(int sortMode);

        void onSearchQueryChanged(String query);
    }

    public FilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Each animation frame writes the animated int into rlFilter's bottom margin. requestLayout is
     * needed because changing a LayoutParams field in place does not trigger a new layout by
     * itself.
     */
    private void applyAnimatedMargin(ValueAnimator valueAnimator) {
        int newValue = (Integer) valueAnimator.getAnimatedValue();
        ((LayoutParams) rlFilter.getLayoutParams()).bottomMargin = newValue;
        rlFilter.requestLayout();
    }

    /**
     * Add and remove each send a new FolderFilter(2, null), then the current query text. The
     * purchased chip below does the same with type 3.
     */
    private void onOwnCoursesToggled(CompoundButton compoundButton, boolean checked) {
        if (checked)
            callback.onFilterAdded(new FolderFilter(2, null));
        else
            callback.onFilterRemoved(new FolderFilter(2, null));

        callback.onSearchQueryChanged(etSearch.getQuery().toString());
        chipOwnCourses.requestLayout();
    }

    private void onPurchasedToggled(CompoundButton compoundButton, boolean checked) {
        if (checked)
            callback.onFilterAdded(new FolderFilter(3, null));
        else
            callback.onFilterRemoved(new FolderFilter(3, null));

        callback.onSearchQueryChanged(etSearch.getQuery().toString());
        chipPurchased.requestLayout();
    }

    /**
     * The panel counts as open only when its margin is exactly 0. For example, with a step of 120
     * px an open panel animates from 0 to -120 and the method returns true, and a closed one
     * animates from -120 to 0 and returns false. The result is the state before the toggle. If
     * this is called while an earlier animation is still running, the margin is neither 0 nor
     * settled, so the panel is treated as closed and jumps to -step before sliding open.
     */
    public boolean toggleFilterPanel() {
        int step = getResources().getDimensionPixelSize(R.dimen.filter_view_height);
        boolean isOpen = ((LayoutParams) rlFilter.getLayoutParams()).bottomMargin == 0;

        ValueAnimator valueAnimator;
        if (isOpen) {
            valueAnimator = ValueAnimator.ofInt(0, step * -1).setDuration(300);
        }
        else {
            valueAnimator = ValueAnimator.ofInt(step * -1, 0).setDuration(300);
        }
        valueAnimator.addUpdateListener(valueAnimator1 -> applyAnimatedMargin(valueAnimator1));

        AnimatorSet animatorSet = new AnimatorSet(); //Set Animation
        animatorSet.play(valueAnimator);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();

        return isOpen;
    }

    public void initView() {
        inflate(getContext(), R.layout.filter_view, this);
        ButterKnife.bind(this);

        // The panel starts fully hidden, so the first toggleFilterPanel call opens it.
        int step = getResources().getDimensionPixelSize(R.dimen.filter_view_height);
        LayoutParams layoutParams = (LayoutParams) rlFilter.getLayoutParams();
        layoutParams.bottomMargin = step * -1;
        rlFilter.setLayoutParams(layoutParams);

        etSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves a submit to SearchView's default handling. Text changes
                // are already forwarded on every keystroke, and returning true there marks them as
                // handled.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                callback.onSearchQueryChanged(newText);
                return true;
            }
        });
        chipOwnCourses.setOnCheckedChangeListener((compoundButton, checked) -> onOwnCoursesToggled(compoundButton, checked));
        chipPurchased.setOnCheckedChangeListener((compoundButton, checked) -> onPurchasedToggled(compoundButton, checked));
        List<String> sortOptions = Arrays.asList(
                getResources().getString(R.string.filter_sort_type_learned_flashcards),
                getResources().getString(R.string.filter_sort_type_name),
                getResources().getString(R.string.filter_sort_type_last_modified),
                getResources().getString(R.string.filter_sort_type_for_today)
        );
        ArrayAdapter<String> spinnerAdapter = new FilterSortAdapter(getContext(), R.layout.sort_spinner_my_courses, sortOptions);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSort.setAdapter(spinnerAdapter);
        spinnerSort.setSelection(0, false);
        spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps spinner positions to sort mode ids: position 0 (learned flashcards) sends
                // 4, 1 (name) sends 1, 2 (last modified) sends 2, and 3 or any higher position
                // sends 3.
                if (i == 0)
                    callback.onSortChanged(4);
                else if (i == 1)
                    callback.onSortChanged(1);
                else if (i == 2)
                    callback.onSortChanged(2);
                else
                    callback.onSortChanged(3);

                // A sort change sends the current query again, so results keep the text in etSearch.
                callback.onSearchQueryChanged(etSearch.getQuery().toString());

                spinnerSort.requestLayout();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void setCallback(FilterCallback callback) {
        this.callback = callback;
    }
}
