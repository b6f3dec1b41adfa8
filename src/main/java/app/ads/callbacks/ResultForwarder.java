/*
 * Holds one InitCallback and passes each consent result to it unchanged, including a null error.
 */
package app.ads.callbacks;

import errors.ConsentError;

public final class ResultForwarder {
    public final InitCallback listener;

    public ResultForwarder(InitCallback listener) {
        this.listener = listener;
    }

    public final void forwardResult(ConsentError error) {
        listener.onInitResult(error);
    }
}
