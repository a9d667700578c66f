/*
 * Creates a file from the name typed into the picker's create-file row, in the directory of the
 * list on top. The name is validated and formatted first. A new name is created at once, while an
 * existing one first brings up a confirmation dialog. After creating, the top adapter is relisted,
 * the new file is selected and it is scrolled into view. The name field is cleared whether
 * creation worked or not.
 */
package filepicker;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import app.analytics.AnalyticsReporter;

import app.mime.MimeTypes;

import app.browser2.DialogClickHandler;

import java.io.File;
import java.io.IOException;

import app.dialog3.MobileDataClickListener;

import valnonix.apps.vd.R;

import paths.PathFormatter;

import feedback.dialog.FeedbackDialogs;

import app.util.ContextUtils;

import app.core.AbstractEncoder;

public final class CreateFileListener implements View.OnClickListener {

    /**
     * The dialog passes these in when it builds its view, and the layout goes to the validation
     * call together with the empty-name message.
     */
    public final EditText nameInput;
    public final TextInputLayout nameLayout;
    public final FilePickerDialog dialog;

    public CreateFileListener(FilePickerDialog dialog, TextInputLayout layout, EditText input) {
        this.dialog = dialog;
        this.nameLayout = layout;
        this.nameInput = input;
    }

    /**
     * Expects a name that has already passed through the path formatter.
     */
    public final void createFile(String name) {
        FileListAdapter adapter = this.dialog.getCurrentAdapter();
        try {
            String parent = adapter.currentDirectory;
            File file = new File(parent, name);
            // Deleting first makes createNewFile leave an empty file in place even when a file of
            // that name existed.
            file.delete();
            file.createNewFile();
            // Relisting keeps the filter, hidden-name and sort rules; a filter may still drop the
            // new file, hence the contains check.
            adapter.entries = adapter.listFiles();
            adapter.notifyDataSetChanged();
            if (adapter.entries.contains(file)) {
                adapter.selectedFile = file;

                int index = adapter.entries.indexOf(file);
                String root = MimeTypes.ROOT;
                // The adapter position adds the go-up row away from the root and the header row
                // when shown: entry index 2 below a header in a subfolder scrolls to 2 + 1 + 1 =
                // 4.
                int offset = !adapter.currentDirectory.equals(root) ? 1 : 0;
                int first = adapter.showHeader ? 1 : 0;
                adapter.layoutManager.scrollToPosition(index + offset + first);
            }
        } catch (IOException e) {
            // On failure nothing is selected; the error is reported and a message carrying the
            // exception text is shown.
            AnalyticsReporter.logError(e);
            Object[] args = {e.getMessage()};
            Context context = adapter.activity;
            Context messageContext = adapter.activity;
            int messageRes = R.string.filePickerDialogCantCreateFileErrorMsg;
            String message = messageContext.getString(messageRes, args);
            com.bumptech.glide.d_2.C0(context, 0, message);
        }

        // Reached after success and failure alike, so the field is always emptied and the keyboard
        // hidden.
        TextView input = this.nameInput;
        input.setText("");
        ContextUtils.hideKeyboard(input);
    }

    @Override
    public final void onClick(View v) {
        TextInputLayout layout = this.nameLayout;
        EditText input = this.nameInput;
        int errorRes = R.string.filePickerDialogFileNameEmptyErrorMsg;
        // A null result ends the click without creating anything.
        String name = AbstractEncoder.getTextOrSetError(input, layout, errorRes);
        if (name == null)
            return;

        FilePickerDialog dialog = this.dialog;
        FilePickerViewModel vm = dialog.getViewModel();
        PathFormatter formatter = vm.pathFormatter;
        FileListAdapter adapter = dialog.getCurrentAdapter();

        String parent = adapter.currentDirectory;
        // Formatting before the existence check makes the check and the created file use the same
        // name.
        name = formatter.toFileName(name);
        if (!new File(parent, name).exists()) {
            createFile(name);
            return;
        }

        Context context = dialog.requireContext();
        String title = android.support.v4.media.session.b_2.H(R.string.filePickerFileOverrideDialogTitle);
        String message = android.support.v4.media.session.b_2.I(R.string.filePickerFileOverrideDialogMessage, name);
        String positiveText = android.support.v4.media.session.b_2.H(R.string.filePickerFileOverrideDialogPositiveButton);
        String negativeText = android.support.v4.media.session.b_2.H(R.string.filePickerFileOverrideDialogNegativeButton);
        // An existing file is left alone here; the confirm handler receives this listener and the
        // formatted name.
        DialogClickHandler positiveListener = new DialogClickHandler(3, this, name);
        MobileDataClickListener negativeListener = new MobileDataClickListener(1);
        FeedbackDialogs.createDialogWithStrings(context, title, message, positiveText, negativeText,
                positiveListener, negativeListener).show();
    }
}
