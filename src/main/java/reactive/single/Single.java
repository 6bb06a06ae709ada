package reactive.single;

import functions.Provider;

public final class Single extends SingleBase {

    /**
     * Hands the provider to ValueHolders.create as is.
     */
    public static <T> ValueHolder<T> create(Provider<? extends T> fn) {
        return ValueHolders.create(fn);
    }
}
