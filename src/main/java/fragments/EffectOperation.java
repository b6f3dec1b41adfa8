package fragments;

/**
 * An operation whose effect can be cancelled.
 */
public interface EffectOperation {
    void cancel();
}
