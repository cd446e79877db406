/*
 * Concrete instant apps call; on failure createFailedResult wraps the Status in a StatusResult,
 * whose file descriptor is always null.
 */
package instantapps.internal;

import com.google.android.gms.common.api.Status;

import lib.play.services.sdk.common.api.ApiClient;
import lib.play.services.sdk.common.api.ApiResult;

public final class InstantAppsResultHandler
  extends InstantAppsOperation
{
  public InstantAppsResultHandler(ApiClient client)
  {
    super(client);
  }

  @Override
  public final ApiResult createFailedResult(Status status)
  {
    return new StatusResult(status);
  }
}
