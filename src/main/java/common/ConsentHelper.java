package common;

/**
 * The scheduler that DelayedWorkTracker holds; nothing runs work through it.
 */
public interface ConsentHelper {
}
