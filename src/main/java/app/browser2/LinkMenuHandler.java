/*
 * Receives the message that WebView.requestFocusNodeHref fills and turns it into a link or
 * image-link action dialog. The activity and tab controller are held through weak references, so a
 * pending message does not keep them alive. When the activity has been collected, the message is
 * dropped. Mode 0 builds the plain link menu and any other mode builds the image-link menu. In
 * both menus a watch option is added only when MediaUtils.isValidUrl accepts the link.
 */
package app.browser2;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import valnonix.apps.vd.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.core.AbstractEncoder;

import app.browser.BaseTabController;


import app.ui.dialogs.ContextMenuListener;

import app.media7.MediaUtils;

public final class LinkMenuHandler extends Handler {

    /**
     * Weak so that a queued reply does not pin the activity after it is closed; a null get means
     * nothing is shown.
     */
    public final WeakReference activityRef;
    /**
     * Fixed at construction: 0 selects the link menu and any other value selects the image-link
     * menu.
     */
    public final int mode;
    public final WeakReference listenerRef;

    public LinkMenuHandler(Activity activity, BaseTabController listener, int mode) {
        // The handler is bound to the looper from ensureLooper, so handleMessage runs on that
        // looper's thread.
        super(AbstractEncoder.ensureLooper());
        this.mode = mode;
        this.activityRef = new WeakReference(activity);
        this.listenerRef = new WeakReference(listener);
    }

    @Override
    public final void handleMessage(Message message) {
        Activity activity = (Activity) this.activityRef.get();
        if (activity != null) {
            int mode = this.mode;
            switch (mode) {
                case 0: {
                    // requestFocusNodeHref stores the anchor's text under "title" and its href
                    // under "url"; missing keys default to "".
                    String title = message.getData().getString("title", "");
                    String url = message.getData().getString("url", "");
                    // An empty url means no link was found under the press, so no dialog appears.
                    if (!url.isEmpty()) {
                        Activity capturedActivity = (Activity) this.activityRef.get();
                        BaseTabController capturedListener = (BaseTabController) this.listenerRef.get();
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(capturedActivity);
                        builder.setTitle(url);
                        ArrayList labels = new ArrayList(16);
                        labels.add(capturedActivity.getString(R.string.browserViewContainerHandleLinkDialogOpenInNewTab));
                        labels.add(capturedActivity.getString(R.string.browserViewContainerHandleLinkDialogCopyLinkAddress));
                        labels.add(capturedActivity.getString(R.string.browserViewContainerHandleLinkDialogCopyLinkText));
                        labels.add(capturedActivity.getString(R.string.browserViewContainerHandleLinkDialogDownloadLink));
                        labels.add(capturedActivity.getString(R.string.browserViewContainerHandleLinkDialogShareLink));
                        // The watch option goes last, so the positions of the five fixed options
                        // do not shift whether or not it is present.
                        if (MediaUtils.isValidUrl(url)) {
                            labels.add(capturedActivity.getString(R.string.browserViewContainerHandleLinkDialogWatchLink));
                        }
                        CharSequence[] arrayForCompat = (CharSequence[]) labels.toArray(new CharSequence[0]);
                        // Mode 1 tells the listener these are link actions; it gets the href as
                        // url and the anchor text as text.
                        ContextMenuListener listener = new ContextMenuListener(capturedActivity, 1);
                        listener.store = capturedListener;
                        listener.url = url;
                        listener.text = title;
                        builder.setItems(arrayForCompat, listener);
                        builder.create().show();
                    }
                    return;
                }
                default: {
                    // Here "url" holds the link target and "src" holds the image address; the
                    // first becomes the dialog title and listener url, the second the listener
                    // text.
                    String title = message.getData().getString("url", "");
                    String text = message.getData().getString("src", "");
                    if (!title.isEmpty()) {
                        Activity capturedActivity = (Activity) this.activityRef.get();
                        BaseTabController capturedListener = (BaseTabController) this.listenerRef.get();
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(capturedActivity);
                        builder.setTitle(title);
                        ArrayList labels = new ArrayList(16);
                        labels.add(capturedActivity.getString(R.string.browserViewContainerHandleImageLinkDialogOpenInNewTab));
                        labels.add(capturedActivity.getString(R.string.browserViewContainerHandleImageLinkDialogShowImageInNewTab));
                        labels.add(capturedActivity.getString(R.string.browserViewContainerHandleImageLinkDialogShowImageInCurrentTab));
                        labels.add(capturedActivity.getString(R.string.browserViewContainerHandleImageLinkDialogCopyLinkAddress));
                        labels.add(capturedActivity.getString(R.string.browserViewContainerHandleImageLinkDialogCopyImageAddress));
                        labels.add(capturedActivity.getString(R.string.browserViewContainerHandleImageLinkDialogDownloadLink));
                        labels.add(capturedActivity.getString(R.string.browserViewContainerHandleImageLinkDialogDownloadImage));
                        labels.add(capturedActivity.getString(R.string.browserViewContainerHandleImageLinkDialogShareLink));
                        // The watch check uses the link target, not the image address.
                        if (MediaUtils.isValidUrl(title)) {
                            labels.add(capturedActivity.getString(R.string.browserViewContainerHandleImageLinkDialogWatchLink));
                        }
                        CharSequence[] arrayForCompat = (CharSequence[]) labels.toArray(new CharSequence[0]);
                        // Mode 0 pairs with the eight or nine image-link labels above, in the same
                        // order.
                        ContextMenuListener listener = new ContextMenuListener(capturedActivity, 0);
                        listener.store = capturedListener;
                        listener.url = title;
                        listener.text = text;
                        builder.setItems(arrayForCompat, listener);
                        builder.create().show();
                    }
                    return;
                }
            }
        }
    }
}
