package com.elroren.launcher

import com.elroren.plugin.runtime.session.PluginRuntimeSessionConnection

// A failure while closing one connection does not stop the remaining ones from being closed.
internal suspend fun closeRetiredConnections(retired: List<PluginRuntimeSessionConnection>) {
    for (connection in retired) {
        // runCatching also catches CancellationException, so cancellation does not stop this loop.
        runCatching {
            connection.close("PLUGIN_RUNTIME_KILL_SWITCH")
        }
    }
}
