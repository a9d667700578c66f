/*
 * Popup menu behind the more-actions button of a download row (menuType 0) or a recording row (any
 * other menuType). The button's tag holds the download id, and the task is looked up again through
 * DownloadLauncher on every visibility check and every selection, so the menu follows the task's
 * current state. onPopupShown hides entries that do not apply. onOptionSelected turns the chosen
 * entry into an intent through DownloadLauncher, a direct service request or a local broadcast
 * that opens the page.
 */
package app.download.list;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.AbstractEncoder;
import app.data.DownloadTask;
import dispatch.IntentDispatcher;
import app.download2.DownloadLauncher;
import app.download6.BaseDownloadService;
import app.App;
import app.util3.CommonUtils;

import valnonix.apps.vd.R;
import valnonix.apps.vd.application.MyApplication;
import valnonix.apps.vd.downloadmanager.service.DownloadService;

import ui.popup.PopupMenuHolder;

public final class MoreActionsClickListener extends PopupMenuHolder implements View.OnClickListener {
    /**
     * 0 selects the download menu; every other value selects the recording menu in getLayoutId,
     * getItemIds, onPopupShown and onOptionSelected.
     */
    public final int menuType;
    public final View itemView;
    
    /**
     * The button passed in is both the anchor given to PopupMenuHolder and the view whose tag
     * identifies the task.
     */
    public MoreActionsClickListener(int listType, @NonNull View itemView) {
        super(itemView);
        this.menuType = listType;
        this.itemView = itemView;
    }

    /** The row's more-actions button the menu opens from. */
    @Override
    public View getContainerView() {
        return anchorView;
    }

    /** Only tab rows are tinted (PopupMenuHolder.updateColors); a menu keeps its theme colours. */
    @Override
    public void applyTint(android.content.res.ColorStateList tint) {
    }
    
    /**
     * The tag is cast to Long, so any object other than a Long or null fails here; callers treat a
     * null result as no task and do nothing.
     */
    public static DownloadTask getDownloadItem(@Nullable Object tag) {
        new DownloadLauncher();
        return DownloadLauncher.getDownloadById((Long) tag);
    }
    
    /**
     * True only for a task that exists and has not failed; a missing task counts as not removable.
     */
    public static boolean isRemovable(@Nullable Object tag) {
        DownloadTask downloadItem = getDownloadItem(tag);
        return downloadItem != null && !downloadItem.isFailed();
    }
    
    /**
     * Requests removal including the task's files, and does nothing when the task is gone; both
     * the remove and remove-with-files entries use it.
     */
    public static void requestRemove(@Nullable Object tag) {
        DownloadTask downloadItem = getDownloadItem(tag);
        if (downloadItem != null) {
            IntentDispatcher launcher = new DownloadLauncher();
            Intent removeIntent = DownloadLauncher.buildDownloadIntent("DOWNLOAD_REMOVE_REQ", downloadItem);
            removeIntent.putExtra("REMOVE_FILES_PARAM", true);
            launcher.dispatch(removeIntent);
        }
    }
    
    @Override
    public final int getLayoutId() {
        switch (this.menuType) {
            case 0:
                return R.layout.download_vc_list_item_download_more_actions_menu;
            default:
                return R.layout.download_vc_list_item_recording_more_actions_menu;
        }
    }
    
    @NonNull
    @Override
    public final int[] getItemIds() {
        switch (this.menuType) {
            case 0:
                return new int[] {
                        R.id.openPageButton,
                        R.id.pauseButton,
                        R.id.resumeButton,
                        R.id.restartButton,
                        R.id.removeButton
                };
            default:
                return new int[] {
                        R.id.openPageButton,
                        R.id.stopButton,
                        R.id.removeButton,
                        R.id.removeFromListButton,
                        R.id.removeWithFilesButton
                };
        }
    }
    
    @Override
    public final void onPopupShown(@NonNull View menuLayout) {
        switch (this.menuType) {
            // Download menu: open page needs an https address in name, pause needs a pending or
            // waiting task, resume needs canRetry and restart needs a failed task. removeButton is
            // not touched, so it keeps the layout's visibility.
            case 0: {
                DownloadTask pageItem = getDownloadItem(itemView.getTag());
                menuLayout.findViewById(R.id.openPageButton)
                        .setVisibility(
                                (pageItem != null && AbstractEncoder.isHttps(pageItem.name)) ?
                                        View.VISIBLE :
                                        View.GONE
                        );
                
                DownloadTask pauseItem = getDownloadItem(itemView.getTag());
                menuLayout.findViewById(R.id.pauseButton)
                        .setVisibility(
                                (pauseItem != null && (pauseItem.isPending() || pauseItem.isWaiting())) ?
                                        View.VISIBLE : View.GONE
                        );
                
                DownloadTask resumeItem = getDownloadItem(itemView.getTag());
                menuLayout.findViewById(R.id.resumeButton)
                        .setVisibility(
                                (resumeItem != null && resumeItem.canRetry()) ? View.VISIBLE : View.GONE
                        );
                
                DownloadTask restartItem = getDownloadItem(itemView.getTag());
                menuLayout.findViewById(R.id.restartButton)
                        .setVisibility(
                                (restartItem != null && restartItem.isFailed()) ? View.VISIBLE : View.GONE
                        );
                break;
            }
            default: {
                DownloadTask pageItem = getDownloadItem(itemView.getTag());
                menuLayout.findViewById(R.id.openPageButton)
                        .setVisibility(
                                (pageItem != null && AbstractEncoder.isHttps(pageItem.name)) ?
                                        View.VISIBLE :
                                        View.GONE
                        );
                
                // Recording menu: stop and remove show for a removable task, remove-from-list and
                // remove-with-files for the rest. Exactly one pair is visible, and a task that no
                // longer exists gets the second pair.
                menuLayout.findViewById(R.id.stopButton)
                        .setVisibility(
                                isRemovable(itemView.getTag()) ? View.VISIBLE : View.GONE
                        );
                
                menuLayout.findViewById(R.id.removeButton)
                        .setVisibility(
                                isRemovable(itemView.getTag()) ? View.VISIBLE : View.GONE
                        );
                
                menuLayout.findViewById(R.id.removeFromListButton)
                        .setVisibility(
                                isRemovable(itemView.getTag()) ? View.GONE : View.VISIBLE
                        );
                
                menuLayout.findViewById(R.id.removeWithFilesButton)
                        .setVisibility(
                                isRemovable(itemView.getTag()) ? View.GONE : View.VISIBLE
                        );
                break;
            }
        }
    }
    
