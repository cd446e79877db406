/*
 * Manages Google Play Games sign-in and the Games API clients for subclasses of this activity.
 * onCreate builds the sign-in client with an added Drive app-data scope. Every onResume clears
 * signedIn and tries a silent sign-in, whose outcome reaches SilentSignInListener;
 * startSignInIntent runs the interactive flow, whose result returns through onActivityResult. A
 * successful sign-in ends in onConnected, which stores the account, sets signedIn and calls
 * onSignedIn; a failure or sign-out nulls the three cached clients and calls onSignedOut. The
 * client getters build Games clients lazily from the current account and keep them until the next
 * reset.
 */
package app.signin;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.auth.api.signin.internal.SignInHub;
import com.google.android.gms.auth.api.signin.internal.SignInModeTable;
import com.google.android.gms.auth.api.signin.internal.SilentSignInCall;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiMethodImpl;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.ImmediatePendingResult;
import com.google.android.gms.common.api.internal.OptionalPendingResultImpl;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.internal.AchievementsIntentCall;
import com.google.android.gms.games.internal.DelegatingCall;
import com.google.android.gms.games.internal.LeaderboardsClientImpl;
import com.google.android.gms.games.internal.PlayersClientImpl;
import com.google.android.gms.games.internal.SnapshotsClientImpl;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import com.garvorix.match3Game.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

public abstract class GameHelper extends Activity {

    /**
     * Request code for the interactive sign-in flow; onActivityResult acts only on results that
     * carry it.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Request code for the achievements screen; its results reach onActivityResult but are not
     * handled there.
     */
    private static final int RC_ACHIEVEMENT_UI = 9003;

    public static final String TAG = GameHelper.class.getSimpleName();

    /**
     * Set true only in onConnected. It is reset to false on every resume, on failed sign-in and
     * on sign-out.
     */
    public boolean signedIn = false;

    // Client used for all signIn-related operations
    public GoogleSignInClient signInClient;

    // The currently signed in account
    public GoogleSignInAccount account = null;

    // Clients allowing access to the Games API
    public SnapshotsClient appStateClient;
    /**
     * These cached clients are built lazily by the getters below and set back to null by
     * onConnected and by every sign-out path, so the next getter call rebuilds them for the
     * current account.
     */
    public LeaderboardsClient leaderboardsClient;
    public PlayersClient playersClient;

    // Activity is starting
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The account stays null until onConnected runs, so until then the client getters fail
        // their null check.
        account = null;

        final GoogleSignInOptions signInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        // A missing default fails fast with a NullPointerException before any client is built.
        if (signInOptions == null) {
            throw new NullPointerException("null reference");
        }

        // Copy the default options and add the Drive app data scope
        HashSet scopes = new HashSet<>(signInOptions.scopes);
        // Every other field is carried over unchanged, so the new options differ from the defaults
        // only in their scopes.
        boolean serverAuthCodeRequested = signInOptions.serverAuthCodeRequested;
        boolean forceCodeForRefreshToken = signInOptions.forceCodeForRefreshToken;
        boolean idTokenRequested = signInOptions.idTokenRequested;
        String serverClientId = signInOptions.serverClientId;
        Account optionsAccount = signInOptions.account;
        String hostedDomain = signInOptions.hostedDomain;
        // Converts the extension list into the Integer-keyed map that the constructor below takes.
        Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.extensionsByType(signInOptions.extensions);
        String logSessionId = signInOptions.logSessionId;
        Scope driveAppData = new Scope("https://www.googleapis.com/auth/drive.appdata");
        // The set drops duplicates, so adding this scope when the defaults already hold it changes
        // nothing.
        scopes.add(driveAppData);
        // When the set holds GoogleSignInOptions.GAMES_SCOPE, GoogleSignInOptions.GAMES_LITE_SCOPE is dropped so the two
        // never go out together.
        if (scopes.contains(GoogleSignInOptions.GAMES_SCOPE)) {
            Scope replacedScope = GoogleSignInOptions.GAMES_LITE_SCOPE;
            if (scopes.contains(replacedScope)) {
                scopes.remove(replacedScope);
            }
        }
        // An ID token request adds GoogleSignInOptions.OPENID_SCOPE unless an account is fixed and no scopes
        // remain.
        if (idTokenRequested && (optionsAccount == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.OPENID_SCOPE);
        }
        // A list copy of the final scope set is passed, so later changes to the scopes set do not
        // reach these options.
        GoogleSignInOptions customOptions = new GoogleSignInOptions(3, new ArrayList<>(scopes), optionsAccount,
                idTokenRequested, serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain,
                extensions, logSessionId);

