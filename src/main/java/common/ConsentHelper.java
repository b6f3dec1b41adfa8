package common;

/**
 * The executor that DelayedWorkTracker holds beside its scheduler; nothing runs work through it.
 */
public interface ConsentHelper {
}
