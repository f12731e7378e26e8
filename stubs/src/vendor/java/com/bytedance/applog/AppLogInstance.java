// Stand-in for the AppLog SDK's log instance (com.bytedance.applog.AppLogInstance): one app's log state (context,
// session, user ids, event index, monitor, plug-ins, logger and feature switches). Nobody signs in here, so the
// user ids stay empty unless the host sets them; the switches are off until the host turns them on.
package com.bytedance.applog;

import android.content.Context;

import com.bytedance.applog.engine.Session;
import com.bytedance.applog.log.LoggerImpl;
import com.bytedance.applog.monitor.MonitorHelper;
import com.bytedance.applog.plugin.PluginManager;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AppLogInstance implements IAppLogInstance {
    private final Context context;
    private final Session session = new Session();
    private final MonitorHelper monitorHelper = new MonitorHelper();
    private final PluginManager pluginManager = new PluginManager();
    private final AtomicLong eventIndex = new AtomicLong();
    private final ConcurrentHashMap<String, String> abSdkVersions = new ConcurrentHashMap<>();
    private volatile String userUniqueId;
    private volatile long userId;
    private volatile IBDAccountCallback bdAccountCallback;
    private volatile boolean eventParamsExtractEnabled;
    private volatile boolean logSettingsProbeEnabled;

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
        return eventParamsExtractEnabled;
    }

    public void setEventParamsExtractEnabled(boolean enabled) {
        eventParamsExtractEnabled = enabled;
    }

    public boolean isLogSettingsProbeEnabled() {
        return logSettingsProbeEnabled;
    }

    public void setLogSettingsProbeEnabled(boolean enabled) {
        logSettingsProbeEnabled = enabled;
    }

    public LoggerImpl getLogger() {
        return LoggerImpl.global();
    }

    public long getNextEventIndex() {
        return eventIndex.getAndIncrement();
    }

    public String getUserUniqueID() {
        return userUniqueId;
    }

    public long getUserIdLong() {
        return userId;
    }

    public IBDAccountCallback getBDAccountCallback() {
        return bdAccountCallback;
    }

    /** The A/B version recorded for that user id, or null. */
    public String getAbSdkVersion(String userId) {
        return abSdkVersions.get(userId);
    }
}
