package app.network;

import app.async.ETagResponseCallback;

/**
 * A list request whose callback also gets the response's ETag. With cachedFirst the copy in the
 * HTTP cache, if any, is delivered before the fresh one, so a caller can skip the second when its
 * ETag is the same.
 */
public interface ListRequest<T> extends ApiCall<T> {
    <S> void execute(ETagResponseCallback<T, S> callback, boolean cachedFirst);
}
