/*
 * Drives the screen for creating or editing a flashcard: question and answer fields with
 * suggestions and character counters, a lesson spinner, and an image picked from the camera, the
 * gallery or an in-app image search. User input flows from views and listeners into the presenter,
 * and the presenter calls back through the FlashcardView methods to update fields, the image and
 * the lesson list. Runtime permissions and external activities are matched to their follow-ups by
 * shared request codes in requestPermissionIfNeeded, onConfirmed, onRequestPermissionsResult and
 * onActivityResult. The camera preview is opened and closed together with the presenter's
 * processing state, and a pending photo path survives recreation through the saved instance state.
 */
package pl.milerio.view.flashcards;

import com.otaliastudios.cameraview.gesture.Gesture;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.base.BaseActivity;
import app.helpers.AppEnvironment;
import app.helpers.ErrorMessages;
import app.helpers.PhotoCapture;
import app.helpers.SpeechRecognitionHelper;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;
import app.base.BaseMvpFragment;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Optional;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.otaliastudios.cameraview.CameraView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.DelayEditText;
import pl.milerio.component.ExpandableButton;
import pl.milerio.component.NDSpinner;
import pl.milerio.component.RoundedCornersTransform;
import pl.milerio.connection.model.FlashcardQASuggestionModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.dialogs.MessageDialogFragment;
import pl.milerio.dialogs.NoPremiumDialog;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.LanguageManager;
import pl.milerio.utils.VocAppInstaller;
import pl.milerio.view.flashcards.add.AddFlashcardAdapter;
import pl.milerio.view.flashcards.add.AddFlashcardFragment;
import pl.milerio.view.flashcards.gallery.ImagesGalleryActivity;
import pl.milerio.view.lesson.create.newl.NewLessonActivity;
import pl.milerio.view.premium.PremiumActivity;

/**
 * Generic over the presenter type so subclasses get their own presenter from getPresenter(). Many
 * calls still cast to BaseFlashcardPresenter to reach its setters and fields. Subclasses supply
 * extra view setup through setupSubclassViews, which runs inside setupViews before the shared
 * listeners are attached.
 */
