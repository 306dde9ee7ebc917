package app.inject;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/** Makes a provider create its value once and hand out that one value after (Dagger's DoubleCheck). */
public final class SingletonProvider {
    private SingletonProvider() {}

    public static Provider wrap(Provider provider) {
        return DoubleCheck.provider(provider);
    }
}
