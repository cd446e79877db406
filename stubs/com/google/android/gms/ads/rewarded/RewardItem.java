// Stand-in for Google Mobile Ads: the reward a rewarded ad grants.
package com.google.android.gms.ads.rewarded;

/**
 * This class is empty, whereas the library's RewardItem gives a type and an amount.
 */
public class RewardItem {
}
