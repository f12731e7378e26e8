/*
 * Carries the model together with the new and previous reference message, either of which may be
 * null.
 */
package com.elroren.inputarea

data class ReferenceMessageChangePayload(
    val model: InputAreaModel,
    val referenceMessage: ReferenceMessageData?,
    val previousReferenceMessage: ReferenceMessageData?,
)
