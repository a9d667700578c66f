package app.ads.bridge;

import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

/**
 * A list popup as TouchDismissListener (types other than 0) drives it: z is the shown popup
 * window, v the handler the delayed work goes to, r the work that runs after a press has been
 * held inside the popup for 250 ms - it stops the popup from making room for the keyboard, so the
 * list can use the full height.
 */
public class h2_2 {

    public PopupWindow z;
    public final Handler v = new Handler(Looper.getMainLooper());
    public final Runnable r = new Runnable() {
        @Override
        public void run() {
            if (z != null && z.isShowing()) {
                z.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                z.update();
            }
        }
    };

    public h2_2(PopupWindow popupWindow) {
        this.z = popupWindow;
    }
}
