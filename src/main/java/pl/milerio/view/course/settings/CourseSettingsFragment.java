/*
 * Shows and edits two settings of a course folder as preferences: the count of new flashcards, and
 * whether they are chosen at random. Clicks go to CourseSettingsPresenter, which answers through
 * the view methods here: a number picker dialog for the count and a popup menu for the order.
 * PreferenceFragmentCompat calls onCreatePreferences from onCreate, so the presenter exists before
 * onCreateView binds the preference keys and before onViewCreated wires the listeners and starts
 * the presenter. The folder is saved in onSaveInstanceState and preferred over the arguments on
 * recreation.
 */
package pl.milerio.view.course.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.helpers.ToastUtils;

import butterknife.BindString;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.connection.model.FolderModel;
import pl.milerio.dialogs.NumberPickerDialog;

import org.parceler.Parcels;

public class CourseSettingsFragment extends PreferenceFragmentCompat
        implements CourseSettingsView, NumberPickerDialog.NumberPickerListener, PopupMenu.OnMenuItemClickListener {

    private CourseSettingsPresenter presenter;

    /**
     * Preference keys, filled from string resources by ButterKnife in onCreateView; findPreference
     * with them works only after that.
     */
    @BindString(R.string.pref_course_count_new_flashcards)                   String prefCountNewFlashcards;
    @BindString(R.string.pref_course_choose_new_flashcards_randomly)         String prefChooseFlashcardsRandomly;

    /**
     * Returning true marks the click as handled; the presenter answers by calling showOrderMenu.
     */
    private void setUpOrderPreference() {
        Preference pref = findPreference(prefChooseFlashcardsRandomly);
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                presenter.onOrderClicked();
                return true;
            }
        });
    }

    /**
     * The presenter answers by opening the picker with the folder's current count.
     */
    private void setUpCountPreference() {
        Preference pref = findPreference(prefCountNewFlashcards);
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                presenter.onCountClicked();
                return true;
            }
        });
    }

    /** Fields required from fragment dynamic initialization. */
    public final static String PARAM_COURSE = "PARAM_COURSE";



    /* Factory for this fragment. Assigns parameters as required by framework */
    public static Fragment newInstance(FolderModel course) {
        Bundle params = new Bundle(1);
        params.putParcelable(PARAM_COURSE, Parcels.wrap(FolderModel.class, course));
        Fragment fragment = new CourseSettingsFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void showNewFlashcardsCountDialog(int currFlashcardsNum) {
        // The picker offers 1 to 100, starting at the current count. With this fragment as target,
        // the picked number comes back through onNumberPicked.
        NumberPickerDialog numberPickerDialogFragment
                = NumberPickerDialog.newInstance(R.string.course_details_settings_count_new_flashcards,
                currFlashcardsNum, 1, 100);
        numberPickerDialogFragment.setTargetFragment(this, 0);
        numberPickerDialogFragment.show(getFragmentManager(), "DIALOG_NUMBER_PICKER");
    }

    @Override
    public void showNewFlashcardsCount(int count) {
        Preference countNewFlashcardsPref = findPreference(prefCountNewFlashcards);
        countNewFlashcardsPref.setSummary(String.valueOf(count));
    }

    @Override
    public void onNumberPicked(int picked) {
        presenter.setNewFlashcardsCount(picked);
    }

    @Override
    public void showOrderMenu() {
        Preference orderPref = findPreference(prefChooseFlashcardsRandomly);
        // The preference's order is used as its row index among the list's current children, and
        // that row anchors the menu.
        View anchorView = getListView().getChildAt(orderPref.getOrder());

        PopupMenu popup = new PopupMenu(getContext(), anchorView);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.menu_choose_new_flashcards_order);
        popup.show();
    }

    @Override
    public void showOrderChoice(boolean rand) {
        Preference orderPref = findPreference(prefChooseFlashcardsRandomly);
        // The title, not the summary, shows the current mode.
        orderPref.setTitle(rand ? R.string.course_details_settings_new_flashcards_randomly
                : R.string.course_details_settings_new_flashcards_in_order);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.course_settings);
        // After recreation the saved state wins over the arguments, so the presenter resumes with
        // the folder as it was last saved.
        FolderModel folder = savedInstanceState == null ?
                (FolderModel) Parcels.unwrap(getArguments().getParcelable(PARAM_COURSE))
                : (FolderModel) Parcels.unwrap(savedInstanceState.getParcelable(PARAM_COURSE));
        presenter = new CourseSettingsPresenter(folder, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter cancel pending saves and roll the folder back.
        presenter.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Unknown items return false, leaving them to other handlers.
        switch (item.getItemId()) {
            case R.id.action_new_flashcards_in_order:
                presenter.setRandomOrder(false);
                return true;
            case R.id.action_new_flashcards_randomly:
                presenter.setRandomOrder(true);
                return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(PARAM_COURSE, Parcels.wrap(FolderModel.class, presenter.getFolder()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpCountPreference();
        setUpOrderPreference();
        // Runs after the listeners are set and pushes the folder's current values into both
        // preferences.
        presenter.onCreate(savedInstanceState);
    }

    @Override
    public void showSavingError() {
        ToastUtils.showToast(getActivity(), R.string.course_details_settings_saving_error, Toast.LENGTH_SHORT);
    }
}
