/*
 * Holds a report image's file name and MIME type as plain strings.
 */
package com.elroren.feature.chat

internal data class AndroidProjectReportImageMetadata(
    val fileName: String,
    val mimeType: String,
)
