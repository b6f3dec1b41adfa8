package mediation;

/**
 * Stand-in for the Mobile Ads SDK's mediation listener type, which is not served.
 */
public interface AdapterListener {
}
