/*
 * Holds a request id, a skip flag and an optional template, compared by value.
 */
package com.elroren.inputarea

data class SubmitPptInteractionCommand(
    val requestId: String,
    val skip: Boolean,
    val template: PptTemplate?,
)
