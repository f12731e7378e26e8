/*
 * Contract for a bridge that links native code to a view-hosted engine. Callers register method
 * classes or seekers and attach the engine view, then start it over a port. After that they
 * exchange protocol messages, events and calls, and release it at the end.
 */
package com.bytedance.ai.bridge

import android.view.View

import androidx.core.util.Consumer

import com.bytedance.ai.bridge.context.IAIBridgeContext
import com.bytedance.ai.bridge.core.AIBridgeMethod
import com.bytedance.ai.bridge.core.IMethodSeeker
import com.bytedance.ai.bridge.protocol.AbsAIBridgePort
import com.bytedance.ai.bridge.protocol.model.ProtocolMessage
import com.google.gson.JsonObject

interface IAIBridge {

    fun registerMethod(clazz: Class<out AIBridgeMethod>)

    fun setEngineView(engineView: View)

    fun start(port: AbsAIBridgePort)

    /**
     * The resolve and reject callbacks are optional and receive the reply or an error; traceId
     * defaults to null.
     */
    fun send(
        protocolMessage: ProtocolMessage,
        resolve: Consumer<JsonObject?>? = null,
        reject: Consumer<AIBridgeMethod.Error>? = null,
        traceId: String? = null
    )

    fun release()

    val bridgeContext: IAIBridgeContext

    fun addMethodSeeker(methodSeeker: IMethodSeeker)

    /**
     * Unlike sendCall, this takes no resolve or reject callbacks, so the caller has no way to
     * observe a reply.
     */
    fun sendEvent(name: String, params: JsonObject? = null)

    fun sendCall(
        name: String,
        params: JsonObject?,
        resolve: Consumer<JsonObject?>? = null,
        reject: Consumer<AIBridgeMethod.Error>? = null
    )
}
