/*
 * Builds task callbacks that each get their own capacity limit but share one kind-0
 * AdBlockManager.
 */
package app.media.loader;

import app.task.TaskCallback;
import capacity.CapacityHolder;

public abstract class DefaultHolder {
    public static final AdBlockManager DEFAULT_INSTANCE = new AdBlockManager(0);

    public static TaskCallback create(int maxTaskCount, TaskListener publisher) {
        CapacityHolder invoker = new CapacityHolder(maxTaskCount);
        return new TaskCallback(invoker, publisher, DefaultHolder.DEFAULT_INSTANCE);
    }
}
