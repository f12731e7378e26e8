package com.elroren.domain.file

/** One page of drive items in a flat, paginated list. */
data class DriveFlatFilesPage(
    val items: List<DriveItem>,
    val nextOffset: Int?,
    val total: Long? = null,
)
