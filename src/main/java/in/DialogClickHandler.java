/*
 * Dispatches a dialog button click by a fixed action type. Types 0 and 1 go to empty handlers,
 * type 2 records that the miner-block disable dialog was shown, and any other type dismisses the
 * dialog.
 */
package in;

import android.content.DialogInterface;
import android.media.audiofx.LoudnessEnhancer;

import ui.dialog.DialogState;

import valnonix.apps.libcommon.adblock.activity.AdBlockSettingsActivity;
import valnonix.apps.libcommon.mediaplayer.activity.VideoPlayerActivity;

import app.media.loader.AdBlockManager;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int actionType;

    public DialogClickHandler(int actionType) {
        this.actionType = actionType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (actionType) {
            case 0:
                onPositiveAction(dialog, which);
                return;
            case 1:
                onNegativeAction(dialog, which);
                return;
            case 2:
                int successCode = AdBlockSettingsActivity.DEFAULT_FLAG;
                // The click only persists the flag and does not call dismiss itself.
                DialogState.dialogState.putBooleanPref("wasMinerBlockDisableDialogShown", true);
                return;
            default:
                LoudnessEnhancer animator = VideoPlayerActivity.loudnessEnhancer;
                dialog.dismiss();
        }
    }

    private void onPositiveAction(DialogInterface dialog, int which) {
    }

    /**
     * Keeps only actionType, so these instances behave like those from the one-argument
     * constructor.
     */
    public DialogClickHandler(int actionType, AdBlockManager manager) {
        this.actionType = actionType;
    }

    private void onNegativeAction(DialogInterface dialog, int which) {
    }
}
