/*
 * A tappable row that inflates the install-app layout into itself and handles its own clicks. A
 * tap asks StoreLinks for a store link with fixed campaign values and opens it with ACTION_VIEW,
 * doing nothing when no link is returned.
 */
package app.savegame;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import app.rate.StoreLinks;

import com.garvorix.match3Game.R;

public class InstallButton extends LinearLayout implements View.OnClickListener {

    public InstallButton(Context context) {
        super(context);
        inflate(getContext(), R.layout.button_install_app_layout, this);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String link = StoreLinks.buildStoreLink(getContext(), "instant_app" ,"instant_app", "game_over");
        if (link != null) {
            getContext().startActivity(new
                    Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }
}
