// Stand-in for the AppLog SDK's instance interface (com.bytedance.applog.IAppLogInstance): what the params-extract
// plug-in reads from a log instance.
package com.bytedance.applog;

import android.content.Context;

import com.bytedance.applog.monitor.MonitorHelper;
import com.bytedance.applog.plugin.PluginManager;

public interface IAppLogInstance {
    Context getContext();

    MonitorHelper getMonitorHelper();

    PluginManager getPluginManager();

    String getSessionId();

    boolean isEventParamsExtractEnabled();
}
