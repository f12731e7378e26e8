@file:JvmName("CodingImportExistingStateKt")

package com.elroren.feature.coding

import com.elroren.domain.coding.CodingExistingProjectImporter
import com.elroren.domain.coding.CodingImportProjectItem
import com.elroren.domain.coding.CodingTemporaryConversationStore

const val CodingImportAllSpacesId = "0"
const val CodingImportPageSize = 24
const val CodingImportSearchDebounceMillis = 500L

suspend fun importExistingProjectAndReplaceConversation(
    temporaryConversationId: String,
    projectId: String,
    importer: CodingExistingProjectImporter,
    conversationStore: CodingTemporaryConversationStore,
): Result<String> {
    // Both ids are trimmed, and a blank one fails before the importer is called.
    val conversationId = temporaryConversationId.trim()
    val normalizedProjectId = projectId.trim()
    if (conversationId.isBlank()) {
        return Result.failure(IllegalArgumentException("临时会话 ID 为空"))
    }
    if (normalizedProjectId.isBlank()) {
        return Result.failure(IllegalArgumentException("项目 ID 为空"))
    }
    // The conversation id is replaced only after a successful import; an exception from the store
    // becomes a failure.
    return importer.importExistingProject(normalizedProjectId).mapCatching {
        conversationStore.replaceConversationId(conversationId, normalizedProjectId)
        normalizedProjectId
    }
}

// Drops projects with blank ids and keeps the first project for each id.
internal fun List<CodingImportProjectItem>.validProjects(): List<CodingImportProjectItem> =
    filter { it.id.isNotBlank() }.distinctBy { it.id }
