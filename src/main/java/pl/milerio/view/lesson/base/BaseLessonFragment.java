/*
 * Abstract base fragment for lesson screens. It binds the title field, the folder spinner and the
 * public switch, passes user actions to a `BaseLessonPresenter`, and implements `LessonView` so
 * the presenter can push folders, the selected folder, the privacy state and errors back to the
 * screen. Spinner position 0 is set aside for making a new folder. Picking it, or calling
 * `onCreateFolderRequested`, opens an `EditTextDialogFragment` targeted at this fragment, and the
 * name typed there comes back through `onTextEntered` to `createFolder`. Subclasses must set
 * `actionMenuItem` before this class's `onCreateOptionsMenu` runs if its action view should react
 * to clicks.
 */
package pl.milerio.view.lesson.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import china.vocabulary.learning.flashcards.app.R;

import app.base.BaseActivity;
import app.helpers.ErrorMessages;
import app.helpers.ToastUtils;
import app.base.BaseMvpFragment;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.component.NDSpinner;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.dialogs.EditTextDialogFragment;
import pl.milerio.dialogs.NoPremiumDialog;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.AnalyticsTracker.TrackingAction;
import pl.milerio.utils.AnalyticsTracker.TrackingCategory;
import pl.milerio.view.lesson.create.newl.AddLessonCoursesAdapter;
import pl.milerio.view.lesson.folders.FolderSelectionListener;

