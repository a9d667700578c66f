package valnonix.apps.vd.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import app.ui2.UrlVisibilityClickListener;
import app.util3.CommonUtils;
import valnonix.apps.vd.R;

/**
 * The feedback form, opened from the settings and from a low rating: the user writes a message
 * and may add the page that was open (extra current_page_url; shown in urlContainer while
 * "include" is chosen, selectedUrl then holds it). Send hands everything to an email app, with
 * the app's version and the device in the text.
 */
public class FeedBackActivity extends ComponentActivity {

    /** The form's default mode (no preset topic). */
    public static final int DEFAULT_MODE = 0;
    public static final String EXTRA_PAGE_URL = "current_page_url";
    /** Where feedback goes; empty lets the user pick the recipient in the email app. */
    public static final String FEEDBACK_ADDRESS = "";

    public String pageUrl;
    /** The page URL the message carries, or null when the user leaves it out. */
    public String selectedUrl;
    public View urlContainer;
    public EditText messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageUrl = getIntent().getStringExtra(EXTRA_PAGE_URL);
        setTitle(R.string.settingsSendFeedback);

        int padding = dp(16);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(padding, padding, padding, padding);

        TextView heading = new TextView(this);
        heading.setText(R.string.settingsSendFeedback);
        heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        form.addView(heading);

        messageView = new EditText(this);
        messageView.setHint("Your message");
        messageView.setMinLines(5);
        messageView.setGravity(Gravity.TOP | Gravity.START);
        messageView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        form.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The page choice appears only when a page was open.
        if (CommonUtils.isNotEmpty(pageUrl)) {
            TextView question = new TextView(this);
            question.setText("Include the page that was open?");
            question.setPadding(0, padding, 0, 0);
            form.addView(question);

            RadioGroup choice = new RadioGroup(this);
            choice.setOrientation(RadioGroup.HORIZONTAL);
            RadioButton include = new RadioButton(this);
            include.setId(View.generateViewId());
            include.setText("Include");
            include.setOnClickListener(new UrlVisibilityClickListener(this, pageUrl, true));
            RadioButton leaveOut = new RadioButton(this);
            leaveOut.setId(View.generateViewId());
            leaveOut.setText("Leave out");
            leaveOut.setOnClickListener(new UrlVisibilityClickListener(this, null, false));
            choice.addView(include);
            choice.addView(leaveOut);
            form.addView(choice);

            TextView urlView = new TextView(this);
            urlView.setText(pageUrl);
            urlView.setTextIsSelectable(true);
            urlContainer = urlView;
            form.addView(urlView);

            // Included until the user says otherwise.
            choice.check(include.getId());
            selectedUrl = pageUrl;
        } else {
            urlContainer = new View(this);
            urlContainer.setVisibility(View.GONE);
        }

        Button send = new Button(this);
        send.setText(R.string.settingsSendFeedback);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sendParams.gravity = Gravity.END;
        sendParams.topMargin = padding;
        form.addView(send, sendParams);

        ScrollView scroll = new ScrollView(this);
        scroll.addView(form);
        setContentView(scroll);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Opens an email app with the message, the chosen page and the app/device details. */
    public void send() {
        String message = messageView.getText().toString().trim();
        if (message.isEmpty()) {
            messageView.setError("Please write a message");
            return;
        }
        StringBuilder text = new StringBuilder(message);
        text.append("\n\n");
        if (CommonUtils.isNotEmpty(selectedUrl)) {
            text.append("Page: ").append(selectedUrl).append('\n');
        }
        text.append("App: ").append(getPackageName()).append(' ').append(versionName()).append('\n');
        text.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
        String subject = getString(R.string.settingsSendFeedback) + " (" + getPackageName() + ")";
        CommonUtils.sendEmail(this, FEEDBACK_ADDRESS, null, null, subject, text.toString());
        finish();
    }

    private String versionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
