package com.bytedance.ai.bridge.protocol.model

/**
 * -------------------------------------------------------
 * Native -> FE
 *
 */
class PostMessageWrapper(
    message: ProtocolMessage,
    val lifecycle: PostMessageLifecycle? = null // 消息生命周期回调
): MessageWrapper(message)
