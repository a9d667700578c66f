package app.migration;

import androidx.activity.ComponentActivity;

import activity.result.ResultLauncher;

/**
 * One directory-picker request: the activity that asks, the launcher that starts the system
 * picker and receives its result, the directory the picker starts from (later the directory the
 * files are copied from), and the listener told how the work on the picked tree goes.
 */
public final class DialogViews {
    public final ComponentActivity activity;
    public final ResultLauncher launcher;
    public final String path;
    public final Object listener;

    public DialogViews(ComponentActivity activity, ResultLauncher launcher, String path, Object listener) {
        this.activity = activity;
        this.launcher = launcher;
        this.path = path;
        this.listener = listener;
    }
}
