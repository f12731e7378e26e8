/*
 * Holds the merged image list and how many candidates met each outcome.
 */
package com.elroren.feature.chat

internal data class ProjectReportImageSelectionResult(
    val images: List<ProjectReportImageCandidate>,
    val addedCount: Int,
    val duplicateCount: Int,
    val rejectedCount: Int,
    val overflowCount: Int,
)
