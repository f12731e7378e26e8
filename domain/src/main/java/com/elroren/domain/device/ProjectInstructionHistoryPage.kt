/*
 * Pairs one page of history items with a nullable token for the next page.
 */
package com.elroren.domain.device

data class ProjectInstructionHistoryPage(
    val items: List<ProjectInstructionHistoryItem>,
    val nextPageToken: String?
)
