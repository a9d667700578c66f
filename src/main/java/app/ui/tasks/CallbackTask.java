/*
 * AsyncTask base that holds a shared DownloadFileDeleter state. After the background work it
 * clears the listener's current reference and calls its onTaskDone.
 */
package app.ui.tasks;

import android.os.AsyncTask;

import app.task.TaskCallback;
import app.multi.DownloadFileDeleter;

public abstract class CallbackTask extends AsyncTask {
	public final DownloadFileDeleter state;
	public TaskCallback listener;
	
	public CallbackTask(DownloadFileDeleter state) {
		this.state = state;
	}
	
	public void deliverResult(String result) {
		if (listener != null) {
			listener.current = null;
			listener.onTaskDone();
		}
	}
	
	@Override
	public void onPostExecute(Object result) {
		// The result is cast to String, so a subclass's doInBackground must return a String or
		// null.
		deliverResult((String) result);
	}
}
