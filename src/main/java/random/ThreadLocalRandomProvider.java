/*
 * Supplies a RandomProvider whose getRandom hands back the calling thread's own ThreadLocalRandom
 * generator.
 */
package random;

import app.intrinsics.Intrinsics;

import random.base.RandomProvider;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * A {@code RandomProvider} which contains a {@link ThreadLocalRandom}.
 */
public final class ThreadLocalRandomProvider extends RandomProvider {

    @Override
    public Random getRandom() {
        // Fetched on every call rather than cached, because the returned instance belongs to the
        // thread that asked for it.
        ThreadLocalRandom instance = ThreadLocalRandom.current();
        Intrinsics.checkExpressionValue("current()", instance);
        return instance;
    }
}
