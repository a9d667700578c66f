/*
 * One boolean paired with an action code, usable two ways. invoke tells a Player.Listener about a
 * changed setting, and accept applies the flag to a PlayerWrapper.
 */
package app.tasks;

import app.util.ObjectConsumer;
import events.Invocable;
import androidx.media3.common.Player;
import app.session.PlayerWrapper;

public final class SwitchableBooleanAction implements Invocable, ObjectConsumer {

    public final int action;
    public final boolean flag;

    public SwitchableBooleanAction(boolean flag, int action) {
        this.action = action;
        this.flag = flag;
    }

    @Override
    public void invoke(Object obj) {
        Player.Listener listener = (Player.Listener) obj;

        // Only code 0 selects skip silence. Every other code, including 2 and 3, reports a shuffle
        // change.
        switch (action) {
            case 0 -> listener.onSkipSilenceEnabledChanged(flag);
            default -> listener.onShuffleModeEnabledChanged(flag);
        }
    }

    @Override
    public void accept(Object obj) {
        PlayerWrapper holder = (PlayerWrapper) obj;

        // Cases 2 and 3 call checkThread before touching the wrapped player. Case 3 ignores flag,
        // and every other code goes to setFlag.
        switch (action) {
            case 2 -> {
                boolean flag = this.flag;
                holder.checkThread();
                ((PlayerImpl) holder.player).applyFlag(flag);
            }
            case 3 -> {
                holder.checkThread();
                ((PlayerImpl) holder.player).reset();
            }
            default -> holder.setFlag(flag);
        }
    }
}
