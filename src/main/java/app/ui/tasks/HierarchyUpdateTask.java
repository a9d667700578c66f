/*
 * Turns a JSON props object into a string on a background thread. On the main thread it pushes
 * that string through the native bridge to every registered view node whose id is in the given
 * tags. Mode 0 always sends, marks nodes with status 3 and skips nodes already at 3. Mode 1 sends
 * only when the props differ from the shared lastState, which it then replaces, and marks nodes
 * with status 2. In both modes a node whose state is newer than the task's timestamp is skipped,
 * and the listener is notified last.
 */
package app.ui.tasks;

import android.text.TextUtils;

import app.bridge.NativeBridge;
import app.bridge.ViewRegistry;
import app.json.JsonUtils;
import app.multi.DownloadFileDeleter;
import app.views.ViewNode;
import app.viewstate.ViewState;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;

public final class HierarchyUpdateTask extends CallbackTask {
	public final HashSet viewTags;
	public final JSONObject props;
	public final long timestamp;
	public final int mode;
	
	public HierarchyUpdateTask(DownloadFileDeleter state, HashSet tags, JSONObject prps, long viewTimestamp, int mode) {
		super(state);
		this.mode = mode;
		// Copies the tags so later changes to the caller's set don't affect this task.
		viewTags = new HashSet(tags);
		props = prps;
		timestamp = viewTimestamp;
	}
	
	@Override
	public Object doInBackground(Object[] params) {
		if (mode == 0) {
			return props.toString();
		}
		// 1
		final JSONObject curState = (JSONObject) state.lastState;
		// Unchanged props give a null result, which deliverResult treats as empty and sends
		// nothing.
		if (JsonUtils.isEqual(props, curState)) {
			return null;
		}
		
		// Stored before delivery so the next mode-1 task compares against these props.
		state.lastState = props;
		return props.toString();
	}
	
	@Override
	public void deliverResult(String renderedProps) {
		NativeBridge bridge = NativeBridge.INSTANCE;
		long timestamp = this.timestamp;
		HashSet viewTags = this.viewTags;
		
		if (mode == 0) { // 0
			final ViewRegistry registry = ViewRegistry.instance;
			if (registry != null) {
				for (Object item: Collections.unmodifiableCollection(registry.nodes)) {
					ViewNode node = (ViewNode) item;
					if (viewTags.contains(node.id)) {
						ViewState viewState = node.viewState;
						// For example, with a task timestamp of 100 and a node timestamp of 120,
						// the node is stale and skipped. A node already at status 3 is also
						// skipped, so mode 0 sends to each node once.
						if (timestamp < viewState.timestamp || viewState.status == 3) {continue;}
						viewState.status = 3;
						bridge.call(viewState.getTarget(), "setNativeViewHierarchy", renderedProps, viewState.id);
					}
				}
			}
			super.deliverResult(renderedProps);
			return;
		}
		
		// 1
		if (!TextUtils.isEmpty(renderedProps)) {
			final ViewRegistry registry = ViewRegistry.instance;
			if (registry != null) {
				for (Object item: Collections.unmodifiableCollection(registry.nodes)) {
					ViewNode node = (ViewNode) item;
					if (viewTags.contains(node.id)) {
						ViewState viewState = node.viewState;
						// Unlike mode 0, status is not checked here, so each change of props is
						// sent again to matching nodes.
						if (timestamp < viewState.timestamp) {continue;}
						viewState.status = 2;
						bridge.call(viewState.getTarget(), "setNativeViewHierarchy", renderedProps, viewState.id);
					}
				}
			}
		}
		// Runs even when nothing was sent, so the listener is always notified.
		super.deliverResult(renderedProps);
	}
	
	@Override
	public void onPostExecute(Object renderedProps) {
		if (mode == 0) {
			deliverResult((String) renderedProps);
			return;
		}
		// 1
		deliverResult((String) renderedProps);
	}
}
