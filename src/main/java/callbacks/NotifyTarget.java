package callbacks;

/**
 * Something told that an event happened; NotifiableGroup tells each of its children.
 */
public interface NotifyTarget {

    void onEvent();
}
