package com.elroren.feature.coding

/** A file of the project tree that the welcome shell can keep selected; the store saves its path. */
internal data class CodingFileItem(val path: String)
