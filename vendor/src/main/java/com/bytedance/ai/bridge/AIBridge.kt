/*
 * AIBridge carries protocol messages between a native container and the port it is given. Outgoing
 * calls and events are queued in a message cache that start connects to the port, and incoming
 * messages are dispatched by type. A Call gets a negative callback id and a stored consumer pair,
 * which the matching Callback message finds, removes and settles. Incoming calls aimed at the
 * system bridge run a method found through the seekers, and other calls are forwarded to a target
 * bridge. Monitor hooks follow each message through a trace id built from the container id and the
 * callback id.
 */
package com.bytedance.ai.bridge

import android.os.Handler
import android.os.HandlerThread
import android.util.SparseArray
import android.view.View

import androidx.core.util.Consumer

import com.bytedance.ai.applet.base.gson.GsonUtil
import com.bytedance.ai.applet.base.log.AppletLog
import com.bytedance.ai.applet.base.thread.ThreadUtils
import com.bytedance.ai.bridge.context.AIBridgeContext
import com.bytedance.ai.bridge.context.IAIBridgeContext
import com.bytedance.ai.bridge.context.JSEventDelegate
import com.bytedance.ai.bridge.core.AIBridgeMethod
import com.bytedance.ai.bridge.core.AIBridgeMethodSeeker
import com.bytedance.ai.bridge.core.GlobalMethodSeeker
import com.bytedance.ai.bridge.core.IMethodSeeker
import com.bytedance.ai.bridge.core.handler.AIBridgeHandlerManager
import com.bytedance.ai.bridge.event.AIBridgeEvent
import com.bytedance.ai.bridge.event.AIBridgeEventCenter
import com.bytedance.ai.bridge.monitor.IAIBridgeMonitor
import com.bytedance.ai.bridge.protocol.AbsAIBridgePort
import com.bytedance.ai.bridge.protocol.model.PostMessageLifecycle
import com.bytedance.ai.bridge.protocol.model.PostMessageWrapper
import com.bytedance.ai.bridge.protocol.model.ProtocolMessage
import com.bytedance.ai.bridge.protocol.model.ReceiveMessageWrapper
import com.bytedance.ai.bridge.protocol.model.TargetEntity
import com.bytedance.ai.bridge.utils.CacheHandle
import com.google.gson.JsonObject

import java.util.concurrent.atomic.AtomicBoolean

class AIBridge() : IAIBridge {

    companion object {
        /**
         * One thread, started when the companion initialises, is shared by every AIBridge
         * instance. The work that send and sendEvent post runs here in order, so their updates to
         * currentCallbackId do not overlap.
         */
        internal val bridgeThread = HandlerThread("ai_bridge_thread").apply { start() }
        /**
         * Created on first post and bound to the shared thread's looper.
         */
        private val bridgeHandler: Handler by lazy { Handler(bridgeThread.looper) }
        private fun postAIBridge(runnable: Runnable) {
            bridgeHandler.post(runnable)
        }
    }

    // 容器传过来的port
    internal var port: AbsAIBridgePort? = null

    /**
     * Only release reads this flag, so only a second release is turned away.
     */
    private var hasClosed = false

    /**
     * Decremented before each use, so ids run -1, -2, -3 across events and calls alike. An id of 0
     * therefore marks a call that registered no callback.
     */
    private var currentCallbackId = 0

    // 待发送给 port 的消息缓存
    private val localMessageCache = CacheHandle<PostMessageWrapper>()

    private val internalMethodSeeker: AIBridgeMethodSeeker = AIBridgeMethodSeeker()
    /**
     * The internal seeker is listed first, so methods added through registerMethod win over
     * seekers added later. GlobalMethodSeeker is asked only after every seeker in this list has
     * returned null.
     */
    private val methodSeekers: MutableList<IMethodSeeker> = mutableListOf(internalMethodSeeker)

