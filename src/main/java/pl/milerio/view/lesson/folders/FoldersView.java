/*
 * View contract for the folder dialog. getString and getTargetFragment match Fragment's own
 * methods, so a fragment satisfies them directly.
 */
package pl.milerio.view.lesson.folders;

import androidx.fragment.app.Fragment;

import java.util.List;

import pl.milerio.connection.model.FolderModel;

import app.mvp.BaseView;

interface FoldersView extends BaseView<List<FolderModel>> {

    void closeDialog();

    String getString(int resId);

    Fragment getTargetFragment();
}
