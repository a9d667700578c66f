/*
 * Wires the positive button of an AlertDialog once it is shown, installing a DialogButtonListener
 * built for the same mode. The three constructors mirror the three DialogButtonListener
 * constructors: mode 0 for folder creation, 1 for rename and 2 for the URL dialog. onShow passes
 * the stored fields back in the order each one expects. The listener is set on the button itself,
 * so DialogButtonListener decides when to dismiss, and validation errors can keep the dialog open.
 */
package in;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.activity.ComponentActivity;

import com.google.android.material.textfield.TextInputLayout;

import media.MediaFile;

import androidx.appcompat.app.AlertDialog;

import app.dialog3.UrlCallback;

import app.core3.ResourceDispatcher;

import app.filebrowser.FileListEvent;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialogHolder;
    public final EditText inputField;
    /**
     * Holds the folder path, the ResourceDispatcher, or the URL string, depending on mode, as in
     * DialogButtonListener.
     */
    public final Object payload;
    public final Object owner;
    /**
     * Holds the FileListEvent, the MediaFile, or the second EditText, depending on mode.
     */
    public final Object extra;
    public final TextInputLayout inputLayout;

    public final int mode;

    public DialogShowListener(AlertDialog dialogHolder, EditText inputField, TextInputLayout inputLayout, String path, ComponentActivity targetActivity, FileListEvent event) {
        mode = 0;
        this.dialogHolder = dialogHolder;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        payload = path;
        owner = targetActivity;
        extra = event;
    }

    public DialogShowListener(AlertDialog dialogHolder, ResourceDispatcher mediaFileSearcher, EditText inputField, MediaFile mediaFile, TextInputLayout inputLayout, ComponentActivity targetActivity) {
        mode = 1;
        this.dialogHolder = dialogHolder;
        payload = mediaFileSearcher;
        this.inputField = inputField;
        extra = mediaFile;
        this.inputLayout = inputLayout;
        owner = targetActivity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (mode) {
            case 0:
                View.OnClickListener listener = new DialogButtonListener(inputField, inputLayout, (String) payload, (ComponentActivity) owner, dialogInterface, (FileListEvent) extra);
                dialogHolder.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(listener);
                break;
            case 1:
                View.OnClickListener renameListener = new DialogButtonListener((ResourceDispatcher) payload, inputField, (MediaFile) extra, dialogInterface, inputLayout, (ComponentActivity) owner);
                dialogHolder.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(renameListener);
                break;
            default:
                // The stored title string becomes DialogButtonListener's url payload, which is the
                // first value checked for support.
                DialogButtonListener listener1 = new DialogButtonListener(inputLayout, (String) payload, inputField, (UrlCallback) owner, (EditText) extra, dialogInterface);
                View positiveButton = dialogHolder.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(listener1);
                break;
        }
    }

    public DialogShowListener(AlertDialog dialogHolder, TextInputLayout inputLayout, String title, EditText inputField, UrlCallback targetActivity, EditText editText) {
        mode = 2;
        this.dialogHolder = dialogHolder;
        this.inputLayout = inputLayout;
        payload = title;
        this.inputField = inputField;
        owner = targetActivity;
        extra = editText;
    }
}