    /**
     * Pending reply handlers keyed by callback id. An entry leaves only when a Callback with that
     * id arrives.
     */
    private val callbacks: SparseArray<Consumer<ProtocolMessage>> = SparseArray()

    /**
     * Events raised through the context's JS event delegate go out through sendEvent, like native
     * events.
     */
    override val bridgeContext: AIBridgeContext = AIBridgeContext(object : JSEventDelegate {
        override fun onReceiveEvent(eventName: String, params: JsonObject?) {
            sendEvent(eventName, params)
        }
    })

    /**
     * 发起call
     * @param name 调用的函数名
     * @param params 调用的传参
     * @param resolve 回调成功函数
     * @param reject 回调失败函数
     */
    override fun sendCall(
        name: String,
        params: JsonObject?,
        resolve: Consumer<JsonObject?>?,
        reject: Consumer<AIBridgeMethod.Error>?
    ) {
        // Builds a Call message. send assigns its callback id and registers resolve and reject.
        send(ProtocolMessage(name, params, type = ProtocolMessage.Type.Call), resolve, reject)
    }

    override fun sendEvent(name: String, params: JsonObject?) {
        // Posted to the bridge thread so the counter decrement cannot interleave with the one in
        // send.
        postAIBridge {
            val protocolMessage =
                ProtocolMessage(
                    name,
                    params,
                    --currentCallbackId,
                    type = ProtocolMessage.Type.Event
                );
            // Events take a fresh id from the shared counter although no callback is stored. This
            // gives each event its own trace id, such as "c1_-4".
            val traceId = generateTraceId(protocolMessage)
            // The lifecycle hooks report to the monitor when the cache processes the message and
            // when it reaches the front end.
            localMessageCache.offer(PostMessageWrapper(protocolMessage,
                object : PostMessageLifecycle() {
                    override fun onProcessMessage() {
                        IAIBridgeMonitor.getInstance()?.processEvent(
                            traceId,
                            bridgeContext.getContainerContext(),
                            name
                        )
                    }

                    override fun onSendMessageToFe() {
                        IAIBridgeMonitor.getInstance()?.nativeSendEvent(traceId, port)
                    }
                }))
        }
    }

    /**
     * resolve 和 reject 都是一个 Consumer
     */
    override fun send(
        protocolMessage: ProtocolMessage,
        resolve: Consumer<JsonObject?>?,
        reject: Consumer<AIBridgeMethod.Error>?,
        traceId: String?,
    ) {
        postAIBridge {
            var callbackId = 0
            // With neither consumer, nothing is stored and callbackId stays 0.
            if (resolve != null || reject != null) {
                val callback = Consumer<ProtocolMessage> { message ->
                    message.getCallbackParams()?.let { callbackParams ->
                        try {
                            // For example, code -1 with msg "denied" calls reject with Error(-1,
                            // "denied"). Code 2 with no resolve consumer does nothing. The handler
                            // stays registered only until the single reply arrives.
                            val code = callbackParams.code
                            val params = message.params
                            // A code of 1 or above counts as success, and resolve gets null when
                            // no params are given. A null code calls neither consumer.
                            if (code != null && code >= 1 && resolve != null) {
                                resolve.accept(params?.let { GsonUtil.fromJson(it, JsonObject::class.java) })
                            } else if (code != null && code < 1 && reject != null) {
                                reject.accept(
                                    AIBridgeMethod.Error(
                                        code,
                                        callbackParams.msg
                                    )
                                )
                            }
                        } catch (t: Throwable) {
                            // A failed Gson conversion, or an exception from a consumer, is logged
                            // and turned into an InvalidResultError for reject.
                            AppletLog.e(
                                "ai_bridge",
                                "[send] receive msg with the parameter passed by FE is invalid"
                            )
                            reject?.accept(AIBridgeMethod.InvalidResultError(t.message))
                        }
                    }
                }
                // The id is taken only after the handler is built, and the same id is used for
                // both the SparseArray entry and the outgoing copy.
                callbackId = --currentCallbackId
                callbacks.append(callbackId, callback)
                if (traceId != null) {
                    // Cached so the Callback branch in handleRemoteMessageInternal can report the
                    // reply under the same trace id.
                    bridgeContext.cacheTraceId(callbackId, traceId)
                }

            }
            // The copy replaces whatever callbackId the caller's message carried, including the
            // remote id of a forwarded call.
            val newProtocolMessage = protocolMessage.copy(callbackId = callbackId)
            localMessageCache.offer(PostMessageWrapper(newProtocolMessage,
                object : PostMessageLifecycle() {
                    // A trace id is passed by handleByTargetAIBridge, so these monitor hooks fire
                    // for forwarded calls.
                    override fun onProcessMessage() {
                        if (traceId != null) {
                            IAIBridgeMonitor.getInstance()?.forwardCall(
                                traceId,
                                bridgeContext.getContainerContext()?.getContainerType() ?: ContainerType.NONE
                            )
                        }
                    }

                    override fun onSendMessageToFe() {
                        if (traceId != null) {
                            IAIBridgeMonitor.getInstance()?.nativeSendCall(traceId, port)
                        }
                    }
                }))
        }
    }

