// Stand-in for Google Mobile Ads: the app settings parcel handed to the settings service.
package app.signal.params;

public class ga {
}
