/*
 * One entry of a file listing, with a flag for whether the path is a directory.
 */
package com.elroren.domain.video

data class VideoProjectFileItem(
    val name: String,
    val path: String,
    val isDirectory: Boolean
)
