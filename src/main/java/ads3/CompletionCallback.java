/*
 * Runs when loading finishes and marks the owner's ready state completed. It expires the manager
 * only if the state is now ready, which also needs enabled. It always removes the pending timeout
 * task from the main handler.
 */
package ads3;

import app.config.Callback;
import app.core.BackgroundRunner;

/**
 * Marks the ready state completed and cancels the pending timeout task.
 */
public final class CompletionCallback implements Callback {

    public final AdManager owner;

    public CompletionCallback(AdManager $owner) {
        this.owner = $owner;
    }

    @Override
    public final void onReady() {
        this.owner.state.completed = true;
        if (this.owner.state.isReady()) {
            AdManager.expire(this.owner.state.owner);
        }
        BackgroundRunner.mainHandler.removeCallbacks(this.owner.timeoutTask);
    }

}
