/*
 * Static factories for alert dialogs built through DialogBuilder, plus a helper that tints the
 * storage row of a view. The resource-id variants turn each id into a string, treating -1 as "not
 * given", and then call the string-based builders. Optional parts such as title, message and
 * buttons are left off the builder when their text is null. Dismiss listeners are assigned
 * straight onto the builder's params, which the builder's create() is then called to produce the
 * dialog.
 */
package feedback.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import ads.ClickActionListener;
import androidx.appcompat.app.AlertDialog;
import alert.DialogParams;
import app.dialog3.DismissHandler;
import app.dialog3.MobileDataClickListener;
import app.media.loader.AdBlockManager;
import in.DialogClickHandler;
import colors.ColorUtils;
import dialogs.DialogBuilder;
import views.ViewClickListener;

import valnonix.apps.vd.R;

public abstract class FeedbackDialogs {
    public static final ClickActionListener ascendingComparator;
    public static final ClickActionListener descendingComparator;

    static {
        // Two shared listener instances built once at class load, with codes 2 and 3, and kept for
        // reuse.
        ClickActionListener target = new ClickActionListener(2);
        ascendingComparator = target;
        target = new ClickActionListener(3);
        descendingComparator = target;
    }

    /**
     * The color is resolved from a theme attribute against the given view, so it follows that
     * view's theme; selected rows use the secondary color, others the on-surface-variant color.
     */
    public static void tintStorageIcons(View rootView, boolean isSelected) {
        int colorAttr = R.attr.colorOnSurfaceVariant;
        if (isSelected) {
            colorAttr = R.attr.colorSecondary; // NOTE: Make accent
        }
        View icons = rootView;
        int color = ColorUtils.resolveColor(colorAttr, icons);
        // A single ColorStateList holds the same color for every state, so both icons look the
        // same whether pressed or not.
        ColorStateList tint = ColorStateList.valueOf(color);
        // NOTE: Tint icons consistently
        android.support.v4.media.session.b_2.d0((ImageView) rootView.findViewById(R.id.storageIcon), tint);
        android.support.v4.media.session.b_2.d0((ImageView) rootView.findViewById(R.id.storageInfoIcon), tint);
        // NOTE: Match text color with icon tint
        TextView textView = rootView.findViewById(R.id.storageNameText);
        textView.setTextColor(color);
    }

    /**
     * Resource-id front end for createDontShowAgainDialog; each id may be -1, which becomes null
     * and leaves that part off the dialog.
     */
    public static AlertDialog createDialogFromResources(
            Context context,
            int titleRes,
            int messageRes,
            boolean dontShowAgainChecked,
            int positiveButtonRes,
            int negativeButtonRes,
            DialogInterface.OnClickListener positiveListener,
            MobileDataClickListener negativeListener,
            DontShowAgainCallback callback) {
        String title;
        // Example: titleRes == -1 gives a null title, so the dialog is built with no title, yet
        // the message and buttons still appear if their ids are set.
        if (titleRes != -1) {
            title = context.getString(titleRes);
        } else {
            title = null;
        }
        String message;
        if (messageRes != -1) {
            message = context.getString(messageRes);
        } else {
            message = null;
        }
        String positiveText;
        if (positiveButtonRes != -1) {
            positiveText = context.getString(positiveButtonRes);
        } else {
            positiveText = null;
        }
        String negativeText;
        if (negativeButtonRes != -1) {
            negativeText = context.getString(negativeButtonRes);
        } else {
            negativeText = null;
        }

        return createDontShowAgainDialog(
                context,
                title,
                message,
                dontShowAgainChecked,
                positiveText,
                negativeText,
                positiveListener,
                negativeListener,
                callback);
    }

