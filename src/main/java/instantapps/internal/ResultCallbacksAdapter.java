/*
 * Callback binder carrying the InstantAppsResultHandler that a code 21 callback completes.
 */
package instantapps.internal;

public final class ResultCallbacksAdapter
  extends InstantAppsCallbacksStub
{
  public final InstantAppsResultHandler handler;

  public ResultCallbacksAdapter(InstantAppsResultHandler handler)
  {
    this.handler = handler;
  }
}
