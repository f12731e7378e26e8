/*
 * Holds a file's path and text between a start and end line, with size kept as a string.
 */
package com.elroren.domain.video

data class VideoProjectFileContent(
    val path: String,
    val content: String,
    val startLine: Int,
    val endLine: Int,
    val size: String
)