    /**
     * Builds a dialog around an inflated layout that has a summary text and a "don't show again"
     * row, and reports the box's state to the callback on dismissal.
     */
    public static AlertDialog createDontShowAgainDialog(
            Context context,
            String title,
            String message,
            boolean dontShowAgainChecked,
            String positiveText,
            String negativeText,
            DialogInterface.OnClickListener positiveListener,
            MobileDataClickListener negativeListener,
            DontShowAgainCallback dontShowAgainCallback) {
        DialogBuilder builder = new DialogBuilder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because the builder attaches it as the dialog's custom view.
        View content = inflater.inflate(R.layout.dialog_with_dont_show_again, null);

        TextView summary = (TextView) content.findViewById(R.id.summaryText);
        if (message != null) {
            summary.setText(message);
        }

        CheckBox check = (CheckBox) content.findViewById(R.id.dontShowAgainCheckBox);
        // Presets the box so a dialog reopened with the stored choice shows it already ticked.
        check.setChecked(dontShowAgainChecked);

        View container = content.findViewById(R.id.dontShowAgainContainer);
        // The whole row is clickable, not only the box; the listener gets the checkbox it acts on.
        container.setOnClickListener(new ViewClickListener(check, 14));

        if (title != null) {
            builder.setTitle(title);
        }
        builder.setView(content);

        // The listener holds the same CheckBox instance, so its dismissal report reflects any
        // toggling done while the dialog was open.
        DontShowAgainDismissListener handler = new DontShowAgainDismissListener(dontShowAgainCallback, check);
        DialogParams delegate = builder.params;
        delegate.onDismissListener = handler;

        // A null text omits that button entirely, so a dialog can have none, one or both.
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }

    /**
     * One handler object is shared by the dismiss listener and the OK button listener, so both
     * paths act on the same instance.
     */
    public static AlertDialog createInfoDialog(Context context, int titleRes, int contentRes) {
        AdBlockManager handler = new AdBlockManager(25);

        DialogBuilder builder = new DialogBuilder(context);
        setOptionalTitle(builder, titleRes);
        DialogParams delegate = builder.params;
        // Uses getText rather than getString, so styling in the content resource is kept.
        delegate.message = delegate.context.getText(contentRes);
        DismissHandler host = new DismissHandler(handler, 1);
        delegate.onDismissListener = host;
        DialogClickHandler target = new DialogClickHandler(1, handler);
        // NOTE: OK button
        int okButton = R.string.okButton;
        builder.setPositiveButton(okButton, target);
        return builder.create();
    }

    /**
     * Single-button variant whose OK listener is a fresh MobileDataClickListener built with code
     * 1.
     */
    public static AlertDialog createOkDialog(Context context, int titleRes, int messageRes) {
        MobileDataClickListener listener = new MobileDataClickListener(1);
        return createDialogWithListener(context, titleRes, messageRes, listener);
    }

    /**
     * Title is optional via -1, but the message id is always resolved, so it must be a real
     * resource.
     */
    public static AlertDialog createDialogWithListener(
            Context context,
            int titleRes,
            int messageRes,
            DialogInterface.OnClickListener listener) {
        DialogBuilder builder = new DialogBuilder(context);
        setOptionalTitle(builder, titleRes);
        CharSequence string = context.getString(messageRes);
        builder.params.message = string;
        String okString = context.getString(R.string.okButton);
        // NOTE: OK button
        builder.setPositiveButton(okString, listener);
        return builder.create();
    }

    /**
     * No -1 handling here, so all four ids must resolve; the negative button always gets a new
     * MobileDataClickListener with code 1.
     */
    public static AlertDialog createTwoButtonDialog(
            Context context,
            int titleRes,
            int messageRes,
            int yesButtonRes,
            int noButtonRes,
            DialogInterface.OnClickListener listener) {
        MobileDataClickListener noListener = new MobileDataClickListener(1);

        String title = context.getString(titleRes);
        String message = context.getString(messageRes);
        String yesButton = context.getString(yesButtonRes);
        String noButton = context.getString(noButtonRes);

        return createDialogWithStrings(context, title, message, yesButton, noButton, listener, noListener);
    }

    /**
     * Only the title is optional; the message is assigned as given, even if null, and both buttons
     * are always added.
     */
    public static AlertDialog createDialogWithStrings(
            Context context,
            String title,
            String message,
            String positiveButton,
            String negativeButton,
            DialogInterface.OnClickListener listener,
            final MobileDataClickListener negativeListener) {
        DialogBuilder builder = new DialogBuilder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        DialogParams delegate = builder.params;
        delegate.message = message;
        builder.setPositiveButton(positiveButton, listener);
        builder.setNegativeButton(negativeButton, negativeListener);
        return builder.create();
    }

    /**
     * Skips the lookup entirely for -1 and also skips setTitle if the resolved string is null.
     */
    public static void setOptionalTitle(DialogBuilder builder, int resId) {
        if (resId != -1) {
            Context context = builder.getContext();
            String title = context.getString(resId);
            if (title != null) {
                builder.setTitle(title);
            }
        }
    }
}
