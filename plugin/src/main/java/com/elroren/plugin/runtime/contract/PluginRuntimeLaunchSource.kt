/*
 * Enumerates the three launch sources: local, online and session.
 */
package com.elroren.plugin.runtime.contract

enum class PluginRuntimeLaunchSource {
    LOCAL,
    ONLINE,
    SESSION,
}
