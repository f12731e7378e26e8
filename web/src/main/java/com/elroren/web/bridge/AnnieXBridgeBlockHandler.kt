/*
 * Adapts a suspend block into a bridge handler that returns handlers.staleSession() instead of
 * running it, or instead of its result, when the context generation is not current.
 */
package com.elroren.web.bridge

import kotlinx.serialization.json.JsonObject

internal class AnnieXBridgeBlockHandler(
    private val handlers: AnnieXBridgeHandlers,
    private val block: suspend (
        AnnieXBridgeHandlerContext,
        JsonObject
    ) -> AnnieXBridgeHandlerResult
) : AnnieXBridgeHandler {
    override suspend fun handle(
        context: AnnieXBridgeHandlerContext,
        params: JsonObject
    ): AnnieXBridgeHandlerResult {
        if (!context.isGenerationCurrent()) {
            return handlers.staleSession()
        }
        val result = block(context, params)
        // Checked again after the block, because the generation can change while the block
        // suspends.
        return if (context.isGenerationCurrent()) result else handlers.staleSession()
    }
}
