package m9;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;

/**
 * The edge-to-edge implementation that AbstractEncoder.applyEdgeToEdge hands the chosen bar
 * styles to: it lays the activity's window out behind the system bars with those styles.
 */
public class EdgeToEdgeEnabler {

    public void enable(ComponentActivity activity, SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle) {
        EdgeToEdge.enable(activity, statusBarStyle, navigationBarStyle);
    }
}
