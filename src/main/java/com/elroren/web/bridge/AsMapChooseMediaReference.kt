/*
 * Wraps the chooseMedia handler as a suspend function value that takes a bridge context and JSON
 * params, so it can be stored and called like any other handler.
 */
package com.elroren.web.bridge

import kotlin.jvm.internal.FunctionReferenceImpl

import kotlinx.serialization.json.JsonObject

internal class AsMapChooseMediaReference(
    handlers: AnnieXBridgeHandlers,
) : suspend (AnnieXBridgeHandlerContext, JsonObject) -> AnnieXBridgeHandlerResult, FunctionReferenceImpl(3, handlers, AnnieXBridgeHandlers::class.java, "chooseMedia", "chooseMedia(Lcom/elroren/web/bridge/AnnieXBridgeHandlerContext;Lkotlinx/serialization/json/JsonObject;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0) {
    override suspend fun invoke(context: AnnieXBridgeHandlerContext, params: JsonObject): AnnieXBridgeHandlerResult {
        // The receiver is the handlers instance given to the constructor, so this cast matches it;
        // the call suspends until chooseMedia returns.
        return (this.receiver as AnnieXBridgeHandlers).chooseMedia(context, params)
    }
}
