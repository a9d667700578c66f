/*
 * Handles the positive button of an add-download dialog. It reads the URL field and the name
 * field, checks the name, and on success starts a download and closes the dialog. All inputs
 * arrive through the constructor, and ShowListener installs it once the dialog is shown.
 */
package app.dialog3;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.activity.ComponentActivity;

import com.google.android.material.textfield.TextInputLayout;

import app.core.AbstractEncoder;
import app.data.NamePair;
import app.download.DownloadStarter;
import app.download5.UnsupportedSiteChecker;
import app.media.loader.AdBlockManager;
import http.Request;
import valnonix.apps.vd.R;

public final class AddDownloadClickListener implements View.OnClickListener {

    public final EditText urlField;
    public final EditText nameField;
    public final TextInputLayout inputLayout;
    public final Request entry;
    public final DialogInterface dialog;
    public final ComponentActivity activity;
    public final NamePair historyStore;

    public AddDownloadClickListener(EditText editText, EditText editText2, TextInputLayout textInputLayout, Request request, AdBlockManager adBlockManager, DialogInterface dialogInterface, ComponentActivity componentActivity, NamePair NamePair) {
        this.urlField = editText;
        this.nameField = editText2;
        this.inputLayout = textInputLayout;
        this.entry = request;
        this.dialog = dialogInterface;
        this.activity = componentActivity;
        this.historyStore = NamePair;
    }

    @Override
    public final void onClick(View view) {
        String url = this.urlField.getText().toString();

        EditText editText = this.nameField;
        TextInputLayout textInputLayout = this.inputLayout;
        // getTextOrSetError receives the field, its layout and the error message. A null result
        // ends the click with nothing started, so the dialog stays open for correction.
        String name = AbstractEncoder.getTextOrSetError(editText, textInputLayout, R.string.addDownloadDialogNoUrlErrorMsg);
        // The name must also pass UnsupportedSiteChecker, which also receives the layout. A name
        // it reports as unsupported likewise leaves the dialog open.
        if (name != null && !UnsupportedSiteChecker.isUnsupported(textInputLayout, name)) {
            Request request = new Request(name, entry);
            new DownloadStarter(activity, 2, 0).startDownload(url, request, historyStore);
            // Dismissing here is required: this listener replaces the button's default handler, so
            // the dialog closes only after a download has started.
            dialog.dismiss();
        }
    }
}
