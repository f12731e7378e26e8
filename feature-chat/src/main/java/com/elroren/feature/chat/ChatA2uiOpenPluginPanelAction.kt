/*
 * Holds a plugin id, a panel id and an optional JSON payload, with value equality over all three
 * fields.
 */
package com.elroren.feature.chat

class ChatA2uiOpenPluginPanelAction(
    val pluginId: String,
    val panelId: String,
    internal val payload: SimpleJsonValue?,
) {
    /**
     * Builds an action with a null payload.
     */
    constructor(
        pluginId: String,
        panelId: String,
    ) : this(pluginId, panelId, payload = null)

    /**
     * Serializes the payload in compact form on every read, or returns null when there is no
     * payload.
     */
    val payloadJson: String?
        get() = payload?.toCompactJsonString()

    override fun equals(other: Any?): Boolean {
        return other is ChatA2uiOpenPluginPanelAction &&
            pluginId == other.pluginId &&
            panelId == other.panelId &&
            payload == other.payload
    }

    /**
     * Folds the fields together with the multiplier 31, and a null payload adds 0, so this stays
     * consistent with equals.
     */
    override fun hashCode(): Int {
        var result = pluginId.hashCode()
        result = 31 * result + panelId.hashCode()
        result = 31 * result + (payload?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ChatA2uiOpenPluginPanelAction(pluginId=$pluginId, panelId=$panelId, payload=$payload)"
    }
}
