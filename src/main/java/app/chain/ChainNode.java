package app.chain;

/**
 * A node of a descriptor chain: either a leaf that carries source metadata or a wrapper around
 * another node (see ContextUtils.findSourceMetadata).
 */
public interface ChainNode {
}
