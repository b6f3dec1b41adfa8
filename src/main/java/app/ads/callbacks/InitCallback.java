/*
 * Receives the outcome of consent initialization, where a null error means none was reported.
 */
package app.ads.callbacks;

import errors.ConsentError;

public interface InitCallback {
    void onInitResult(ConsentError error);
}
