/*
 * Abstract contract for running a pre-fetch and applying its configuration parameters.
 */
package app.auth.prefetch;

import android.content.Context;

public abstract class PreFetchHandler {

    public abstract void prefetch(Context context, Boolean preInit);

    public abstract void applyConfig(PreFetchConfig.ConfigParams configp);

}
