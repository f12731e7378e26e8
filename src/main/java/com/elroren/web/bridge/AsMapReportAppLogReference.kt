/*
 * Binds reportAppLog on one AnnieXBridgeHandlers instance into a suspend function value so it can
 * be invoked with just a context and params.
 */
package com.elroren.web.bridge

import kotlin.jvm.internal.FunctionReferenceImpl

import kotlinx.serialization.json.JsonObject

internal class AsMapReportAppLogReference(
    handlers: AnnieXBridgeHandlers,
) : suspend (AnnieXBridgeHandlerContext, JsonObject) -> AnnieXBridgeHandlerResult, FunctionReferenceImpl(3, handlers, AnnieXBridgeHandlers::class.java, "reportAppLog", "reportAppLog(Lcom/elroren/web/bridge/AnnieXBridgeHandlerContext;Lkotlinx/serialization/json/JsonObject;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0) {
    override suspend fun invoke(context: AnnieXBridgeHandlerContext, params: JsonObject): AnnieXBridgeHandlerResult {
        // Forwards both arguments unchanged; whatever reportAppLog returns or throws passes back
        // through invoke.
        return (this.receiver as AnnieXBridgeHandlers).reportAppLog(context, params)
    }
}
