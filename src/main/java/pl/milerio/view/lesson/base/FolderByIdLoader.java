/*
 * `LoadTask` that fetches one folder from `FolderApi` by id. `setFolderId` must be called before
 * the task starts; otherwise the id is the field's default of 0.
 */
package pl.milerio.view.lesson.base;

import app.api.FolderApi;
import app.base.Callback;
import app.base.LoadTask;
import app.network.ApiCall;

import pl.milerio.connection.model.FolderModel;

public class FolderByIdLoader extends LoadTask<FolderModel, FolderApi> {

	public FolderByIdLoader(Callback<FolderModel> callback) {
		super(callback);
	}

	@Override
	protected Class<FolderApi> getResultClass() {
		return FolderApi.class;
	}

	@Override
	public ApiCall<FolderModel> createCall(FolderApi api) {
		return api.getFolder(folderId);
	}

	public void setFolderId(long folderId) {
		this.folderId = folderId;
	}

	private long folderId;
}
