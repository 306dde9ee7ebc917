// Stand-in for Google Analytics for Firebase internals (a conditional property), which no registry serves; only the members this code calls.
package analytics;

public class ConditionalProperty {
    public UserAttribute attribute;
}
