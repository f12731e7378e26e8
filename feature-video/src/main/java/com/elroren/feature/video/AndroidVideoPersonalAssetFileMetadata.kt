/*
 * Holds a personal asset file's URI, name, MIME type and byte size.
 */
package com.elroren.feature.video

import android.net.Uri

internal data class AndroidVideoPersonalAssetFileMetadata(
    val uri: Uri,
    val name: String,
    val mimeType: String,
    val sizeBytes: Long,
)
