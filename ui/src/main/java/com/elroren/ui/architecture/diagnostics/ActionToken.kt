package com.elroren.ui.architecture.diagnostics

/** Runtime token identifying an action and its optional operation. */
data class ActionToken(
    val actionId: String,
    val operationId: String? = null,
)
