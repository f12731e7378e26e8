/*
 * Binds getAppInfo on one AnnieXBridgeHandlers instance into a suspend function value of context
 * and JSON params.
 */
package com.elroren.web.bridge

import kotlin.jvm.internal.FunctionReferenceImpl

import kotlinx.serialization.json.JsonObject

/**
 * Arity 3 counts the Continuation parameter shown in the signature string, along with the context
 * and params.
 */
internal class AsMapGetAppInfoReference(
    handlers: AnnieXBridgeHandlers,
) : suspend (AnnieXBridgeHandlerContext, JsonObject) -> AnnieXBridgeHandlerResult, FunctionReferenceImpl(3, handlers, AnnieXBridgeHandlers::class.java, "getAppInfo", "getAppInfo(Lcom/elroren/web/bridge/AnnieXBridgeHandlerContext;Lkotlinx/serialization/json/JsonObject;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0) {
    override suspend fun invoke(context: AnnieXBridgeHandlerContext, params: JsonObject): AnnieXBridgeHandlerResult {
        // The call forwards both arguments and returns the handler's result as is.
        return (this.receiver as AnnieXBridgeHandlers).getAppInfo(context, params)
    }
}
