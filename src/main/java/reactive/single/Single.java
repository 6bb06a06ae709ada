package reactive.single;

import kotlin.jvm.functions.Function0;

public final class Single extends SingleBase {

    /**
     * Hands the provider to ValueHolders.create as is.
     */
    public static <T> ValueHolder<T> create(Function0<? extends T> fn) {
        return ValueHolders.create(fn);
    }
}
