/*
 * Holds the report form's inputs, starting with null reason and loss answer, empty description and
 * no messages or images.
 */
package com.elroren.feature.chat

data class ProjectReportFormState(
    val selectedReason: Double? = null,
    val description: String = "",
    val involvesFinancialLoss: Boolean? = null,
    val messageIds: List<String> = emptyList(),
    val images: List<ProjectReportImageCandidate> = emptyList(),
)
