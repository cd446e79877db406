package app.rate;

import android.app.Application;

/**
 * Application base of the game's application classes; they use only what Application gives.
 */
public abstract class RateApplication extends Application {
}
