/*
 * Pairs a failed operation with its error, taking the message from the operation.
 */
package com.elroren.feature.localproject

data class LocalProjectTechnicalFailure(
    val operation: LocalProjectTechnicalOperation,
    val error: Throwable,
) {
    val message: String
        get() = operation.message
}
