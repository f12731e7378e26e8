// Stand-in for the AppLog SDK's log instance (com.bytedance.applog.AppLogInstance): one app's log state (context,
// session, event index, monitor, plug-ins, logger). Nobody signs in here, so there are no user ids, account hook or
// A/B versions, and the params-extract and settings-probe switches are off.
package com.bytedance.applog;

import android.content.Context;

import com.bytedance.applog.engine.Session;
import com.bytedance.applog.log.LoggerImpl;
import com.bytedance.applog.monitor.MonitorHelper;
import com.bytedance.applog.plugin.PluginManager;

import java.util.concurrent.atomic.AtomicLong;

public class AppLogInstance implements IAppLogInstance {
    private final Context context;
    private final Session session = new Session();
    private final MonitorHelper monitorHelper = new MonitorHelper();
    private final PluginManager pluginManager = new PluginManager();
    private final AtomicLong eventIndex = new AtomicLong();

    public AppLogInstance(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public MonitorHelper getMonitorHelper() {
        return monitorHelper;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public String getSessionId() {
        return session.id;
    }

    public Session getSession() {
        return session;
    }

    @Override
    public boolean isEventParamsExtractEnabled() {
        return false;
    }

    public boolean isLogSettingsProbeEnabled() {
        return false;
    }

    public LoggerImpl getLogger() {
        return LoggerImpl.global();
    }

    public long getNextEventIndex() {
        return eventIndex.getAndIncrement();
    }

    public String getUserUniqueID() {
        return null;
    }

    public long getUserIdLong() {
        return 0;
    }

    public IBDAccountCallback getBDAccountCallback() {
        return null;
    }

    public String getAbSdkVersion(String userId) {
        return null;
    }
}
