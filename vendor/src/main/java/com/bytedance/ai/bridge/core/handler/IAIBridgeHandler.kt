/*
 * Handler contract: canResponse says whether this handler claims a message, and handle then
 * receives a callback that takes the resulting IAIBridge.
 */
package com.bytedance.ai.bridge.core.handler

import com.bytedance.ai.bridge.IAIBridge
import com.bytedance.ai.bridge.context.IAIBridgeContext
import com.bytedance.ai.bridge.protocol.model.ProtocolMessage

interface IAIBridgeHandler {
    fun canResponse(protocolMessage: ProtocolMessage): Boolean
    fun handle(
        bridgeContext: IAIBridgeContext,
        protocolMessage: ProtocolMessage,
        resultCallback: (IAIBridge) -> Unit
    )
}
