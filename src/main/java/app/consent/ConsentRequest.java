package app.consent;

/**
 * Something waiting in ConsentManager.pendingRequests for the consent form to load, so the form
 * can be shown on its activity (StartupManager).
 */
public interface ConsentRequest {
}
