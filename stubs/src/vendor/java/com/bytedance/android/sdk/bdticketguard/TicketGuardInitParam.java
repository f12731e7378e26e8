// Stand-in for the ticket-guard SDK's init parameters (TicketGuardInitParam): the host's application context and
// the logger the SDK writes through (null: logcat).
package com.bytedance.android.sdk.bdticketguard;

import android.content.Context;

public class TicketGuardInitParam {
    private final Context applicationContext;
    private final ILogger logger;

    public TicketGuardInitParam(Context applicationContext, ILogger logger) {
        this.applicationContext = applicationContext.getApplicationContext() != null
                ? applicationContext.getApplicationContext() : applicationContext;
        this.logger = logger;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public ILogger getLogger() {
        return logger;
    }
}
