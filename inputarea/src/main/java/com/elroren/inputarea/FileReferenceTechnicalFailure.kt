/*
 * Records a failed file-reference operation with its thrown error and project id for reporting.
 */
package com.elroren.inputarea

data class FileReferenceTechnicalFailure(
    val operation: FileReferenceTechnicalOperation,
    val error: Throwable,
    val projectId: String,
)
