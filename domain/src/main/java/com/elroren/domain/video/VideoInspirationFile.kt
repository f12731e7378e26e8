/*
 * Reference file record whose name, uri and url all default to null.
 */
package com.elroren.domain.video

data class VideoInspirationFile(
    val name: String? = null,
    val uri: String? = null,
    val url: String? = null,
)
