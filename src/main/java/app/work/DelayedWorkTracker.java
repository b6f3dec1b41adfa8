/*
 * Keeps a WorkScheduler and a ConsentHelper and starts with an empty map for pending work.
 */
package app.work;

import common.ConsentHelper;

import logging.WorkLogger;

import java.util.HashMap;

public final class DelayedWorkTracker {
    /**
     * Built once when the class loads, through WorkLogger.
     */
    public static final String TAG = WorkLogger.tag("DelayedWorkTracker");

    // Internal State
    public final HashMap pendingWork;

    // Dependency
    public final WorkScheduler factory;
    public final ConsentHelper executor;

    public DelayedWorkTracker(WorkScheduler factory, ConsentHelper executor) {
        this.factory = factory;
        this.executor = executor;
        this.pendingWork = new HashMap();
    }
}
