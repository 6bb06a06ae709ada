/*
 * Lists folders as radio-button rows and remembers which single row was clicked, so the dialog can
 * read back the chosen folder. The click handler stores the clicked position, and binding checks a
 * row only when its position equals the stored one.
 */
package pl.milerio.view.lesson.folders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.connection.model.FolderModel;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.BaseViewHolder;

class FoldersAdapter extends BaseListAdapter<FolderModel, FoldersAdapter.FolderVH> {
    /**
     * Stays NO_POSITION (-1) until the first click, so no row starts checked.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;


    FoldersAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(FolderVH holder, int position) {
        holder.bind(getItem(position), position == selectedPosition);
    }

    @Override
    public FolderVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderVH(inflate(R.layout.folder_item, parent));
    }

    @Override
    protected void onItemClick(View view, FolderModel itemData, int position) {
        super.onItemClick(view, itemData, position);
        // Rebinds the old row so it unchecks. The rebind runs on a later layout pass, after the
        // field below holds the new position: moving from row 2 to row 4 redraws row 2 with
        // isSelected false.
        if (selectedPosition != RecyclerView.NO_POSITION) {
            final int currentSelectionPosition = selectedPosition;
            notifyItemChanged(currentSelectionPosition);
        }
        selectedPosition = position;
    }

    public FolderModel getSelectedFolder() {
        // Returns null when nothing has been clicked yet.
        return selectedPosition != -1 ? getItem(selectedPosition) : null;
    }

    static class FolderVH extends BaseViewHolder {
        @BindView(R.id.rbFolder) RadioButton rbFolder;

        FolderVH(View itemView) {
            super(itemView);
        }

        void bind(FolderModel folderModel, boolean isSelected) {
            rbFolder.setText(folderModel.getName());
            rbFolder.setChecked(isSelected);
        }
    }
}
