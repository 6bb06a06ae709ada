/*
 * Screen for creating a new lesson: it shows and lets the user pick question and answer languages,
 * and on save sends work to a CreateLessonPresenter based on the method and URI in its arguments.
 * The presenter calls back through the view methods to show progress, start voice recognition,
 * pass photos to background services, or finish with the new lesson. newInstance writes the
 * arguments, and createPresenter and btnSaveOnClick read them back. Language picks, voice results
 * and permission answers return with request codes 1111, 2222, 6666 and 5555. One progressDialog
 * field holds whichever dialog is showing.
 */
package pl.milerio.view.lesson.create.newl;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.squareup.picasso.Picasso;

import app.helpers.AppEnvironment;
import app.helpers.PhotoCapture;
import app.helpers.SpeechRecognitionHelper;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;

import java.util.ArrayList;

import app.events.FoldersChangedEvent;

import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.dialogs.MessageDialogFragment;
import pl.milerio.dialogs.ProgressDialogFactory;
import pl.milerio.utils.VocAppInstaller;
import pl.milerio.view.flashcards.add.AddFlashcardActivity;
import pl.milerio.view.language.list.LanguagesListActivity;
import pl.milerio.view.lesson.base.BaseLessonFragment;
import pl.milerio.view.lesson.details.LessonTabActivity;

import org.greenrobot.eventbus.EventBus;

import org.parceler.Parcels;

import app.base.BaseActivity;

public class NewLessonFragment extends BaseLessonFragment<CreateLessonPresenter> implements CreateLessonView, MessageDialogFragment.ConfirmListener {

    @BindView(R.id.ivAnswerLanguageFlag)
    ImageView ivAnswerLanguageFlag;

    @BindView(R.id.ivQuestionLanguageFlag)
    ImageView ivQuestionLanguageFlag;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Only its photo path is used here, and it is cleared after every activity result.
     */
    private final PhotoCapture activityResultHelper = new PhotoCapture();

    @BindView(R.id.tvAnswerLanguage)
    TextView tvAnswerLanguage;

    @BindView(R.id.tvQuestionLanguage)
    TextView tvQuestionLanguage;
    /**
     * Set by either show method. hideLoading dismisses it and sets it back to null, so
     * isProgressDialogShowing then returns false.
     */
    private ProgressDialog progressDialog;

    private boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * The folder is optional and left out when null. A null uri, text or method is stored as null,
     * which btnSaveOnClick treats like an empty string. The capacity of 1 is only a starting size;
     * the bundle grows to hold all four or five entries.
     */
    public static Fragment newInstance(FolderModel folder, boolean createLessonForResult, String uri, String text, String createLessonMethod) {
        Bundle bundle = new Bundle(1);
        if (folder != null) {
            bundle.putParcelable("PARAM_FOLDER", Parcels.wrap(folder));
        }
        bundle.putBoolean("PARAM_CREATE_LESSON_FOR_RESULT", createLessonForResult);
        bundle.putString("PARAM_URI", uri);
        bundle.putString("PARAM_METHOD", createLessonMethod);
        bundle.putString("PARAM_TEXT", text);
        Fragment fragment = new NewLessonFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void clearAnswerLanguage() {
        tvAnswerLanguage.setText("");
        ivAnswerLanguageFlag.setImageDrawable(null);
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void sendPhotoForOcr(Uri uri, String name, boolean isPublic, String questionLanguage, String answerLanguage) {
        Intent intent = new Intent(getActivity(), CreateLessonOCRService.class);
        intent.putExtra("PARAM_IMAGE_URI", uri);
        intent.putExtra("PARAM_LESSON_NAME", name);
        intent.putExtra("PARAM_LESSON_PRIVATE", isPublic);
        intent.putExtra("PARAM_QUESTION_LANG", questionLanguage);
        intent.putExtra("PARAM_ANSWER_LANG", answerLanguage);
        getActivity().startService(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Only the presence of this key matters on restore. onViewCreated never reads the stored
        // value back, so a restored dialog starts again at 0.
        if (isProgressDialogShowing()) {
            bundle.putLong("DIALOG_PROGRESS_VALUE", progressDialog.getProgress());
        }
    }

    @Override
    public void showTextPhotoUploadMessage(int messageRes) {
        progressDialog = ProgressDialogFactory.createDialogFromMessageRes(messageRes, false, getContext());
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recreates the dialog after a configuration change if one was showing when state was
        // saved.
        if (savedInstanceState != null && savedInstanceState.containsKey("DIALOG_PROGRESS_VALUE")) {
            showTextPhotoUploadMessage(R.string.data_saving);
        }
        getActivity().setTitle(R.string.create_lesson_new);
    }

    @Override
    public void sendPhotoForLessonCreation(Uri filePath, String title, boolean isPublic, String questionLangId, String answerLangId) {
        Intent service = new Intent(getActivity(), CreateLessonFromPhotoService.class);
        service.putExtra("PARAM_LESSON_NAME", title);
        service.putExtra("PARAM_IMAGE_URI", filePath);
        service.putExtra("PARAM_LESSON_PRIVATE", isPublic);
        service.putExtra("PARAM_QUESTION_LANG", questionLangId);
        service.putExtra("PARAM_ANSWER_LANG", answerLangId);
        getActivity().startService(service);
    }

    @Override
    public void onConfirmed(int dialogId) {
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5555);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 5555) {
            // A grant reruns the whole save flow. An empty grantResults array, as when the request
            // is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                btnSaveOnClick();
            } else {
                ToastUtils.show(getActivity(), R.string.no_permission_for_choosing_photo, 0);
            }
        }
    }

