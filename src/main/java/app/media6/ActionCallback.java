/*
 * Two-method callback reporting that an action was accepted or rejected.
 */
package app.media6;

public interface ActionCallback {

  void onAccept();

  void onReject();
}
