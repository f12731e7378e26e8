/*
 * Presents getUserInfo of a bound AnnieXBridgeHandlers instance as a suspend function value taking
 * a bridge context and JSON params.
 */
package com.elroren.web.bridge

import kotlin.jvm.internal.FunctionReferenceImpl

import kotlinx.serialization.json.JsonObject

internal class AsMapGetUserInfoReference(
    handlers: AnnieXBridgeHandlers,
) : suspend (AnnieXBridgeHandlerContext, JsonObject) -> AnnieXBridgeHandlerResult, FunctionReferenceImpl(3, handlers, AnnieXBridgeHandlers::class.java, "getUserInfo", "getUserInfo(Lcom/elroren/web/bridge/AnnieXBridgeHandlerContext;Lkotlinx/serialization/json/JsonObject;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0) {
    override suspend fun invoke(context: AnnieXBridgeHandlerContext, params: JsonObject): AnnieXBridgeHandlerResult {
        // The handlers instance from the constructor is the receiver, and the result of
        // getUserInfo is returned without change.
        return (this.receiver as AnnieXBridgeHandlers).getUserInfo(context, params)
    }
}
