/*
 * The subclass's call() runs as a FutureTask on a shared cached thread pool. When the task
 * completes or is cancelled, done() posts deliver to the main looper. deliver unwraps the future:
 * a result goes to onSuccess, a cancellation becomes an InterruptedException, and the original
 * exception from call() is rethrown so onException sees it. onFinally runs after either path.
 */
package com.elbera.app_ymyh.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs call() on a background thread and hands the outcome to the main thread: onSuccess with
 * the result, or onException with what was thrown (also by onSuccess, or cancelling), then
 * always onFinally.
 */
public abstract class SafeAsyncTask<ResultT> implements Callable<ResultT> {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by execute; before that, cancel returns false.
     */
    private FutureTask<ResultT> future;

    public void execute() {
        future = new FutureTask<ResultT>(this) {
            @Override
            protected void done() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver();
                    }
                });
            }
        };
        EXECUTOR.execute(future);
    }

    /**
     * Stops the task; one not finished yet ends with onException.
     */
    public boolean cancel() {
        // cancel(true) also interrupts the running thread; done() still fires, so deliver reports
        // the cancellation.
        return future != null && future.cancel(true);
    }

    private void deliver() {
        try {
            ResultT result;
            try {
                result = future.get();
            } catch (CancellationException e) {
                throw new InterruptedException("cancelled");
            } catch (ExecutionException e) {
                if (e.getCause() instanceof Exception) {
                    throw (Exception) e.getCause();
                }
                // A cause that is not an Exception, such as an Error, is wrapped so it still
                // reaches onException.
                throw new RuntimeException(e.getCause());
            }
            // Inside the try, so anything onSuccess throws also goes to onException.
            onSuccess(result);
        } catch (Exception e) {
            onException(e);
        } finally {
            onFinally();
        }
    }

    protected void onSuccess(ResultT result) throws Exception {
    }

    protected void onException(Exception e) throws RuntimeException {
        // By default, failures are only logged, through onError.
        onError(e);
    }

    protected void onError(Exception e) throws RuntimeException {
        Ln.error(e, "Exception in %s", getClass().getName());
    }

    protected void onFinally() throws RuntimeException {
    }
}
