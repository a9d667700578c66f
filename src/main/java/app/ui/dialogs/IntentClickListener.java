/*
 * Runs the action picked from a menu for either a phone number (any mode except 0) or a mailto
 * address (mode 0). Both are held in the public target field, which must be set before the click.
 * Phone actions dial, open a text message, add a contact or copy the bare number. Mail actions
 * compose an email, add a contact or copy the address. A phone target may come with or without a
 * tel: prefix, and each action adds or strips it as its intent needs.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;

import valnonix.apps.vd.R;

import app.util3.CommonUtils;

import app.analytics.AnalyticsReporter;

public final class IntentClickListener extends ActionClickListener {
    public IntentClickListener(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    public String target;

    @Override
    public void onClick(DialogInterface noUse, int which) {
        switch (mode) {
            default: {
                Activity   activity  = this.activity;
                String     number    = target;
                String   message = "";
                switch (which) {
                    case 0: {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // Adds the tel: prefix when it is missing, so "555" becomes "tel:555"
                        // while "tel:555" is kept. A null target becomes just "tel:".
                        if (!(number != null && number.startsWith("tel:"))) {
                            if (number == null) {
                                number = "";
                            }
                            number = "tel:".concat(number);
                        }
                        intent.setData(Uri.parse(number));
                        // The dialer starts only when some activity can handle the intent.
                        // Otherwise nothing happens.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        }
                        break;
                    }
                    case 1: {
                        try {
                            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);

                            // Swaps tel: for sms:, so "tel:555" gives "sms:555". An unprefixed
                            // number is just prefixed, and null gives "sms:".
                            smsIntent.setData(Uri.parse(number != null && number.startsWith("tel:")
                                    ? "sms:" + number.substring(4)
                                    : "sms:".concat(number == null ? "" : number)));
                            activity.startActivity(smsIntent);
                            return;
                        }catch (ActivityNotFoundException exception) {
                            AnalyticsReporter.logError(exception);
                            com.bumptech.glide.d_2.B0(activity, R.string.noSmsAppMsg);
                            return;
                        }
                    }
                    case 2: {
                        // The number is passed as given, including any tel: prefix.
                        CommonUtils.insertContact(activity, number, null);
                        break;
                    }
                        case 3: {
                            // Copies the number without its "tel:" prefix. A null target copies an
                            // empty string; an unprefixed target is copied as is.
                            if (number == null || !number.startsWith("tel:")) {
                                message = number == null ? "" : number;
                            } else {
                                message = number.substring(4);
                            }
                            copyToClipboard(message);
                        }
                    }
                return;
            }
            case 0: {
                String target = this.target;
                switch (which) {
                    case 0: {
                        String addr = com.bumptech.glide.c_2.n(target);
                        String[] cc = com.bumptech.glide.c_2.o(target, "cc");
                        String[] bcc = com.bumptech.glide.c_2.o(target, "bcc");
                        String subject = "";
                        // Subject and body are parsed separately. A parse failure is logged and
                        // leaves only that part empty, so the email still opens with the rest.
                        try {
                            String subjectParsed = MailTo.parse(target).getSubject();
                            if (subjectParsed != null) {
                                subject = subjectParsed;
                            }
                        } catch (Exception e) {
                            AnalyticsReporter.logError(e);
                        }
                        String body = "";
                        try {
                            String bodyParsed = android.net.MailTo.parse(target).getBody();
                            if (bodyParsed != null) {
                                body = bodyParsed;
                            }
                        } catch (Exception e) {
                            AnalyticsReporter.logError(e);
                        }
                        // The cc and bcc arrays come from c_2.o with the "cc" and "bcc" keys.
                        CommonUtils.sendEmail(activity, addr, cc, bcc, subject, body);
                        break;
                    }
                    case 1: {
                        // The whole target string is passed as the email argument, unlike the copy
                        // item, which copies c_2.n(target).
                        CommonUtils.insertContact(activity, null, target);
                        break;
                    }
                    case 2: {
                        copyToClipboard(com.bumptech.glide.c_2.n(target));
                    }
                }
            }
        }
    }

    public final int mode;
}
