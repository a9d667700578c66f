/*
 * Completes a WebView HTTP authentication request with the texts of the user and password fields,
 * whichever button index arrives.
 */
package app.ui.dialogs;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

public final class HttpAuthClickListener implements DialogInterface.OnClickListener {
    public HttpAuthClickListener(HttpAuthHandler handler, EditText userField, EditText passField) {
        this.handler   = handler;
        this.userField = userField;
        this.passField = passField;
    }

    public final HttpAuthHandler handler;
    public final EditText userField;
    public final EditText passField;

    @Override
    public void onClick(DialogInterface noUse, int ignored) {
         String user = userField.getText().toString();
         String pass = passField.getText().toString();
         // Empty fields are sent as empty strings, and proceed passes them as the credentials for
         // this request.
         handler.proceed(user, pass);
    }
}
