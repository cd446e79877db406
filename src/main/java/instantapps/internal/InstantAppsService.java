/*
 * Binder interface with a single call that hands the service a callbacks object.
 */
package instantapps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface InstantAppsService
  extends IInterface
{
  public abstract void registerCallbacks(InstantAppsCallbacks callbacks)
    throws RemoteException;
}