    @OnClick
    public void btnSaveOnClick() {
        if (!isTitleValid()) return;
        CreateLessonMethod method = null;
        String methodStr = getArguments().getString("PARAM_METHOD");
        if (!TextUtils.isEmpty(methodStr)) {
            // valueOf needs the exact constant name and throws IllegalArgumentException otherwise;
            // for example "by_voice" fails where "BY_VOICE" works.
            method = CreateLessonMethod.valueOf(methodStr);
        }
        String uri = getArguments().getString("PARAM_URI");
        if (!TextUtils.isEmpty(uri)) {
            if (method != null) switch (method) {
                case TAKE_A_TEXT_PHOTO:
                    getPresenter().createFromTextPhoto(Uri.parse(uri));
                    break;
                case FROM_PHOTO:
                    getPresenter().createFromPhoto(Uri.parse(uri));
                    break;
            }
        } else {
            if (method == null) {
                getPresenter().setCreationType(CreateLessonMethod.TYPE_MANUALLY);
            } else {
                switch (method) {
                    case TYPE_MANUALLY:
                        getPresenter().setCreationType(CreateLessonMethod.TYPE_MANUALLY);
                        break;
                    case BY_VOICE:
                        getPresenter().setCreationType(CreateLessonMethod.BY_VOICE);
                        break;
                    case BY_TEXT:
                        getPresenter().submitTypedText(getArguments().getString("PARAM_TEXT"));
                        break;
                }
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_new_lesson;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    public void saveLesson(int lessonId, String lessonTitle, String folderTitle) {
        // Posts FoldersChangedEvent on the default bus and finishes the host with RESULT_OK. It
        // then starts LessonTabActivity from this fragment with code 7777.
        EventBus.getDefault().post(new FoldersChangedEvent());

        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        startActivityForResult(new LessonTabActivity.LessonTabIntent(lessonId, lessonTitle, folderTitle, true, true, getActivity()), 7777);
    }

    @Override
    public void finishWithLessonId(int lessonId) {
        // Hands the new lesson id back to the caller under PARAM_LESSON_ID instead of opening the
        // lesson.
        Intent intent = new Intent();
        intent.putExtra("PARAM_LESSON_ID", lessonId);
        EventBus.getDefault().post(new FoldersChangedEvent());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void showPhotoUploadMessage(int messageRes) {
        // Unlike showTextPhotoUploadMessage, this dialog gets no 0 to 100 range here.
        progressDialog = ProgressDialogFactory.createDialogFromRes(messageRes, false, getContext());
        progressDialog.show();
    }

    @Override
    public void showFolderSelection() {
        resetCourseSpinner();
    }

    @Override
    public void hideProgress() {
        // Clears the base class progress first, then this fragment's dialog.
        super.hideProgress();
        hideLoading();
    }

    @Override
    public void showOcrProgress(int progress, String text) {
        // Without a dialog, progress updates are dropped.
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
            progressDialog.setMessage(text);
        }
    }


    @Override
    public void showQuestionLanguage(LanguageModel language) {
        // In a restricted environment an unavailable language opens VocAppInstaller and leaves the
        // shown language unchanged. showAnswerLanguage follows the same rule.
        if (AppEnvironment.isRestricted() && !language.isAvailable()) {
            VocAppInstaller.show(getContext());
        } else {
            Picasso.get().load(language.getCircleImage256()).into(ivQuestionLanguageFlag);
            tvQuestionLanguage.setText(language.getName());
        }
    }

    @Override
    public void clearQuestionLanguage() {
        tvQuestionLanguage.setText("");
        ivQuestionLanguageFlag.setImageDrawable(null);
    }

    @OnClick
    void onQuestionLanguageClicked() {
        // Opens the same list with the same arguments as onAnswerLanguageClicked; only the request
        // code tells the two apart in onActivityResult.
        startActivityForResult(new LanguagesListActivity.IntentBuilder(getActivity(), true, false, null, false), 1111);
    }

    @OnClick
    void onAnswerLanguageClicked() {
        startActivityForResult(new LanguagesListActivity.IntentBuilder(getActivity(), true, false, null, false), 2222);
    }

    @Override
    protected CreateLessonPresenter createPresenter() {
        // Reads back the flag and folder that newInstance stored.
        boolean createLessonForResult = getArguments().getBoolean("PARAM_CREATE_LESSON_FOR_RESULT");
        FolderModel folder = (FolderModel) Parcels.unwrap(getArguments().getParcelable("PARAM_FOLDER"));
        return new CreateLessonPresenter(createLessonForResult, folder, this);
    }

    @Override
    public void showAnswerLanguage(LanguageModel language) {
        if (AppEnvironment.isRestricted() && !language.isAvailable()) {
            VocAppInstaller.show(getContext());
        } else {
            Picasso.get().load(language.getCircleImage256()).into(ivAnswerLanguageFlag);
            tvAnswerLanguage.setText(language.getName());
        }
    }

    @Override
    public void startVoiceInput(String questionLanguage) {
        // A device with no speech recognizer throws ActivityNotFoundException, which is shown as
        // an error. A spoken result comes back with code 6666.
        try {
            startActivityForResult(SpeechRecognitionHelper.createIntent(questionLanguage), 6666);
        } catch (ActivityNotFoundException e) {
            showError(e);
        }
    }

    @Override
    public void openLessonEditor(int lessonId, String lessonName, String matchingWord, String questionLanguage, String answerLanguage) {
        // Closes this screen, then starts AddFlashcardActivity from the host activity with code
        // 8888, so that result goes to the activity, not to this fragment's onActivityResult.
        EventBus.getDefault().post(new FoldersChangedEvent());
        close();
        AddFlashcardActivity.IntentBuilder builder = new AddFlashcardActivity.IntentBuilder(lessonId, lessonName, questionLanguage, answerLanguage, true, true, matchingWord, true, false, false, getActivity());
        getActivity().startActivityForResult(builder, 8888);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        // Applies window insets and installs the toolbar as the host activity's action bar.
        UiHelper.setInsetsListener(view, toolbar);

        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(2131231089);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, but the photo path below is cleared in every
        // case.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 6666:
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first recognition candidate is used; for example, from ["hello",
                    // "hollow"] only "hello" is submitted.
                    if (!result.isEmpty()) {
                        getPresenter().submitRecognizedText(result.get(0));
                    }
                    break;
                case 1111:
                    LanguageModel language = (LanguageModel) Parcels.unwrap(data
                            .getParcelableExtra("LANGUAGE_KEY"));
                    // A swap request takes priority over the returned language. For code 1111 the
                    // language is unwrapped before this check; for 2222 only when it is needed.
                    if (data.getBooleanExtra("SWAP_LANGUAGES_KEY", false)) {
                        getPresenter().swapLanguages();
                    } else {
                        getPresenter().setQuestionLanguage(language);
                    }
                    break;
                case 2222:
                    if (data.getBooleanExtra("SWAP_LANGUAGES_KEY", false)) {
                        getPresenter().swapLanguages();
                    } else {
                        LanguageModel answer = (LanguageModel) Parcels.unwrap(data
                                .getParcelableExtra("LANGUAGE_KEY"));
                        getPresenter().setAnswerLanguage(answer);
                    }

                    break;
            }
        }

        activityResultHelper.clearPhotoPath();
    }

}
