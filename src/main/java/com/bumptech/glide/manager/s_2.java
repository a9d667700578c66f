package com.bumptech.glide.manager;

/**
 * Work items of the connectivity watch, by kind; 2 re-checks the state of a {@link t_2}.
 */
public final class s_2 implements Runnable {

    public final Object target;
    public final int kind;

    public s_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((t_2) target).checkAndNotify();
    }
}
