/*
 * Shows a cancelable dialog with a folder list, a loading bar, OK and Cancel, and acts as the view
 * for a presenter that loads the folders. The presenter pushes data, errors and loading state in
 * through the view methods. OK passes the adapter's current selection back to the presenter, which
 * decides what to report and then closes the dialog.
 */
package pl.milerio.view.lesson.folders;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.ErrorMessages;
import app.helpers.ToastUtils;

import java.util.List;

import pl.milerio.connection.model.FolderModel;

import app.mvp.BaseMvpDialogFragment;

import app.ui.adapter.DividerItemDecoration;

public class FoldersDialogFragment extends BaseMvpDialogFragment<FoldersPresenter> implements FoldersView {

    @BindView(R.id.pbLoading) ProgressBar pbLoading;
    @BindView(R.id.rvFolders) RecyclerView rvFolders;
    private FoldersAdapter adapter;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the dialog supplies its own container.
        final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_folders, null);
        // Binding must come before setupRecyclerView, which uses rvFolders.
        ButterKnife.bind(this, contentView);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.add_lesson_choose_folder);
        builder.setView(contentView);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // May be null if OK is pressed before any row is picked; the presenter then only
                // closes the dialog.
                FolderModel selectedFolder = adapter.getSelectedFolder();
                getPresenter().onFolderChosen(selectedFolder);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            // Nothing is reported on Cancel; the alert dialog dismisses itself after any button
            // click.
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        setupRecyclerView();

        return builder.create();
    }

    private void setupRecyclerView() {
        rvFolders.addItemDecoration(new DividerItemDecoration(getContext()));
        rvFolders.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FoldersAdapter(getContext());
        rvFolders.setAdapter(adapter);
    }

    @Override
    public void showData(List<FolderModel> folders) {
        adapter.setItems(folders);
    }

    @Override
    public void showError(Exception e) {
        // Shows a short toast; the presenter closes the dialog right after calling this.
        ToastUtils.showToast(getActivity(), ErrorMessages.getLoadingErrorMessage(e, getContext()), Toast.LENGTH_SHORT);
    }

    @Override
    protected FoldersPresenter createPresenter() {
        return new FoldersPresenter(this);
    }

    @Override
    public void setLoading(boolean isLoading) {
        pbLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void closeDialog() {
        dismiss();
    }

}
