package app.validation;

import org.json.JSONObject;

/**
 * Checks a checked event's payload against the data its source holds.
 */
public class ResultValidator {

    /**
     * A payload is invalid when it is missing or brings nothing new: it equals what the source holds.
     */
    public static boolean isInvalid(JSONObject data, JSONObject current) {
        // Compared as serialised text. A null current makes any non-null payload valid.
        return data == null || current != null && data.toString().equals(current.toString());
    }
}
