/*
 * Background task that clears the shared lastState and then notifies the listener.
 */
package app.ui.tasks;

import app.multi.DownloadFileDeleter;

public final class ClearStateTask extends CallbackTask {
	public ClearStateTask(DownloadFileDeleter state) {
		super(state);
	}
	
	@Override
	public Object doInBackground(Object[] params) {
		state.lastState = null;
		return null;
	}
}
