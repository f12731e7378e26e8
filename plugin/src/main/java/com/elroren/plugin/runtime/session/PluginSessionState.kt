/*
 * Lists the session lifecycle states, each tagged with three flags: whether content is visible,
 * whether the bridge is ready and whether the state is terminal.
 */
package com.elroren.plugin.runtime.session

enum class PluginSessionState(
    val contentVisible: Boolean,
    val bridgeReady: Boolean,
    val terminal: Boolean,
) {
    CREATED(contentVisible = false, bridgeReady = false, terminal = false),
    PREPARING_RESOURCES(contentVisible = false, bridgeReady = false, terminal = false),
    LOADING_DOCUMENT(contentVisible = false, bridgeReady = false, terminal = false),
    VERIFYING_DOCUMENT(contentVisible = false, bridgeReady = false, terminal = false),
    /**
     * VISIBLE, READY, DEGRADED and LEAVING are the only states that show content, while CREATED
     * through VERIFYING_DOCUMENT and CLOSING keep it hidden.
     */
    VISIBLE(contentVisible = true, bridgeReady = false, terminal = false),
    /**
     * READY is the only state with bridgeReady set.
     */
    READY(contentVisible = true, bridgeReady = true, terminal = false),
    DEGRADED(contentVisible = true, bridgeReady = false, terminal = false),
    LEAVING(contentVisible = true, bridgeReady = false, terminal = false),
    CLOSING(contentVisible = false, bridgeReady = false, terminal = false),
    /**
     * CLOSED and FAILED are the only terminal states.
     */
    CLOSED(contentVisible = false, bridgeReady = false, terminal = true),
    FAILED(contentVisible = false, bridgeReady = false, terminal = true),
}
