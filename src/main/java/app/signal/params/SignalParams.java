/*
 * Parses one JSON object into a raw "params" string and a bundle of string signals, reading the
 * object in a single pass, keeping two known keys, skipping all others, then copying the
 * dictionary into the bundle.
 */
package app.signal.params;

import android.os.Bundle;
import android.util.JsonReader;

import app.client.base.sdk.common.util.JsonMapReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class SignalParams {
  public Bundle signalBundle = new Bundle();
  public final String params;
  public String token;

  public SignalParams(JsonReader jsonReader) throws IOException {
    Map<String, String> map = new HashMap<>();
    jsonReader.beginObject();
    // Stays empty when the object has no "params" key.
    String str = "";
    while (jsonReader.hasNext()) {
      String key = "";
      String nextName = jsonReader.nextName();
      if (nextName != null) {
        key = nextName;
      }
      if (key.equals("params")) {
        // A repeated key overwrites the earlier value, so the last one wins.
        str = jsonReader.nextString();
      } else if (key.equals("signal_dictionary")) {
        map = JsonMapReader.readMap(jsonReader);
      } else {
        jsonReader.skipValue();
      }
    }
    params = str;
    jsonReader.endObject();
    for (Map.Entry<String, String> entry : map.entrySet()) {
      // Entries with a null key or value are dropped rather than stored.
      if (!(entry.getKey() == null || entry.getValue() == null)) {
        signalBundle.putString(entry.getKey(), entry.getValue());
      }
    }
  }
}
