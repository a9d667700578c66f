package app.dialog2;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import app.download5.UnsupportedSiteChecker;
import app.util3.CommonUtils;

/**
 * The preview button of the change-download-info dialog: plays the URL in the URL field with a
 * video player app. The same checks as the dialog's positive button run first, so a URL of an
 * unsupported site is not previewed either.
 */
public final class PreviewClickListener implements View.OnClickListener {
    public final TextInputLayout urlLayout;
    public final String originalUrl;
    public final EditText urlField;
    public final Activity activity;
    public final int kind;

    public PreviewClickListener(TextInputLayout urlLayout, String originalUrl, EditText urlField, Activity activity, int kind) {
        this.urlLayout = urlLayout;
        this.originalUrl = originalUrl;
        this.urlField = urlField;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (UnsupportedSiteChecker.isUnsupported(urlLayout, originalUrl)) {
            return;
        }
        String url = urlField.getText().toString();
        if (UnsupportedSiteChecker.isUnsupported(urlLayout, url)) {
            return;
        }
        CommonUtils.playVideoUrl(activity, url);
    }
}
