package cm;

/**
 * A custom dimension attached to an analytics event.
 */
public interface AnalyticsDimension {
}
