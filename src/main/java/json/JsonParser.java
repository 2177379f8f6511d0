/*
 * Parses JSON text into an instance of the given class, using one Gson instance per parser.
 */
package json;

import com.google.gson.Gson;

/**
 * Reads a JSON text into an object of the given class, through Gson.
 */
public class JsonParser {

    private final Gson gson = new Gson();

    public <T> T parse(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }
}