        // onResume and startSignInIntent both read signInClient, so they depend on onCreate having
        // run first, which the Activity lifecycle ensures.
        signInClient = new GoogleSignInClient(this, customOptions);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");

        // The flag is cleared before the silent attempt, so until its listener fires,
        // showAchievements throws and getAppStateClient returns only a client that is already
        // cached.
        signedIn = false;

        Log.d(TAG, "signInSilently()");

        final GoogleSignInClient client = signInClient;
        final GoogleApiClient apiClient = client.apiClient;
        final Context clientContext = client.context;
        // The cast assumes the client holds GoogleSignInOptions, as the one created in onCreate
        // does.
        final GoogleSignInOptions request = (GoogleSignInOptions) client.options;
        // When signInMode() returns 3, no sign-in call is made and a failed result with SIGN_IN_REQUIRED is
        // returned instead.
        final boolean silent = client.signInMode() == 3;
        OptionalPendingResultImpl pendingResult;

        SignInHub.LOGGER.log("silentSignIn()");
        SignInHub.LOGGER.log("getEligibleSavedSignInResult()");

        if (request == null) {
            throw new NullPointerException("null reference");
        }

        GoogleSignInAccount savedAccount = null;
        // Reuse the saved sign-in result if it is still valid for the requested options

        GoogleSignInResult result = null;
        GoogleSignInOptions savedRequest = null;

        final Storage requestStore = Storage.getInstance(clientContext);
        // Each read from the shared Storage instance is done under that instance's lock.
        synchronized(requestStore) {
            savedRequest = requestStore.options;
        }

        // Without a saved request there is nothing to reuse, and result stays null.
        if (savedRequest != null) {
            final Account requestedAccount = request.account;
            final Account savedRequestAccount = savedRequest.account;
            boolean sameAccount;
            // Accounts match when both are null or when equals holds; a saved account paired with
            // a null requested account does not match.
            if (savedRequestAccount == null) {
                sameAccount = requestedAccount == null;
            } else {
                sameAccount = savedRequestAccount.equals(requestedAccount);
            }

            // A saved result is reused only if no server auth code is wanted, and any ID token
            // request must be met by a saved one made for the same server client ID.
            if (sameAccount && !request.serverAuthCodeRequested && (!request.idTokenRequested || savedRequest.idTokenRequested && Objects.equal(request.serverClientId, savedRequest.serverClientId))) {
                HashSet savedScopes = new HashSet(savedRequest.getScopes());
                HashSet requestedScopes = new HashSet(request.getScopes());
                // The saved grant must cover every requested scope; extra saved scopes are
                // allowed.
                if (savedScopes.containsAll(requestedScopes)) {
                    final Storage accountStore = Storage.getInstance(clientContext);
                    synchronized(accountStore) {
                        savedAccount = accountStore.account;
                    }

                    long nowSeconds = System.currentTimeMillis() / 1000L;
                    boolean expired;
                    if (savedAccount == null) {
                        expired = true;
                    } else {
                        long expirationSeconds = savedAccount.expirationSeconds;
                        // A token counts as expired 300 seconds early: with expirationSeconds
                        // 10000, a now of 9699 still reuses it and 9700 does not.
                        expired = nowSeconds >= expirationSeconds - 300L;
                    }

                    if (!expired) {
                        result = new GoogleSignInResult(savedAccount, Status.RESULT_SUCCESS);
                    }
                }
            }
        }

