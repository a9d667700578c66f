package tuples;

/**
 * Four values carried together (the parameters of an abp:subscribe link: title, location,
 * requiresTitle, requiresLocation).
 */
public final class DialogViews {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DialogViews(Object first, Object second, Object third, Object fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
