/*
 * Internal record of session and event ids, optional turn and sequence ids, and a JSON object.
 */
package com.elroren.inputarea

import kotlinx.serialization.json.JsonObject

internal data class ClawSessionEvent(
    val sessionId: String,
    val eventId: String,
    val turnId: String?,
    val seqNum: String?,
    val `final`: JsonObject
)
