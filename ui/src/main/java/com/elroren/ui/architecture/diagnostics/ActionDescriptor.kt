package com.elroren.ui.architecture.diagnostics

/** Immutable action context. */
data class ActionDescriptor(
    val module: String,
    val scene: String,
    val actionType: String,
    val flowName: String? = null,
)
