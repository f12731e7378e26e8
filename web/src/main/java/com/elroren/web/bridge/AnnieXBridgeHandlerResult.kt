package com.elroren.web.bridge

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Result returned by an [AnnieXBridgeHandler].
 * [action] is an optional host side effect attached to a successful result.
 */
sealed interface AnnieXBridgeHandlerResult {
    data class Success(
        val data: JsonElement = JsonObject(emptyMap()),
        val action: AnnieXBridgeAction? = null,
    ) : AnnieXBridgeHandlerResult

    /**
     * Unlike Success, Failure has no action field, so a failed call cannot request a host side
     * effect.
     */
    data class Failure(
        val error: AnnieXBridgeError,
        val data: JsonElement? = null,
    ) : AnnieXBridgeHandlerResult
}
