/*
 * One labelled value, keyed by id, listed in an action confirmation payload.
 */
package com.elroren.inputarea

data class ActionConfirmationField(
    val id: String,
    val label: String,
    val value: String,
)
