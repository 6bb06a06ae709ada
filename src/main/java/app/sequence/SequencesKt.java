/*
 * Static helpers over Kotlin Sequence, each passing its arguments unchanged to the same-named
 * method of SequenceOps, so callers can use one class. asIterable, take, map and toList keep their
 * generic types, while joinToString takes raw types and passes all nine arguments along in order.
 */
package app.sequence;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class SequencesKt extends SequenceOps
{
    public static <T> Iterable<T> asIterable(Sequence<? extends T> seq)
    {
        return SequenceOps.asIterable(seq);
    }

    public static <T> Sequence<T> take(Sequence<? extends T> seq, int count)
    {
        // count is not checked here; the result is whatever SequenceOps.take returns.
        return SequenceOps.take(seq, count);
    }

    public static String joinToString(
            Sequence sequence,
            CharSequence separator,
            CharSequence prefix,
            CharSequence postfix,
            int limit,
            CharSequence truncated,
            Function1 transform,
            int mask,
            Object tag)
    {
        // mask and tag are passed along as given, so SequenceOps.joinToString decides which of the
        // optional arguments apply.
        return SequenceOps.joinToString(
                sequence,
                separator,
                prefix,
                postfix,
                limit,
                truncated,
                transform,
                mask,
                tag);
    }

    public static <T, R> Sequence<R> map(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transform)
    {
        return SequenceOps.map(sequence, transform);
    }

    public static <T> List<T> toList(Sequence<? extends T> sequence)
    {
        return SequenceOps.toList(sequence);
    }
}
