/*
 * Holds a panel request's id, session, creation time and optional activation payload and key.
 */
package com.elroren.launcher

import kotlinx.serialization.json.JsonElement

internal data class DeploymentPanelTarget(
    val requestId: Long,
    val sessionId: String,
    val createdAtMillis: Long,
    val activationPayload: JsonElement? = null,
    val activationKey: String? = null,
)
