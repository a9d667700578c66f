package proxy;

/**
 * A task of the local media proxy; the proxy's task manager keeps running tasks in one set per
 * group and drops each from its group's set when it has finished.
 */
public interface SubTask extends Runnable {

    /** The group the task was registered under. */
    int getGroupId();
}
