/*
 * Holds an album image's raw bytes with its MIME type and file extension.
 */
package com.elroren.launcher

public data class AndroidAlbumImage(
    val bytes: ByteArray,
    val mimeType: String,
    val extension: String,
) {


}
