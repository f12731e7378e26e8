/*
 * Snapshot of query and content text alongside its skill IDs, plugins, mentioned members,
 * reference files and extracted items.
 */
package com.elroren.inputarea

data class ClawContentSnapshot(
    val originQuery: String,
    val content: String,
    val skillIds: List<String>,
    val plugins: List<ClawConversationPlugin>,
    val atMembers: List<ClawConversationAtMember>,
    val referenceFiles: List<ClawConversationFile>,
    val extractedItems: List<ClawConversationExtractedItem>,
)