        // Each of three outcomes fills pendingResult: an immediate success from the saved result,
        // an immediate SIGN_IN_REQUIRED failure, or an enqueued silent sign-in call.
        if (result != null) {
            SignInHub.LOGGER.log("Eligible saved sign in result found");
            BasePendingResult pend = null;
            Preconditions.checkNotNull(result, "Result must not be null");
            pend = new ImmediatePendingResult<>(apiClient);
            pend.setResult(result);
            pendingResult = new OptionalPendingResultImpl<>(pend);
        } else {
            if (silent) {
                final GoogleSignInResult failedResult = new GoogleSignInResult(null, new Status(CommonStatusCodes.SIGN_IN_REQUIRED, null));
                Preconditions.checkNotNull(failedResult, "Result must not be null");
                final BasePendingResult failedPending = new ImmediatePendingResult<>(apiClient);
                failedPending.setResult(failedResult);
                pendingResult = new OptionalPendingResultImpl<>(failedPending);
            } else {
                SignInHub.LOGGER.log("trySilentSignIn()");

                ApiMethodImpl silentSignInCall = apiClient.enqueue(new SilentSignInCall(apiClient, clientContext, request));
                pendingResult = new OptionalPendingResultImpl<>(silentSignInCall);
            }
        }

        SilentSignInListener listener = new SilentSignInListener(this);
        // RESULT_TO_ACCOUNT turns the pending sign-in result into a Task of the account; the
        // listener is registered with this activity as its scope and receives either the account
        // or the failure.
        PendingResultUtil.toTask(pendingResult, GoogleSignInClient.RESULT_TO_ACCOUNT).addOnCompleteListener(this, listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A null intent, or one without an account, becomes a failure carrying the intent's status
        // or Status.RESULT_INTERNAL_ERROR. An account always yields success status, whatever status extra is present.
        if (requestCode == RC_SIGN_IN) {
            // Read the sign-in result from the returned intent
            Status defaultStatus = Status.RESULT_INTERNAL_ERROR;
            GoogleSignInResult result;
            if (intent == null) {
                result = new GoogleSignInResult(null, defaultStatus);
            } else {
                Status statusExtra = (Status) intent.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount accountExtra = (GoogleSignInAccount) intent.getParcelableExtra("googleSignInAccount");
                if (accountExtra == null) {
                    result = new GoogleSignInResult(null, statusExtra != null ? statusExtra : defaultStatus);
                } else {
                    result = new GoogleSignInResult(accountExtra, Status.RESULT_SUCCESS);
                }
            }
            Task<GoogleSignInAccount> signInTask;

            final GoogleSignInAccount signedInAccount = result.account;
            final Status status = result.status;
            // A status extra reporting success with no account extra still becomes a failure here,
            // because both checks must pass.
            if (status.isSuccess() && signedInAccount != null) {
                signInTask = Tasks.forResult(signedInAccount);
            } else {
                signInTask = Tasks.forException(new ApiException(status));
            }

            try {
                // getResult rethrows the Task's ApiException, so the catch below handles every
                // unsuccessful outcome.
                final GoogleSignInAccount connectedAccount = signInTask.getResult(ApiException.class);

                onConnected(connectedAccount);
            } catch (ApiException apiException) {
                String message = apiException.getMessage();
                // Falls back to a localized string when the exception carries no message.
                if (message == null || message.isEmpty()) {
                    message = getString(R.string.gamehelper_sign_in_failed);
                }

                // This is the same reset the listeners use on failure: the flag and the cached
                // clients are cleared before the subclass is notified.
                signedIn = false;

                appStateClient = null;
                leaderboardsClient = null;
                playersClient = null;

                onSignedOut();

                // The dialog shows the message with a single OK button that only dismisses it.
                new AlertDialog.Builder(this).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
            }
        }
    }

    // The player is signed in with Google Play Services.
    public final void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d(TAG, "onConnected(): connected to Google APIs");

        // Clients built for a previous account are dropped so the getters rebuild them from the
        // new one.
        appStateClient = null;
        leaderboardsClient = null;
        playersClient = null;

        signedIn = true;

        if (account != googleSignInAccount) {
            account = googleSignInAccount;
        }

