/*
 * Once an add-download dialog is on screen, replaces the positive button's click handling with an
 * AddDownloadClickListener built from the values stored here plus the dialog that was shown.
 */
package app.dialog3;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.activity.ComponentActivity;

import com.google.android.material.textfield.TextInputLayout;

import app.data.NamePair;
import app.media.loader.AdBlockManager;
import androidx.appcompat.app.AlertDialog;
import http.Request;

public final class ShowListener implements DialogInterface.OnShowListener {

    public final AlertDialog binding;
    public final EditText urlField;
    public final EditText nameField;
    public final TextInputLayout inputLayout;
    public final Request entry;
    public final AdBlockManager owner;
    public final ComponentActivity activity;
    public final NamePair historyStore;

    public ShowListener(AlertDialog DialogHost, EditText editText, EditText editText2, TextInputLayout textInputLayout, Request request, AdBlockManager adBlockManager, ComponentActivity componentActivity, NamePair NamePair) {
        this.binding = DialogHost;
        this.urlField = editText;
        this.nameField = editText2;
        this.inputLayout = textInputLayout;
        this.entry = request;
        this.owner = adBlockManager;
        this.activity = componentActivity;
        this.historyStore = NamePair;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // This must wait for onShow, because AlertDialog.getButton returns null until the dialog
        // is shown. A handler set here also replaces the default one that would dismiss the dialog
        // on every press.
        this.binding.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
            new AddDownloadClickListener(this.urlField, this.nameField, this.inputLayout, this.entry, this.owner, dialogInterface, this.activity, this.historyStore));
    }
}
