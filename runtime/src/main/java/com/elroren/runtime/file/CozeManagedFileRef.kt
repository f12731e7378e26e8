package com.elroren.runtime.file

/**
 * A file the app keeps under a managed namespace, found again by name.
 */
data class CozeManagedFileRef(
    val namespace: CozeManagedFileNamespace,
    val name: String,
    val mimeType: String = "",
    val sizeBytes: Long? = null,
)
