/*
 * Pairs the image candidates that were read with a count of failed reads.
 */
package com.elroren.feature.chat

internal data class AndroidProjectReportImageReadResult(
    val images: List<ProjectReportImageCandidate>,
    val errorCount: Int,
)
