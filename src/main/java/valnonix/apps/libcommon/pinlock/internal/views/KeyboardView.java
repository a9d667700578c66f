/*
 * Builds a numeric keypad entirely in code, as a vertical stack of four horizontal rows of
 * equal-width TextView keys. The constructor fills the rows, and addKey gives each key a fixed
 * 64dp height, a theme tap background and a click handler that reports the key's int code to the
 * listener. The listener is read only when a key is clicked.
 */
package valnonix.apps.libcommon.pinlock.internal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import keyboard.KeyboardListener;
import valnonix.apps.vd.R;

/**
 * The PIN keyboard: digits 1-9 in three rows, then "forgot PIN", 0 and backspace. Each key tells
 * the listener its code (digit + 1; 11 backspace; 12 forgot). forgotButton is shown or hidden by
 * the activity.
 */
public class KeyboardView extends LinearLayout {

    /**
     * Digits 0 to 9 take codes 1 to 10, so the two special keys start at 11.
     */
    public static final int KEY_BACKSPACE = 11;
    public static final int KEY_FORGOT = 12;

    public KeyboardListener listener;
    public final View forgotButton;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int row = 0; row < 3; row++) {
            LinearLayout keys = addRow();
            for (int column = 1; column <= 3; column++) {
                // Numbers digits row by row: row 1, column 2 gives 1*3+2 = 5, which is reported as
                // code 6.
                int digit = row * 3 + column;
                addKey(keys, Integer.toString(digit), digit + 1);
            }
        }
        LinearLayout last = addRow();
        // The key is kept so it can be hidden later, and its text is set to 14sp over addKey's
        // 28sp.
        forgotButton = addKey(last, context.getString(R.string.pinLockPasswordRecoveryDialogTitle), KEY_FORGOT);
        ((TextView) forgotButton).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Zero follows the digit plus one rule, so it reports 1, not 0.
        addKey(last, "0", 1);
        addKey(last, "\u232B", KEY_BACKSPACE);
    }

    public void setKeyboardButtonClickedListener(KeyboardListener listener) {
        this.listener = listener;
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView addKey(LinearLayout row, CharSequence label, int code) {
        TextView key = new TextView(getContext());
        key.setText(label);
        key.setGravity(Gravity.CENTER);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        // Converts 64dp to pixels for the screen density, for example 128px at density 2.0.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                getResources().getDisplayMetrics());
        TypedValue background = new TypedValue();
        // If the theme does not resolve the attribute, the key gets no background and shows no tap
        // feedback.
        if (getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true)) {
            key.setBackgroundResource(background.resourceId);
        }
        key.setClickable(true);
        key.setOnClickListener(v -> {
            // Since the listener is read here, it may be set after construction, and taps before
            // then are dropped.
            if (listener != null) {
                listener.onKeyPressed(code);
            }
        });
        // A width of 0 with weight 1 splits the row's width equally among its three keys.
        row.addView(key, new LayoutParams(0, height, 1f));
        return key;
    }
}
