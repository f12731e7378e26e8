/*
 * Immutable value of module, scene and action type, with an optional flowName defaulting to null.
 */
package com.elroren.runtime.stability

data class StabilityActionSpec(
    val module: String,
    val scene: String,
    val actionType: String,
    val flowName: String? = null,
)
