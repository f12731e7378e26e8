// Stand-in for the ticket-guard SDK's init parameters (TicketGuardInitParam): the host's application context and
// the logger the SDK writes through (null: logcat) and the network the SDK sends its requests through (null: none).
package com.bytedance.android.sdk.bdticketguard;

import android.content.Context;

public class TicketGuardInitParam {
    private final Context applicationContext;
    private final ILogger logger;
    private final INetwork network;

    public TicketGuardInitParam(Context applicationContext, ILogger logger) {
        this(applicationContext, logger, null);
    }

    public TicketGuardInitParam(Context applicationContext, ILogger logger, INetwork network) {
        this.applicationContext = applicationContext.getApplicationContext() != null
                ? applicationContext.getApplicationContext() : applicationContext;
        this.logger = logger;
        this.network = network;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public ILogger getLogger() {
        return logger;
    }

    public INetwork getNetwork() {
        return network;
    }
}
