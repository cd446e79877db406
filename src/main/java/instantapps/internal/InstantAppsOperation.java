/*
 * Base API call for the instant apps service. doExecute runs against the connected client, takes
 * its service binder and registers a ResultCallbacksAdapter wrapping this call, so the outcome
 * arrives later through InterfaceStub rather than as a return value.
 */
package instantapps.internal;

import android.content.Context;
import android.os.RemoteException;

import lib.play.services.sdk.common.api.ApiClient;
import lib.play.services.sdk.common.api.ApiDefinition;
import lib.play.services.sdk.common.api.ApiResult;
import lib.play.services.sdk.common.api.internal.ApiCall;
import lib.play.services.sdk.common.client.ServiceClient;
import lib.play.services.sdk.instant.InstantAppsApi;

public abstract class InstantAppsOperation<R extends ApiResult>
  extends ApiCall
{
  public InstantAppsOperation(ApiClient client)
  {
    super(InstantAppsApi.API, client);
  }

  @Override
  public void doExecute(ApiDefinition.Client anyClient)
    throws RemoteException
  {
    ServiceClient client = (InstantAppsClient)anyClient;
    Context context = client.context;
    InstantAppsService service = (InstantAppsService)client.getService();
    // Because of this cast, only InstantAppsResultHandler instances can execute; any other
    // subclass gets a ClassCastException here.
    InstantAppsResultHandler handler = (InstantAppsResultHandler)this;
    service.registerCallbacks(new ResultCallbacksAdapter(handler));
  }
}
