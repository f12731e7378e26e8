/*
 * Holds the immutable state for choosing and importing an existing project from a paged list.
 * Every transition returns a new state instead of mutating this one. A first page resets
 * everything, while later pages are appended through a cursor and deduplicated by id. Each
 * requested cursor is remembered, so a repeated cursor ends paging. Selection and import are
 * guarded so that only one import runs at a time and results for other ids are ignored.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingImportProjectItem
import com.elroren.domain.coding.CodingExistingProjectImporter
import com.elroren.domain.coding.CodingTemporaryConversationStore

data class CodingImportExistingState(
    val projects: List<CodingImportProjectItem> = emptyList(),
    val selectedProjectId: String? = null,
    val firstPageLoading: Boolean = false,
    val firstPageError: String? = null,
    val hasMore: Boolean = false,
    val nextCursor: String? = null,
    val loadingMore: Boolean = false,
    val loadMoreError: String? = null,
    val consumedCursors: Set<String> = emptySet(),
    val importingProjectId: String? = null,
    val importError: String? = null,
) {
    /**
     * Resolves against the current list, so a selected id that is no longer in projects yields
     * null and disables canImport.
     */
    val selectedProject: CodingImportProjectItem?
        get() = projects.firstOrNull { it.id == selectedProjectId }

    val canImport: Boolean
        get() = selectedProject != null && importingProjectId == null

    /**
     * A blank cursor means there are no more pages even when hasMore is true.
     */
    val canLoadMore: Boolean
        get() = hasMore && !nextCursor.isNullOrBlank() && !loadingMore

    /**
     * After a load-more failure, automatic loading stops, but a manual retry still passes
     * canLoadMore because beginLoadMore clears the error.
     */
    val canAutoLoadMore: Boolean
        get() = canLoadMore && loadMoreError == null

    /**
     * Builds a fresh default state rather than a copy, which drops the old list, selection,
     * consumed cursors and errors.
     */
    fun beginFirstPage(): CodingImportExistingState = CodingImportExistingState(
        firstPageLoading = true,
    )

    fun firstPageSucceeded(
        incoming: List<CodingImportProjectItem>,
        hasMore: Boolean,
        nextCursor: String?,
    ): CodingImportExistingState {
        // A whitespace-only cursor becomes null, and hasMore is then forced to false. For example,
        // hasMore=true with nextCursor " " gives hasMore=false.
        val cursor = nextCursor?.trim()?.takeIf { it.isNotBlank() }
        return copy(
            projects = incoming.validProjects(),
            selectedProjectId = null,
            firstPageLoading = false,
            firstPageError = null,
            hasMore = hasMore && cursor != null,
            nextCursor = cursor,
            loadingMore = false,
            loadMoreError = null,
            consumedCursors = emptySet(),
            importingProjectId = null,
            importError = null,
        )
    }

    fun firstPageFailed(message: String): CodingImportExistingState = copy(
        firstPageLoading = false,
        firstPageError = message.ifBlank { "查询项目失败" },
    )

    fun beginLoadMore(): CodingImportExistingState {
        // Returns the same instance when paging is blocked, so a second call while loadingMore is
        // true starts nothing.
        if (!canLoadMore) {
            return this
        }
        return copy(loadingMore = true, loadMoreError = null)
    }

    fun appendPage(
        incoming: List<CodingImportProjectItem>,
        requestedCursor: String,
        hasMore: Boolean,
        nextCursor: String?,
    ): CodingImportExistingState {
        // Example: with consumed {"a"} and a request for "b", consumed becomes {"a","b"}, and a
        // returned nextCursor of "a" turns into null with hasMore false.
        val consumed = consumedCursors + requestedCursor
        // A cursor that was already requested is treated as the end of the list.
        val cursor = nextCursor?.trim()?.takeIf { it.isNotBlank() && it !in consumed }
        // Existing projects come first, so for a duplicate id the item already shown wins over the
        // incoming one.
        val merged = (projects + incoming).validProjects()
        // Keeps the selection only if its id survives the merge; otherwise it is cleared.
        val selected = selectedProjectId?.takeIf { id -> merged.any { it.id == id } }
        return copy(
            projects = merged,
            selectedProjectId = selected,
            hasMore = hasMore && cursor != null,
            nextCursor = cursor,
            loadingMore = false,
            loadMoreError = null,
            consumedCursors = consumed,
        )
    }

    fun loadMoreFailed(message: String): CodingImportExistingState = copy(
        loadingMore = false,
        loadMoreError = message.ifBlank { "加载更多失败" },
    )

    fun selectProject(projectId: String): CodingImportExistingState {
        // Selection is ignored while an import runs or when the id is not in the list.
        if (importingProjectId != null || projects.none { it.id == projectId }) {
            return this
        }
        return copy(selectedProjectId = projectId, importError = null)
    }

    fun beginImport(): CodingImportExistingState {
        // With no selection, or with an import already in progress, the state is unchanged.
        val selected = selectedProject ?: return this
        if (importingProjectId != null) {
            return this
        }
        return copy(importingProjectId = selected.id, importError = null)
    }

    /**
     * A result whose projectId does not match the import in progress is dropped, so a stale
     * callback cannot fail or clear the current import.
     */
    fun importFailed(projectId: String, message: String): CodingImportExistingState = if (importingProjectId != projectId) {
        this
    } else {
        copy(
            importingProjectId = null,
            importError = message.ifBlank { "编程项目导入失败" },
        )
    }

    fun importSucceeded(projectId: String): CodingImportExistingState = if (importingProjectId != projectId) {
        this
    } else {
        copy(importingProjectId = null, importError = null)
    }
}

const val CodingImportAllSpacesId = "0"
const val CodingImportPageSize = 24
const val CodingImportSearchDebounceMillis = 500L

suspend fun importExistingProjectAndReplaceConversation(
    temporaryConversationId: String,
    projectId: String,
    importer: CodingExistingProjectImporter,
    conversationStore: CodingTemporaryConversationStore,
): Result<String> {
    // Both ids are trimmed before the blank checks, so an id of spaces is rejected.
    val conversationId = temporaryConversationId.trim()
    val normalizedProjectId = projectId.trim()
    if (conversationId.isBlank()) {
        return Result.failure(IllegalArgumentException("临时会话 ID 为空"))
    }
    if (normalizedProjectId.isBlank()) {
        return Result.failure(IllegalArgumentException("项目 ID 为空"))
    }
    // replaceConversationId runs only after the importer succeeds. An exception it throws becomes
    // a failure Result, and on success the value is the trimmed project id.
    return importer.importExistingProject(normalizedProjectId).mapCatching {
        conversationStore.replaceConversationId(conversationId, normalizedProjectId)
        normalizedProjectId
    }
}

// Drops projects with blank ids and keeps the first project for each id.
internal fun List<CodingImportProjectItem>.validProjects(): List<CodingImportProjectItem> =
    filter { it.id.isNotBlank() }.distinctBy { it.id }
