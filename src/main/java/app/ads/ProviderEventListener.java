/*
 * Keeps a GameActivity2 reference for CoinWallet's moves callback interface and overrides no
 * methods itself.
 */
package app.ads;

import app.coins.CoinWallet;

@SuppressWarnings({"unused"})
public class ProviderEventListener implements CoinWallet.MovesCallback {

	public final GameActivity2 adActivity;

	public ProviderEventListener(GameActivity2 activity) {
		adActivity = activity;
	}
}
