/*
 * Method-less binder interface marking objects that can receive service callbacks.
 */
package instantapps.internal;

import android.os.IInterface;

public abstract interface InstantAppsCallbacks
  extends IInterface
{}
