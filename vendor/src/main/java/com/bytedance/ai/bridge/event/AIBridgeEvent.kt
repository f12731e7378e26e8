/*
 * Event with a name, optional JSON params and a creation time; its mutable target ids let a
 * subscriber drop events not addressed to it.
 */
package com.bytedance.ai.bridge.event

import com.google.gson.JsonObject

data class AIBridgeEvent constructor(
    val eventName: String,
    val params: JsonObject? = null,
    val timestamp: Long = System.currentTimeMillis(),
) : Comparable<AIBridgeEvent> {
    /**
     * 点对点消息，定向发送给某个小程序实例
     */
    var targetAppletId: String? = null;
    var targetContainerId: String? = null

    /**
     * Orders events by timestamp; a tie returns -1, so no two events ever compare as equal.
     */
    override fun compareTo(other: AIBridgeEvent): Int {
        return if (this.timestamp != other.timestamp) {
            this.timestamp.compareTo(other.timestamp)
        } else {
            -1
        }
    }

}
