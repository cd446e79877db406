// Stand-in for Google Sign-In (GoogleSignInOptions): what a sign-in asks for; kept as JSON in the intent and the sign-in store.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class GoogleSignInOptions {

    /** Games scope */
    public static final Scope ˋ = new Scope("https://www.googleapis.com/auth/games");
    /** Games-lite scope, dropped when the games scope is asked for */
    public static final Scope ˊ = new Scope("https://www.googleapis.com/auth/games_lite");
    /** Added with an ID token request */
    public static final Scope ˉ = new Scope("openid");

    /** The default options for games sign-in. */
    public static final GoogleSignInOptions ˍ = new GoogleSignInOptions(3, listOf(ˊ), null, false, false, false,
            null, null, new HashMap<>(), null);

    public final int version;
    /** scopes */
    public final ArrayList<Scope> ʻ;
    /** fixed account */
    public final Account ʼ;
    /** ID token requested */
    public final boolean ʽ;
    /** server auth code requested */
    public final boolean ʾ;
    /** force code for refresh token */
    public final boolean ʿ;
    /** server client id */
    public final String ˀ;
    /** hosted domain */
    public final String ˁ;
    /** extensions */
    public final ArrayList<GoogleSignInOptionsExtensionParcelable> ˆ;
    /** log session id */
    public final String ˇ;

    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean idTokenRequested,
            boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String serverClientId,
            String hostedDomain, Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions, String logSessionId) {
        this.version = version;
        ʻ = new ArrayList<>(scopes);
        ʼ = account;
        ʽ = idTokenRequested;
        ʾ = serverAuthCodeRequested;
        ʿ = forceCodeForRefreshToken;
        ˀ = serverClientId;
        ˁ = hostedDomain;
        ˆ = new ArrayList<>(extensions.values());
        ˇ = logSessionId;
    }

    /** The extensions keyed by their type. */
    public static Map<Integer, GoogleSignInOptionsExtensionParcelable> Y0(ArrayList<GoogleSignInOptionsExtensionParcelable> extensions) {
        HashMap<Integer, GoogleSignInOptionsExtensionParcelable> map = new HashMap<>();
        if (extensions != null) {
            for (GoogleSignInOptionsExtensionParcelable e : extensions) {
                map.put(e.type, e);
            }
        }
        return map;
    }

    /** getScopes */
    public Collection<Scope> W0() {
        return new ArrayList<>(ʻ);
    }

    private static ArrayList<Scope> listOf(Scope scope) {
        ArrayList<Scope> list = new ArrayList<>();
        list.add(scope);
        return list;
    }

    public String toJson() {
        try {
            JSONObject o = new JSONObject();
            JSONArray scopes = new JSONArray();
            for (Scope s : ʻ) {
                scopes.put(s.getScopeUri());
            }
            o.put("version", version);
            o.put("scopes", scopes);
            if (ʼ != null) {
                o.put("accountName", ʼ.name);
                o.put("accountType", ʼ.type);
            }
            o.put("idTokenRequested", ʽ);
            o.put("serverAuthCodeRequested", ʾ);
            o.put("forceCodeForRefreshToken", ʿ);
            o.putOpt("serverClientId", ˀ);
            o.putOpt("hostedDomain", ˁ);
            o.putOpt("logSessionId", ˇ);
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The options written by toJson, or null for null. Extensions are not kept. */
    public static GoogleSignInOptions fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            ArrayList<Scope> scopes = new ArrayList<>();
            JSONArray array = o.getJSONArray("scopes");
            for (int i = 0; i < array.length(); i++) {
                scopes.add(new Scope(array.getString(i)));
            }
            Account account = o.has("accountName")
                    ? new Account(o.getString("accountName"), o.getString("accountType")) : null;
            return new GoogleSignInOptions(o.getInt("version"), scopes, account, o.getBoolean("idTokenRequested"),
                    o.getBoolean("serverAuthCodeRequested"), o.getBoolean("forceCodeForRefreshToken"),
                    o.optString("serverClientId", null), o.optString("hostedDomain", null), new HashMap<>(),
                    o.optString("logSessionId", null));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
