/*
 * Abstract ConstraintLayout base that also implements LayoutContract. Its only constructor passes
 * the context and XML attributes to ConstraintLayout unchanged.
 */
package layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import contracts.LayoutContract;

public abstract class AbstractConstraintLayout extends ConstraintLayout implements LayoutContract {

    public static final int INITIAL_STATE;

    static {
        INITIAL_STATE = 0;
    }

    protected AbstractConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
