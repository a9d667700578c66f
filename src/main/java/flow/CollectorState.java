package flow;

/**
 * What a suspended flow collection keeps between steps: the collector values go to and the
 * continuation that resumes the collecting caller.
 */
public final class CollectorState {
}
