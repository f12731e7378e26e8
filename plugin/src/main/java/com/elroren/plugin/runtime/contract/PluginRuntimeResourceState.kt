/*
 * Two-state marker for a plugin runtime resource: DRAFT or RELEASE.
 */
package com.elroren.plugin.runtime.contract

enum class PluginRuntimeResourceState {
    DRAFT,
    RELEASE,
}
