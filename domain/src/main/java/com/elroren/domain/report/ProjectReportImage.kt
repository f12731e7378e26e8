/*
 * One report image: its file name, MIME type and raw bytes.
 */
package com.elroren.domain.report

data class ProjectReportImage(
    val fileName: String,
    val mimeType: String,
    val content: ByteArray
)
