/*
 * Offers several ways to create a lesson: a photo turned into a lesson, a photo of text, a voice
 * recording, pasted text and a web page. Both photo routes share one bottom sheet, and its camera
 * and gallery buttons are rewired by whichever route was clicked last. Each pick code maps to a
 * permission code, and when the permission is granted the pick is retried with the original code.
 * Camera and gallery results go through the presenter, which calls back here to start the
 * new-lesson screen with code 7777. An OK result for 7777 closes the host activity. imageCapture
 * holds the camera output URI from launchCamera until onActivityResult reads it.
 */
package pl.milerio.view.importflashcards;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.helpers.ErrorMessages;
import app.helpers.PhotoCapture;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import pl.milerio.base.MilerioApplication;
import pl.milerio.dialogs.MessageDialogFragment;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.view.importflashcards.importtext.ImportTextActivity;
import pl.milerio.view.importflashcards.importtext.ImportTextFragment;
import pl.milerio.view.lesson.create.newl.CreateLessonMethod;
import pl.milerio.view.lesson.create.newl.NewLessonActivity;
import app.base.BaseMvpFragment;

/*
 * Request codes: 3333/3355 camera for OCR/lesson, 4444/4455 gallery for OCR/lesson,
 * 5555/5577 storage permission for OCR/lesson, 6677/6655 camera permission for OCR/lesson,
 * 1221 text import, 7777 new lesson.
 */
