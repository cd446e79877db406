/*
 * Receives notice once LicenseAcceptListener has saved the license acceptance.
 */
package app.dialog;

public interface LicenseCallback {
    void onAccept();
}
