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

/**
 * Unlike Google Sign-In's GoogleSignInOptions, this class is not Parcelable and has no builder and
 * no equals, so two options with the same fields are equal only when they are the same object.
 */
public final class GoogleSignInOptions {

    public static final Scope GAMES_SCOPE = new Scope("https://www.googleapis.com/auth/games");
    /** Dropped when the games scope is asked for */
    public static final Scope GAMES_LITE_SCOPE = new Scope("https://www.googleapis.com/auth/games_lite");
    /** Added with an ID token request */
    public static final Scope OPENID_SCOPE = new Scope("openid");

    /** The default options for games sign-in. */
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(3, listOf(GAMES_LITE_SCOPE), null, false, false, false,
            null, null, new HashMap<>(), null);

    public final int version;
    public final ArrayList<Scope> scopes;
    /** fixed account */
    public final Account account;
    public final boolean idTokenRequested;
    public final boolean serverAuthCodeRequested;
    public final boolean forceCodeForRefreshToken;
    public final String serverClientId;
    public final String hostedDomain;
    public final ArrayList<GoogleSignInOptionsExtensionParcelable> extensions;
    public final String logSessionId;

    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean idTokenRequested,
            boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String serverClientId,
            String hostedDomain, Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions, String logSessionId) {
        this.version = version;
        this.scopes = new ArrayList<>(scopes);
        this.account = account;
        this.idTokenRequested = idTokenRequested;
        this.serverAuthCodeRequested = serverAuthCodeRequested;
        this.forceCodeForRefreshToken = forceCodeForRefreshToken;
        this.serverClientId = serverClientId;
        this.hostedDomain = hostedDomain;
        this.extensions = new ArrayList<>(extensions.values());
        this.logSessionId = logSessionId;
    }

    /** The extensions keyed by their type. */
    public static Map<Integer, GoogleSignInOptionsExtensionParcelable> extensionsByType(ArrayList<GoogleSignInOptionsExtensionParcelable> extensions) {
        HashMap<Integer, GoogleSignInOptionsExtensionParcelable> map = new HashMap<>();
        if (extensions != null) {
            for (GoogleSignInOptionsExtensionParcelable e : extensions) {
                map.put(e.type, e);
            }
        }
        return map;
    }

    public Collection<Scope> getScopes() {
        return new ArrayList<>(scopes);
    }

    private static ArrayList<Scope> listOf(Scope scope) {
        ArrayList<Scope> list = new ArrayList<>();
        list.add(scope);
        return list;
    }

    public String toJson() {
        try {
            JSONObject o = new JSONObject();
            JSONArray scopeUris = new JSONArray();
            for (Scope s : scopes) {
                scopeUris.put(s.getScopeUri());
            }
            o.put("version", version);
            o.put("scopes", scopeUris);
            if (account != null) {
                o.put("accountName", account.name);
                o.put("accountType", account.type);
            }
            o.put("idTokenRequested", idTokenRequested);
            o.put("serverAuthCodeRequested", serverAuthCodeRequested);
            o.put("forceCodeForRefreshToken", forceCodeForRefreshToken);
            o.putOpt("serverClientId", serverClientId);
            o.putOpt("hostedDomain", hostedDomain);
            o.putOpt("logSessionId", logSessionId);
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
