package app.zenvadex;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Support class to keep a dictionary of values to be synced with Cloud.
 * Contains a toString() method to return a string representation of the data
 * in the dictionary.
 * And constructor to accept a serialized string and populate the internal
 * dictionary.
 */

public class SyncData {

    /**
     * Seconds since the epoch, mirrored into values under "timestamp".
     */
    public long timestamp;
    public Map<String, String> values = new HashMap<String, String>();

    public SyncData() {
        updateTimestamp();
    }

    /**
     * An empty string is treated as "{}". Every top-level key is copied into values. timestamp
     * comes from the "timestamp" entry when it parses as a long, otherwise from the current time.
     */
    public SyncData(String serialized) throws JSONException {
        this(); // sets the current timestamp
        // now populate parameters from serialized string
        serialized = (serialized.length() == 0) ? "{}" : serialized;
        JSONObject jObject = new JSONObject(serialized);
        Iterator<?> keys = jObject.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            String value = jObject.getString(key);
            values.put(key, value);
        }
        try {
            timestamp = Long.parseLong(jObject.getString("timestamp"));
        } catch (Exception tsException) {
            updateTimestamp();
        }
    }

    public Map<String, String> getValues() {
        return values;
    }

    /**
     * Updates this data's timestamp.
     */
    public long updateTimestamp() {
        // in seconds
        timestamp = System.currentTimeMillis() / 1000;
        values.put("timestamp", timestamp + "");
        return timestamp;

    }

    /**
     * Returns serialized representation of the sync data dictionary. Standard
     * JSON format.
     */
    @Override
    public String toString() {
        // Keys come out in HashMap order, not insertion order.
        JSONObject jData = new JSONObject();
        Object[] keys = values.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            try {
                jData.put((String) keys[i], values.get(keys[i]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jData.toString();
    }

}
