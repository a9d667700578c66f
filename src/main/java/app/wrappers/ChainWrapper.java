package app.wrappers;

import app.chain.ChainNode;

/**
 * A node that only wraps another one (for example to mark it nullable); lookups go through to
 * inner.
 */
public class ChainWrapper implements ChainNode {
    public final ChainNode inner;

    public ChainWrapper(ChainNode inner) {
        this.inner = inner;
    }
}
