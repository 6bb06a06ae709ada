/*
 * `LoadTask` that creates a folder on `FolderApi` with the name given to `setFolderName` before
 * start. The name stays in the task after the call, so `FolderCreateCallback` can read it back to
 * build the local folder model.
 */
package pl.milerio.view.lesson.base;

import app.api.FolderApi;
import app.base.Callback;
import app.base.LoadTask;
import app.network.ApiCall;

import pl.milerio.connection.model.IdModel;

public class FolderCreateTask extends LoadTask<IdModel, FolderApi> {

	public FolderCreateTask(Callback<IdModel> callback) {
		super(callback);
	}

	@Override
	protected Class<FolderApi> getResultClass() {
		return FolderApi.class;
	}

	@Override
	public ApiCall<IdModel> createCall(FolderApi api) {
		return api.createFolder(folderName);
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	private String folderName;
}
