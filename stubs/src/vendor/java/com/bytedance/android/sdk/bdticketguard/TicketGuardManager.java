// Stand-in for the ticket-guard SDK's manager (TicketGuardManager): holds the init param it was given, and its logger.
package com.bytedance.android.sdk.bdticketguard;

public class TicketGuardManager {
    private volatile TicketGuardInitParam ticketGuardInitParam;

    public TicketGuardInitParam getTicketGuardInitParam() {
        return ticketGuardInitParam;
    }

    public void setTicketGuardInitParam(TicketGuardInitParam value) {
        ticketGuardInitParam = value;
    }

    public ILogger getLogger() {
        TicketGuardInitParam param = ticketGuardInitParam;
        return param == null ? null : param.getLogger();
    }
}
