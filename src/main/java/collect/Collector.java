package collect;

/**
 * The receiving end of a flow. A collector that needs no more values stops the flow by throwing
 * {@code flow.AbortFlowException} naming itself.
 */
public interface Collector {
}
