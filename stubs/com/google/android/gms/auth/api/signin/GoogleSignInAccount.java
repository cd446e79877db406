// Stand-in for Google Sign-In (GoogleSignInAccount): a local player account made on this device.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike Google Sign-In's GoogleSignInAccount, which comes from Play services and also carries an
 * email, a photo and granted scopes, this one is built directly and holds only an id, a display
 * name and an expiry.
 */
public final class GoogleSignInAccount implements Parcelable {

    public final String id;
    public final String displayName;
    /** Expiration time, seconds since the epoch. */
    public final long expirationSeconds;

    public GoogleSignInAccount(String id, String displayName, long expirationSeconds) {
        this.id = id;
        this.displayName = displayName;
        this.expirationSeconds = expirationSeconds;
    }

    public String toJson() {
        try {
            return new JSONObject().put("id", id).put("displayName", displayName).put("expiration", expirationSeconds).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account written by toJson, or null for null. */
    public static GoogleSignInAccount fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            return new GoogleSignInAccount(o.getString("id"), o.getString("displayName"), o.getLong("expiration"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeLong(expirationSeconds);
    }

    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new Parcelable.Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            return new GoogleSignInAccount(in.readString(), in.readString(), in.readLong());
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };
}
