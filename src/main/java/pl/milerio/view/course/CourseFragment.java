/*
 * Shows one course or folder: its name, image, motivation note, progress and three flashcard
 * categories (new, repeats, hard), and launches study sessions from them. The folder model arrives
 * through the fragment arguments or saved state in onCreate, is handed to the
 * CourseDetailsPresenter, and is replaced whenever the presenter calls showFolder, which also
 * refreshes every view. User actions go either straight to activities (quiz, learning plan,
 * settings, new lesson) or through the presenter, which reports back through the CourseDetailsView
 * callbacks. Confirm dialogs report back through onYes/onNo, keyed by request code: 0 for the
 * hard-flashcards question and 1 for the widget question.
 */
package pl.milerio.view.course;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import app.helpers.ErrorMessages;
import app.helpers.LearningReminders;
import app.helpers.ToastUtils;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.TitledDialog;
import pl.milerio.connection.exception.MilerioExecuteException;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.dialogs.ConfirmDialog;
import pl.milerio.dialogs.EditTextDialogFragment;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.AppPreferences;
import pl.milerio.utils.UserSettings;
import pl.milerio.view.component.AudioPlayHandler;
import pl.milerio.view.component.CategoryView;
import pl.milerio.view.component.LearningProgressView;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity;
import pl.milerio.view.course.settings.CourseSettingsActivity;
import pl.milerio.view.flashcards.quiz.QuizActivity;
import pl.milerio.view.learningplan.LearningPlanActivity;
import pl.milerio.view.lesson.create.newl.NewLessonActivity;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence;

import org.parceler.Parcels;

import app.base.BaseMvpFragment;

public class CourseFragment extends BaseMvpFragment<CourseDetailsPresenter> implements CourseDetailsView, ConfirmDialog.ConfirmListener, EditTextDialogFragment.EditTextDialogListener {

    /**
     * Bundle key used both for the creation arguments and for the saved instance state, so
     * onCreate can read the folder from either place with the same key.
     */
    private static final String PARAM_COURSE = "PARAM_COURSE";
    /**
     * Request code for every study launch from startQuiz; onActivityResult reacts only to results
     * carrying this code.
     */
    private static final int RC_STUDY = 1748;

