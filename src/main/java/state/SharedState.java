package state;

/**
 * State shared by the helpers of app.util3.CommonUtils.
 */
public final class SharedState {
}
