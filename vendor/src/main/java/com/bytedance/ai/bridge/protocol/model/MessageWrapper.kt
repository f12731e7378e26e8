/*
 * Base holder giving both message directions a shared ProtocolMessage field.
 */
package com.bytedance.ai.bridge.protocol.model

open class MessageWrapper(
    val message: ProtocolMessage
)
