/*
 * Turns getStorageItem on a given handlers object into a suspend function value so callers can
 * invoke it with only a context and JSON params.
 */
package com.elroren.web.bridge

import kotlin.jvm.internal.FunctionReferenceImpl

import kotlinx.serialization.json.JsonObject

internal class AsMapGetStorageItemReference(
    handlers: AnnieXBridgeHandlers,
) : suspend (AnnieXBridgeHandlerContext, JsonObject) -> AnnieXBridgeHandlerResult, FunctionReferenceImpl(3, handlers, AnnieXBridgeHandlers::class.java, "getStorageItem", "getStorageItem(Lcom/elroren/web/bridge/AnnieXBridgeHandlerContext;Lkotlinx/serialization/json/JsonObject;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0) {
    override suspend fun invoke(context: AnnieXBridgeHandlerContext, params: JsonObject): AnnieXBridgeHandlerResult {
        // The params object reaches getStorageItem untouched; any reading or checking of keys
        // happens inside that handler, not here.
        return (this.receiver as AnnieXBridgeHandlers).getStorageItem(context, params)
    }
}
