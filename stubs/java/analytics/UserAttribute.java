// Stand-in for Google Analytics for Firebase internals (a user attribute), which no registry serves; only the members this code calls.
package analytics;

public class UserAttribute {
    public String name;
    public Object value;

    public Object getValue() {
        return value;
    }
}
