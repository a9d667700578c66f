/*
 * Handles a long press on a WebView by reading its hit test result and showing a dialog of actions
 * for what was pressed. Phone numbers, email addresses and images get their dialog at once, built
 * from the hit result's extra string. Links and image links instead ask the WebView for the
 * focused node's href and let a LinkMenuHandler show the menu when that answer arrives. Returning
 * true consumes the long press; unknown hit types return false so default handling still runs.
 */
package app.browser2;

import android.app.Activity;
import android.net.MailTo;
import android.view.View;
import android.webkit.WebView;

import valnonix.apps.vd.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.mime.MimeTypes;

import app.core.AbstractEncoder;

import app.browser.BaseTabController;


import lists.ListUtils;

import app.ui.dialogs.IntentClickListener;

import app.ui.dialogs.ShareClickListener;

import app.util3.CommonUtils;

public final class ContextLongClickListener implements View.OnLongClickListener {

    /**
     * Must be set before the listener fires: it supplies the dialog context and the option labels.
     */
    public Activity activity;
    /**
     * Handed on to the image and link listeners so their actions can reach the tabs; it is not
     * read here.
     */
    public BaseTabController tabController;

    @Override
    public final boolean onLongClick(View view) {
        WebView webView = (WebView) view;
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        int type = hitTestResult.getType();
        Activity activity = this.activity;
        // Cases follow WebView.HitTestResult constants: 2 phone, 4 email, 5 image, 7 link anchor,
        // 8 image anchor.
        switch (type) {
            case 2: {
                hitTestResult.getExtra();
                String phoneNumber = hitTestResult.getExtra();
                // The number is normalised to a tel: uri: "555 0100" becomes "tel:555 0100", an
                // existing "tel:..." is kept, and null becomes just "tel:".
                if (phoneNumber != null && phoneNumber.startsWith("tel:")) {
                } else {
                    if (phoneNumber == null) {
                        phoneNumber = "";
                    }
                    phoneNumber = "tel:".concat(phoneNumber);
                }
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                builder.setTitle(phoneNumber);
                // setItems reports the tapped position to the listener, so these labels are
                // matched to actions by their order.
                CharSequence[] options = {
                        activity.getString(R.string.browserViewContainerHandlePhoneDialogCall),
                        activity.getString(R.string.browserViewContainerHandlePhoneDialogSendMessage),
                        activity.getString(R.string.browserViewContainerHandlePhoneDialogAddToContacts),
                        activity.getString(R.string.browserViewContainerHandlePhoneDialogCopyNumber)
                };
                // The same listener class is used for phone (mode 1) and email (mode 0), with the
                // normalised uri as its target.
                IntentClickListener listener = new IntentClickListener(activity, 1);
                listener.target = phoneNumber;
                builder.setItems(options, listener);
                builder.create().show();
                break;
            }
            case 4: {
                hitTestResult.getExtra();
                String email = hitTestResult.getExtra();
                if (!MailTo.isMailTo(email)) {
                    email = ListUtils.concat("mailto:", email);
                }
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                builder.setTitle(email);
                CharSequence[] options = {
                        activity.getString(R.string.browserViewContainerHandleEmailDialogSendMessage),
                        activity.getString(R.string.browserViewContainerHandleEmailDialogAddToContacts),
                        activity.getString(R.string.browserViewContainerHandleEmailDialogCopyAddress)
                };
                IntentClickListener listener = new IntentClickListener(activity, 0);
                listener.target = email;
                builder.setItems(options, listener);
                builder.create().show();
                break;
            }
            case 5: {
                hitTestResult.getExtra();
                String target = hitTestResult.getExtra();
                // The title prefers the file name taken from the image url's path, then the page
                // title, then the raw image url.
                String filename = MimeTypes.getFileName(AbstractEncoder.getUrlPath(target));
                if (CommonUtils.isNullOrEmpty(filename)) {
                    filename = webView.getTitle();
                }
                String title = CommonUtils.isNullOrEmpty(filename) ? target : filename;
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                builder.setTitle(title);
                CharSequence[] options = {
                        activity.getString(R.string.browserViewContainerHandleImageDialogShowImageInNewTab),
                        activity.getString(R.string.browserViewContainerHandleImageDialogShowImageInCurrentTab),
                        activity.getString(R.string.browserViewContainerHandleImageDialogCopyImageAddress),
                        activity.getString(R.string.browserViewContainerHandleImageDialogDownloadImage),
                        activity.getString(R.string.browserViewContainerHandleImageDialogShareLink)
                };
                ShareClickListener listener = new ShareClickListener(activity);
                listener.store = this.tabController;
                listener.target = target;
                builder.setItems(options, listener);
                builder.create().show();
                break;
            }
            case 7: {
                hitTestResult.getExtra();
                // The href is not in the hit result, so the WebView is asked to fill a message
                // with url, title and src and deliver it to a handler in link mode 0.
                webView.requestFocusNodeHref(new LinkMenuHandler(activity, this.tabController, 0).obtainMessage());
                break;
            }
            case 8: {
                hitTestResult.getExtra();
                // Same asynchronous lookup, but the handler's mode 1 builds the image-link menu.
                webView.requestFocusNodeHref(new LinkMenuHandler(activity, this.tabController, 1).obtainMessage());
                break;
            }
            default: {
                hitTestResult.getType();
                return false;
            }
        }
        return true;
    }
}
