/*
 * Base for a transport that carries protocol messages between native code and the front end.
 * Outgoing messages enter through postMessage and are offered to a local cache whose consumer,
 * installed only in onRemoteReady, hands each one to the subclass's realPostMessage. Incoming
 * messages pass through setOnMessageCallback, which catches the remote's ready event and forwards
 * everything else. After close, the consumer drops messages instead of posting them.
 */
package com.bytedance.ai.bridge.protocol

import androidx.core.util.Consumer
import com.bytedance.ai.applet.base.log.AppletLog
import com.bytedance.ai.bridge.protocol.model.PostMessageWrapper
import com.bytedance.ai.bridge.protocol.model.ProtocolMessage
import com.bytedance.ai.bridge.protocol.model.ReceiveMessageWrapper
import com.bytedance.ai.bridge.utils.CacheHandle
import java.util.concurrent.atomic.AtomicBoolean

abstract class AbsAIBridgePort {

    companion object {
        private const val BRIDGE_READY_MESSAGE = "__bridge_ready__"
    }

    private val localMessageCache: CacheHandle<PostMessageWrapper> = CacheHandle<PostMessageWrapper>()

    protected val isClosed = AtomicBoolean(false)

    open fun close() {
        localMessageCache.close()
        isClosed.compareAndSet(false, true)
    }

    open fun onRemoteReady() {
        AppletLog.d("ai_bridge", "[" + this.javaClass.simpleName + "] remoteReady")
        // Until the ready event arrives, no consumer is set here, so nothing from this class
        // reaches realPostMessage.
        localMessageCache.setConsumer{
            if (isClosed.get()) {
                return@setConsumer
            }
            AppletLog.d("ai_bridge", "[" + this@AbsAIBridgePort::class.java.simpleName + "] post msg to view " + it.message)
            it.lifecycle?.onSendMessageToFe()
            realPostMessage(it)
        }
    }

    internal fun postMessage(messageWrapper: PostMessageWrapper) {
        messageWrapper.lifecycle?.onProcessMessage()
        localMessageCache.offer(messageWrapper)
    }

    abstract fun realPostMessage(messageWrapper: PostMessageWrapper)

    internal fun setOnMessageCallback(consumer: Consumer<ReceiveMessageWrapper>) {
        realSetOnMessageCallback{
            // For example, an Event named __bridge_ready__ calls onRemoteReady and is not passed
            // on, but a Call with that name is forwarded.
            if (it.message.type == ProtocolMessage.Type.Event && it.message.name == BRIDGE_READY_MESSAGE) {
                onRemoteReady()
                return@realSetOnMessageCallback
            }
            consumer.accept(it)
        }
    }

    /**
     * 设置消息回调
     */
    abstract fun realSetOnMessageCallback(consumer: Consumer<ReceiveMessageWrapper>)
}
