/*
 * Abstract callback binder that fixes the interface descriptor incoming transactions are checked
 * against.
 */
package instantapps.internal;

public abstract class InstantAppsCallbacksStub
  extends InterfaceStub
  implements InstantAppsCallbacks
{
  public InstantAppsCallbacksStub()
  {
    super("com.google.android.gms.instantapps.internal.IInstantAppsCallbacks");
  }
}
