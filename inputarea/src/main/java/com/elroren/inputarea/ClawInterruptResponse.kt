package com.elroren.inputarea

import kotlinx.serialization.json.JsonObject

/**
 * Interrupt response payload.
 */
data class ClawInterruptResponse(
    val type: String,
    val toolUseId: String?,
    val answers: Map<String, ClawInterruptAnswer>,
    val state: String,
    val pptSelection: JsonObject? = null
)