    /**
     * 绑定 port：缓存的消息经 port 发出，port 收到的消息交给 handleRemoteMessage
     */
    override fun start(port: AbsAIBridgePort) {
        // Kept for the monitor hooks and for release, which closes it.
        this.port = port
        // From here on, wrappers offered to the cache are handed to port.postMessage.
        localMessageCache.setConsumer(Consumer {
            port.postMessage(it)
        })
        // Every message the port receives enters through handleRemoteMessage.
        port.setOnMessageCallback { protocolMessage ->
            handleRemoteMessage(protocolMessage)
        }
    }

    /**
     * Seekers added here are searched after the internal one, in the order they were added.
     */
    override fun addMethodSeeker(methodSeeker: IMethodSeeker) {
        methodSeekers.add(methodSeeker)
    }

    override fun setEngineView(engineView: View) = bridgeContext.setEngineView(engineView)

    /**
     * Registration goes to the internal seeker, which findMethod asks first.
     */
    override fun registerMethod(clazz: Class<out AIBridgeMethod>) {
        internalMethodSeeker.register(clazz)
    }

    /**
     * 释放内部所有资源
     */
    override fun release() {
        // Makes release idempotent: a repeat call returns before closing anything twice.
        if (hasClosed) {
            return
        }
        hasClosed = true
        localMessageCache.close()
        port?.close()
        bridgeContext.release()
        // The monitor is released per container id and skipped when there is no container context
        // or id.
        bridgeContext.getContainerContext()?.getContainerId()?.let {
            IAIBridgeMonitor.getInstance()?.release(it)
        }
    }

    /**
     * The first non-null result wins. If the internal seeker and an added seeker both know "foo",
     * the internal one is used. Without a container context, the lookup uses ContainerType.NONE.
     */
    private fun findMethod(methodName: String): AIBridgeMethod? {
        var method: AIBridgeMethod? = null
        for (seeker in methodSeekers) {
            method = seeker.seekMethod(
                methodName,
                bridgeContext.getContainerContext()?.getContainerType() ?: ContainerType.NONE
            )
            if (method != null) {
                break
            }
        }
        if (method == null) {
            method = GlobalMethodSeeker.seekMethod(
                methodName,
                bridgeContext.getContainerContext()?.getContainerType() ?: ContainerType.NONE
            )
        }
        return method
    }

    /**
     * 收取消息，主线程收到时切到 bridgeThread 处理
     * @param protocolMessage
     */
    private fun handleRemoteMessage(protocolMessage: ReceiveMessageWrapper) {
        // Only main-thread deliveries are moved to the bridge thread. A message from any other
        // thread is handled on that thread.
        if (ThreadUtils.isMainThread()) {
            postAIBridge {
                handleRemoteMessageInternal(protocolMessage)
            }
        } else {
            handleRemoteMessageInternal(protocolMessage)
        }
    }

