package com.alipay.deviceid.module.task;

import android.os.Process;

import java.util.LinkedList;

/**
 * 单线程串行执行
 */
public final class SerialExecutor {
    private static SerialExecutor instance = new SerialExecutor();
    private Thread worker = null;
    private LinkedList<Runnable> tasks = new LinkedList<>();

    public static SerialExecutor getInstance() {
        return instance;
    }

    public final synchronized void execute(Runnable task) {
        this.tasks.add(task);
        // At most one worker is started here, so tasks run one at a time in the order added.
        if (this.worker == null) {
            this.worker = new Thread(new Runnable() {
                public final void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

                    while(true) {
                        Runnable next;
                        // Taken under the lock, and the worker cleared there once the queue is
                        // empty, so that the next execute starts a fresh thread.
                        synchronized (SerialExecutor.this) {
                            next = SerialExecutor.this.tasks.pollFirst();
                            if (next == null) {
                                SerialExecutor.this.worker = null;
                                return;
                            }
                        }
                        // An exception from one task doesn't stop the tasks queued after it.
                        try {
                            next.run();
                        } catch (Exception e) {
                        }
                    }

                }
            });
            this.worker.start();
        }

    }
}
