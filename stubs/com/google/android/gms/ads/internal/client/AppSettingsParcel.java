// Stand-in for Google Mobile Ads: the app settings parcel handed to the settings service.
package com.google.android.gms.ads.internal.client;

public class AppSettingsParcel {
}
