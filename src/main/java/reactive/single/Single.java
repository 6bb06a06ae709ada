package reactive.single;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class Single {

    /**
     * Hands the provider to LazyKt.lazy as is.
     */
    public static <T> Lazy<T> create(Function0<? extends T> fn) {
        return LazyKt.lazy(fn);
    }
}