        // onSignedIn runs after signedIn and account are set, so the subclass can call the getters
        // from it.
        onSignedIn();
    }

    public void startSignInIntent() {
        final GoogleSignInClient client = signInClient;
        final Context serviceContext = client.context;
        Intent intent;
        // client.signInMode() must be at least 1, since it indexes the table with an offset of one.
        switch (SignInModeTable.MODES[client.signInMode() - 1]) {
            // Every branch builds the intent from the client's options with
            // SignInHub.signInIntent; case 1 and the default branch then set their own action on
            // it.
            case 1:
                GoogleSignInOptions request = (GoogleSignInOptions) client.options;
                SignInHub.LOGGER.log("getFallbackSignInIntent()");
                intent = SignInHub.signInIntent(serviceContext, request);
                intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                break;
            case 2:
                GoogleSignInOptions signInOptions = (GoogleSignInOptions) client.options;
                intent = SignInHub.signInIntent(serviceContext, signInOptions);
                break;
            default:
                GoogleSignInOptions defaultOptions = (GoogleSignInOptions) client.options;
                SignInHub.LOGGER.log("getNoImplementationSignInIntent()");
                intent = SignInHub.signInIntent(serviceContext, defaultOptions);
                intent.setAction("com.google.android.gms.auth.NO_IMPL");
        }
        // The outcome arrives in onActivityResult with RC_SIGN_IN.
        startActivityForResult(intent, RC_SIGN_IN);
    }

    @SuppressWarnings("unused")
    public void showAchievements() {
        // A completed sign-in is required; a call made before onConnected gets a RuntimeException.
        if (!signedIn) {
            throw new RuntimeException("Not signed in");
        }

        final PlayersClient player = getPlayersClient();
        // The cast holds for clients made by getPlayersClient, which builds a PlayersClientImpl.
        final PlayersClientImpl client = (PlayersClientImpl) player;

        // Request the UI intent and start it once it is available
        final RemoteCall remoteCall = AchievementsIntentCall.CALL;

        TaskApiCall.Builder callBuilder = new TaskApiCall.Builder(null);
        callBuilder.call = new DelegatingCall(remoteCall);
        // The returned Task yields the Intent that the listener below starts.
        Task intentTask = client.doCall(0, callBuilder.build());

        OnSuccessListener listener = new OnSuccessListener() {
            @Override
            public void onSuccess(Object o) {
                Intent i = (Intent) o;
                // A missing handler activity is caught, so the player sees a Toast instead of a
                // crash.
                try {
                    GameHelper.this.startActivityForResult(i, RC_ACHIEVEMENT_UI);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(GameHelper.this, R.string.gamehelper_unknown_error, Toast.LENGTH_LONG).show();
                }
            }
        };
        // The listener runs on the main thread; because only a success listener is added, a failed
        // Task shows nothing.
        intentTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @SuppressWarnings("unused")
    public PlayersClient getPlayersClient() {
        // The client is built once per account and then reused; Preconditions throws if no account
        // is set yet, since this getter does not check signedIn.
        if (playersClient == null) {
            Preconditions.checkNotNull(account, "GoogleSignInAccount must not be null");
            playersClient = new PlayersClientImpl(this, Games.getGamesOptions(account));
        }
        return playersClient;
    }

    @SuppressWarnings("unused")
    public LeaderboardsClient getLeaderboardsClient() {
        // Uses the same lazy build and account check as getPlayersClient.
        if (leaderboardsClient == null) {
            Preconditions.checkNotNull(account, "GoogleSignInAccount must not be null");
            leaderboardsClient = new LeaderboardsClientImpl(this, Games.getGamesOptions(account));
        }
        return leaderboardsClient;
    }

    @SuppressWarnings("unused")
    public SnapshotsClient getAppStateClient() {
        // Unlike the other getters, this one also requires signedIn, and it returns null when no
        // client is cached and the player is not signed in.
        if (appStateClient == null && signedIn) {
            Preconditions.checkNotNull(account, "GoogleSignInAccount must not be null");
            appStateClient = new SnapshotsClientImpl(this, Games.getGamesOptions(account));
        }
        return appStateClient;
    }

    /**
     * Called after every sign-out or failed sign-in, once signedIn is false and the cached clients
     * are null.
     */
    public abstract void onSignedOut();

    /**
     * Called from onConnected once the account is stored and signedIn is true.
     */
    public abstract void onSignedIn();
}
