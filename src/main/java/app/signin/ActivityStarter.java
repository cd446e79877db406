/*
 * Starts the Intent delivered by a successful Task on the GameHelper activity it was built with,
 * using request code 9004; when no activity can handle it, the stack trace is printed and a long
 * Toast shows an error string.
 */
package app.signin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.garvorix.match3Game.R;
import com.google.android.gms.tasks.OnSuccessListener;

public class ActivityStarter implements OnSuccessListener {

    public final GameHelper activity;

    public ActivityStarter(GameHelper activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        Intent i = (Intent) o;
        try {
            activity.startActivityForResult(i, 9004);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getString(R.string.gamehelper_unknown_error), Toast.LENGTH_LONG).show();
        }
    }
}