    @BindView(R.id.categoryNew)
    CategoryView categoryNew;
    @BindView(R.id.categoryHard)
    CategoryView categoryHard;
    @BindView(R.id.categoryRepeats)
    CategoryView categoryRepeats;
    @BindView(R.id.etMotivation)
    AppCompatEditText etMotivation;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.ivThumb)
    ImageView ivThumb;
    @BindView(R.id.touchCatcher)
    View touchCatcher;
    @BindView(R.id.btnConfirmMotivation)
    AppCompatImageButton btnConfirmMotivation;
    @BindView(R.id.btnRevertMotivation)
    AppCompatImageButton btnRevertMotivation;
    @BindView(R.id.fab_add_lesson)
    FloatingActionButton fabAddLesson;
    @BindView(R.id.learningProgress)
    LearningProgressView learningProgress;
    /**
     * Current course model; most methods read it without a null check, so they rely on onCreate
     * having restored it.
     */
    private FolderModel folder;
    /**
     * Whether the course is currently hidden; it picks the hide/restore menu title and is passed
     * back to the presenter when that item is tapped.
     */
    private boolean hidden;

    /**
     * Wraps the folder with Parceler so it survives as a Parcelable in the arguments; onCreate
     * unwraps it with the same key.
     */
    public static CourseFragment newInstance(FolderModel folder) {
        CourseFragment settings = new CourseFragment();
        Bundle args = new Bundle(1);
        args.putParcelable(PARAM_COURSE, Parcels.wrap(folder));
        settings.setArguments(args);
        return settings;
    }

    /**
     * Recomputes the three category views from the folder counts. Repeats exclude today's new
     * cards: with getRemainingToday 30 and getNewToday 10 the repeats count is 20 and the view is
     * enabled; a result of 0 or less disables it. The course counts as completed only when both
     * getRemaining and that difference are 0 or less.
     */
    private void updateCategories() {
        categoryNew.updateState(folder.getNewToday(), folder.isNewDone());
        categoryHard.setCount(folder.getHardCount());

        int remainingToday = folder.getRemainingToday() - folder.getNewToday();
        boolean isCompleted = folder.getRemaining() <= 0 && remainingToday <= 0;
        categoryRepeats.setCount(remainingToday);
        categoryRepeats.setEnabled(categoryRepeats.getCount() > 0);

        // The local folder here shadows the field and comes from the parent tab host; its MP3
        // flag, not the field's, decides whether the play buttons are turned off. A null folder
        // from the parent leaves them as they are.
        CourseTabHost callbacks = getParentCallbacks();
        FolderModel folder = callbacks.getFolder();
        if (folder != null && !folder.isMp3()) {
            categoryNew.setPlayEnabled(false);
            categoryRepeats.setPlayEnabled(false);
            categoryHard.setPlayEnabled(false);
        }

        // A completed trial course shows the unlock text on the new category; any other course
        // shows the normal study label.
        if (this.folder.isTrial() && isCompleted) {
            categoryNew.setAdditionalText(R.string.my_course_unlock);
        } else {
            categoryNew.setAdditionalText(R.string.fragment_course_study_btn);
        }
    }

    private void showAllLearnedDialog() {
        AlertDialog.Builder dialog = new TitledDialog(getActivity());
        dialog.setMessage(R.string.course_details_all_learned_dialog);
        dialog.setPositiveButton(R.string.ok, null).show();
    }

    /**
     * The buy button logs the click and then asks the presenter to continue; cancel just closes
     * the dialog.
     */
    private void showBuyCourseDialog() {
        AlertDialog.Builder dialog = new TitledDialog(getActivity());
        dialog.setMessage(R.string.course_details_buy_dialog);
        dialog.setPositiveButton(R.string.buy, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.COURSE, AnalyticsTracker.TrackingAction.CLICK, "Buy:New", "course_click_buy_new", null);
                getPresenter().askMotivation();
            }
        });
        dialog.setNegativeButton(R.string.cancel, null).show();
    }

    private boolean isFolderOrMySets() {
        return folder != null && (folder.isFolder() || folder.isMySets());
    }

    /**
     * A course id of 0 rules out the trial case, so only real courses flagged as trial count here;
     * the menu's shopping item and the header click both depend on it.
     */
    private boolean isTrialCourse() {
        return folder.getCourseId() != 0 && folder.isTrial();
    }

    /**
     * Shown when today's new cards exist but are already marked done; OK starts another
     * new-flashcards session anyway.
     */
    private void showLearnDialog() {
        new TitledDialog(getActivity()).setMessage(R.string.course_details_learn_dialog)
                                       .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                           @Override
                                           public void onClick(DialogInterface dialog, int which) {
                                               startQuiz(QuizActivity.LaunchSource.NEW_FLASHCARDS);
                                           }
                                       })
                                       .setNegativeButton(R.string.cancel, null)
                                       .show();
    }

    @Override
    public void showMotivation(String motivation) {
        etMotivation.setText(motivation);
    }

    @Override
    public void showResetDialog() {
        startActivity(new CourseSettingsActivity.CourseIntent(folder, getActivity()));
    }

    private CourseTabHost getParentCallbacks() {
        return (CourseTabHost) getParentFragment();
    }

    /**
     * My-sets folders are passed as null so the lesson screen is not tied to a specific folder;
     * other folders are passed through, with the flag set to true.
     */
    @Override
    public void showDeleteDialog() {
        startActivity(new NewLessonActivity.IntentBuilder(
                      folder.isMySets() ? null : folder, true, getActivity()));
    }

    /**
     * The request code is ignored because the rename dialog is the only text dialog this fragment
     * targets.
     */
    @Override
    public void onTextEntered(String enteredText, int requestCode) {
        getPresenter().renameCourse(enteredText);
    }

    @Override
    public void setEditable(boolean isEditable) {
        fabAddLesson.setVisibility(isEditable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRenameDialog() {
        // The dialog is pre-filled with the current name and targets this fragment so the entered
        // text returns through onTextEntered.
        EditTextDialogFragment dialogFragment = EditTextDialogFragment.newInstanceWithText(R.string.course_details_change_name, R.string.ok, R.string.cancel, folder.getName());
        dialogFragment.setTargetFragment(this, 0);
        dialogFragment.show(getFragmentManager(), "DIALOG_CHANGE_NAME");
        AnalyticsTracker.trackScreenView("Edit Folder");
    }

    @Override
    public void showMotivationDialog() {
        startActivity(new ProfessionalCourseDetailActivity.CourseDetailIntent(getContext(), folder.getCourseId()));
    }

    @Override
    public void showError(Exception exception) {
        final String errorMessage = ErrorMessages.getLoadingErrorMessage(exception, getContext());
        ToastUtils.showToast(getActivity(), errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * Updates the model as well as the label, so later dialogs and quiz launches use the new name.
     */
    @Override
    public void showName(String name) {
        folder.setName(name);
        tvName.setText(name);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {

        etMotivation.setHint(R.string.fragment_course_motivation_hint);
        etMotivation.setOnFocusChangeListener((v, hasFocus) -> {
            onMotivationFocusChanged(v, hasFocus);
        });

        setHasOptionsMenu(true);

        if (folder == null) {
            return;
        }
        // Seeds the hide/restore state from the model; after this only showSetCountState changes
        // it.
        hidden = folder.isHidden();

        // Data
        tvName.setText(folder.getName());
        // Category counts must be set before the tutorial checks below, which read
        // categoryNew.getCount().
        updateCategories();
        learningProgress.updateProgress(folder, true);
        etMotivation.setText(folder.getMotivation());

        // Formatting
        Picasso.get().load(folder.getImage()).into(ivThumb);
        ivThumb.setColorFilter(ContextCompat.getColor(getContext(), R.color.image_overlay));

        // Tutorial Tap Target Views
        MaterialTapTargetSequence builder = new MaterialTapTargetSequence();
        if (!MilerioApplication.getInstance().getUserSettings().isTutorialAllowed("TapTargetCourseListenFlashcardsQueue") &&
            categoryNew.getCount() > 0) {
            MaterialTapTargetPrompt.Builder startFlashcards = ((MaterialTapTargetPrompt.Builder) ((MaterialTapTargetPrompt.Builder) new MaterialTapTargetPrompt.Builder(getActivity()).setTarget(categoryNew.getTapTargetSoundView())
                                                                      .setPrimaryText(R.string.help_course_listen_flashcards)
                                                                      .setBackgroundColour(ContextCompat.getColor(getActivity(), R.color.tutorial_background))
                                                                      .setAutoDismiss(true))
                                                                      .setAutoFinish(true))
                                                                      .setPromptStateChangeListener((prompt, state) -> onListenTapTargetResult(prompt, state));
            builder.addPrompt(startFlashcards);
        }
        if (!MilerioApplication.getInstance().getUserSettings().isTutorialAllowed("TapTargetCaourseCategoryNew") &&
            categoryNew.getCount() > 0) {
            MaterialTapTargetPrompt.Builder dismissTarget = ((MaterialTapTargetPrompt.Builder) ((MaterialTapTargetPrompt.Builder) new MaterialTapTargetPrompt.Builder(getActivity()).setTarget(categoryNew.getTapTargetStudyView())
                                                                      .setPrimaryText(R.string.my_course_fragment_tap_target_start_learning_hint)
                                                                      .setBackgroundColour(ContextCompat.getColor(getActivity(), R.color.tutorial_background))
                                                                      .setAutoDismiss(true))
                                                                      .setAutoFinish(true))
                                                                      .setPromptStateChangeListener((prompt, state) -> onNewCategoryTapTargetResult(prompt, state));
            builder.addPrompt(dismissTarget);
        }

        // An empty sequence is not shown, which happens when neither prompt qualified.
        if (builder.size() > 0) {
            builder.show();
        }

        // Courses events
        categoryNew.setPlayerManager(new AudioPlayHandler(this, folder.getName(),
                                     new AudioPlayHandler.TrackingInfo(AnalyticsTracker.TrackingCategory.COURSE, "Speaker:New", "course_click_speaker_new"),
                                     folder.getId(), null, QuizActivity.LaunchSource.NEW_FLASHCARDS));
        categoryRepeats.setPlayerManager(new AudioPlayHandler(this, folder.getName(),
                                         new AudioPlayHandler.TrackingInfo(AnalyticsTracker.TrackingCategory.COURSE, "Speaker:Repeats", "course_click_speaker_repeats"),
                                         folder.getId(), null, QuizActivity.LaunchSource.REPEAT_FLASHCARDS));
        categoryHard.setPlayerManager(new AudioPlayHandler(this, folder.getName(),
                                         new AudioPlayHandler.TrackingInfo(AnalyticsTracker.TrackingCategory.COURSE, "Speaker:Hard", "course_click_speaker_hard"),
                                         folder.getId(), null, QuizActivity.LaunchSource.HARD_FLASHCARDS));

        // The hard category keeps only its play control; its study path goes through the repeats
        // click and the hard-flashcards dialog instead.
        categoryHard.hideStudyControls();

        categoryNew.setOnActionClickListener((v) -> {
            onNewCategoryActionClick(v);
        });

        categoryRepeats.setOnActionClickListener((v) -> {
            onRepeatsActionClick(v);
        });
    }

    /**
     * On prompt state 6 or 4 focus moves to the touch catcher and this prompt's key is marked, so
     * the prompt is not added again on later visits. Other states do nothing.
     */
    private void onListenTapTargetResult(MaterialTapTargetPrompt prompt, int state) {
        if (state == 6 || state == 4) {
            if (touchCatcher != null) {
                touchCatcher.requestFocus();
            }
            MilerioApplication.getInstance().getUserSettings().markFlagSet("TapTargetCourseListenFlashcardsQueue");
        }
    }

    /**
     * Same handling as the listen prompt, but it marks the key used for the new-category study
     * prompt.
     */
    private void onNewCategoryTapTargetResult(MaterialTapTargetPrompt prompt, int state) {
        if (state == 6 || state == 4) {
            if (touchCatcher != null) {
                touchCatcher.requestFocus();
            }
            MilerioApplication.getInstance().getUserSettings().markFlagSet("TapTargetCaourseCategoryNew");
        }
    }

    private void onNewCategoryActionClick(View v) {
        onNewClicked();
    }

    private void onRepeatsActionClick(View v) {
        onRepeatsClicked();
    }

    /**
     * Offers the home-screen widget at most once: only when it has not been shown before, the
     * device runs below API 26, and the user is in the "widget" experiment group. The shown flag
     * is stored as soon as the dialog is queued, so dismissing it without an answer still counts
     * as shown. Returns whether the dialog was added.
     */
    private boolean showWidgetDialog() {
        boolean shown = AppPreferences.isEnableWidgetDialogShown(getActivity());
        if (!shown && Build.VERSION.SDK_INT < Build.VERSION_CODES.O && UserSettings.isInExperimentGroup("widget")) {

            AnalyticsTracker.trackEventWithValue(
                    AnalyticsTracker.TrackingCategory.WIDGET_DIALOG,
                    AnalyticsTracker.TrackingAction.SHOW,
                    "Showed widget question dialog", "widget_dialog_show_showed_widg_q_dial", null);

            Fragment dialogFragment = ConfirmDialog.newInstance(
                    -1,
                    R.string.dialog_widget_enabling_msg,
                    R.string.dialog_enabling_widget_yes_btn_label,
                    R.string.dialog_enabling_widget_no_btn_label);
            // Request code 1 routes the answer to the widget branches in onYes and onNo.
            dialogFragment.setTargetFragment(this, 1);
            // Committed allowing state loss because this runs from onActivityResult, where the
            // fragment state may already be saved and a plain commit could throw.
            getFragmentManager().beginTransaction()
                    .add(dialogFragment, "enable_widget_dialog")
                    .commitAllowingStateLoss();

            AppPreferences.markEnableWidgetDialogShown(getActivity());
            return true;
        }

        return false;
    }

    private void showHardFlashcardsDialog() {
        Fragment dialogFragment = ConfirmDialog.newInstance(
                R.string.summary_question_hard_flashcards_title,
                R.string.summary_question_hard_flashcards,
                R.string.summary_question_hard_flashcards_repeat,
                R.string.cancel);
        // Request code 0 makes a positive answer start a hard-flashcards quiz in onYes.
        dialogFragment.setTargetFragment(this, 0);
        getFragmentManager().beginTransaction()
                .add(dialogFragment, "DIALOG_QUESTION_HARD_FLASHCARDS")
                .commitAllowingStateLoss();
    }

    /**
     * Stores the new hidden state and rebuilds the menu, so onPrepareOptionsMenu swaps the
     * hide/restore title.
     */
    @Override
    public void showSetCountState(boolean hidden) {
        ToastUtils.showToast(getActivity(),
                hidden ? R.string.course_details_hidden_course_msg : R.string.course_details_restored_course_msg,
                Toast.LENGTH_SHORT);
        this.hidden = hidden;
        getActivity().invalidateOptionsMenu();
    }

    private boolean isFolder() {
        return folder != null && folder.isFolder();
    }

    @Override
    public void onYes(int requestCode) {
        // Request code 0 comes from the hard-flashcards dialog and 1 from the widget dialog; other
        // codes are ignored.
        switch (requestCode) {
            case 0:
                startQuiz(QuizActivity.LaunchSource.HARD_FLASHCARDS);
                break;
            case 1:
                AnalyticsTracker.trackEventWithValue(
                        AnalyticsTracker.TrackingCategory.WIDGET_DIALOG,
                        AnalyticsTracker.TrackingAction.CLICK,
                        "Widget question dialog - clicked YES", "widget_dialog_click_widg_q_dial_yes", null);

                // Turning the widget on writes its preference to true and starts the widget
                // service at once, rather than waiting for a settings change.
                SharedPreferences prefs = AppPreferences.getPreferences(MilerioApplication.getInstance());
                prefs.edit().putBoolean(getString(R.string.pref_learnbox_widget_turn_on), true).apply();

                LearningReminders.startWidgetService(getContext());

                break;
        }
    }

    @Override
    public void onNo(int requestCode) {
        // Only the widget question is tracked on refusal; refusing the hard-flashcards question
        // needs no action.
        final int widgetDialogRequestCode = 1;
        if (requestCode == widgetDialogRequestCode) {
            AnalyticsTracker.trackEventWithValue(
                    AnalyticsTracker.TrackingCategory.WIDGET_DIALOG,
                    AnalyticsTracker.TrackingAction.CLICK,
                    "Widget question dialog - clicked NO", "widget_dialog_click_widg_q_dial_no", null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored; the widget offer follows a study session only when the
        // returned intent says its summary was shown.
        if (requestCode == RC_STUDY && data != null) {
            if (data.getBooleanExtra("SummaryShowedKey", false)) {
                showWidgetDialog();
            }
        }
    }

    @OnClick(R.id.fab_add_lesson)
    public void onAddLessonClicked() {
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.COURSE, AnalyticsTracker.TrackingAction.CLICK, "Add Lesson:Button", "course_click_add_lesson_button", null);
        // The add-lesson button hands off to the presenter, which reports back through this view;
        // showDeleteDialog here is what opens the new-lesson screen.
        getPresenter().askDelete();
    }

    /**
     * Without a folder the error is recorded and the host activity is closed, but a presenter is
     * still returned, with id -1, so the base class gets a non-null presenter.
     */
    @Override
    protected CourseDetailsPresenter createPresenter() {
        int folderId;
        if (folder != null) {
            folderId = folder.getId();
        } else {
            AnalyticsTracker.recordException(new MilerioExecuteException("Can't create CourseFragment folder == null"));
            getActivity().finish();
            folderId = -1;
        }
        return new CourseDetailsPresenter(this, folder, folderId);
    }

    @Override
    protected boolean usesCustomToolbar() {
        return false;
    }

    @OnClick(R.id.btnConfirmMotivation)
    public void onBtnConfirmMotivationClicked() {
        // Saves the typed text, then moves focus to the touch catcher so the focus listener hides
        // the confirm and revert buttons again.
        getPresenter().saveMotivation(etMotivation.getText().toString());
        getView().findViewById(R.id.touchCatcher).requestFocus();
        hideKeyboard();
    }

    @OnClick(R.id.btnRevertMotivation)
    public void onBtnRevertMotivation() {
        // Focus leaves the field before the presenter reloads the stored motivation, so the
        // editing controls are hidden while the old text comes back.
        getView().findViewById(R.id.touchCatcher).requestFocus();
        hideKeyboard();
        getPresenter().refreshMotivation();
    }

    @OnClick(R.id.course_header)
    public void onCourseHeaderClicked() {
        // The header acts as a buy entry point only for trial courses; for other courses a tap
        // does nothing.
        if (isTrialCourse()) {
            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.COURSE, AnalyticsTracker.TrackingAction.CLICK, "Buy:Header", "course_click_buy_header", null);
            getPresenter().askMotivation();
        }
    }

    /**
     * The folder is restored before super.onCreate so it is already set when the base class
     * creation runs. Arguments are tried first; saved state is the fallback when the arguments
     * held no folder.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            folder = (FolderModel) Parcels.unwrap(getArguments().getParcelable(PARAM_COURSE));
        }
        if (folder == null && savedInstanceState != null) {
            folder = (FolderModel) Parcels.unwrap(savedInstanceState.getParcelable(PARAM_COURSE));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_course, menu);
    }

    /**
     * The hint is kept only while the field is empty, so it never shows alongside typed text.
     */
    @OnTextChanged(R.id.etMotivation)
    public void onEtMotivationTextChanged(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            etMotivation.setHint(R.string.fragment_course_motivation_hint);
        } else {
            etMotivation.setHint("");
        }
    }

    /**
     * Focus turns the field into edit mode: accent underline, confirm and revert buttons visible,
     * add-lesson button removed. Losing focus reverses all of this. Nothing happens unless the
     * field and both buttons are bound.
     */
    private void onMotivationFocusChanged(View v, boolean hasFocus) {
        if (etMotivation != null && btnConfirmMotivation != null && btnRevertMotivation !=null) {
            etMotivation.setSupportBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(
                    MilerioApplication.getInstance(),
                    hasFocus ? R.color.accent : R.color.divider)));
            btnConfirmMotivation.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
            btnRevertMotivation.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
            fabAddLesson.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_hide) {
            // Passes the current state, not the desired one, so the presenter is expected to
            // toggle it; the result comes back through showSetCountState.
            getPresenter().updateVisibility(hidden);
            return true;
        } else if (id == R.id.action_delete) {
            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.COURSE, AnalyticsTracker.TrackingAction.CLICK, "Delete", "course_click_delete", null);
            // Deletion and reset both ask for confirmation first; only the positive button reaches
            // the presenter, and the negative button just closes the dialog.
            new TitledDialog(getActivity()).setTitle(R.string.course_details_delete).setCancelable(true)
                                           .setMessage(R.string.course_details_delete_message)
                                           .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                               @Override
                                               public void onClick(DialogInterface dialog,
                            int which) {
                                                   getPresenter().deleteCourse();
                                               }
                                           })
                                           .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                               @Override
                                               public void onClick(DialogInterface dialog,
                            int which) {
                                                   // just close
                                               }
                                           })
                                           .show();
            return true;
        } else if (id == R.id.action_reset) {
            new TitledDialog(getActivity()).setTitle(R.string.course_details_reset).setCancelable(true)
                                           .setMessage(R.string.course_details_reset_message)
                                           .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                               @Override
                                               public void onClick(DialogInterface dialog,
                            int which) {
                                                   getPresenter().resetCourse();
                                               }
                                           })
                                           .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                               @Override
                                               public void onClick(DialogInterface dialog,
                            int which) {
                                                   // just close
                                               }
                                           })
                                           .show();
            return true;
        } else if (id == R.id.action_shopping) {
            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.COURSE, AnalyticsTracker.TrackingAction.CLICK, "Buy:Basket", "course_click_buy_basket", null);
            getPresenter().askMotivation();
            return true;
        } else if  (id == R.id.action_extend_premium) {
            startActivity(new ProfessionalCourseDetailActivity.CourseDetailIntent(getContext(), folder.getCourseId()));
            return true;
        } else if (id == R.id.action_add_lesson) {
            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.COURSE, AnalyticsTracker.TrackingAction.CLICK, "Add Lesson:Menu", "course_click_add_lesson_menu", null);
            getPresenter().askDelete();
            return true;
        } else if (id == R.id.action_course_settings) {
            // The settings item goes through the presenter; showResetDialog is the callback that
            // actually opens the course settings screen.
            getPresenter().askReset();
            return true;
        } else if (id == R.id.action_change_name) {
            getPresenter().askRename();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (folder.getCourseId() == 0 || folder.isTrial() || folder.isFree()) {
            menu.findItem(R.id.action_extend_premium).setVisible(false);
        }
        menu.findItem(R.id.action_delete).setVisible(folder.isCanDelete());
        menu.findItem(R.id.action_change_name).setVisible(isFolder());
        menu.findItem(R.id.action_add_lesson).setVisible(isFolderOrMySets());
        // The basket item is shown only for trial courses with a real course id, matching the
        // header buy path.
        menu.findItem(R.id.action_shopping).setVisible(isTrialCourse());
        menu.findItem(R.id.action_hide)
            .setTitle(hidden ? R.string.course_details_restore : R.string.course_details_hide);
    }

    /**
     * Focus goes to the touch catcher on every resume so the motivation field never starts in edit
     * mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        touchCatcher.requestFocus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so the folder, including a renamed or replaced model, is in the
        // bundle that onCreate reads back.
        outState.putParcelable(PARAM_COURSE, Parcels.wrap(folder));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCourseReset() {
        ToastUtils.showToast(getActivity(), R.string.course_details_reset_done_message, Toast.LENGTH_SHORT);
    }

    /**
     * Nothing is left to show once the course is deleted, so the hosting activity closes.
     */
    @Override
    public void onCourseDeleted() {
        getActivity().finish();
    }

    /**
     * Picks the action from today's new-card state: with 0 new cards a trial course offers
     * purchase and any other course says everything is learned; with new cards not yet done a
     * new-flashcards quiz starts directly; with new cards already done the user is asked first. A
     * negative count matches no branch. The click is tracked in every case.
     */
    public void onNewClicked() {
        if (folder.getNewToday() == 0) {
            if (folder.isTrial()) {
                showBuyCourseDialog();
            } else {
                showAllLearnedDialog();
            }
        } else if (folder.getNewToday() > 0 && !folder.isNewDone()) {
            startQuiz(QuizActivity.LaunchSource.NEW_FLASHCARDS);
        } else if (folder.getNewToday() > 0 && folder.isNewDone()) {
            showLearnDialog();
        }
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.COURSE, AnalyticsTracker.TrackingAction.CLICK, "New", "course_click_new", null);
    }

    /**
     * Uses the count set by updateCategories. Pending repeats start a repeat quiz; with none but
     * some hard cards the user is asked whether to review those; with neither a toast says there
     * is nothing to learn. The click is tracked in every case.
     */
    public void onRepeatsClicked() {
        if (categoryRepeats.getCount() > 0) {
            startQuiz(QuizActivity.LaunchSource.REPEAT_FLASHCARDS);
        } else if (folder != null && folder.getHardCount() > 0) {
            showHardFlashcardsDialog();
        } else {
            ToastUtils.showToast(getActivity(), R.string.no_flashcards_to_learn, Toast.LENGTH_SHORT);
        }
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.COURSE, AnalyticsTracker.TrackingAction.CLICK, "Repeats", "course_click_repeats", null);
    }

    /**
     * The trial course id is passed only for trial courses with a non-zero course id, and null
     * otherwise. When isShowLearningPlan is true the quiz opens directly with the folder counts;
     * otherwise the learning plan screen opens with the same source. Both use RC_STUDY so the
     * result reaches onActivityResult.
     */
    public void startQuiz(QuizActivity.LaunchSource source) {
        Integer trialCourseId = null;
        if (folder.getCourseId() != 0 && folder.isTrial()) {
            trialCourseId = folder.getCourseId();
        }
        if (AppPreferences.isShowLearningPlan()) {
            startActivityForResult(new QuizActivity.QuizIntent(
                    folder.getId(),
                    folder.getNewFlashcards(),
                    folder.getAllCount(),
                    folder.getRemaining(),
                    source,
                    trialCourseId,
                    null,
                    folder.getName(),
                    getContext(),
                    QuizActivity.class), RC_STUDY);
        } else {
            startActivityForResult(new LearningPlanActivity.LearningPlanIntent(
                    null,
                    folder.getId(),
                    source,
                    trialCourseId,
                    null,
                    folder.getName(),
                    getContext(),
                    LearningPlanActivity.class), RC_STUDY);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_course;
    }

    /**
     * Replaces the model and refreshes every bound view from it, like setupViews does. The
     * parent's auto-start flag is consumed here, so at most one study session starts per request.
     */
    @Override
    public void showFolder(FolderModel folder) {
        this.folder = folder;
        updateCategories();
        learningProgress.updateProgress(folder, true);
        tvName.setText(folder.getName());
        etMotivation.setText(folder.getMotivation());
        if (getParentCallbacks().consumeAutoStart()) {
            // The session type depends on progress: an unfinished course continues with repeats if
            // the new cards are done, or with today's remaining cards otherwise; a finished course
            // starts new flashcards only when getRemaining is above 0, and starts nothing
            // otherwise.
            if (!folder.isDone()) {
                if (folder.isNewDone()) {
                    startQuiz(QuizActivity.LaunchSource.REPEAT_FLASHCARDS);
                } else {
                    startQuiz(QuizActivity.LaunchSource.REMAINING_TODAY);
                }
            } else {
                if (folder.getRemaining() > 0) {
                    startQuiz(QuizActivity.LaunchSource.NEW_FLASHCARDS);
                }
            }
        }
    }
}
