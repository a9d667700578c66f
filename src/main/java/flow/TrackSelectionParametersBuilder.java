package flow;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.FlowCollector;

import functions.ArityFunction;

/**
 * The function (collector, value, continuation) -> collector.emit(value): a flow's emit as a
 * function object of three arguments, as a safe collector calls it.
 */
public final class TrackSelectionParametersBuilder extends ArityFunction implements Function3 {

    public static final TrackSelectionParametersBuilder INSTANCE = new TrackSelectionParametersBuilder();

    private TrackSelectionParametersBuilder() {
        super(3);
    }

    @Override
    public Object invoke(Object collector, Object value, Object continuation) {
        return ((FlowCollector) collector).emit(value, (Continuation) continuation);
    }
}
