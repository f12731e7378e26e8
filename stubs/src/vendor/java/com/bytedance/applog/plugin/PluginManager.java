// Stand-in for the AppLog SDK's plug-in registry (com.bytedance.applog.plugin.PluginManager): keeps the registered
// event plug-ins, one per name.
package com.bytedance.applog.plugin;

import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {
    private final ConcurrentHashMap<String, EventProcessPlugin> plugins = new ConcurrentHashMap<>();

    public void registerPlugin(EventProcessPlugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }
}
