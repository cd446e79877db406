// Stand-in for Google Play services base (the sign-in button view): a plain button.
package signin;

import android.content.Context;
import android.widget.Button;

public class SignInButtonView extends Button {

    public SignInButtonView(Context context) {
        super(context);
        setText("Sign in");
    }
}
