/*
 * Keeps a GameActivity2 reference for the game view listener interface and overrides no methods
 * itself.
 */
package app.ads;

import app.gameview.GameView2;

@SuppressWarnings({"unused"})
public class GameViewEventListener implements GameView2.GameViewListener {

	public final GameActivity2 adActivity;

	public GameViewEventListener(GameActivity2 activity) {
		adActivity = activity;
	}
}
