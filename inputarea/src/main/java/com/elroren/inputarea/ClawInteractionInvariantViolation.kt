/*
 * A state error tagged with the failing scene and an optional API name.
 */
package com.elroren.inputarea

class ClawInteractionInvariantViolation(
    val scene: String,
    val api: String? = null,
    message: String,
) : IllegalStateException(message)
