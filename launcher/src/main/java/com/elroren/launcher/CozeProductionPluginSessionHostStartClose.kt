/*
 * Closes a started session's connection with the kill-switch reason.
 */
package com.elroren.launcher

import com.elroren.plugin.runtime.session.PluginRuntimeSessionOpenResult

internal suspend fun PluginRuntimeSessionOpenResult.Started.closeStartedSession() {
    connection.close("PLUGIN_RUNTIME_KILL_SWITCH")
}
