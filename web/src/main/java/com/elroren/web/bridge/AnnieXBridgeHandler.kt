/*
 * Suspending contract that turns a call context and JSON params into a result.
 */
package com.elroren.web.bridge

import kotlinx.serialization.json.JsonObject

interface AnnieXBridgeHandler {
    suspend fun handle(
        context: AnnieXBridgeHandlerContext,
        params: JsonObject,
    ): AnnieXBridgeHandlerResult
}
