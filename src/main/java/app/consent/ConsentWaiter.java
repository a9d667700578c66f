package app.consent;

/**
 * A host queued in ConsentManager.pendingWaiters until the consent form has been dealt with;
 * the first dismissal then starts the ad SDKs once and releases every waiter.
 */
public interface ConsentWaiter {
}
