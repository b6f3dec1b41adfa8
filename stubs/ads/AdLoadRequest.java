package ads;

import android.os.Bundle;

/**
 * Stand-in for the Mobile Ads SDK's ad request, which is not served. It carries the extras that
 * its builder was given.
 */
public final class AdLoadRequest {
    public final Bundle extras;

    public AdLoadRequest(Builder builder) {
        this.extras = builder.extras;
    }

    public static final class Builder {
        public final Bundle extras = new Bundle();

        public Builder addNetworkExtras(Bundle extras) {
            this.extras.putAll(extras);
            return this;
        }
    }
}
