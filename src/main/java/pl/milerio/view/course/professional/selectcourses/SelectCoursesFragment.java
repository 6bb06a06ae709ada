/*
 * Runs the course-picking screen. The CourseSelectPresenter supplies courses, the selection limit,
 * progress state and errors through the CourseSelectView callbacks. showCourses turns the courses
 * into a flat list of language folders, each followed by its restricted courses, for
 * SelectCoursesAdapter. Tapping an item opens course details or expands a folder or header in the
 * adapter, and the confirm button sends the adapter's ticked courses to the presenter.
 */
package pl.milerio.view.course.professional.selectcourses;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.items.ProfessionalItem;
import app.ui.items.CourseHeaderItem;
import app.ui.items.CourseItem;
import app.ui.items.FolderItem;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.dialogs.ProgressDialogFactory;
import pl.milerio.utils.LanguageManager;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity;

import app.ui.adapter.BaseListAdapter;

import app.mvp.MvpFragment;

public class SelectCoursesFragment extends MvpFragment<CourseSelectPresenter> implements CourseSelectView, BaseListAdapter.OnItemClickListener<ProfessionalItem> {

    @BindView(R.id.rvCourses)
    RecyclerView rvCourses;
    @BindView(R.id.btnConfirmCourses)
    Button btnConfirmCourses;
    @BindView(R.id.tvCourseToSelectCount)
    TextView tvCourseToSelectCount;
    private SelectCoursesAdapter adapter;


    private ProgressDialog progressDialog;

    @Override
    public void showCourses(List<CourseModel> courseModels, List<String> expandedCourseIds) {
        List<ProfessionalItem> items = new ArrayList<>();
        // The presenter returns a map from language code to courses and an ordering of language
        // codes. Each code in sortedLanguages is looked up in that map below, so every code must
        // be a key; a missing key yields a null list, and iterating it fails.
        HashMap<String, List<CourseModel>> groupedCourses = getPresenter().groupByLearnLanguage(courseModels, expandedCourseIds);
        List<String> sortedLanguages = getPresenter().sortLanguages(groupedCourses, expandedCourseIds);
        LanguageManager languageManager = MilerioApplication.getInstance().getLocalDatabase();

        for (String language : sortedLanguages) {
            int recommendedCount = 0;
            int otherCount = 0;
            String userNativeLang = MilerioApplication.getInstance().getUserSettings().getUserLanguage().getLanguage();
            for (CourseModel course : groupedCourses.get(language)) {
                // A course counts as recommended when both its learn and native language equal the
                // folder language, or when its native language is the user's. Example: with folder
                // "de" and user language "en", courses de/de and de/en are recommended and de/fr
                // is counted as other.
                if ((course.getLearnLang().equals(language) &&
                        course.getNativeLang().equals(language))
                        || course.getNativeLang().equals(userNativeLang)) {
                    recommendedCount++;
                } else {
                    otherCount++;
                }
            }
            // The folder row carries both counts and the language's round image, so
            // findLanguageByCode must know every code in the list.
            items.add(new FolderItem(language, recommendedCount, otherCount, languageManager.findLanguageByCode(language).getCircleImage128()));

            for (CourseModel course : groupedCourses.get(language)) {
                // Only courses flagged restricted get their own row; the others still count toward
                // the folder totals but are not listed.
                if(course.isRestricted())
                    items.add(new CourseItem(course));
            }
        }

        // Set before setItems, so the expansion state is already in place when the new items
        // arrive.
        adapter.setExpandedCourseIds(expandedCourseIds);

        adapter.setItems(items);
    }

    @Override
    public void showCourseLimit(int courseToSelectLimit) {
        // Both the plural form and the number come from the limit, so a limit of 1 and a limit of
        // 3 read differently.
        tvCourseToSelectCount.setText(getResources().getQuantityString(R.plurals.select_courses_label, courseToSelectLimit, courseToSelectLimit));
    }

    @OnClick
    public void onConfirmBtnClick() {
        // Passes the adapter's live selection list, not a copy.
        getPresenter().selectCourses(adapter.getSelectedCourses());
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        getActivity().setTitle(getString(R.string.title_select_courses));
        rvCourses.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SelectCoursesAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        rvCourses.setAdapter(adapter);
    }

    @Override
    public void hideProgress() {
        // progressDialog stays null until showProgress first runs, so hiding before any showing
        // does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSelectionSaved() {
        // Closing the host activity ends the selection flow once the selection is saved.
        getActivity().finish();
    }

    @Override
    protected CourseSelectPresenter createPresenter() {
        return new CourseSelectPresenter(this);
    }

    @Override
    public void showLimitExceeded(int courseToSelectLimit) {
        ToastUtils.showToast(getActivity(), getResources().getQuantityString(R.plurals.select_courses_selected_limit_exceded, courseToSelectLimit, courseToSelectLimit), Toast.LENGTH_SHORT);
    }

    @Override
    public void onItemClicked(final ProfessionalItem item, View view, int position) {
        // item type 0: course, 1: language folder, 2: header of further courses
        if (item.getType() == 0) {
            CourseModel courseModel = ((CourseItem) item).getModel();
            Intent intent = new ProfessionalCourseDetailActivity.CourseDetailIntent(getContext(), courseModel.getId(), true);
            startActivity(intent);

        } else if (item.getType() == 1) {
            // Tapping a folder or a header only changes the adapter's expansion state; no screen
            // is opened.
            adapter.toggleCourseExpanded(((FolderItem) item).getFolderId(), null);
        } else if (item.getType() == 2) {
            adapter.toggleMoreHeader(((CourseHeaderItem) item).getLanguageCode(), null);
        }
    }

    @Override
    public void showProgress() {
        // The dialog is built once and reused; later calls reset its message and show it again.
        if (progressDialog == null) {
            progressDialog = ProgressDialogFactory.createDialogFromRes(R.string.please_wait, false, getContext());
        } else {
            progressDialog.setMessage(getString(R.string.please_wait));
        }
        progressDialog.show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cancels the presenter's outstanding requests before the base class's teardown runs.
        getPresenter().cancelRequests();
        super.onDestroy();
    }

    @Override
    public void showError(String message) {
        ToastUtils.showToast(getActivity(), message, Toast.LENGTH_SHORT);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_select_courses;
    }
}