    /**
     * 按消息类型处理收到的 call、callback 和 event
     */
    private fun handleRemoteMessageInternal(messageWrapper: ReceiveMessageWrapper) {
        val protocolMessage = messageWrapper.message
        val type = protocolMessage.type
        // A message without a type cannot be routed, so it is logged and dropped.
        if (type == null) {
            AppletLog.e("ai_bridge", "receive msg with no Type")
            return
        }
        // Uses the incoming callbackId, so the trace id matches the id the sender chose.
        val traceId = generateTraceId(protocolMessage)
        when (type) {
            ProtocolMessage.Type.Call -> {
                val name = protocolMessage.name
                val target = protocolMessage.target
                // A call that lacks a name or a target is dropped without a reply.
                if (name != null && target != null) {
                    IAIBridgeMonitor.getInstance()?.nativeReceivedCall(
                        traceId,
                        messageWrapper.nativeReceiveMsgTime,
                        bridgeContext.getContainerContext(),
                        name,
                        port
                    )
                    // Shared by the resolve and reject paths, so only the first reply for this
                    // call is sent.
                    val hasInvoked = AtomicBoolean(false)
                    val aiBridgeCall = AIBridgeCall(name, protocolMessage)
                    // Only System scope with a Bridge target is served by this bridge. Every other
                    // target is forwarded.
                    if (target.scope == TargetEntity.Scope.System && target.target == TargetEntity.Target.Bridge) {
                        handleCallBySystem(
                            protocolMessage,
                            Consumer { returnVal -> replyCall(aiBridgeCall, returnVal, hasInvoked) },
                            Consumer { error -> replyCall(aiBridgeCall, error, hasInvoked) }
                        )
                        return
                    }
                    IAIBridgeMonitor.getInstance()?.beforeForwardCall(traceId)
                    // The manager passes the bridge it finds, possibly null, to
                    // handleByTargetAIBridge.
                    AIBridgeHandlerManager.findTargetAiBridge(
                        bridgeContext,
                        protocolMessage
                    ) { targetBridge ->
                        handleByTargetAIBridge(targetBridge, aiBridgeCall, hasInvoked)
                    }
                }
            }
            ProtocolMessage.Type.Callback -> {
                val callbackId = protocolMessage.callbackId
                if (callbackId != null) {
                    // The trace id cached in send ties this reply to the original call in the
                    // monitor.
                    bridgeContext.getTraceId(callbackId)?.let {
                        IAIBridgeMonitor.getInstance()?.nativeReceiveCallback(
                            it,
                            messageWrapper.nativeReceiveMsgTime
                        )
                    }
                    val callbackFunction = callbacks.get(callbackId)
                    callbackFunction?.let {
                        // The handler is removed before it runs, so a duplicate Callback with the
                        // same id finds nothing and is logged below.
                        callbacks.remove(callbackId)
                        it.accept(protocolMessage)
                        return
                    }
                    AppletLog.e("ai_bridge", "[AIBridge] can not find callback with id:$callbackId")
                }
            }
            ProtocolMessage.Type.Event -> {
                val eventName = protocolMessage.name
                if (eventName == null) {
                    return
                }
                val aiBridgeEvent =
                    AIBridgeEvent(eventName, protocolMessage.params, protocolMessage.timestamp)
                // Tagged with this container's applet id before it is published to the event
                // center.
                aiBridgeEvent.targetAppletId = bridgeContext.getContainerContext()?.getAppletId()
                AIBridgeEventCenter.publishEvent(aiBridgeEvent)
            }
        }
    }

