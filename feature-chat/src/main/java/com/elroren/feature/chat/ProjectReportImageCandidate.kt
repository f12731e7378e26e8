/*
 * Carries one picked image's file name, MIME type and raw bytes.
 */
package com.elroren.feature.chat

data class ProjectReportImageCandidate(
    val fileName: String,
    val mimeType: String,
    val content: ByteArray,
)
