/*
 * Records one failed operation, its kind and optional details; transport comes from the operation
 * itself.
 */
package com.elroren.feature.coding

data class CodingProjectTechnicalFailure(
    val operation: CodingProjectTechnicalOperation,
    val failureKind: CodingProjectTechnicalFailureKind,
    val errorType: String? = null,
    val imageCountBucket: String? = null
) {
    val transport: String?
        get() = operation.transport
}
