/*
 * Supplies the calling thread's ThreadLocalRandom as its Random source, after a Kotlin Intrinsics
 * non-null check, so each thread uses its own generator.
 */
package random;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import rng.RandomSource;

public final class RandomProvider extends RandomSource {
    @Override public final Random getRandom() { ThreadLocalRandom current = ThreadLocalRandom.current(); Intrinsics.checkNotNull(current, "current()"); return current; }
}
