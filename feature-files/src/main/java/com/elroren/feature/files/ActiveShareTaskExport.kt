package com.elroren.feature.files

/** The export in progress on the share task files page; transferId is set once a download follows. */
internal data class ActiveShareTaskExport(
    val fileName: String,
    val transferId: String? = null,
)