    private fun <T> replyCall(
        aiBridgeCall: AIBridgeCall,
        params: T,
        hasInvoked: AtomicBoolean
    ) {
        // If createCallback returns null, nothing is sent and hasInvoked stays false, so a later
        // reply can still go out.
        val message = aiBridgeCall.protocolMessage.createCallback(params) ?: return

        // The compare-and-set lets exactly one reply claim the slot. For example, a reject after a
        // resolve only logs.
        if (hasInvoked.compareAndSet(false, true)) {
            val traceId = generateTraceId(message)
            localMessageCache.offer(PostMessageWrapper(message,
                object : PostMessageLifecycle() {
                    override fun onProcessMessage() {
                        IAIBridgeMonitor.getInstance()?.processCallback(traceId, message)
                    }

                    override fun onSendMessageToFe() {
                        IAIBridgeMonitor.getInstance()?.nativeSendCallback(traceId)
                    }
                }))
        } else {
            AppletLog.e(
                "ai_bridge",
                "[AIBridge] repeat replyCall with callbackId:${message.callbackId}"
            )
        }
    }

    /**
     * The trace id comes from the incoming call and is passed to the target's send. This links the
     * target's monitor hooks and cached trace id to this call.
     */
    private fun handleByTargetAIBridge(
        target: IAIBridge?,
        aiBridgeCall: AIBridgeCall,
        hasInvoked: AtomicBoolean
    ) {
        // 转发给目标 bridge，并把它的结果回复给调用方
        val traceId = generateTraceId(aiBridgeCall.protocolMessage)
        if (target != null) {
            target.send(aiBridgeCall.protocolMessage,
                Consumer { resolveData -> replyCall(aiBridgeCall, resolveData, hasInvoked) },
                Consumer { rejectData -> replyCall(aiBridgeCall, rejectData, hasInvoked) },
                traceId
            )
        } else {
            // With no target bridge, the caller still gets an error reply, so its callback does
            // not wait forever.
            IAIBridgeMonitor.getInstance()?.markError(traceId)
            replyCall(
                aiBridgeCall,
                AIBridgeMethod.Error("can not find target runtime"),
                hasInvoked
            )
            AppletLog.e(
                "ai_bridge",
                "[AIBridge] can not find target runtime with target: ${aiBridgeCall.protocolMessage.target}"
            )
        }
    }

    /**
     * Container id "c1" and callbackId -2 give "c1_-2". Without a container context, the template
     * renders "null_-2".
     */
    private fun generateTraceId(protocolMessage: ProtocolMessage): String {
        return "${bridgeContext.getContainerContext()?.getContainerId()}_${protocolMessage.callbackId}"
    }

    private fun handleCallBySystem(
        callMessage: ProtocolMessage,
        resolve: Consumer<JsonObject?>,
        reject: Consumer<AIBridgeMethod.Error>
    ) {
        // A call without a name returns here without calling resolve or reject.
        val methodName = callMessage.name ?: return
        val traceId = generateTraceId(callMessage)
        try {
            IAIBridgeMonitor.getInstance()?.beforeHandleCall(traceId)
            val method = findMethod(methodName)
            if (method == null) {
                reject.accept(AIBridgeMethod.UnregisteredError())
                IAIBridgeMonitor.getInstance()?.markError(traceId)
                AppletLog.e(
                    "ai_bridge",
                    "[AIBridge] the called method:$methodName isn't registered"
                )
                return
            }
            // Wrapped so the same handling can run on the main thread or inline on the current
            // thread.
            val realHandleMethod = Runnable {
                IAIBridgeMonitor.getInstance()?.startHandleCall(traceId)
                method.realHandle(bridgeContext, callMessage.params, resolve, reject)
            }
            if (method.mustRunInMain()) {
                ThreadUtils.runOnMain(realHandleMethod)
            } else {
                realHandleMethod.run()
            }
        } catch (t: Throwable) {
            IAIBridgeMonitor.getInstance()?.markError(traceId)
            AppletLog.e(
                "ai_bridge",
                "[AIBridge] call method:$methodName error with msg:${t.message}"
            )
            reject.accept(AIBridgeMethod.Error(t.message))
        }
    }
}
