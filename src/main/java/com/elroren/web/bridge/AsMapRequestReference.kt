/*
 * Wraps the request handler of a given AnnieXBridgeHandlers instance as a suspend function value
 * over a bridge context and JSON params.
 */
package com.elroren.web.bridge

import kotlin.jvm.internal.FunctionReferenceImpl

import kotlinx.serialization.json.JsonObject

internal class AsMapRequestReference(
    handlers: AnnieXBridgeHandlers,
) : suspend (AnnieXBridgeHandlerContext, JsonObject) -> AnnieXBridgeHandlerResult, FunctionReferenceImpl(3, handlers, AnnieXBridgeHandlers::class.java, "request", "request(Lcom/elroren/web/bridge/AnnieXBridgeHandlerContext;Lkotlinx/serialization/json/JsonObject;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0) {
    override suspend fun invoke(context: AnnieXBridgeHandlerContext, params: JsonObject): AnnieXBridgeHandlerResult {
        // The constructor's handlers instance is the receiver, and request's result is returned as
        // is.
        return (this.receiver as AnnieXBridgeHandlers).request(context, params)
    }
}
