package helpers;

import valnonix.apps.vd.R;

/**
 * Content of a download's progress notification: title (the file name), text, percent done,
 * whether the download is still waiting, and the text shown while it waits. channelCreated
 * tells whether the progress channel was registered in this process.
 */
public final class ProgressNotificationBuilder {

    public static boolean channelCreated;

    public Object title;
    public Object text;
    public Object percent;
    public Object pending = Boolean.FALSE;
    public Object pendingText = android.support.v4.media.session.b_2.H(R.string.downloadPending);
}
