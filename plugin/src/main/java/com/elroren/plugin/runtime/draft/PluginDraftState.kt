/*
 * Draft stages; the four middle entries are PluginDraftSnapshot's running states.
 */
package com.elroren.plugin.runtime.draft

enum class PluginDraftState {
    IDLE,
    RESOLVING_SESSION,
    PUBLISHING,
    REFRESHING_RELEASE,
    REPLACING_RUNTIME,
    SUCCEEDED,
    FAILED,
}
