package app.inject;

import dagger.internal.Preconditions;

/** Fails when a provider method hands out null (Dagger's Preconditions). */
public final class ProvisionChecks {
    private ProvisionChecks() {}

    public static <T> T checkProvided(T value) {
        return Preconditions.checkNotNullFromProvides(value);
    }
}
