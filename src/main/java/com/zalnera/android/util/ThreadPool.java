package com.zalnera.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One shared pool for the app's short background jobs (reports, requests). */
public class ThreadPool {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    public static void add(Runnable task) {
        EXECUTOR.execute(task);
    }
}
