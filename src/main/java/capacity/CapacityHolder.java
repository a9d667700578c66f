package capacity;

import java.util.concurrent.Semaphore;

/**
 * How many tasks of one kind may run at the same time: permits holds one permit per task that
 * may run.
 */
public final class CapacityHolder {

    public final int capacity;
    public final Semaphore permits;

    public CapacityHolder(int capacity) {
        this.capacity = capacity;
        this.permits = new Semaphore(capacity);
    }
}
