/*
 * Exposes openShare on a bound handlers object as a suspend function value taking a context and
 * JSON params.
 */
package com.elroren.web.bridge

import kotlin.jvm.internal.FunctionReferenceImpl

import kotlinx.serialization.json.JsonObject

internal class AsMapOpenShareReference(
    handlers: AnnieXBridgeHandlers,
) : suspend (AnnieXBridgeHandlerContext, JsonObject) -> AnnieXBridgeHandlerResult, FunctionReferenceImpl(3, handlers, AnnieXBridgeHandlers::class.java, "openShare", "openShare(Lcom/elroren/web/bridge/AnnieXBridgeHandlerContext;Lkotlinx/serialization/json/JsonObject;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0) {
    override suspend fun invoke(context: AnnieXBridgeHandlerContext, params: JsonObject): AnnieXBridgeHandlerResult {
        // Nothing is added or checked before the call; context and params reach openShare as given
        // and its result returns directly.
        return (this.receiver as AnnieXBridgeHandlers).openShare(context, params)
    }
}
