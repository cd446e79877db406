/*
 * Stores a rectangular int matrix in a JSONObject under three derived keys and reads it back,
 * flattening it column by column.
 */
package app.match3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IntMatrixJson {

    /**
     * Writes nothing for null or empty input, and the row length is taken from arr[0]; for example
     * {{1,2,3},{4,5,6}} stores key-i=2, key-j=3 and key-arr [1,4,2,5,3,6].
     */
    public static void putIntMatrix(JSONObject json, int[][] arr, String key) throws JSONException {
        if (arr == null || arr.length == 0) {
            return;
        }

        JSONArray jsonArray = new JSONArray();

        for (int j = 0; j < arr[0].length; j++) {
            for (int i = 0; i < arr.length; i++) {
                jsonArray.put(arr[i][j]);
            }
        }

        json.put(key + "-i", arr.length);
        json.put(key + "-j", arr[0].length);
        json.put(key + "-arr", jsonArray);
    }

    public static int[][] getIntMatrix(JSONObject json, String key)  throws JSONException{
        // A missing key-i entry means nothing was stored, so null is returned.
        if (!json.has(key + "-i")) {
            return null;
        }

        int i = json.getInt(key + "-i");
        int j = json.getInt(key + "-j");
        JSONArray jsonArray = json.getJSONArray(key + "-arr");

        int index = 0;
        int[][] arr = new int[i][j];
        for (int y = 0; y < arr[0].length; y++) {
            for (int x = 0; x < arr.length; x++) {
                arr[x][y] = jsonArray.getInt(index++);
            }
        }

        return arr;
    }

}
