package com.camera.common.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared pool for background work.
 */
public class ThreadManager {
    private static ThreadPoolProxy threadProxyPool;

    public static synchronized ThreadPoolProxy getThreadProxyPool() {
        if (threadProxyPool == null) {
            threadProxyPool = new ThreadPoolProxy(3);
        }
        return threadProxyPool;
    }

    /**
     * A fixed pool of worker threads.
     */
    public static class ThreadPoolProxy {
        private final ExecutorService executor;

        ThreadPoolProxy(int threads) {
            executor = Executors.newFixedThreadPool(threads);
        }

        public void execute(Runnable task) {
            executor.execute(task);
        }
    }
}
