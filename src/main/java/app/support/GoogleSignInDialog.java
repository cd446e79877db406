/*
 * Alert dialog that prompts sign-in with Google Play services. Its sign-in button starts the
 * sign-in intent through GameHelper and closes the dialog; the negative button only closes it.
 */
package app.support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import app.signin.GameHelper;

import com.garvorix.match3Game.R;

public class GoogleSignInDialog extends AlertDialog {

    public GoogleSignInDialog(Context context, final SignInCallback callback) {
        super(context);

        setTitle(R.string.common_signin_button_text);
        // Inflated with a null parent because the AlertDialog hosts the view through setView.
        View view = getLayoutInflater().inflate(R.layout.google_play_services_login_dialog_layout, null);
        setView(view);
        // The callback must be a GameHelper. Any other SignInCallback makes the cast throw when
        // the button is clicked.
        view.findViewById(R.id.button_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GameHelper) callback).startSignInIntent();
                dismiss();
            }
        });

        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

}
