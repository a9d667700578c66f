package n2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out increasing ids for the task events TypedHolder posts.
 */
public final class IdGenerator {

    public static final AtomicInteger counter = new AtomicInteger();

    private IdGenerator() {
    }
}
