/*
 * Holds one shared executor whose single worker thread runs submitted tasks one at a time, in
 * submission order.
 */
package app.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared single thread executor.
 */
public class ExecutorHolder {
    public static ExecutorService executor = Executors.newSingleThreadExecutor();
}
