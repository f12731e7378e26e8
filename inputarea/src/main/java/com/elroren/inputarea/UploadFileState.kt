/*
 * Immutable snapshot of upload entries keyed by fileId, held by UploadFileStore.
 */
package com.elroren.inputarea

data class UploadFileState(
    val uploadFiles: Map<String, UploadFile> = emptyMap()
)
