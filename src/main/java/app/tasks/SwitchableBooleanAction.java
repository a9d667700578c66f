package app.tasks;

import events.Acceptor;
import events.Invocable;
import listeners.Listener;
import players.Holder;

/**
 * One class serves several actions, chosen by the action code.
 */
public final class SwitchableBooleanAction implements Invocable, Acceptor {

    public final int action;
    public final boolean flag;

    public SwitchableBooleanAction(boolean flag, int action) {
        this.action = action;
        this.flag = flag;
    }

    @Override
    public void invoke(Object obj) {
        Listener listener = (Listener) obj;

        // Action 0 reports a state change. Every other code reports a mode change.
        switch (action) {
            case 0 -> listener.onStateChanged(flag);
            default -> listener.onModeChanged(flag);
        }
    }

    @Override
    public void accept(Object obj) {
        Holder holder = (Holder) obj;

        // Codes 2 and 3 check the thread before touching the engine. Code 3 ignores flag.
        switch (action) {
            case 2 -> {
                boolean flag = this.flag;
                holder.checkThread();
                ((PlaybackEngine) holder.engine).applyFlag(flag);
            }
            case 3 -> {
                holder.checkThread();
                ((PlaybackEngine) holder.engine).reset();
            }
            // Every other code stores flag on the holder.
            default -> holder.setFlag(flag);
        }
    }
}
