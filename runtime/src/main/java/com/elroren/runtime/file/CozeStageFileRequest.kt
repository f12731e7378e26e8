package com.elroren.runtime.file

/**
 * Copies source into the managed namespace under name, refusing more than maxBytes. operationId lets
 * CozeFileService.cancelStageFile stop the copy.
 */
data class CozeStageFileRequest(
    val source: CozeFileRef,
    val namespace: CozeManagedFileNamespace,
    val name: String,
    val mimeType: String,
    val maxBytes: Long,
    val operationId: String,
)
