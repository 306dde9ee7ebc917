// Stand-in for the JSON mapper, which no registry serves; only the members this code calls.
package json;

import com.google.gson.Gson;

public final class JsonMapper {
    public String serialize(Object value) {
        return new Gson().toJson(value);
    }
}
