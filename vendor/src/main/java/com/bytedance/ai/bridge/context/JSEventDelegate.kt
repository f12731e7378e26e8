/*
 * Receives every event name and optional JSON params passed to AIBridgeContext.sendEvent.
 */
package com.bytedance.ai.bridge.context

import com.google.gson.JsonObject

interface JSEventDelegate {
    fun onReceiveEvent(eventName: String, params: JsonObject?)
}
