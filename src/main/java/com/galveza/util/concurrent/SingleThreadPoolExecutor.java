/*
 * Runs submitted tasks one at a time on a single worker thread and forwards the executor's
 * lifecycle hooks to registered listeners. Listeners sit in a Vector that is shared between the
 * threads that register them and the worker thread that fires the hooks. They are called in the
 * order they were added, before the superclass hook runs.
 */
package com.galveza.util.concurrent;

import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SingleThreadPoolExecutor extends ThreadPoolExecutor {

    protected Vector<ExecutorListener> listeners;

    public SingleThreadPoolExecutor() {
        // The queue is unbounded, so new tasks always queue and the pool never grows past its one
        // core thread; the maximum size and zero keep-alive therefore never take effect.
        super(1, Integer.MAX_VALUE, 0, TimeUnit.NANOSECONDS, new LinkedBlockingQueue<Runnable>());
        listeners = new Vector<>();
    }

    /**
     * Runs on the worker thread after each task; t is the exception the task threw, or null if it
     * finished normally.
     */
    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        for (ExecutorListener l : listeners) {
            l.afterExecute(r, t);
        }
        super.afterExecute(r, t);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        for (ExecutorListener l : listeners) {
            l.beforeExecute(t, r);
        }
        super.beforeExecute(t, r);
    }

    @Override
    protected void terminated() {
        for (ExecutorListener l : listeners) {
            l.terminated();
        }
        super.terminated();
    }

    /**
     * Null is ignored; adding the same listener twice makes it be notified twice per hook.
     */
    public void addExecutorListener(ExecutorListener executorListener) {
        if (executorListener != null) {
            listeners.add(executorListener);
        }

    }

    /**
     * Vector.remove drops only the first matching occurrence.
     */
    public void removeExecutorListener(ExecutorListener executorListener) {
        if (executorListener != null) {
            listeners.remove(executorListener);
        }
    }

    public void clearExecutorListener() {
        listeners.clear();
    }

    public interface ExecutorListener {

        void afterExecute(Runnable r, Throwable t);

        void beforeExecute(Thread t, Runnable r);

        void terminated();
    }
}
