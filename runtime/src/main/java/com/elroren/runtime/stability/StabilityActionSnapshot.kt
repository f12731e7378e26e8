/*
 * Immutable value that pairs an action's ids, module, scene and type with an origin account
 * generation; three fields default to null.
 */
package com.elroren.runtime.stability

data class StabilityActionSnapshot(
    val actionId: String,
    val operationId: String? = null,
    val module: String,
    val scene: String,
    val actionType: String,
    val flowName: String? = null,
    val originViewId: String? = null,
    val originAccountGeneration: Long,
)
