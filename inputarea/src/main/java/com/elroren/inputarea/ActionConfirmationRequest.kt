/*
 * A payload tagged with an id; the plugin re-takes the composer only when that id changes.
 */
package com.elroren.inputarea

data class ActionConfirmationRequest(
    val id: String,
    val payload: ActionConfirmationPayload,
)
