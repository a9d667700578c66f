// Stand-in for the Vungle SDK's thread pool (shrunk to com.vungle.ads.internal.executor.e_2): the
// executor the SDK runs its background work on. a_2.a(task, fallback) is the body of a task it
// runs: the task's result, or, when the task fails, the fallback is told the failure and the
// result is null.
package com.vungle.ads.internal.executor;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import adtasks.FailureCallback;

public class e_2 extends ThreadPoolExecutor {

    public e_2(int threads) {
        super(threads, threads, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        allowCoreThreadTimeOut(true);
    }

    public static final class a_2 {

        private a_2() {
        }

        public static Object a(Callable task, FailureCallback fallback) {
            try {
                return task.call();
            } catch (Throwable e) {
                fallback.onFailure(e);
                return null;
            }
        }
    }
}