public abstract class BaseFlashcardFragment<P extends BaseFlashcardPresenter> extends BaseMvpFragment<P>
        implements PopupMenu.OnMenuItemClickListener, FlashcardView, MessageDialogFragment.ConfirmListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = BaseFlashcardFragment.class.getSimpleName();
    /**
     * Single listener instances are kept so setQuestionText and setAnswerText can detach them and
     * reattach the same objects after changing the text from code.
     */
    private final BaseFlashcardFragment<P>.AnswerTextListener answerTextListener = new AnswerTextListener();
    private final BaseFlashcardFragment<P>.QuestionTextListener questionTextListener = new QuestionTextListener();

    @BindView(R.id.btnSave)
    protected MaterialButton btnSave;

    @BindView(R.id.clPromo)
    protected ConstraintLayout clPromo;
    @BindView(R.id.ivFlashcardImage)
    protected ImageView ivImage;
    @BindView(R.id.btnMoreAnswer)
    protected ExpandableButton btnMoreAnswer;
    @BindView(R.id.btnMoreQuestion)
    protected ExpandableButton btnMoreQuestion;
    /**
     * DelayEditText reports changes to its own TextChangedListener after a delay, separately from
     * ordinary text watchers, and it also hosts the suggestion adapter that the editor actions
     * read from.
     */
    @BindView(R.id.etFlashcardQuestion)
    protected DelayEditText etFlashcardQuestion;
    @BindView(R.id.etFlashcardAnswer)
    protected DelayEditText etFlashcardAnswer;
    @BindView(R.id.ivAnswerLanguageFlag)
    ImageView ivAnswerLanguageFlag;
    @BindView(R.id.ivQuestionLanguageFlag)
    ImageView ivQuestionLanguageFlag;
    @BindView(R.id.rlFlashcardImage)
    RelativeLayout rlFlashcardImage;
    @BindView(R.id.tvAddPhoto)
    protected TextView tvAddPhoto;
    @BindView(R.id.spinnerLessons)
    protected NDSpinner spinnerLessons;
    @BindView(R.id.switchStayOnScreen)
    protected SwitchCompat switchStayOnScreen;
    @BindView(R.id.tvStayOnScreen)
    protected TextView tvStayOnScreen;
    /**
     * Several methods null-check this view before use, while showSpinner, hideSpinner and
     * capturePhoto call it directly.
     */
    @BindView(R.id.camera)
    CameraView camera;

    @BindView(R.id.etFlashcardQuestionExample)
    EditText etFlashcardQuestionExample;
    @BindView(R.id.etFlashcardQuestionHint)
    EditText etFlashcardQuestionHint;
    @BindView(R.id.etFlashcardAnswerExample)
    EditText etFlashcardAnswerExample;
    @BindView(R.id.etFlashcardAnswerHint)
    EditText etFlashcardAnswerHint;
    @BindView(R.id.tvFlashcardQuestion)
    TextView tvFlashcardQuestion;
    @BindView(R.id.tvFlashcardAnswer)
    TextView tvFlashcardAnswer;
    @BindView(R.id.tvFlashcardQuestionExample)
    TextView tvFlashcardQuestionExample;
    @BindView(R.id.tvFlashcardAnswerExample)
    TextView tvFlashcardAnswerExample;
    @BindView(R.id.tvFlashcardQuestionHint)
    TextView tvFlashcardQuestionHint;
    @BindView(R.id.tvFlashcardAnswerHint)
    TextView tvFlashcardAnswerHint;
    @BindView(R.id.ibQuestionExampleTip)
    ImageButton ibQuestionExampleTip;
    @BindView(R.id.ibQuestionHintTip)
    ImageButton ibQuestionHintTip;
    @BindView(R.id.ibAnswerExampleTip)
    ImageButton ibAnswerExampleTip;
    @BindView(R.id.ibAnswerHintTip)
    ImageButton ibAnswerHintTip;
    @BindView(R.id.ibCloseCamera)
    ImageButton ibCloseCamera;
    @BindView(R.id.ibToggleCamera)
    ImageButton ibToggleCamera;
    @BindView(R.id.clMoreQuestion)
    ConstraintLayout clMoreQuestion;
    @BindView(R.id.clMoreAnswer)
    ConstraintLayout clMoreAnswer;

    /**
     * Rebuilt on each showLessons call; onItemSelected and showLessons read lessons from it by
     * spinner position.
     */
    protected AddFlashcardAdapter lessonAdapter;

    /**
     * Target of the fade animation in blinkMenuItemAnimation; while it is null the animation is
     * skipped.
     */
    protected MenuItem blinkMenuItem;
    /**
     * When false, the next showLessons picks the lesson matching the question and answer languages
     * from the fragment arguments, then sets this back to true so later reloads use the saved
     * lesson id again.
     */
    protected boolean useSavedLesson = true;
    /**
     * Set for the whole fade-out and fade-in sequence so new text changes cannot start a second
     * overlapping blink.
     */
    private boolean animating = false;
    private long lastSaveTime = 0;
    /**
     * Holds the file path of the photo being taken by an external camera app between takePhoto and
     * the 3333 result; onSaveInstanceState and setupViews carry that path across recreation.
     */
    private final PhotoCapture photoStorage = new PhotoCapture();

    /**
     * Called through camera.post from showSpinner and directly from onResume while the presenter
     * is processing.
     */
    private void openCamera() {
        camera.open();
    }

    /**
     * Collects the current texts of all six input fields into ImportParams and passes them to the
     * presenter together with eraseOnSuccess and the context; the presenter performs the save. The
     * direct save button passes false, and showLessonStatus forwards its own flag.
     */
    private void saveFlashcard(boolean eraseOnSuccess) {

        final P presenter = getPresenter();
        BaseFlashcardPresenter.ImportParams importParams = new BaseFlashcardPresenter.ImportParams();
        importParams.questionText = getQuestionText();
        importParams.answerText = getAnswerText();
        importParams.questionLang = getQuestionExample();
        importParams.answerLang = getAnswerExample();
        importParams.questionImageUrl = getQuestionHint();
        importParams.answerImageUrl = getAnswerHint();
        if (!btnMoreAnswer.isExpanded()) {
            btnMoreQuestion.isExpanded();
        }
        presenter.processSavedImage(importParams, eraseOnSuccess, getContext());
    }

    private void checkAllFieldsEmpty() {
        checkEmptyFields(false, false);
    }

    private void checkEmptyFields(boolean skipRequestAnswerFocus, boolean skipRequestQuestionFocus) {

        if (etFlashcardAnswer == null || etFlashcardQuestion == null) {
            return;
        }

        if (!skipRequestAnswerFocus && !etFlashcardAnswer.hasFocus()) {
            boolean answerHasText = TextUtils.isEmpty(etFlashcardAnswer.getText().toString());
        }
        if (!skipRequestQuestionFocus && !etFlashcardQuestion.hasFocus()) {
            boolean flashcardQAnswerHasText = TextUtils.isEmpty(etFlashcardQuestion.getText().toString());
        }
    }

    /**
     * setRawInputType changes only the keyboard type, not how the view handles lines, so each
     * field gets a text keyboard showing the chosen action: Done on the main question and answer
     * fields and Next on the example and hint fields.
     */
    private void configureInputTypes() {
        etFlashcardQuestion.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etFlashcardQuestion.setRawInputType(InputType.TYPE_CLASS_TEXT);
        etFlashcardQuestionExample.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        etFlashcardQuestionExample.setRawInputType(InputType.TYPE_CLASS_TEXT);
        etFlashcardQuestionHint.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        etFlashcardQuestionHint.setRawInputType(InputType.TYPE_CLASS_TEXT);
        etFlashcardAnswer.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etFlashcardAnswer.setRawInputType(InputType.TYPE_CLASS_TEXT);
        etFlashcardAnswerExample.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        etFlashcardAnswerExample.setRawInputType(InputType.TYPE_CLASS_TEXT);
        etFlashcardAnswerHint.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        etFlashcardAnswerHint.setRawInputType(InputType.TYPE_CLASS_TEXT);
    }

    private void setFieldText(String text, @NonNull EditText editText, @NonNull TextInputLayout editTextLayout) {
        editText.setText(text);
    }

    /**
     * Shows the rationale dialog for a permission; warningId is reused as the dialog's request
     * code so the confirmation reaches onConfirmed with the same code used for the permission
     * request.
     */
    private void showWarningDialog(@StringRes int warning, int warningId) {
        MessageDialogFragment dialog = MessageDialogFragment.newInstanceWithRequestCode(
                R.string.warning, getString(warning), warningId);
        // Making this fragment the target with the same code is how MessageDialogFragment delivers
        // its ConfirmListener callback back here.
        dialog.setTargetFragment(BaseFlashcardFragment.this, warningId);
        dialog.show(getFragmentManager(), "DIALOG_ERROR");
    }

    /**
     * Shows a modal tooltip without an arrow, anchored to the tip button and using the custom
     * tooltip layout, which closes on any touch inside or outside it.
     */
    private void showHintTooltip(View anchor, @StringRes int textRes) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.tooltip, null, false);

        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) contentView.findViewById(R.id.rlBackground).getLayoutParams();
        // The end margin is converted from dp to pixels so the bubble keeps the same inset on
        // every screen density.
        params.setMarginEnd((int) UiHelper.dpToPx(55.0F, getContext()));

        new io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip.Builder(getContext())
                .anchorView(anchor)
                .showArrow(false)
                .backgroundColor(ContextCompat.getColor(getContext(), R.color.text_dark))
                .contentView(contentView, R.id.tooltipText)
                .padding(0.0F)
                .margin(0.0F)
                .text(textRes)
                .dismissOnOutsideTouch(true)
                .dismissOnInsideTouch(true)
                .modal(true)
                .build()
                .show();
    }

    /**
     * Opens the in-app image search seeded with both sides of the card and their languages. When
     * exactly one side has text, that side is used for both, so the search still gets a query.
     */
    private void chooseImageFromDatabase() {
        String questionLang = ((BaseFlashcardPresenter) getPresenter()).getSourceLang();
        String answerLang = ((BaseFlashcardPresenter) getPresenter()).getTargetLang();
        String questionText = getQuestionText();
        String answerText = getAnswerText();

        // When only one side is filled in, search with that side for both
        if (UiHelper.isBlank(questionText) && !UiHelper.isBlank(answerText)) {
            // Example: question blank and answer " cat " gives questionText "cat", answerText
            // "cat", and questionLang set to the answer language. When both sides have text,
            // neither is trimmed here.
            questionText = answerText.trim();
            questionLang = answerLang;
            answerText = answerText.trim();
        } else if (UiHelper.isBlank(answerText) && !UiHelper.isBlank(questionText)) {
            answerText = questionText.trim();
            answerLang = questionLang;
            questionText = questionText.trim();
        }

        // Request code 6666 ties the result to the IMAGE_URL branch of onActivityResult.
        Intent intent = new ImagesGalleryActivity.ImagesGalleryIntentBuilder(questionText, questionLang, answerText, answerLang, getActivity());
        startActivityForResult(intent, 6666);
    }

    /**
     * When no app can handle ACTION_PICK, nothing happens and the user gets no feedback. A picked
     * image returns under code 4444.
     */
    private void pickImageFromGallery() {
        Intent choosePicture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (choosePicture.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                startActivityForResult(choosePicture, 4444);
            } catch (ActivityNotFoundException ex) {
                showError(ex);
            }
        }
    }

    /**
     * A device without a speech recognizer throws ActivityNotFoundException, which is shown as a
     * toast instead of crashing. The request code (7777 question, 8888 answer) decides which field
     * receives the result.
     */
    private void startSpeechRecognition(String language, int requestCode) {
        try {
            Intent intent = SpeechRecognitionHelper.createIntent(language);
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException ex) {
            showError(ex);
        }
    }

    /**
     * Gives the camera app a content URI to write into instead of receiving a thumbnail, so the
     * full image ends up in the file that photoStorage tracks. The result is handled under code
     * 3333.
     */
    private void takePhoto() {
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePicture.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                Uri photoUri = photoStorage.createPhotoUri(getContext());
                takePicture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Every activity that can handle the capture intent is granted read and write
                // access to the URI, because the user may pick any of them and the receiving app
                // has no access to this app's file otherwise.
                List<ResolveInfo> resolvedIntentActivities = getContext().getPackageManager().queryIntentActivities(takePicture, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                    String packageName = resolvedIntentInfo.activityInfo.packageName;
                    getContext().grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                }
                startActivityForResult(takePicture, 3333);
            } catch (IOException ex) {
                // Failure to create the target file aborts the capture before any activity is
                // started.
                Log.e(TAG, "Creating file failed", ex);
                ToastUtils.showToast(getActivity(), R.string.open_photo_failed, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Attaches a watcher that turns the field's label into a live counter and colors it red past
     * maxChar. Only onTextChanged does any work. The limit is not enforced; the text can still
     * grow beyond it.
     */
    private void addCharacterCounter(EditText editText, final TextView textView, final TextInputLayout textInputLayout, final int maxChar, final int label, final int textColor) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A missing label view or a zero resource id disables the counter, because
                // getString and getColor cannot be called with zero.
                if (textView == null || label == 0 || textColor == 0) {
                    return;
                }
                // The count appears only after half the limit, using integer division. With
                // maxChar 255 the threshold is 127: 127 characters show just the label, 128 show
                // "Label (128/255)".
                if (s.length() > maxChar / 2) {
                    textView.setText(String.format(Locale.getDefault(), "%s (%d/%d)", getString(label), s.length(), maxChar));
                } else {
                    textView.setText(getString(label));
                }

                // Over the limit, for example 256 of 255, the label turns red and the optional
                // layout switches to its error hint style. At 255 or fewer the normal style and
                // textColor are restored.
                if (s.length() > maxChar) {
                    textView.setTextColor(getResources().getColor(R.color.red));
                    if (textInputLayout != null) {
                        textInputLayout.setHintTextAppearance(R.style.TextInputLayoutErrorApperance);
                        textInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                    }

                } else {
                    if (textInputLayout != null) {
                        textInputLayout.setDefaultHintTextColor(textInputLayout.getDefaultHintTextColor());
                        textInputLayout.setHintTextAppearance(R.style.TextInputLayoutNormalApperance);
                    }
                    textView.setTextColor(getResources().getColor(textColor));
                }
            }
        });
    }

    /**
     * Both camera checks request the same permission; only the request code differs, so
     * onRequestPermissionsResult knows whether to take a photo (5588) or start the live preview
     * (9999).
     */
    private boolean checkCameraPermission() {
        String permission = Manifest.permission.CAMERA;
        return requestPermissionIfNeeded(permission, R.string.no_permission_for_flashcard_from_camera,
                5588);
    }

    private boolean checkCameraPreviewPermission() {
        String permission = Manifest.permission.CAMERA;
        return requestPermissionIfNeeded(permission, R.string.no_permission_for_flashcard_from_camera,
                9999);
    }

    /**
     * Returns true only when the permission is already granted, so the caller can go ahead at
     * once. Otherwise it either shows the rationale dialog, whose confirmation requests the
     * permission in onConfirmed, or requests it directly. In both cases the original action
     * resumes, if ever, in onRequestPermissionsResult under the same request code.
     */
    private boolean requestPermissionIfNeeded(String permission, int explanationResource, int requestCode) {
        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(permission)) {
                showWarningDialog(explanationResource, requestCode);
            } else {
                String[] permissions = {permission};
                requestPermissions(permissions, requestCode);
            }
            return false;
        }
        return true;
    }

    private boolean checkStoragePermission() {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        return requestPermissionIfNeeded(permission, R.string.no_permission_for_choosing_photo,
                5555);
    }

    /**
     * Modifies the caller's list in place. In the China build it drops every lesson whose question
     * or answer language is not available; in other builds the list is left unchanged.
     */
    private void filterAvailableLessons(List<LessonModel> lessonsList) {
        if (AppEnvironment.isChinaBuild()) {
            // Walking backwards lets remove(i) run without shifting the indices still to be
            // visited.
            for (int i = lessonsList.size() - 1; i >= 0; i--) {
                String aLang = lessonsList.get(i).getaLang();
                String qLang = lessonsList.get(i).getqLang();
                LanguageManager localDatabase = MilerioApplication.getInstance().getLocalDatabase();
                if (!localDatabase.findLanguageByCode(aLang).isAvailable() || !localDatabase.findLanguageByCode(qLang).isAvailable()) {
                    lessonsList.remove(i);
                }
            }
        }
    }

    /**
     * Briefly fades the highlighted menu action to half opacity and back over 300 ms each way, as
     * a cue that both sides of the card now have text.
     */
    private void blinkMenuItemAnimation(int start, int before, int count) {
        if (blinkMenuItem == null || animating) {
            return;
        }
        // Only changes where nothing was replaced at position 0 trigger the blink. Typing a first
        // character into an empty field gives start 0, before 0, count 1 and blinks; typing at the
        // end of existing text gives a start above 0 and does not.
        if (start != 0 || before != 0 || count < 0) {
            return;
        }
        // Cleared only when the second, fade-in animation ends, so the guard covers both halves.
        animating = true;
        final View actionView = blinkMenuItem.getActionView();

        final AlphaAnimation alphaAnimationNew = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimationNew.setDuration(300);

        final AlphaAnimation alphaAnimationDefault = new AlphaAnimation(0.5f, 1.0f);
        alphaAnimationDefault.setDuration(300);
        alphaAnimationDefault.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        alphaAnimationNew.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chaining the fade-in to the end of the fade-out plays the two halves in order
                // instead of at the same time.
                actionView.startAnimation(alphaAnimationDefault);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        actionView.startAnimation(alphaAnimationNew);
    }

    private void onAnswerFocusChanged(View view, boolean focus) {
        checkEmptyFields(focus, false);
    }

    private void onQuestionFocusChanged(View view, boolean focus) {
        checkEmptyFields(false, focus);
    }

    /**
     * On Done with at least one suggestion, the first suggestion replaces the typed text, the
     * cursor moves to its end, the dropdown closes and the save button state is refreshed.
     * Returning true consumes the action. With no suggestions it returns false, so the default
     * Done handling applies. onAnswerEditorAction below does the same for the answer field.
     */
    private boolean onQuestionEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Adapter adapter = etFlashcardQuestion.getAdapter();
            boolean suggestions = adapter.getCount() > 0;
            if (suggestions) {
                FlashcardQASuggestionModel flashcardQASuggestionModel = (FlashcardQASuggestionModel) etFlashcardQuestion.getAdapter().getItem(0);
                etFlashcardQuestion.setText(flashcardQASuggestionModel.getText());
                etFlashcardQuestion.setSelection(etFlashcardQuestion.getText().length());
                etFlashcardQuestion.dismissDropDown();
                getPresenter().updateSaveButton();
            }
            return suggestions;
        }
        return false;
    }

    private boolean onAnswerEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Adapter adapter = etFlashcardAnswer.getAdapter();
            boolean suggestions = adapter.getCount() > 0;
            if (suggestions) {
                FlashcardQASuggestionModel flashcardQASuggestionModel = (FlashcardQASuggestionModel) etFlashcardAnswer.getAdapter().getItem(0);
                etFlashcardAnswer.setText(flashcardQASuggestionModel.getText());
                etFlashcardAnswer.setSelection(etFlashcardAnswer.getText().length());
                etFlashcardAnswer.dismissDropDown();
                getPresenter().updateSaveButton();
            }
            return suggestions;
        }
        return false;
    }

    /**
     * Despite its name, builds and shows the image options popup anchored on the image, and uses
     * enabled only to show or hide the Delete entry. Choices come back through onMenuItemClick.
     */
    @Override
    public void setSaveEnabled(boolean enabled) {
        PopupMenu popup = new PopupMenu(getContext(), ivImage);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.menu_image);
        Menu menu = popup.getMenu();
        MenuItem menuItem = menu.findItem(R.id.action_delete);
        menuItem.setVisible(enabled);
        popup.show();
    }

    protected void setAnswerHint(String answerHint) {
        setFieldText(answerHint, etFlashcardAnswerHint, null);
    }

    /**
     * Records the lesson id in the presenter first, so the following save is stored in that
     * lesson.
     */
    @Override
    public void showLessonStatus(int lessonId, boolean eraseOnSuccess) {

        ((BaseFlashcardPresenter) getPresenter()).setLessonId(lessonId);
        saveFlashcard(eraseOnSuccess);
    }

    /**
     * The presenter's processing state is ended before the image is displayed. The white tint
     * replaces the empty-state divider color, the overlay filter dims the picture, and the
     * add-photo label is hidden. showImage does the same for a local URI.
     */
    @Override
    public void showImageUrl(String imageUrl) {
        ((BaseFlashcardPresenter) getPresenter()).finishProcessing();

        rlFlashcardImage.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        if (camera != null) {
            camera.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        }
        Picasso.get().load(imageUrl).transform(new RoundedCornersTransform(20, 0)).into(ivImage);
        ivImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.image_overlay));

        tvAddPhoto.setVisibility(View.GONE);
    }

    /**
     * The delayed listener is detached while the text is set from code, so the presenter is not
     * notified with that text. Callers that need the presenter informed, such as the speech result
     * branch, call onAnswerChanged themselves.
     */
    @Override
    public void setAnswerText(String answerText) {
        etFlashcardAnswer.clearTextChangedListener();
        setFieldText(answerText, etFlashcardAnswer, null);
        checkAllFieldsEmpty();
        etFlashcardAnswer.setTextChangedListener(answerTextListener);
    }

    protected void setQuestionHint(String questionHint) {
        setFieldText(questionHint, etFlashcardQuestionHint, null);
    }

    /**
     * Fills the lesson spinner and chooses the initial selection in this order of priority: the
     * saved lesson id, then the languages passed in the arguments when useSavedLesson is false,
     * then for an empty list the source and target languages from settings. Position 0 is treated
     * by onItemSelected as the create-lesson entry, so only positions above 0 are copied into the
     * presenter at the end.
     */
    @Override
    public void showLessons(List<LessonModel> lessonels) {
        filterAvailableLessons(lessonels);
        lessonAdapter = new AddFlashcardAdapter(getContext(), R.layout.lesson_spinner_item, new ArrayList<>(lessonels));
        spinnerLessons.setAdapter(lessonAdapter);
        // On the first call no listener is attached yet, so position 0 is selected without
        // animation before any other choice is made.
        if (spinnerLessons.getOnItemSelectedListener() == null) {
            spinnerLessons.setSelection(0, false);
        }

        // With a saved id of 3, for example, the spinner jumps to the adapter position of lesson
        // 3. With no saved id, position 1 is selected.
        if (!lessonels.isEmpty() && useSavedLesson) {
            if (((BaseFlashcardPresenter) getPresenter()).getLessonId() > 0) {
                LessonModel lessonModel = ((BaseFlashcardPresenter) getPresenter())
                        .findLessonById(((BaseFlashcardPresenter) getPresenter()).getLessonId());
                spinnerLessons.setSelection(lessonAdapter.getPosition(lessonModel), false);
            } else if (lessonels.size() > 0) {
                spinnerLessons.setSelection(1);
            }
        } else if (!useSavedLesson) {
            useSavedLesson = true;
            String questionLanguage = getArguments().getString("PARAM_QUESTION_LANG");
            String answerLanguage = getArguments().getString("PARAM_ANSWER_LANG");
            LessonModel lessonModel = ((BaseFlashcardPresenter) getPresenter())
                    .findLessonByLanguages(questionLanguage, answerLanguage);
            spinnerLessons.setSelection(lessonAdapter.getPosition(lessonModel), false);
        } else {
            spinnerLessons.setSelection(0, false);
            String sourceLang = ((BaseFlashcardPresenter) getPresenter()).settings.getSourceLang();
            String targetLang = ((BaseFlashcardPresenter) getPresenter()).settings.getTargetLang();
            // In the China build a missing or unavailable language falls back to "zh" on each side
            // independently.
            if (AppEnvironment.isChinaBuild()) {
                if (sourceLang == null || !MilerioApplication.getInstance().getLocalDatabase().findLanguageByCode(sourceLang).isAvailable()) {
                    sourceLang = "zh";
                }
                if (targetLang == null || !MilerioApplication.getInstance().getLocalDatabase().findLanguageByCode(targetLang).isAvailable()) {
                    targetLang = "zh";
                }

            }
            ((BaseFlashcardPresenter) getPresenter()).setSourceLanguage(sourceLang);
            ((BaseFlashcardPresenter) getPresenter()).setTargetLanguage(targetLang);
        }

        // Copies the chosen lesson's id and languages to the presenter. Position 0 or an
        // unselected spinner leaves the presenter unchanged.
        int pos = spinnerLessons.getSelectedItemPosition();
        if (pos > 0) {
            ((BaseFlashcardPresenter) getPresenter()).setLessonId(lessonAdapter.getItem(pos).getId());
            ((BaseFlashcardPresenter) getPresenter()).setSourceLanguage(lessonAdapter.getItem(pos).getqLang());
            ((BaseFlashcardPresenter) getPresenter()).setTargetLanguage(lessonAdapter.getItem(pos).getaLang());
        }
        // The listener is attached only after the programmatic selections above. Selections that
        // happen before the user touches anything are also filtered in onItemSelected.
        spinnerLessons.setOnItemSelectedListener(this);
        spinnerLessons.setFocusOnFirstPositionEnabled(true);

    }

    /**
     * The source language is given to the question adapter through setTargetLang and to the answer
     * adapter through setSourceLang, matching the argument order the adapters received in
     * setupViews. showTargetLanguage does the mirror image.
     */
    @Override
    public void showSourceLanguage(LanguageModel language) {
        Picasso.get().load(language.getCircleImage90()).into(ivQuestionLanguageFlag);
        ((FlashcardSuggestionAdapter) etFlashcardQuestion.getAdapter()).setTargetLang(language.getCode());
        ((FlashcardSuggestionAdapter) etFlashcardAnswer.getAdapter()).setSourceLang(language.getCode());
    }

    /**
     * Same detach, set and reattach sequence as setAnswerText, applied to the question field.
     */
    @Override
    public void setQuestionText(String questionText) {
        etFlashcardQuestion.clearTextChangedListener();
        setFieldText(questionText, etFlashcardQuestion, null);
        checkAllFieldsEmpty();
        etFlashcardQuestion.setTextChangedListener(questionTextListener);
    }

    @Override
    public void showImage(Uri imageUri) {
        ((BaseFlashcardPresenter) getPresenter()).finishProcessing();

        rlFlashcardImage.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        if (camera != null) {
            camera.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        }
        Picasso.get().load(imageUri).transform(new RoundedCornersTransform(20, 0)).into(ivImage);
        ivImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.image_overlay));

        tvAddPhoto.setVisibility(View.GONE);
    }

    /**
     * Trimmed, unlike the example and hint getters, so surrounding spaces never count toward the
     * main question or answer text.
     */
    @Override
    public String getAnswerText() {
        return etFlashcardAnswer.getText().toString().trim();
    }

    /**
     * The captured picture arrives asynchronously in the camera listener registered in setupViews.
     */
    public void capturePhoto() {
        camera.takePicture();
    }

    /**
     * Ends the live camera mode: the toggle returns to gray, the image view returns, and the
     * preview is hidden and closed. showSpinner is its counterpart.
     */
    @Override
    public void hideSpinner() {
        ibToggleCamera.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
        ivImage.setVisibility(View.VISIBLE);
        ibCloseCamera.setVisibility(View.INVISIBLE);
        camera.setVisibility(View.GONE);
        camera.close();
    }

    /**
     * Errors are reduced to a short toast with a message derived from the exception.
     */
    @Override
    public void showError(Exception e) {
        ToastUtils.showToast(getActivity(), ErrorMessages.getLoadingErrorMessage(e, getContext()), Toast.LENGTH_SHORT);
    }

    /**
     * Wires the camera, the subclass views, both main fields with their listeners, suggestion
     * adapters and editor actions, the expandable sections, the restored photo path, the
     * stay-on-screen switch, the input types and the character counters.
     */
    @Override
    public void setupViews(View view, Bundle savedInstanceState) {

        if (camera != null) {
            // Existing listeners are cleared first, so running setup again does not leave several
            // listeners each handling every picture.
            camera.clearCameraListeners();
            camera.mapGesture(Gesture.TAP, com.otaliastudios.cameraview.gesture.GestureAction.TAKE_PICTURE);
            camera.addCameraListener(new com.otaliastudios.cameraview.CameraListener() {

                // Saves the bitmap to a file, stores its URI in the presenter, shows the bitmap
                // right away, and passes the bitmap to the presenter.
                private void handleCapturedBitmap(final Bitmap processed) {
                    ((BaseFlashcardPresenter) getPresenter()).setImageUri(photoStorage.saveBitmap(processed));

                    ivImage.setImageBitmap(processed);
                    getPresenter().onBitmapCaptured(processed);
                }

                @Override
                public void onPictureTaken(@NonNull com.otaliastudios.cameraview.PictureResult picture) {
                    super.onPictureTaken(picture);
                    // toBitmap decodes off the caller and then calls handleCapturedBitmap with the
                    // result.
                    picture.toBitmap(this::handleCapturedBitmap);
                }
            });
        }


        // The subclass hook runs before the shared listeners and adapters are attached below.
        setupSubclassViews();

        etFlashcardAnswer.setOnFocusChangeListener(this::onAnswerFocusChanged);
        etFlashcardQuestion.setOnFocusChangeListener(this::onQuestionFocusChanged);

        etFlashcardQuestion.setTextChangedListener(questionTextListener);
        // The question adapter gets the target and source languages in that order and the answer
        // adapter gets them reversed. showSourceLanguage and showTargetLanguage keep these in step
        // when the languages change later.
        etFlashcardQuestion.setAdapter(new FlashcardSuggestionAdapter(getActivity(), getPresenter().getTargetLang(), getPresenter().getSourceLang()));
        etFlashcardQuestion.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etFlashcardQuestion.setOnEditorActionListener(this::onQuestionEditorAction);

        etFlashcardAnswer.setTextChangedListener(answerTextListener);
        etFlashcardAnswer.setAdapter(new FlashcardSuggestionAdapter(getActivity(), getPresenter().getSourceLang(), getPresenter().getTargetLang()));
        etFlashcardAnswer.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etFlashcardAnswer.setOnEditorActionListener(this::onAnswerEditorAction);
        if (btnMoreQuestion != null) {
            btnMoreQuestion.setTextVisibility(View.GONE);
            btnMoreQuestion.setExpandableLayout(clMoreQuestion);
            // Only AddFlashcardFragment stores the expanded state in settings; every subclass
            // sends the More or Less analytics event.
            btnMoreQuestion.setOnExpandableStateChangedListener(new ExpandableButton.ExpandableStateListener() {
                @Override
                public void onExpandedChanged(boolean expanded) {
                    if (BaseFlashcardFragment.this instanceof AddFlashcardFragment) {
                        getPresenter().settings.setQuestionExpanded(expanded);
                    }
                    if (expanded) {
                        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FLASHCARD, AnalyticsTracker.TrackingAction.CLICK, "More", "flashcard_click_more", null);
                    } else {
                        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FLASHCARD, AnalyticsTracker.TrackingAction.CLICK, "Less", "flashcard_click_less", null);
                    }
                }
            });
            // The expanded state is restored from settings only in AddFlashcardFragment, so other
            // subclasses start with the button's default state.
            if (this instanceof AddFlashcardFragment) {
                btnMoreQuestion.setExpanded((getPresenter()).settings.isQuestionExpanded());
            }
        }

        if (btnMoreAnswer != null) {
            btnMoreAnswer.setTextVisibility(View.GONE);
            btnMoreAnswer.setExpandableLayout(clMoreAnswer);
            btnMoreAnswer.setOnExpandableStateChangedListener(new ExpandableButton.ExpandableStateListener() {
                @Override
                public void onExpandedChanged(boolean expanded) {
                    if (BaseFlashcardFragment.this instanceof AddFlashcardFragment) {
                        getPresenter().settings.setAnswerExpanded(expanded);
                    }
                    if (expanded) {
                        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FLASHCARD, AnalyticsTracker.TrackingAction.CLICK, "More", "flashcard_click_more", null);
                    } else {
                        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FLASHCARD, AnalyticsTracker.TrackingAction.CLICK, "Less", "flashcard_click_less", null);
                    }
                }
            });
            if (this instanceof AddFlashcardFragment) {
                btnMoreAnswer.setExpanded(getPresenter().settings.isAnswerExpanded());
            }
        }
        // Restoring the path lets the 3333 result find the photo file even if the fragment was
        // recreated while the camera app was open.
        if (savedInstanceState != null) {
            photoStorage.setPhotoPath(savedInstanceState.getString("PHOTO_PATH"));
        }
        if (switchStayOnScreen != null) {
            switchStayOnScreen.setChecked(MilerioApplication.getInstance().getUserSettings().isStayOnScreen());
        }
        // Runs after the Done options set above and reapplies them together with the options for
        // the example and hint fields.
        configureInputTypes();


        // All six fields share the same counter limit of 255. The main fields use a white label
        // color and the secondary fields use the normal text color.
        addCharacterCounter(etFlashcardQuestion, tvFlashcardQuestion, null,
                255, R.string.add_flashcards_question_without_eg, R.color.white);
        addCharacterCounter(etFlashcardAnswer, tvFlashcardAnswer, null,
                255, R.string.add_flashcards_answer_without_eg, R.color.white);
        addCharacterCounter(etFlashcardQuestionExample, tvFlashcardQuestionExample, null,
                255, R.string.base_flashcards_example_hint, R.color.text_color);
        addCharacterCounter(etFlashcardAnswerExample, tvFlashcardAnswerExample, null,
                255, R.string.base_flashcards_example_hint, R.color.text_color);
        addCharacterCounter(etFlashcardQuestionHint, tvFlashcardQuestionHint, null,
                255, R.string.add_flashcards_question_hint, R.color.text_color);
        addCharacterCounter(etFlashcardAnswerHint, tvFlashcardAnswerHint, null,
                255, R.string.add_flashcards_answer_hint, R.color.text_color);
    }

    /**
     * Debounced: a click saves only if more than 1000 ms have passed since the last accepted one.
     * Clicks at t, t+600 and t+1200 save at t and t+1200. The initial value of 0 lets the first
     * click through.
     */
    @OnClick
    public void btnSaveOnClick() {
        if (System.currentTimeMillis() - lastSaveTime > 1000) {
            lastSaveTime = System.currentTimeMillis();
            saveFlashcard(false);
        }
    }

    /**
     * Finishes the whole hosting activity rather than hiding any view.
     */
    @Override
    public void hideLoader() {
        getActivity().finish();
    }

    /**
     * Blinks only when the other field already has text, meaning both sides are now filled. The
     * question handler below mirrors this.
     */
    @OnTextChanged
    public void etFlashcardAnswerTextChanged(CharSequence text, int start, int before, int count) {
        if (!TextUtils.isEmpty(etFlashcardQuestion.getText().toString())) {
            blinkMenuItemAnimation(start, before, count);
        }
    }

    @OnTextChanged
    public void etFlashcardQuestionTextChanged(CharSequence text, int start, int before, int count) {
        if (!TextUtils.isEmpty(etFlashcardAnswer.getText().toString())) {
            blinkMenuItemAnimation(start, before, count);
        }
    }

    @Override
    public void showExampleQuestion(String questionExample) {
        setFieldText(questionExample, etFlashcardQuestionExample, null);
    }

    @Override
    public void showLanguageUnavailable() {
        VocAppInstaller.showInstallDialog(getContext());
    }

    /**
     * Switches to live camera mode. Opening is posted so it runs after the visibility change, and
     * the next tap on the toggle captures through capturePhoto.
     */
    @Override
    public void showSpinner() {
        ibToggleCamera.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.accent)));
        ivImage.setVisibility(View.GONE);
        ibCloseCamera.setVisibility(View.VISIBLE);
        camera.setVisibility(View.VISIBLE);
        camera.post(this::openCamera);
    }

    /**
     * Shows the empty-fields error toast and leaves the fields as they are.
     */
    @Override
    public void clearFields() {
        ToastUtils.showToast(getActivity(), getString(R.string.add_flashcard_error_empty_fields), Toast.LENGTH_SHORT);
    }

    @Override
    public void showExampleAnswer(String answerExample) {
        setFieldText(answerExample, etFlashcardAnswerExample, null);
    }

    /**
     * Shows the message in the premium-required dialog.
     */
    @Override
    public void showErrorMessage(String message) {
        NoPremiumDialog.newInstance(message).show(getFragmentManager(), "no_premium_dialog");
    }

    @OnClick
    public void llCreateFlashcardChoosePhoto() {
        Toast.makeText(getContext(), "choose photo", Toast.LENGTH_SHORT).show();
    }

    @OnClick
    public void llCreateFlashcardPhoto() {
        Toast.makeText(getContext(), "photo", Toast.LENGTH_SHORT).show();
    }

    @OnClick
    public void llCreateFlashcardRecord() {
        Toast.makeText(getContext(), "record", Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_add_edit_flashcard_v2;
    }

    /**
     * Opens the premium purchase screen.
     */
    @OnClick
    public void mcPromoOnClick() {
        PremiumActivity.IntentBuilder intentBuilder = new PremiumActivity.IntentBuilder(getContext());
        startActivity(intentBuilder);
    }

    /**
     * Returns the image area to its empty state: the add-photo label is shown again, the picture
     * removed, and the tint set back to the divider color.
     */
    protected void clearImage() {
        tvAddPhoto.setVisibility(View.VISIBLE);
        ivImage.setImageResource(0);
        rlFlashcardImage.setBackgroundTintList(ColorStateList.valueOf(
                ContextCompat.getColor(getActivity(), R.color.divider)));
        if (camera != null) {
            camera.setBackgroundTintList(ColorStateList.valueOf(
                    ContextCompat.getColor(getActivity(), R.color.divider)));
        }
    }

    /**
     * Only successful results are handled. Cancelled or failed requests fall through to clearing
     * the pending photo path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4444:
                    // A picked gallery item without a URI is ignored.
                    if (data.getData() != null) {
                        getPresenter().processImageUri(data.getData());
                    }
                    break;
                case 3333:
                    // The camera app wrote into the file prepared in takePhoto, so the URI comes
                    // from photoStorage rather than the returned intent.
                    Uri imageUri = photoStorage.getPhotoUri();
                    if (imageUri != null) {
                        getPresenter().setImageUri(imageUri);
                    }
                    break;
                case 6666:
                    // The in-app image search returns the chosen image's address in the IMAGE_URL
                    // extra, and the presenter loads it.
                    String imageUrl = data.getStringExtra("IMAGE_URL");
                    getPresenter().loadImageFromUrl(imageUrl);
                    break;
                case 7777: {
                    // The first recognized phrase becomes the question. The presenter is told
                    // explicitly because setQuestionText detaches the delayed listener while
                    // setting the text.
                    ArrayList<String> question = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (!question.isEmpty()) {
                        String text = question.get(0);
                        setQuestionText(text);
                        getPresenter().onQuestionChanged(text, getAnswerText());
                    }
                    break;
                }
                case 8888: {
                    ArrayList<String> answer = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (!answer.isEmpty()) {
                        String text = answer.get(0);
                        setAnswerText(text);
                        getPresenter().onAnswerChanged(text, getQuestionText());
                    }
                    break;
                }
                // Code 9999 here is the result of the new-lesson screen, a different path from the
                // camera permission that shares the code. The new lesson id, or 0 if missing, is
                // stored before reloading, so showLessons selects the new lesson.
                case 9999:
                    ((BaseFlashcardPresenter) getPresenter()).setLessonId(data.getIntExtra("PARAM_LESSON_ID", 0));
                    ((BaseFlashcardPresenter) getPresenter()).loadLessons();
                    break;
            }
        }
        // Cleared after every result, so a stale photo path cannot be picked up by a later
        // request.
        photoStorage.clearPhotoPath();
    }

    /**
     * Only asks the presenter to refresh the save button state.
     */
    @OnClick
    void onAddImageClicked() {
        getPresenter().updateSaveButton();
    }

    /**
     * Each tip button shows its own tooltip and logs a matching analytics event; the other tip
     * handlers below follow the same pattern.
     */
    @OnClick
    void onAnswerExampleTipClicked() {
        showHintTooltip(ibAnswerExampleTip, R.string.add_flashcard_answer_example_tip);
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FLASHCARD,
                AnalyticsTracker.TrackingAction.CLICK, "Hint:Example of translation", "flashcard_hint_example_of_translation", null);
    }

    /**
     * The flags open nothing; tapping one only shows a message about changing the language.
     */
    @OnClick
    void onAnswerFlagClick() {
        ToastUtils.showToast(getActivity(), getString(R.string.flashcard_language_change_msg), Toast.LENGTH_SHORT);
    }

    @OnClick
    void onAnswerHintTipClicked() {
        showHintTooltip(ibAnswerHintTip, R.string.add_flashcard_answer_hint_tip);
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FLASHCARD,
                AnalyticsTracker.TrackingAction.CLICK, "Hint:Explanation", "flashcard_click_hint_explanation", null);
    }

    /**
     * Answer speech uses the target language and returns under code 8888; question speech below
     * uses the source language and code 7777.
     */
    @OnClick
    void onAnswerSpeechClicked() {
        startSpeechRecognition(getPresenter().getTargetLang(), 8888);
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FLASHCARD,
                AnalyticsTracker.TrackingAction.CLICK, "Speech Recognition:Answer", "flashcard_speech_recognition_answer", null);
    }

    /**
     * The camera is destroyed only while the presenter is processing, that is, while the preview
     * is in use.
     */
    @Override
    public void onDestroy() {
        if (((BaseFlashcardPresenter) getPresenter()).isProcessing()) {
            if (camera != null) {
                camera.destroy();
            }
        }
        super.onDestroy();
    }

    /**
     * Closing the camera only ends processing in the presenter.
     */
    @Optional
    @OnClick
    public void onIbCloseCameraClick() {
        getPresenter().finishProcessing();
    }

    @Optional
    @OnClick
    public void onIbDatabaseGalleryClick() {
        chooseImageFromDatabase();
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FLASHCARD,
                AnalyticsTracker.TrackingAction.CLICK, "Image:Choose from database", "flashcard_image_choose_from_database", null);
    }

    /**
     * With storage permission already granted the gallery opens at once. Otherwise it opens after
     * a grant under code 5555. The analytics event is sent either way.
     */
    @Optional
    @OnClick
    public void onIbGalleryClick() {
        if (checkStoragePermission()) {
            pickImageFromGallery();
        }
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FLASHCARD,
                AnalyticsTracker.TrackingAction.CLICK, "Image:Choose from gallery", "flashcard_image_choose_from_gallery", null);
    }

    /**
     * Acts as a shutter while the preview is running. Otherwise it starts the preview, but only
     * once the camera permission is held; a pending request resumes under code 9999.
     */
    @Optional
    @OnClick
    public void onIbToogleCameraClick() {

        if (((BaseFlashcardPresenter) getPresenter()).isProcessing()) {
            capturePhoto();
        } else {
            if (checkCameraPreviewPermission()) {
                getPresenter().startProcessing();
            }
        }
    }

    /**
     * Position 0 opens the new-lesson screen, whose result returns under 9999. Positions above 0
     * copy that lesson's id and question and answer languages into the presenter. A negative
     * position, meaning nothing is selected, is ignored.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d("myApp", "item selected: " + position);

        FragmentActivity activity = getActivity();
        // Selections made before the user has interacted with the activity, such as those from
        // showLessons, are ignored. When the activity is null the check is skipped.
        if (activity != null && !((BaseActivity) activity).hasUserInteracted()) {
            return;
        }


        if (position == 0) {
            NewLessonActivity.IntentBuilder intentBuilder = new NewLessonActivity.IntentBuilder(getContext(), true);
            startActivityForResult(intentBuilder, 9999);
        } else if (position > 0) {
            ((BaseFlashcardPresenter) getPresenter()).setLessonId(lessonAdapter.getItem(position).getId());
            ((BaseFlashcardPresenter) getPresenter()).setSourceLanguage(lessonAdapter.getItem(position).getqLang());
            ((BaseFlashcardPresenter) getPresenter()).setTargetLanguage(lessonAdapter.getItem(position).getaLang());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Handles the image popup built in setSaveEnabled. Analytics are logged even when a permission
     * request postpones the action, and true is returned for each of the four known items.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_take_a_photo) {
            if (checkCameraPermission()) {
                takePhoto();
            }
            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FLASHCARD,
                    AnalyticsTracker.TrackingAction.CLICK, "Image:Take a photo", "flashcard_click_image_take_a_photo", null);
            return true;
        } else if (itemId == R.id.action_choose_from_gallery) {
            if (checkStoragePermission()) {
                pickImageFromGallery();
            }
            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FLASHCARD,
                    AnalyticsTracker.TrackingAction.CLICK, "Image:Choose from gallery", "flashcard_image_choose_from_gallery", null);

            return true;
        } else if (itemId == R.id.action_choose_from_database) {
            chooseImageFromDatabase();
            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FLASHCARD,
                    AnalyticsTracker.TrackingAction.CLICK, "Image:Choose from database", "flashcard_image_choose_from_database", null);
            return true;
        } else if (itemId == R.id.action_delete) {
            // Resets the view first, then the image held by the presenter.
            clearImage();
            getPresenter().resetImage();
            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FLASHCARD,
                    AnalyticsTracker.TrackingAction.CLICK, "Image:Delete", "flashcard_click_image_delete", null);
            return true;
        }
        return false;
    }

    /**
     * While processing, the preview is closed when the fragment pauses and reopened in onResume,
     * so the camera is released while the screen is not visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (camera != null && ((BaseFlashcardPresenter) getPresenter()).isProcessing()) {
            camera.close();
        }
    }

    @OnClick
    void onQuestionExampleTipClicked() {
        showHintTooltip(ibQuestionExampleTip, R.string.add_flashcard_question_example_tip);
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FLASHCARD,
                AnalyticsTracker.TrackingAction.CLICK, "Hint:Example of use", "flashcard_click_hint_example_of_use", null);
    }

    @OnClick
    void onQuestionFlagClick() {
        ToastUtils.showToast(getActivity(), getString(R.string.flashcard_language_change_msg), Toast.LENGTH_SHORT);
    }

    @OnClick
    void onQuestionHintTipClicked() {
        showHintTooltip(ibQuestionHintTip, R.string.add_flashcard_question_hint_tip);
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FLASHCARD,
                AnalyticsTracker.TrackingAction.CLICK, "Hint:Disambiguation", "flashcard_click_hint_disambiguation", null);
    }

    @OnClick
    void onQuestionSpeechClicked() {
        startSpeechRecognition(getPresenter().getSourceLang(), 7777);
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FLASHCARD,
                AnalyticsTracker.TrackingAction.CLICK, "Speech Recognition:Question", "flashcard_speech_recognition_question", null);
    }

    /**
     * Resumes the action that asked for each permission: 5555 opens the gallery, 9999 starts the
     * live preview, 5588 takes a photo with the camera app. An empty result array, as happens when
     * the request is cancelled, is treated as a denial and shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 5555) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImageFromGallery();
            } else {
                ToastUtils.showToast(getActivity(), R.string.no_permission_for_choosing_photo, Toast.LENGTH_SHORT);
            }
        } else if (requestCode == 9999) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPresenter().startProcessing();
            } else {
                ToastUtils.showToast(getActivity(), R.string.no_permission_for_flashcard_from_camera, Toast.LENGTH_SHORT);
            }
        } else if (requestCode == 5588) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                ToastUtils.showToast(getActivity(), R.string.no_permission_for_flashcard_from_camera, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (camera != null && ((BaseFlashcardPresenter) getPresenter()).isProcessing()) {
            camera.open();
        }
    }

    /**
     * Saves the pending photo path so setupViews can restore it if the fragment is recreated while
     * an external camera app is open.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PHOTO_PATH", photoStorage.getPhotoPath());
    }

    @Override
    public void showTargetLanguage(LanguageModel language) {
        Picasso.get().load(language.getCircleImage90()).into(ivAnswerLanguageFlag);
        ((FlashcardSuggestionAdapter) etFlashcardAnswer.getAdapter()).setTargetLang(language.getCode());
        ((FlashcardSuggestionAdapter) etFlashcardQuestion.getAdapter()).setSourceLang(language.getCode());
    }

    /**
     * Called from setupViews before the shared listeners are attached.
     */
    protected abstract void setupSubclassViews();

    /**
     * The example and hint getters return the text untrimmed.
     */
    protected String getAnswerExample() {
        return etFlashcardAnswerExample.getText().toString();
    }

    /**
     * Called when the user confirms a rationale dialog. The permission for that request code is
     * requested again, so the answer reaches onRequestPermissionsResult with the same code. Other
     * codes are ignored.
     */
    @Override
    public void onConfirmed(int requestCode) {
        switch (requestCode) {
            case 9999:
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 9999);
                break;
            case 5555:
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5555);
                break;
            case 5588:
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 5588);
                break;
        }
    }

    protected String getAnswerHint() {
        return etFlashcardAnswerHint.getText().toString();
    }

    /**
     * Saves the stay-on-screen choice to user settings each time the switch changes.
     */
    @OnCheckedChanged
    @Optional
    public void switchStayOnScreenChanged(boolean isChecked) {
        MilerioApplication.getInstance().getUserSettings().setStayOnScreen(isChecked);
    }


    protected String getQuestionExample() {
        return etFlashcardQuestionExample.getText().toString();
    }


    protected String getQuestionHint() {
        return etFlashcardQuestionHint.getText().toString();
    }

    /**
     * Resets the image area only when the presenter reports that no image is selected: processing
     * ends and the picture and tint go back to empty. Unlike clearImage, it does not touch the
     * add-photo label.
     */
    @Override
    public void clearTexts() {
        if (!getPresenter().isImageSelected()) {
            ((BaseFlashcardPresenter) getPresenter()).finishProcessing();

            ivImage.setImageResource(0);
            rlFlashcardImage.setBackgroundTintList(ColorStateList.valueOf(
                    ContextCompat.getColor(getActivity(), R.color.divider)));
            if (camera != null) {
                camera.setBackgroundTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(getActivity(), R.color.divider)));
            }
        }
    }

    @Override
    public String getQuestionText() {
        return etFlashcardQuestion.getText().toString().trim();
    }

    /**
     * Runs after the question field's delay. It feeds the trimmed question to the answer
     * suggestions as a secondary query, notifies the presenter, and marks the lesson as new when
     * the text is not empty.
     */
    private class QuestionTextListener implements DelayEditText.TextChangedListener {

        @Override
        public void onDelayedTextChanged(String text) {
            // The delayed callback can run when the answer field is null; it then does nothing.
            if (etFlashcardAnswer == null) {
                return;
            }
            ((FlashcardSuggestionAdapter) etFlashcardAnswer.getAdapter()).setSecondaryQuery(text.trim());
            // setNewLesson below checks the untrimmed length, so a question of only spaces still
            // counts as text: "  " gives true, "" gives false.
            getPresenter().onQuestionChanged(text.trim(), getAnswerText());
            ((BaseFlashcardPresenter) getPresenter()).setNewLesson(text.length() != 0);
        }
    }

    /**
     * Runs after the answer field's delay. It notifies the presenter with the trimmed answer and
     * sets editing when the untrimmed text is not empty. Unlike the question listener, it does not
     * update the other field's suggestions.
     */
    private class AnswerTextListener implements DelayEditText.TextChangedListener {
        @Override
        public void onDelayedTextChanged(String text) {
            if (etFlashcardQuestion == null) {
                return;
            }
            getPresenter().onAnswerChanged(text.trim(), getQuestionText());
            ((BaseFlashcardPresenter) getPresenter()).setEditing(text.length() != 0);
        }
    }

}
