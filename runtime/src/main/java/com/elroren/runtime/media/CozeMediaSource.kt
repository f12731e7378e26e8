/*
 * Media URI plus optional MIME type and title, artist and album metadata.
 */
package com.elroren.runtime.media

data class CozeMediaSource(
    val uri: String,
    val mimeType: String = "",
    val title: String = "",
    val artist: String = "",
    val album: String = "",
)
