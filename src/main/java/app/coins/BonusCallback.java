/*
 * Declares no methods. CoinWallet.showBonusDialog and loadCoins take an instance as a parameter.
 */
package app.coins;

public interface BonusCallback {

}
