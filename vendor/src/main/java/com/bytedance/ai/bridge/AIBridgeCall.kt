/*
 * Pairs a bridge method name with its protocol message and records the time at which this call
 * object was created.
 */
package com.bytedance.ai.bridge

import com.bytedance.ai.bridge.protocol.model.ProtocolMessage
import com.bytedance.ai.bridge.protocol.model.TargetEntity

class AIBridgeCall(
    val methodName: String,
    val protocolMessage: ProtocolMessage
) {

    val nativeHandleCallTime = System.currentTimeMillis()
    val targetEntity : TargetEntity?
        get() = protocolMessage.target
}
