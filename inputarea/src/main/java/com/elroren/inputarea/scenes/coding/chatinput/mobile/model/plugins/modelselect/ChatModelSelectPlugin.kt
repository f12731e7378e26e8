/*
 * Adapts the shared model-select plugin for chat, with a fixed panel height fraction of 0.646 and
 * a display count of at most 20. Config loading and tracking handlers come from a tracking bridge
 * built from the same options.
 */
package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.modelselect

import com.elroren.inputarea.ModelSelectInputAreaPlugin

class ChatModelSelectPlugin private constructor(
    options: ChatModelSelectPluginOptions,
    trackingBridge: ChatModelSelectTrackingBridge,
) : ModelSelectInputAreaPlugin(
        configApi = trackingBridge::configApi,
        getSelectDisabledReason = options.getSelectDisabledReason,
        trackingHandlers = trackingBridge.handlers,
        panelHeightFraction = 0.646f,
        maxDisplayCount = 20,
        onQuotaExhausted = options.onQuotaExhausted,
    ) {
    constructor(options: ChatModelSelectPluginOptions) :
        this(options = options, trackingBridge = ChatModelSelectTrackingBridge(options))

    init {
        // The bridge is created before the plugin, so its config-snapshot reader can only be
        // connected here, after the superclass has been built.
        trackingBridge.getConfigSnapshot = ::configSnapshot
    }
}
