/*
 * EchoMethod is a bridge method whose params and result are annotated interfaces. PagePort plays
 * the page: it queues every message the bridge posts and keeps the consumer the bridge registers,
 * so fromPage feeds messages in. Each call test starts the bridge on a port and sends
 * "__bridge_ready__" before any call, then reads replies from the queue with a 5 s timeout and
 * releases the bridge at the end. The remaining tests cover a result model's toString and
 * equality, and subscribing to and unsubscribing from AIBridgeEventCenter.
 */
package com.bytedance.ai.bridge

import androidx.core.util.Consumer
import com.bytedance.ai.bridge.context.IAIBridgeContext
import com.bytedance.ai.bridge.context.JSEventDelegate
import com.bytedance.ai.bridge.core.AIBridgeMethod
import com.bytedance.ai.bridge.core.CompletionBlock
import com.bytedance.ai.bridge.core.CoreAIBridgeMethod
import com.bytedance.ai.bridge.core.annotation.AIBridgeDefaultValue
import com.bytedance.ai.bridge.core.annotation.AIBridgeParamField
import com.bytedance.ai.bridge.core.annotation.AIBridgeParamModel
import com.bytedance.ai.bridge.core.annotation.AIBridgeResultModel
import com.bytedance.ai.bridge.core.annotation.DefaultType
import com.bytedance.ai.bridge.core.model.idl.ParamModel
import com.bytedance.ai.bridge.core.model.idl.ResultModel
import com.bytedance.ai.bridge.core.utils.createModel
import com.bytedance.ai.bridge.event.AIBridgeEvent
import com.bytedance.ai.bridge.event.AIBridgeEventCenter
import com.bytedance.ai.bridge.event.AIBridgeSubscriber
import com.bytedance.ai.bridge.protocol.AbsAIBridgePort
import com.bytedance.ai.bridge.protocol.model.PostMessageWrapper
import com.bytedance.ai.bridge.protocol.model.ProtocolMessage
import com.bytedance.ai.bridge.protocol.model.ReceiveMessageWrapper
import com.bytedance.ai.bridge.protocol.model.TargetEntity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AIBridgeTest {

    /**
     * Answers with text repeated times times.
     */
    class EchoMethod : CoreAIBridgeMethod<EchoMethod.Params, EchoMethod.Result>() {
        @AIBridgeParamModel
        interface Params : ParamModel {
            /**
             * Required: a call without "text" is refused with STATUS_INVALID_PARAMS, and a msg
             * naming the key.
             */
            @AIBridgeParamField(keyPath = "text", required = true)
            fun getText(): String

            /**
             * With "times" absent this default applies, so "ab" becomes "abab".
             */
            @AIBridgeParamField(keyPath = "times", defaultValue = AIBridgeDefaultValue(type = DefaultType.INT, intValue = 2))
            fun getTimes(): Int
        }

        @AIBridgeResultModel
        interface Result : ResultModel {
            /**
             * The keyPath "echo" becomes the key inside the reply's data object.
             */
            @AIBridgeParamField(keyPath = "echo", required = true)
            fun setEcho(echo: String)
        }

        /**
         * Matched against the name of an incoming call.
         */
        override fun getName() = "echo"

        override fun handle(bridgeContext: IAIBridgeContext, params: Params, callback: CompletionBlock<Result>) {
            // createModel builds an instance of the annotated result interface, whose toString
            // renders the set fields as JSON.
            val result = Result::class.createModel()
            result.setEcho(params.getText().repeat(params.getTimes()))
            // Success sends the reply with code STATUS_SUCCESS and the result under data.
            callback.onSuccess(result, "ok")
        }
    }

    /** The page side of the bridge: what it posts to the bridge and what the bridge posts back. */
    class PagePort : AbsAIBridgePort() {
        /**
         * A blocking queue lets reply() wait for a message the bridge may post later.
         */
        val posted = LinkedBlockingQueue<ProtocolMessage>()
        /**
         * Set when the bridge registers its callback; fromPage fails with a null error if used
         * before start.
         */
        private var toBridge: Consumer<ReceiveMessageWrapper>? = null

        override fun realPostMessage(messageWrapper: PostMessageWrapper) {
            posted.add(messageWrapper.message)
        }

        override fun realSetOnMessageCallback(consumer: Consumer<ReceiveMessageWrapper>) {
            toBridge = consumer
        }

        fun fromPage(message: ProtocolMessage) = toBridge!!.accept(ReceiveMessageWrapper(message))

        /**
         * The timed poll returns null after 5 s, and that becomes an AssertionError, so a missing
         * reply fails the test instead of hanging it.
         */
        fun reply(): ProtocolMessage = posted.poll(5, TimeUnit.SECONDS) ?: throw AssertionError("no reply")
    }

    /**
     * Calls are addressed to the System scope's Bridge target and carry the callback id that the
     * reply must echo.
     */
    private fun call(name: String, callbackId: Int, params: JsonObject) = ProtocolMessage(
        name, params, callbackId, TargetEntity(TargetEntity.Scope.System, TargetEntity.Target.Bridge),
        ProtocolMessage.Type.Call
    )

    @Test
    fun aCallToARegisteredMethodIsAnsweredUnderItsCallbackIdWithTheResultOrTheError() {
        val port = PagePort()
        val bridge = AIBridge()
        // Registered by class, so the bridge creates the method instance itself.
        bridge.registerMethod(EchoMethod::class.java)
        bridge.start(port)
        port.fromPage(ProtocolMessage("__bridge_ready__", type = ProtocolMessage.Type.Event))

        // "times" is absent, so its declared default (2) applies.
        port.fromPage(call("echo", 7, JsonObject().apply { addProperty("text", "ab") }))
        val ok = port.reply()
        assertEquals(ProtocolMessage.Type.Callback, ok.type)
        assertEquals(7, ok.callbackId)
        // A callback's params carry code, data and msg.
        assertEquals(AIBridgeMethod.STATUS_SUCCESS, ok.params!!["code"].asInt)
        assertEquals("abab", ok.params!!["data"].asJsonObject["echo"].asString)

        // A required param that is missing is refused as invalid params.
        port.fromPage(call("echo", 8, JsonObject()))
        val invalid = port.reply()
        assertEquals(8, invalid.callbackId)
        assertEquals(AIBridgeMethod.STATUS_INVALID_PARAMS, invalid.params!!["code"].asInt)
        assertTrue(invalid.params!!["msg"].asString.contains("text"))

        // A method nobody registered is refused as unregistered.
        port.fromPage(call("nope", 9, JsonObject()))
        val unknown = port.reply()
        assertEquals(9, unknown.callbackId)
        assertEquals(AIBridgeMethod.STATUS_UNREGISTERED, unknown.params!!["code"].asInt)
        // Released so the bridge does not outlive the test.
        bridge.release()
    }

    @Test
    fun aCallSentToThePageResolvesOnlyOnCodeOneAndRejectsBelowIt() {
        val port = PagePort()
        val bridge = AIBridge()
        bridge.start(port)
        port.fromPage(ProtocolMessage("__bridge_ready__", type = ProtocolMessage.Type.Event))
        val answers = LinkedBlockingQueue<Any>()
        val resolve = Consumer<JsonObject?> { answers.add(it!!) }
        val reject = Consumer<AIBridgeMethod.Error> { answers.add(it) }

        // sendCall posts a Call message with an id the bridge chooses, and the page answers with a
        // Callback message carrying the same id.
        bridge.sendCall("pick", null, resolve, reject)
        val first = port.reply()
        port.fromPage(ProtocolMessage(
            params = JsonObject().apply { addProperty("code", 1); addProperty("msg", "") },
            callbackId = first.callbackId, type = ProtocolMessage.Type.Callback
        ))
        // Code 1 resolves with the whole params object of the callback.
        assertEquals(1, (answers.poll(5, TimeUnit.SECONDS) as JsonObject)["code"].asInt)

        bridge.sendCall("pick", null, resolve, reject)
        val second = port.reply()
        // Callback ids are handed out in decreasing order.
        assertTrue(second.callbackId!! < first.callbackId!!)
        port.fromPage(ProtocolMessage(
            params = JsonObject().apply { addProperty("code", -1); addProperty("msg", "denied") },
            callbackId = second.callbackId, type = ProtocolMessage.Type.Callback
        ))
        // Code -1 rejects with STATUS_UNAUTHORIZED, and the page's msg is passed through.
        val error = answers.poll(5, TimeUnit.SECONDS) as AIBridgeMethod.Error
        assertEquals(AIBridgeMethod.STATUS_UNAUTHORIZED, error.code)
        assertEquals("denied", error.msg)
        bridge.release()
    }

    @Test
    fun aResultModelCanBeLoggedAndComparedLikeAnyObject() {
        val result = EchoMethod.Result::class.createModel()
        result.setEcho("hi")
        assertEquals("{\"echo\":\"hi\"}", result.toString())
        // Equality and hash code hold for the same instance.
        assertEquals(result, result)
        assertEquals(result.hashCode(), result.hashCode())
    }

    @Test
    fun aSubscriberWithoutAContainerIdStopsGettingEventsOnceUnsubscribed() {
        val received = mutableListOf<String>()
        // The subscriber holds its delegate weakly, so the test keeps it alive.
        val delegate = object : JSEventDelegate {
            override fun onReceiveEvent(eventName: String, params: JsonObject?) {
                received.add(eventName)
            }
        }
        // Made without a container id.
        val subscriber = AIBridgeSubscriber(delegate)
        AIBridgeEventCenter.subscribeEventNamed(subscriber, "unsubscribe_tick")
        // Only this publish, made while subscribed, reaches the delegate.
        AIBridgeEventCenter.publishEvent(AIBridgeEvent("unsubscribe_tick"))
        AIBridgeEventCenter.unSubscribeEventNamed(subscriber, "unsubscribe_tick")
        AIBridgeEventCenter.publishEvent(AIBridgeEvent("unsubscribe_tick"))
        assertEquals(listOf("unsubscribe_tick"), received)
        // The weak reference still holds the delegate, because the test keeps a strong reference
        // to it.
        assertTrue(subscriber.jsEventAbilityRef.get() === delegate)
    }
}
