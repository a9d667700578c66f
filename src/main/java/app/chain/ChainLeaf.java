package app.chain;

import app.variance.VarianceDescriptor;

/**
 * The end of a descriptor chain. It wraps the original node and records the metadata of the
 * source it was captured from.
 */
public class ChainLeaf implements ChainNode {
    public final ChainNode original;
    public final VarianceDescriptor descriptor;

    public ChainLeaf(ChainNode original, VarianceDescriptor descriptor) {
        this.original = original;
        this.descriptor = descriptor;
    }
}