public abstract class BaseLessonFragment<P extends BaseLessonPresenter> extends BaseMvpFragment<P>
        implements FolderSelectionListener, EditTextDialogFragment.EditTextDialogListener,
        LessonView, AdapterView.OnItemSelectedListener{

    @BindView(R.id.etLessonTitle)
    protected AppCompatEditText etLessonTitle;

    @BindView(R.id.spinnerCourses)
    protected NDSpinner spinnerCourses;

    @BindView(R.id.sLessonPublic)
    SwitchCompat sLessonPublic;

    protected AddLessonCoursesAdapter courseAdapter;
    protected MenuItem actionMenuItem;

    /**
     * Set to true on the first blink and never reset, so the action view blinks at most once per
     * fragment instance.
     */
    private boolean animating = false;

    // Blinks the action view once, the first time text is typed into an empty title
    private void blinkActionView(int start, int before, int count) {
        // The binding maps its arguments so that `before` is the number of characters about to be
        // replaced. The test therefore matches any change at offset 0 that replaces nothing, and
        // `count > -1` accepts a count of 0.
        if (actionMenuItem != null && !animating && start == 0 && before == 0 && count > -1) {
            animating = true;
            final View actionView = actionMenuItem.getActionView();
            // Fades to 20% opacity over 300 ms; the listener then starts `animation2`, which fades
            // back over another 300 ms, so one blink lasts 600 ms.
            AlphaAnimation animation = new AlphaAnimation(1f, 0.2f);
            animation.setDuration(300);
            final AlphaAnimation animation2 = new AlphaAnimation(0.2f, 1f);
            animation2.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    actionView.startAnimation(animation2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            actionView.startAnimation(animation);
        }
    }

    private void onActionViewClicked(View v) {
        // Clicks on a custom action view don't go through the menu's normal item dispatch, so they
        // are forwarded here to `onOptionsItemSelected`, where subclasses handle both paths the
        // same way.
        onOptionsItemSelected(actionMenuItem);
    }

    @Override
    public void onCreateFolderRequested() {
        EditTextDialogFragment editTextDialogFragment = EditTextDialogFragment.newInstance(R.string.add_lesson_folder_create_new, R.string.ok, R.string.cancel);
        // The dialog reports the entered name to its target fragment via `onTextEntered`, which
        // ignores the key, so request code 0 here and 1234 in `onItemSelected` both lead to
        // `createFolder`.
        editTextDialogFragment.setTargetFragment(this, 0);
        editTextDialogFragment.show(getFragmentManager(), "NEW_FOLDER_NAME_DIALOG");

        AnalyticsTracker.trackScreenView("Add Folder");
    }

    @Override
    public void onTextEntered(String text, int key) {
        getPresenter().createFolder(text);
    }

    @Override
    public void setPrivateState(boolean privateState) {
        // The switch shows "public", so it is checked exactly when the lesson is not private.
        sLessonPublic.setChecked(!privateState);
    }

    @Override
    public void clearLessonTitle() {
        etLessonTitle.setText("");
    }

    @Override
    public void showError(Exception e) {
        ToastUtils.showToast(getActivity(), ErrorMessages.getLoadingErrorMessage(e, getContext()), Toast.LENGTH_SHORT);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
    }

    @Override
    public boolean isLessonPrivate() {
        return !sLessonPublic.isChecked();
    }

    @Override
    public void close() {
        getActivity().finish();
    }

    @Override
    public void onFolderSelected(FolderModel folder) {
        getPresenter().selectFolder(folder, true);
    }

    @OnTextChanged
    public void etLessonTitleTextChanged(CharSequence s, int start, int before, int count) {
        blinkActionView(start, before, count);
    }

    public void resetCourseSpinner() {
        // The listener is removed while jumping to position 0 because a selection at position 0 in
        // `onItemSelected` would open the create-folder dialog; it is put back afterwards.
        spinnerCourses.setOnItemSelectedListener(null);
        spinnerCourses.setSelection(0, false);
        spinnerCourses.setOnItemSelectedListener(this);
    }

    @Override
    public void selectFolder(FolderModel folder) {
        // Linear search by folder id that skips null entries. For example, with entries [null,
        // A(id 5), B(id 9)] and a folder with id 9, position 2 is selected. A null folder or no
        // match falls through to `resetCourseSpinner`, which shows position 0.
        for (int i = 0; i < courseAdapter.getFolders().size(); i++) {
            if (courseAdapter.getFolders().get(i) != null && (folder != null && folder.getId() == courseAdapter.getFolders().get(i).getId())) {
                spinnerCourses.setSelection(i, false);
                return;
            }
        }
        resetCourseSpinner();
    }

    protected void setLessonTitle(String title) {
        etLessonTitle.setText(title);
    }

    protected boolean isTitleValid() {
        // `isEmpty` treats only null or zero-length text as empty, so a title made only of spaces
        // passes.
        if (TextUtils.isEmpty(getLessonTitle())) {
            ToastUtils.showErrorToast(getActivity(), getString(R.string.lesson_fragment_empty_lesson_name_err), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    @Override
    public void showPremiumDialog(String message) {
        NoPremiumDialog.newInstance(message).show(getFragmentManager(), "NO_PREMIUM_DIALOG");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (actionMenuItem != null) {
            actionMenuItem.getActionView().setOnClickListener(this::onActionViewClicked);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinners report selections during layout and adapter changes; those are ignored until
        // the user has interacted. The host activity must be a `BaseActivity` for this cast.
        if (getActivity() != null && !((BaseActivity) getActivity()).hasUserInteracted()) {
            return;
        }
        // The first spinner entry opens the "create new folder" dialog
        if (position == 0) {
            // The tag holds the last real folder position, so the spinner goes back to it instead
            // of staying on the create entry. Without a tag it stays at 0.
            if (spinnerCourses.getTag() != null) {
                spinnerCourses.setSelection((int) spinnerCourses.getTag());
            }
            EditTextDialogFragment dialogFragment = EditTextDialogFragment.newInstance(R.string.add_lesson_folder_create_new, R.string.ok, R.string.cancel);
            dialogFragment.setTargetFragment(this, 1234);
            dialogFragment.show(getFragmentManager(), "NEW_FOLDER_NAME_DIALOG");
        } else {
            // Remembered so a later pick of position 0 can restore this position.
            spinnerCourses.setTag(spinnerCourses.getSelectedItemPosition());
            // `updateUI` is false because the spinner already shows this folder.
            getPresenter().selectFolder(courseAdapter.getItem(position), false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @OnClick
    public void onLessonPublicClicked() {
        // Passes true while the switch is unchecked. The presenter shows the restriction only when
        // it receives false, which happens when the switch is checked and the user has no valid
        // premium.
        getPresenter().onPrivacyToggled(!sLessonPublic.isChecked());
    }

    @Override
    public void showFolders(List<FolderModel> folders) {
        // The folders are copied into a new list, so the adapter and the presenter don't share one
        // list instance.
        courseAdapter = new AddLessonCoursesAdapter(getActivity(), R.layout.course_spinner_item, new ArrayList<>(folders));
        spinnerCourses.setAdapter(courseAdapter);

        // With no folder selected yet and more than two entries, position 1 (the first entry after
        // the create entry) is chosen and the presenter is told. With two or fewer entries the
        // spinner stays at 0.
        if (getPresenter().getSelectedFolder() == null && folders.size() > 2) {
            spinnerCourses.setSelection(1, false);
            getPresenter().selectFolder(courseAdapter.getItem(1), false);
        }
        // The listener is attached only after the adapter and any automatic selection are set.
        spinnerCourses.setOnItemSelectedListener(this);
    }

    @Override
    public void setPublicEnabled(boolean enabled) {
        // The switch is both disabled and made non-clickable.
        sLessonPublic.setEnabled(enabled);
        sLessonPublic.setClickable(enabled);
    }

    @Override
    public String getLessonTitle() {
        return etLessonTitle.getText().toString();
    }

    @Override
    public void showPrivateRestriction() {
        AnalyticsTracker.trackEventWithValue(
                TrackingCategory.PREMIUM_RESTRICTION,
                TrackingAction.SHOW,
                "Private lesson",
                "no_premium_show_private_lesson",
                null);
        // The snackbar is anchored to the switch's view hierarchy.
        ToastUtils.showSnackbar(sLessonPublic, R.string.add_lesson_cant_change_to_private);
    }
}
