/*
 * Wraps SharedPreferences so that longs pass through NumberCodec. putLong formats the value with
 * NumberCodec.numberFormat, encodes both the key and that text, and stores them as a string.
 * getLong looks up the same encoded key and decodes the stored text back to a long.
 */
package app.rate;

import android.content.SharedPreferences;

/**
 * Stores long values as encoded strings in {@link SharedPreferences}; keys are encoded too.
 */
public class PrefsStore{
    public SharedPreferences preferences;

    public PrefsStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public class PrefsEditor {
        public SharedPreferences.Editor editor;

        private PrefsEditor(SharedPreferences preferences){
            this.editor = preferences.edit();
        }

        public PrefsEditor putLong(String key, long value) {
            editor.putString(
                    NumberCodec.encode(key),
                    NumberCodec.encode(NumberCodec.numberFormat.format(value))
            );
            // Returning this lets putLong calls be chained; the values reach preferences only once
            // the caller commits or applies the public editor.
            return this;
        }
    }

    public PrefsEditor edit() {
        return new PrefsEditor(preferences);
    }

    public long getLong(String key, long defValue){
        String string = preferences.getString(NumberCodec.encode(key), null);

        // A missing key returns defValue without decoding anything.
        if (string==null)
            return defValue;

        return NumberCodec.decodeLong(string);
    }
}
