package app.work;

/**
 * The scheduler that DelayedWorkTracker holds; nothing schedules work through it.
 */
public interface WorkScheduler {
}
