/*
 * Base activity that offers the Google sign-in dialog only while signedIn is false, passing itself
 * as both arguments. A NullPointerException thrown while starting an activity for result is
 * printed instead of propagating.
 */
package app.savegame;

import android.content.Intent;

import app.signin.GameHelper;
import app.support.GoogleSignInDialog;
import app.support.SignInCallback;

public abstract class InstallPromptActivity extends GameHelper implements SignInCallback {

    public void showSignInPrompt() {
        if (!signedIn){
            new GoogleSignInDialog(this, this).show();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }
}