    @Override
    public final boolean onOptionSelected(int menuItemId) {
        // Becomes false only for ids this menu does not know.
        boolean handled = true;
        switch (this.menuType) {
            case 0:
                if (menuItemId == R.id.openPageButton) {
                    DownloadTask downloadItem = getDownloadItem(itemView.getTag());
                    if (downloadItem != null) {
                        String pageUrl = downloadItem.name;
                        Intent openUrlIntent = new Intent("SHOW_WEB_BROWSER_MSG");
                        // An empty page address still sends the broadcast, only without URL_PARAM.
                        if (CommonUtils.isNotEmpty(pageUrl)) {
                            openUrlIntent.putExtra("URL_PARAM", pageUrl);
                        }
                        
                        App.sendLocalBroadcast(openUrlIntent);
                    }
                } else if (menuItemId == R.id.pauseButton) {
                    DownloadTask downloadItemx = getDownloadItem(itemView.getTag());
                    if (downloadItemx != null) {
                        // Pause, resume and restart differ only in the action string passed to
                        // buildDownloadIntent.
                        DownloadLauncher dispatcher = new DownloadLauncher();
                        Intent intent = DownloadLauncher.buildDownloadIntent("DOWNLOAD_PAUSE_REQ", downloadItemx);
                        dispatcher.dispatch(intent);
                    }
                } else if (menuItemId == R.id.resumeButton) {
                    DownloadTask downloadItemx = getDownloadItem(itemView.getTag());
                    if (downloadItemx != null) {
                        DownloadLauncher dispatcher = new DownloadLauncher();
                        Intent intent = DownloadLauncher.buildDownloadIntent("DOWNLOAD_RESUME_REQ", downloadItemx);
                        dispatcher.dispatch(intent);
                    }
                } else if (menuItemId == R.id.restartButton) {
                    DownloadTask downloadItemx = getDownloadItem(itemView.getTag());
                    if (downloadItemx != null) {
                        DownloadLauncher dispatcher = new DownloadLauncher();
                        Intent intent = DownloadLauncher.buildDownloadIntent("DOWNLOAD_RESTART_REQ", downloadItemx);
                        dispatcher.dispatch(intent);
                    }
                } else if (menuItemId == R.id.removeButton) {
                    requestRemove(itemView.getTag());
                } else {
                    handled = false;
                }
                break;
            default:
                if (menuItemId == R.id.openPageButton) {
                    DownloadTask downloadItem = getDownloadItem(itemView.getTag());
                    if (downloadItem != null) {
                        String pageUrl = downloadItem.name;
                        Intent openUrlIntent = new Intent("SHOW_WEB_BROWSER_MSG");
                        if (CommonUtils.isNotEmpty(pageUrl)) {
                            openUrlIntent.putExtra("URL_PARAM", pageUrl);
                        }
                        
                        App.sendLocalBroadcast(openUrlIntent);
                    }
                } else if (menuItemId == R.id.stopButton) {
                    DownloadTask downloadItemx = getDownloadItem(itemView.getTag());
                    if (downloadItemx != null) {
                        IntentDispatcher dispatcher = new DownloadLauncher();
                        MyApplication application = MyApplication.getInstance();
                        // Stop does not use buildDownloadIntent and addresses the service
                        // directly: encrypted tasks go to BaseDownloadService and the others to
                        // DownloadService. It turns finish notifications off and asks for merging
                        // on finish.
                        Class<?> serviceClass = downloadItemx.encrypted ? BaseDownloadService.class : DownloadService.class;
                        Intent intent = new Intent("DOWNLOAD_FINISH_REQ", null, application, serviceClass);
                        intent.putExtra("DOWNLOAD_ID_PARAM", downloadItemx.downloadId);
                        intent.putExtra("DOWNLOAD_CAN_SHOW_FINISH_NOTIFICATIONS_PARAM", false);
                        intent.putExtra("DOWNLOAD_CAN_MERGE_ON_FINISH", true);
                        dispatcher.dispatch(intent);
                    }
                } else if (menuItemId == R.id.removeButton) {
                    requestRemove(itemView.getTag());
                } else if (menuItemId == R.id.removeFromListButton) {
                    DownloadTask downloadItemx = getDownloadItem(itemView.getTag());
                    if (downloadItemx != null) {
                        IntentDispatcher dispatcher = new DownloadLauncher();
                        Intent intent = DownloadLauncher.buildDownloadIntent("DOWNLOAD_REMOVE_REQ", downloadItemx);
                        // Unlike requestRemove, this removal keeps the files.
                        intent.putExtra("REMOVE_FILES_PARAM", false);
                        dispatcher.dispatch(intent);
                    }
                } else if (menuItemId == R.id.removeWithFilesButton) {
                    // Same request as removeButton; both delete the files.
                    requestRemove(itemView.getTag());
                } else {
                    handled = false;
                }
                break;
        }
        
        return handled;
    }
}
