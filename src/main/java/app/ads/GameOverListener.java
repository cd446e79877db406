/*
 * Keeps a GameActivity2 reference for the game-over listener interface and overrides no methods
 * itself.
 */
package app.ads;

import com.garvorix.utils.games.GameOverView2;

@SuppressWarnings({"unused"})
public class GameOverListener implements GameOverView2.LevelOverListener {

	public final GameActivity2 adActivity;

	public GameOverListener(GameActivity2 activity) {
		adActivity = activity;
	}
}
