/*
 * Lets remote config change a level's move limits. resolve reads the JSON map for limit n and
 * returns that map's entry for the level, or the value passed in when there is no entry.
 */
package app.core.base;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Server-side changes to a level's move limits. keys[n - 1] names the remote-config value for
 * n = 1 (moves), 2 (most moves for two stars) or 3 (most moves for three stars). That value is a
 * JSON object from the level index (the line of the episode asset, from 0) to the new number,
 * e.g. {"0":18,"41":25}. A level it does not name keeps its own value.
 */
public class LevelOverrides {

    public static int resolve(FirebaseRemoteConfig remoteConfig, String[] keys, int value, int n, int level) {
        // An n outside 1 to keys.length throws an index exception. Example: with the map {"7":22},
        // level 7 gives 22 and level 8 gives the value passed in.
        String overrides = remoteConfig.getString(keys[n - 1]);
        if (overrides == null || overrides.isEmpty()) {
            return value;
        }
        try {
            return new JSONObject(overrides).optInt(Integer.toString(level), value);
        } catch (JSONException e) {
            // An unreadable value overrides nothing.
            return value;
        }
    }
}
