// Stand-in for the ticket-guard SDK's manager (TicketGuardManager): holds the init param it was given, its logger,
// and the boot tasks that run once the app has finished booting.
package com.bytedance.android.sdk.bdticketguard;

import com.bytedance.android.sdk.bdticketguard.init.TicketGuardBootTask;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TicketGuardManager {
    private volatile TicketGuardInitParam ticketGuardInitParam;
    private final List<TicketGuardBootTask> bootTasks = new CopyOnWriteArrayList<>();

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

    public List<TicketGuardBootTask> getBootTasks() {
        return bootTasks;
    }
}