public class ImportFlashcardsFragment extends BaseMvpFragment<ImportFlashcardsPresenter> implements
	ImportFlashcardsView, MessageDialogFragment.ConfirmListener {

	@BindView(R.id.bottom_sheet)
	LinearLayoutCompat bottom_sheet;

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.clBase)
	ConstraintLayout clBase;

	@BindView(R.id.tvSelectFromCamera)
	TextView tvSelectFromCamera;

	@BindView(R.id.tvSelectFromGallery)
	TextView tvSelectFromGallery;

	@BindView(R.id.overlay)
	View overlay;


	/**
	 * Created once per fragment instance in the constructor. It carries the photo URI from
	 * launchCamera to the 3333 and 3355 branches of onActivityResult.
	 */
	private PhotoCapture imageCapture;

	public ImportFlashcardsFragment() {
		imageCapture = new PhotoCapture();
	}

	/**
	 * Does nothing if no app can handle ACTION_IMAGE_CAPTURE. Otherwise it creates an output URI,
	 * passes it as EXTRA_OUTPUT and starts the camera, so the result comes back under
	 * cameraRequest (3333 for text, 3355 for a lesson).
	 */
	private void launchCamera(int cameraRequest) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
			try {
				Uri photoURI = imageCapture.createPhotoUri(getContext());
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
				// Each camera app that can take the intent is granted read and write access to the
				// output URI, so whichever one the user picks can write the image there.
				List<ResolveInfo> resInfoList = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				for (ResolveInfo resolveInfo : resInfoList) {
					String packageName = resolveInfo.activityInfo.packageName;
					getContext().grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}

				startActivityForResult(intent, cameraRequest);
			} catch (IOException ioException) {
				ToastUtils.showToast(getActivity(), R.string.open_photo_failed, Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * The sheet is hidden first so it is not left open behind the camera. 3355 marks the
	 * lesson-from-photo camera route.
	 */
	private void selectCameraForLesson(View view) {
		BottomSheetBehavior.from(bottom_sheet).setState(BottomSheetBehavior.STATE_HIDDEN);
		captureIfPermitted(3355);
	}

	/**
	 * 4455 is the lesson-from-photo gallery route. The presenter checks storage permission before
	 * the picker opens.
	 */
	private void selectGalleryForLesson(View view) {
		BottomSheetBehavior.from(bottom_sheet).setState(BottomSheetBehavior.STATE_HIDDEN);
		getPresenter().pickImageIfPermitted(4455);
	}

	/**
	 * 3333 is the camera route for a photo of text.
	 */
	private void selectCameraForOcr(View view) {
		BottomSheetBehavior.from(bottom_sheet).setState(BottomSheetBehavior.STATE_HIDDEN);
		captureIfPermitted(3333);
	}

	/**
	 * 4444 is the gallery route for a photo of text.
	 */
	private void selectGalleryForOcr(View view) {
		BottomSheetBehavior.from(bottom_sheet).setState(BottomSheetBehavior.STATE_HIDDEN);
		getPresenter().pickImageIfPermitted(4444);
	}


	/**
	 * Opens the system details page for this package, so the user can grant a permission that was
	 * denied. It is used as the permission snackbar's action.
	 */
	private void openAppSettings(View view) {
		Intent i = new Intent();
		i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		i.setData(Uri.fromParts("package", getContext().getPackageName(), null));
		startActivity(i);

	}

	/**
	 * Called by the presenter for lesson-from-photo results. The 7777 code lets onActivityResult
	 * close this screen once the lesson is saved.
	 */
	@Override
	public void startNewLesson(Uri imageUri, CreateLessonMethod method) {
		startActivityForResult(
			new NewLessonActivity.IntentBuilder(MilerioApplication.getInstance(), imageUri, method),
			7777);
	}

	/**
	 * Turns the exception into a loading-error text and shows it as a short toast. It is used when
	 * the gallery picker cannot be started.
	 */
	public void showError(Exception e) {
		String text = ErrorMessages.getLoadingErrorMessage(e, getContext());
		ToastUtils.showTextToast(getActivity(), text, Toast.LENGTH_SHORT);
	}

	/**
	 * Keeps the dimming overlay in step with the bottom sheet: its alpha follows the slide offset,
	 * it is fully opaque when expanded and it is GONE in every other state, so it stops taking
	 * taps.
	 */
	@Override
	public void setupViews(View view, Bundle savedInstanceState) {
		UiHelper.setInsetsListener(clBase, toolbar);
		BottomSheetBehavior.from(bottom_sheet).setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

			@Override
			public void onSlide(@NonNull View bottomSheet, float slideOffset) {
				// Example: dragging halfway gives offset 0.5, so the overlay becomes visible at
				// alpha 0.5. An offset of 0 leaves its visibility unchanged.
				if (slideOffset > 0) {
					overlay.setVisibility(View.VISIBLE);
				}
				overlay.setAlpha(slideOffset);
			}

			@Override
			public void onStateChanged(@NonNull View bottomSheet, int newState) {
				switch (newState) {
					case BottomSheetBehavior.STATE_EXPANDED:
						overlay.setVisibility(View.VISIBLE);
						overlay.setAlpha(1);
						break;
					default:
						overlay.setAlpha(0);
						overlay.setVisibility(View.GONE);
						break;
				}
			}
		});
	}

	/**
	 * Returns true only when storage permission is already granted. Otherwise it returns false and
	 * either shows the rationale dialog with the pick code, which onConfirmed later maps, or
	 * requests the permission directly.
	 */
	@Override
	public boolean checkStoragePermission(int requestCode) {
		if (ContextCompat.checkSelfPermission(getActivity(), READ_EXTERNAL_STORAGE) !=
			PackageManager.PERMISSION_GRANTED) {
			if (shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
				showPermissionDialog(R.string.no_permission_for_choosing_photo, requestCode);
			} else {
				// Only the two gallery codes map to permission codes: 4444 to 5555 and 4455 to
				// 5577. Any other code with no rationale requests nothing.
				if (requestCode == 4444 ||
					requestCode == 4455) {
					requestPermissions(new String[] {READ_EXTERNAL_STORAGE},
						requestCode == 4444 ?
							5555 :
							5577);
				}
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Points both sheet buttons at the lesson routes and then opens the sheet. The listeners stay
	 * in place until clTakePhotoClick replaces them.
	 */
	@OnClick
	public void clLessonFromPhotoClick() {
		AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.SMART_IMPORT, AnalyticsTracker.TrackingAction.CLICK, "Lesson from photo", "fab_add_click_lesson_from_photo", null);
		tvSelectFromCamera.setOnClickListener(this::selectCameraForLesson);
		tvSelectFromGallery.setOnClickListener(this::selectGalleryForLesson);

		BottomSheetBehavior.from(bottom_sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
	}

	@OnClick
	public void clRecordClick() {
		AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.SMART_IMPORT, AnalyticsTracker.TrackingAction.CLICK, "Record import", "fab_add_click_record_import", null);

		// The voice route skips the sheet and any permission check here and goes straight to the
		// new-lesson screen.
		startActivityForResult(
			new NewLessonActivity.IntentBuilder(MilerioApplication.getInstance(), CreateLessonMethod.BY_VOICE),
			7777);
	}

	@OnClick
	public void clTakePhotoClick() {
		AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.SMART_IMPORT, AnalyticsTracker.TrackingAction.CLICK, "Ocr", "fab_add_click_ocr", null);
		// Same sheet as the lesson route, but wired to the text-photo codes 3333 and 4444.
		tvSelectFromCamera.setOnClickListener(this::selectCameraForOcr);
		tvSelectFromGallery.setOnClickListener(this::selectGalleryForOcr);

		BottomSheetBehavior.from(bottom_sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
	}

	@OnClick
	public void clTextImportClick() {
		AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.SMART_IMPORT, AnalyticsTracker.TrackingAction.CLICK, "Text import", "fab_add_click_text_import", null);
		// The text screen's result comes back under 1221 carrying the imported text, which
		// onActivityResult forwards to a new lesson.
		startActivityForResult(new ImportTextActivity.ImportTextLauncher(getActivity()), 1221);

	}

	@OnClick
	public void clWebImport() {
		AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.SMART_IMPORT, AnalyticsTracker.TrackingAction.CLICK, "Web import", "fab_add_click_web_import", null);
		// Opens the default import web page in an external app. No result is expected.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setData(Uri.parse(getString(R.string.import_default_webpage)));
		startActivity(browserIntent);
	}


	/**
	 * Unlike checkStoragePermission, requestCode here is already the permission code (6677 or
	 * 6655). It is passed unchanged to both the dialog and requestPermissions.
	 */
	public boolean checkCameraPermission(int requestCode) {
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) !=
			PackageManager.PERMISSION_GRANTED) {
			if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
				showPermissionDialog(R.string.no_permission_for_flashcard_from_camera, requestCode);
			} else {
				requestPermissions(new String[] {Manifest.permission.CAMERA},
					requestCode);
			}
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected ImportFlashcardsPresenter createPresenter() {
		return new ImportFlashcardsPresenter(this);
	}

	/**
	 * Only RESULT_OK is handled. Camera results read the URI kept in imageCapture, because the
	 * camera wrote to EXTRA_OUTPUT. Gallery results read data.getData(). clearPhotoPath runs after
	 * every result, including cancelled ones.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 4455:
					if (data.getData() != null) {
						getPresenter().handleSelectedPhoto(data.getData(), CreateLessonMethod.FROM_PHOTO);
					}
					break;

				// Lesson-from-photo camera result. It has the same presenter path as 4455 but
				// takes its URI from imageCapture.
				case 3355:
					@Nullable
					Uri uri = imageCapture.getPhotoUri();
					if (uri != null) {
						getPresenter().handleSelectedPhoto(uri, CreateLessonMethod.FROM_PHOTO);
					}
					break;
				// A text-photo result is sent to handleSelectedTextPhoto, which starts the lesson
				// through startNewLessonWithSource with TAKE_A_TEXT_PHOTO.
				case 3333:
					@Nullable
					Uri photoUri = imageCapture.getPhotoUri();
					if (photoUri != null) {
						getPresenter().handleSelectedTextPhoto(photoUri, CreateLessonMethod.TAKE_A_TEXT_PHOTO);
					}
					break;
				case 4444:
					if (data.getData() != null) {
						getPresenter().handleSelectedTextPhoto(data.getData(), CreateLessonMethod.TAKE_A_TEXT_PHOTO);
					}
					break;
				case 1221:
					// The text is read from the extras under ImportTextFragment.extraTextKey and
					// starts a new lesson under 7777.
					String importedText = data.getExtras().getString(ImportTextFragment.extraTextKey);
					startActivityForResult(
						new NewLessonActivity.IntentBuilder(MilerioApplication.getInstance(), importedText),
						7777);
					break;

				// A lesson was created on one of the routes, so this import screen closes.
				case 7777:
					getActivity().finish();
					break;
			}
		}

		imageCapture.clearPhotoPath();

	}

	/**
	 * Maps permission codes back to pick codes: 5555 to 4444 and 5577 to 4455 through
	 * pickImageIfPermitted, which checks again, and 6677 to 3333 and 6655 to 3355 through
	 * captureIfPermitted. A denial or an empty grantResults array shows the settings snackbar.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 5555:
			case 5577:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					getPresenter().pickImageIfPermitted(
						requestCode == 5555 ?
							4444 :
							4455);
				} else {
					showPermissionSnackbar(R.string.no_permission_for_choosing_photo);
				}
				break;
			case 6677:
			case 6655:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					captureIfPermitted(requestCode == 6677 ?
						3333 :

						3355);
				} else {
					showPermissionSnackbar(R.string.no_permission_for_flashcard_from_camera);
				}


				break;
		}
	}

	/**
	 * Launches the camera for the given request code once the camera permission is granted.
	 */
	private void captureIfPermitted(int cameraRequest) {
		// 3333 maps to 6677. Any other code, which in practice is 3355, maps to 6655.
		boolean permitted =
			checkCameraPermission(
				cameraRequest == 3333 ?
					6677 :
					6655);
		if (permitted) {
			launchCamera(cameraRequest);
		}
	}

	/**
	 * Joins the reason and the go-to-settings hint into one message with a settings action.
	 * Duration 0 equals Snackbar.LENGTH_LONG.
	 */
	private void showPermissionSnackbar(@StringRes int message) {
		String main = getString(message);
		String appSettings = getString(R.string.no_permissions_go_to_settings);
		Snackbar snackbar = Snackbar.make(tvSelectFromGallery, String.format(Locale.getDefault(), "%s %s", main, appSettings), 0)
			.setAction(R.string.action_label_permission_settings, this::openAppSettings);
		// Allows up to five lines so the joined message is not cut to the default snackbar height.
		TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
		if (tv != null) {
			tv.setMaxLines(5);
		}
		snackbar.show();
	}

	/**
	 * The request code is passed both to the dialog and as its target request code, so that
	 * onConfirmed receives it and can choose which permission to request.
	 */
	private void showPermissionDialog(@StringRes int message, int from) {
		MessageDialogFragment confirmation = MessageDialogFragment.newInstanceWithRequestCode(R.string.warning, getString(message), from);
		confirmation.setTargetFragment(this, from);
		confirmation.show(getFragmentManager(), "DIALOG_ERROR");
	}


	/**
	 * Opens an image picker over external media under the given gallery code. If no app resolves,
	 * nothing happens. A failed start is shown through showError.
	 */
	private void launchGalleryPicker(int requestCode) {

		Intent imagePickerIntent = new Intent(Intent.ACTION_PICK,
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		if (imagePickerIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			try {
				startActivityForResult(imagePickerIntent, requestCode);
			} catch (ActivityNotFoundException e) {
				showError(e);
			}
		}
	}

	/**
	 * Casts the host to ImportFlashcardsActivity to install the toolbar with an up arrow, so this
	 * fragment must be hosted by that activity.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		((ImportFlashcardsActivity) getActivity()).setSupportActionBar(toolbar);
		((ImportFlashcardsActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_import_flashcards;
	}

	/**
	 * Tapping the dimmed area collapses the sheet, and onStateChanged then hides the overlay.
	 */
	@OnClick
	public void overlayClick() {
		BottomSheetBehavior.from(bottom_sheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
	}

	/**
	 * Gallery codes 4444 and 4455 become storage permission codes 5555 and 5577. Camera codes 6677
	 * and 6655 are requested as they are. Any other code is ignored.
	 */
	@Override
	public void onConfirmed(int dialogrequestCode) {
		switch (dialogrequestCode) {
			case 4444:
			case 4455:
				requestPermissions(new String[] {READ_EXTERNAL_STORAGE},
					dialogrequestCode == 4444 ?
						5555 :
						5577);
				break;
		}
		switch (dialogrequestCode) {
			case 6677:
			case 6655:
				requestPermissions(new String[] {Manifest.permission.CAMERA}, dialogrequestCode);
				break;
		}

	}


	/**
	 * Called by the presenter for text-photo results. It uses the same new-lesson builder and 7777
	 * code as startNewLesson.
	 */
	@Override
	public void startNewLessonWithSource(Uri import_url, CreateLessonMethod builder) {
		startActivityForResult(new NewLessonActivity.IntentBuilder(MilerioApplication.getInstance(), import_url, builder),
			7777);

	}

	/**
	 * Reached only after the presenter has confirmed storage permission.
	 */
	@Override
	public void pickImageFromGallery(int requestCode) {
		launchGalleryPicker(requestCode);

	}
}
