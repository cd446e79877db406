/*
 * Holds the running counters of one level attempt and converts them to and from a flat JSON object
 * with five integer keys, so a game in progress can be saved and restored. The constructor takes
 * the move budget from the level config, and fromJson overwrites every counter with the stored
 * values.
 */
package game.level;

import org.json.JSONException;
import org.json.JSONObject;

public class GameProgress {

    public int collectedCoins;
    public int movesLeft;
    public int moves;
    public int score;
    public int specificObjectsRemoved;


    public GameProgress(LevelConfig config) {
        if (config != null) {
            movesLeft = config.moves;
        } else {
            movesLeft = 0;
        }
        collectedCoins = 0;
        score = 0;
        moves = 0;
        specificObjectsRemoved = 0;
    }

    public static GameProgress fromJson(JSONObject json) {
        // A null config gives movesLeft 0, but all five fields are replaced by the JSON values
        // below.
        GameProgress session = new GameProgress(null);

        try {
            session.collectedCoins = json.getInt("collectedCoins");
            session.movesLeft = json.getInt("movesLeft");
            session.moves = json.getInt("moves");
            session.score = json.getInt("score");
            session.specificObjectsRemoved = json.getInt("specificObjectsRemoved");
        } catch (JSONException e) {
            // A missing or non-integer key aborts the restore with an unchecked exception rather
            // than returning partial progress.
            throw new RuntimeException(e);
        }

        return session;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("collectedCoins", collectedCoins);
            json.put("movesLeft", movesLeft);
            json.put("moves", moves);
            json.put("score", score);
            json.put("specificObjectsRemoved", specificObjectsRemoved);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json;
    }
}
