package com.elroren.feature.files

/** A file the user picked to favorite, as the host's picker reads it. */
class FilesPickedFavorite(
    val fileName: String,
    val bytes: ByteArray,
    val mimeType: String? = null,
)
