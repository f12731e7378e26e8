/*
 * Presents setStorageItem on a bound handlers object as a suspend function value so it can be
 * called with a context and JSON params.
 */
package com.elroren.web.bridge

import kotlin.jvm.internal.FunctionReferenceImpl

import kotlinx.serialization.json.JsonObject

internal class AsMapSetStorageItemReference(
    handlers: AnnieXBridgeHandlers,
) : suspend (AnnieXBridgeHandlerContext, JsonObject) -> AnnieXBridgeHandlerResult, FunctionReferenceImpl(3, handlers, AnnieXBridgeHandlers::class.java, "setStorageItem", "setStorageItem(Lcom/elroren/web/bridge/AnnieXBridgeHandlerContext;Lkotlinx/serialization/json/JsonObject;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0) {
    override suspend fun invoke(context: AnnieXBridgeHandlerContext, params: JsonObject): AnnieXBridgeHandlerResult {
        // Params reach setStorageItem untouched, so any checking of keys or values happens inside
        // that handler.
        return (this.receiver as AnnieXBridgeHandlers).setStorageItem(context, params)
    }
}
