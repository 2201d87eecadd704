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
 * the result, or onInterrupted (cancelled) / onException with what was thrown (also by
 * onPreExecute or onSuccess), then always onFinally.
 */
public abstract class SafeAsyncTask<ResultT> implements Callable<ResultT> {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FutureTask<ResultT> future;

    public void execute() {
        future = new FutureTask<ResultT>(this) {
            @Override
            protected void done() {
                post(null);
            }
        };
        try {
            onPreExecute();
        } catch (Exception e) {
            post(e);
            return;
        }
        EXECUTOR.execute(future);
    }

    /**
     * Stops the task; one not finished yet ends with onInterrupted.
     */
    public boolean cancel() {
        return future != null && future.cancel(true);
    }

    private void post(final Exception preExecuteError) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(preExecuteError);
            }
        });
    }

    private void deliver(Exception preExecuteError) {
        try {
            if (preExecuteError != null) {
                throw preExecuteError;
            }
            ResultT result;
            try {
                result = future.get();
            } catch (CancellationException e) {
                throw new InterruptedException("cancelled");
            } catch (ExecutionException e) {
                if (e.getCause() instanceof Exception) {
                    throw (Exception) e.getCause();
                }
                throw new RuntimeException(e.getCause());
            }
            onSuccess(result);
        } catch (InterruptedException e) {
            onInterrupted(e);
        } catch (Exception e) {
            onException(e);
        } finally {
            onFinally();
        }
    }

    protected void onPreExecute() throws Exception {
    }

    protected void onSuccess(ResultT t) throws Exception {
    }

    protected void onInterrupted(Exception e) {
        onException(e);
    }

    protected void onException(Exception e) throws RuntimeException {
        onError(e);
    }

    protected void onError(Exception e) throws RuntimeException {
        Ln.error(e, "Exception in %s", getClass().getName());
    }

    protected void onFinally() throws RuntimeException {
    }
}
