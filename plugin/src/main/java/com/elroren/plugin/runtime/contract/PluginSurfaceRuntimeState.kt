/*
 * Lifecycle states of a plugin surface, each fixing three flags: whether content shows, whether
 * the bridge is ready, and whether the state is final.
 */
package com.elroren.plugin.runtime.contract

enum class PluginSurfaceRuntimeState(
    val contentVisible: Boolean,
    val bridgeReady: Boolean,
    val terminal: Boolean
) {
    CREATED(contentVisible = false, bridgeReady = false, terminal = false),
    OPENING(contentVisible = false, bridgeReady = false, terminal = false),
    VISIBLE(contentVisible = true, bridgeReady = false, terminal = false),
    READY(contentVisible = true, bridgeReady = true, terminal = false),
    /**
     * DEGRADED shows content like READY but without a ready bridge.
     */
    DEGRADED(contentVisible = true, bridgeReady = false, terminal = false),
    /**
     * FAILED and CLOSED are the only terminal states, and neither shows content.
     */
    FAILED(contentVisible = false, bridgeReady = false, terminal = true),
    CLOSED(contentVisible = false, bridgeReady = false, terminal = true)
}
