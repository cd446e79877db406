// Stand-in for Google Mobile Ads: the loaded banner ad, resumed with its screen.
package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

public interface BannerAd {
    void resume() throws RemoteException;
}
