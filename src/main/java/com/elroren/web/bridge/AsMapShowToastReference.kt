/*
 * Makes AnnieXBridgeHandlers.showToast callable as a suspend function value bound to one handlers
 * instance.
 */
package com.elroren.web.bridge

import kotlin.jvm.internal.FunctionReferenceImpl

import kotlinx.serialization.json.JsonObject

internal class AsMapShowToastReference(
    handlers: AnnieXBridgeHandlers,
) : suspend (AnnieXBridgeHandlerContext, JsonObject) -> AnnieXBridgeHandlerResult, FunctionReferenceImpl(3, handlers, AnnieXBridgeHandlers::class.java, "showToast", "showToast(Lcom/elroren/web/bridge/AnnieXBridgeHandlerContext;Lkotlinx/serialization/json/JsonObject;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0) {
    override suspend fun invoke(context: AnnieXBridgeHandlerContext, params: JsonObject): AnnieXBridgeHandlerResult {
        // The call passes both arguments through and returns showToast's result; any exception
        // from it propagates unchanged.
        return (this.receiver as AnnieXBridgeHandlers).showToast(context, params)
    }
}
