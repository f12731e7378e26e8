package com.elroren.runtime.file

/**
 * Every file of namespace whose name is not in retainedNames is removed.
 */
data class CozeReconcileManagedFilesRequest(
    val namespace: CozeManagedFileNamespace,
    val retainedNames: List<String>,
)
