package future;

/**
 * A thread blocked in a future's get, in a singly linked stack.
 */
public final class WaiterNode {
    public volatile Thread thread;
    public volatile WaiterNode next;

    public WaiterNode(Thread thread) {
        this.thread = thread;
    }
}
