/*
 * Adapts a completion outcome to one of three actions, chosen by kind. Kind 0 relays success,
 * failure or cancellation into a CompletionHolder's future. Kind 1 emits the stored value into a
 * ValueSink. Any other kind releases a SharedResource while holding a LockHolder's monitor. invoke
 * is the entry point: kinds 0 and 1 route through complete, and every other kind takes the release
 * path.
 */
package app.filter;

import app.async.AsyncResult;
import app.flow.ValueSink;
import app.functions.UnaryFunction;
import app.future.CompletionHolder;
import app.future.GuardedFuture;
import app.intrinsics.FunctionBase;
import app.io.LockHolder;
import app.resource.SharedResource;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import o7.p_2;

public final class CompletionHandler extends FunctionBase implements UnaryFunction {
    public final int kind;
    public final Object owner;
    public final Object value;

    public CompletionHandler(Object owner, int kind, Object value) {
        super(1);
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    /**
     * For kind 0, settled is set true before the future is touched, even when the future is null.
     * The tag, future and cancelListener are cleared only when cancel, setException or set returns
     * true; if the future had already completed, they stay as they were.
     */
    public final void complete(Throwable throwable) {
        int kind = this.kind;
        Object value = this.value;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                // Forwards cancellation, failure or the result to the holder's future.
                if (throwable != null) {
                    // A cancellation cancels the future rather than storing the exception as a
                    // failure.
                    if (throwable instanceof CancellationException) {
                        CompletionHolder holder = (CompletionHolder) owner;
                        holder.settled = true;
                        GuardedFuture future = holder.future;
                        if (future != null && future.delegate.cancel(true)) {
                            holder.tag = null;
                            holder.future = null;
                            holder.cancelListener = null;
                        }
                    } else {
                        CompletionHolder holder = (CompletionHolder) owner;
                        holder.settled = true;
                        GuardedFuture future = holder.future;
                        if (future != null && future.delegate.setException(throwable)) {
                            holder.tag = null;
                            holder.future = null;
                            holder.cancelListener = null;
                        }
                    }
                } else {
                    CompletionHolder holder = (CompletionHolder) owner;
                    // getCompletedValue is read only on the success path, when no throwable was
                    // passed in.
                    Object result = ((AsyncResult) value).getCompletedValue();
                    holder.settled = true;
                    GuardedFuture future = holder.future;
                    if (future != null && future.delegate.set(result)) {
                        holder.tag = null;
                        holder.future = null;
                        holder.cancelListener = null;
                    }
                }
                return;
            // Only kind 1 reaches here from invoke; it ignores the throwable and emits the stored
            // value.
            default:
                ((ValueSink) owner).emit(value);
                return;
        }
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 0:
                complete((Throwable) input);
                return p_2.a;
            case 1:
                complete((Throwable) input);
                return p_2.a;
            // The input must be an IOException, or the cast throws ClassCastException. The release
            // runs inside a synchronized block on the holder, so it is serialized with other code
            // that synchronizes on the same object.
            default:
                {
                    a8.j_2.e("it", (IOException) input);
                    LockHolder lock = (LockHolder) this.owner;
                    SharedResource resource = (SharedResource) value;
                    synchronized (lock) {
                        resource.release();
                    }
                    return p_2.a;
                }
        }
    }
}
