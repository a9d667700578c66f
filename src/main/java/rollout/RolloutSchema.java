/*
 * Registers RolloutAssignmentEncoder for both the base schema type and RolloutAssignment on a
 * Streamer when the class loads, so either declared type finds the same encoder.
 */
package rollout;

import encoding.Streamer;

public abstract class RolloutSchema {

    static {
        Streamer streamer = new Streamer();
        Class<RolloutSchema> schemaClass = RolloutSchema.class;
        RolloutAssignmentEncoder encoder = RolloutAssignmentEncoder.INSTANCE;
        streamer.register(schemaClass, encoder);
        streamer.register(RolloutAssignment.class, encoder);
    }

    public static final int VERSION = 0;
}
