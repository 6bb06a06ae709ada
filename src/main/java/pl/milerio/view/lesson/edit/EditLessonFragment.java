/*
 * Provides the screen for changing a lesson's title, privacy and folder, and for deleting the
 * lesson, driven by EditLessonPresenter and the shared BaseLessonFragment. The arguments bundle
 * uses the same keys as EditLessonActivity's intent. createPresenter reads the id, title and
 * folder from it, and setupViews fills the title and privacy controls from it. Saving reaches the
 * presenter only when the base class reports a valid title. Deleting asks for confirmation first,
 * then sets the activity result and asks the presenter to delete.
 */
package pl.milerio.view.lesson.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.UiHelper;

import org.parceler.Parcels;

import pl.milerio.connection.model.FolderModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.view.lesson.base.BaseLessonFragment;
import pl.milerio.view.lesson.edit.EditLessonActivity.EditLessonIntentBuilder;

public class EditLessonFragment extends BaseLessonFragment<EditLessonPresenter> implements EditLessonView {

  @BindView(R.id.clBase)
  ConstraintLayout clBase;
  @BindView(R.id.toolbar)
  Toolbar toolbar;

  /**
   * The folder is wrapped with Parceler because the Bundle stores it as a Parcelable, and both
   * setupViews and createPresenter unwrap it again.
   */
  public static EditLessonFragment newInstance(int lessonId, String lessonName, boolean isPrivate, FolderModel folder) {
    Bundle arguments = new Bundle();
    arguments.putInt(EditLessonIntentBuilder.PARAM_LESSON_ID, lessonId);
    arguments.putString(EditLessonIntentBuilder.PARAM_LESSON_NAME, lessonName);
    arguments.putBoolean(EditLessonIntentBuilder.PARAM_LESSON_PRIVATE, isPrivate);
    arguments.putParcelable(EditLessonIntentBuilder.PARAM_FOLDER, Parcels.wrap(FolderModel.class, folder));
    EditLessonFragment fragment = new EditLessonFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_edit_lesson;
  }

  @Override
  public void setupViews(View view, Bundle savedInstanceState) {
    super.setupViews(view, savedInstanceState);

    // The title and privacy values from the arguments are applied only on first creation and are
    // not reapplied when the fragment is recreated.
    if (savedInstanceState == null) {
      setLessonTitle(getArguments().getString(EditLessonIntentBuilder.PARAM_LESSON_NAME));
      setPrivateState(getArguments().getBoolean(EditLessonIntentBuilder.PARAM_LESSON_PRIVATE));
    }

    toolbar.setTitle(R.string.course_details_settings);
    UiHelper.setInsetsListener(clBase, toolbar);

    ((EditLessonActivity) getActivity()).setSupportActionBar(toolbar);
    ((EditLessonActivity) getActivity()).setHomeAsUpEnabled(true);

    final FolderModel folder = Parcels.unwrap(getArguments().getParcelable(EditLessonIntentBuilder.PARAM_FOLDER));
    // A folder can only be selected once the folder list is loaded, so the choice runs in the
    // callback, replacing the first folder that showFolders preselects. Without a folder the
    // spinner is reset and no folder is chosen.
    getPresenter().loadFolders(new Runnable() {
      @Override
      public void run() {
        if (folder != null) {
          getPresenter().selectFolder(folder, true);
        } else {
          getPresenter().selectFolder(null, false);
          resetCourseSpinner();
        }
      }
    });
  }

  @OnClick
  public void btnSaveOnClick() {
    // When the base class finds the title invalid, nothing is sent and the user stays on the
    // screen.
    if (isTitleValid()) {
      getPresenter().saveLesson();
    }
  }

  @Override
  protected EditLessonPresenter createPresenter() {
    // EditLessonActivity passes -1 here when its own intent carried no id.
    int lessonId = getArguments().getInt(EditLessonIntentBuilder.PARAM_LESSON_ID);
    String title = getArguments().getString(EditLessonIntentBuilder.PARAM_LESSON_NAME);
    FolderModel folder = Parcels.unwrap(getArguments().getParcelable(EditLessonIntentBuilder.PARAM_FOLDER));
    return new EditLessonPresenter(this, lessonId, title, folder);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_edit_lesson, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Delete opens a cancelable confirmation dialog. The analytics event is logged when the dialog
    // is shown, not when deletion is confirmed.
    if (item.getItemId() == R.id.action_delete) {
      new AlertDialog.Builder(getActivity()).setTitle(R.string.lesson_details_delete)
          .setCancelable(true)
          .setMessage(R.string.lesson_details_delete_message)
          .setPositiveButton(R.string.delete, (dialog, which) -> onDeleteConfirmed(dialog, which))
          .setNegativeButton(R.string.cancel, (dialog, which) -> onDeleteCancelled(dialog, which))
          .create()
          .show();

      AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.LESSON, AnalyticsTracker.TrackingAction.CLICK, "Delete Lesson", "lesson_click_delete_lesson", null);
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  private void onDeleteConfirmed(DialogInterface dialog, int which) {
    // The result flag is set before the delete request runs and is not changed by the request's
    // outcome.
    Intent intent = new Intent();
    intent.putExtra("LESSON_DELETED_KEY", true);
    getActivity().setResult(Activity.RESULT_OK, intent);
    getPresenter().deleteLesson();
  }

  /**
   * Cancelling needs no action, because the dialog closes itself.
   */
  private static void onDeleteCancelled(DialogInterface dialog, int which) {
  }

}
