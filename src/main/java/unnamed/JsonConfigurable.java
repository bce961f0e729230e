/*
 * Single-method contract for applying a JSON configuration, with parse errors passed on to the
 * caller.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A view that the page configures with a JSON object.
 */
public interface JsonConfigurable {
    void on(JSONObject json) throws JSONException;
}
