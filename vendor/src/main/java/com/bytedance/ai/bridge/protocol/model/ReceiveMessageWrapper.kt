package com.bytedance.ai.bridge.protocol.model

/**
 * -------------------------------------------------------
 * FE -> Native
 * @property message ProtocolMessage
 */
class ReceiveMessageWrapper(message: ProtocolMessage): MessageWrapper(message) {

    /**
     * 临时保存
     */
    var nativeReceiveMsgTime: Long = 0
}
