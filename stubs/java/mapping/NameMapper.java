// Stand-in for a measurement event-name mapper, which no registry serves; only the members this code calls.
package mapping;

public class NameMapper {
    public static String mapName(String name, String[] from, String[] to) {
        return null;
    }
}
