// Stand-in for the tree's JSON converter name (the live code uses Gson), which no registry serves; only the members this code calls.
package json;

public final class JsonConverter {
}
