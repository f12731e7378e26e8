/*
 * Routes a protocol message to the first registered handler, in registration order, whose
 * canResponse accepts it, and passes it the context, message and callback.
 */
package com.bytedance.ai.bridge.core.handler

import com.bytedance.ai.bridge.IAIBridge
import com.bytedance.ai.bridge.context.IAIBridgeContext
import com.bytedance.ai.bridge.protocol.model.ProtocolMessage

object AIBridgeHandlerManager {
    private val IAIBridgeHandlerList = mutableListOf<IAIBridgeHandler>()

    fun findTargetAiBridge(
        bridgeContext: IAIBridgeContext,
        protocolMessage: ProtocolMessage,
        resultCallback: (IAIBridge) -> Unit
    ) {
        // If no handler accepts the message, nothing happens and the callback is not called here.
        IAIBridgeHandlerList.firstOrNull { it.canResponse(protocolMessage) }?.handle(bridgeContext, protocolMessage, resultCallback)
    }

    fun registerHandler(handler: IAIBridgeHandler) {
        IAIBridgeHandlerList.add(handler)
    }

}
