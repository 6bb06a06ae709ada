/*
 * Static Java entry points that pass straight through to Kotlin's SequencesKt; map and take stay
 * lazy, while toList walks the whole sequence.
 */
package app.sequence;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/**
 * The sequence operations SequencesKt re-exports, taken from the Kotlin standard library.
 */
public class SequenceOps {

    public static <T> Iterable<T> asIterable(Sequence<? extends T> seq) {
        return kotlin.sequences.SequencesKt.asIterable(seq);
    }

    public static <T> Sequence<T> take(Sequence<? extends T> seq, int count) {
        return kotlin.sequences.SequencesKt.take(seq, count);
    }

    /**
     * Example: mask 62 sets bits 1 to 5, so only the separator comes from the caller. Prefix and
     * postfix become empty, limit -1 means no limit, truncated is "..." and transform is null,
     * which writes each element as text.
     */
    public static String joinToString(Sequence sequence, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object tag) {
        // mask marks the arguments left at Kotlin's defaults, bit 0 for separator up to bit 5 for transform.
        return kotlin.sequences.SequencesKt.joinToString(sequence,
                (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                (mask & 8) != 0 ? -1 : limit,
                (mask & 16) != 0 ? "..." : truncated,
                (mask & 32) != 0 ? null : transform);
    }

    public static <T, R> Sequence<R> map(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transform) {
        return kotlin.sequences.SequencesKt.map(sequence, transform);
    }

    public static <T> List<T> toList(Sequence<? extends T> sequence) {
        return kotlin.sequences.SequencesKt.toList(sequence);
    }
}
