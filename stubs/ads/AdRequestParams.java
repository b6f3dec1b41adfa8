package ads;

import java.util.TreeMap;

/**
 * Stand-in for the Mobile Ads SDK's search-ad request parameters, which are not served.
 */
public final class AdRequestParams {
    public final String query;
    public final String publisherId;
    public final String appVersion;
    public final TreeMap<String, String> extraParams = new TreeMap<>();

    public AdRequestParams(String query, String publisherId, String appVersion) {
        this.query = query;
        this.publisherId = publisherId;
        this.appVersion = appVersion;
    }
}
