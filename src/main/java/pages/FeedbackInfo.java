package pages;

/**
 * What the feedback screen is opened with from the rating sheet: the context to start it from and
 * the page the user was on (may be empty).
 */
public final class FeedbackInfo {

    public Object context;

    public Object pageUrl;
}
