/*
 * Defines the closed set of actions that describe what happened on the files screen. They cover
 * load lifecycles for the root page, folders, favorite pages, further favorite pages and tags,
 * plus user gestures and the outcomes of file, favorite and tag operations. Because the interface
 * is sealed, a when over FilesScreenAction can be exhaustive without an else branch. Loads are
 * split into Started, Succeeded and Failed variants that share a requestId field, and the Finished
 * variants report failure through a nullable errorMessage.
 */
package com.elroren.feature.files

import com.elroren.domain.favorite.FavoriteFileStatus
import com.elroren.domain.favorite.FavoriteSearchPage
import com.elroren.domain.favorite.FavoriteTagItem
import com.elroren.domain.file.FileGroupItem
import com.elroren.domain.file.FilesPageData

sealed interface FilesScreenAction {
    /**
     * Each load kind repeats requestId across its Started, Succeeded and Failed variants, so a
     * result can be matched to the start that produced it.
     */
    data class RootLoadStarted(
        val requestId: Long,
    ) : FilesScreenAction

    data class RootLoadSucceeded(
        val requestId: Long,
        val page: FilesPageData,
    ) : FilesScreenAction

    data class RootLoadFailed(
        val requestId: Long,
        val message: String,
    ) : FilesScreenAction

    data class FolderLoadStarted(
        val requestId: Long,
        val group: FilesGroup,
    ) : FilesScreenAction

    /**
     * sourceGroupId is kept apart from group, so the result names the folder the load was started
     * for while also carrying the loaded group in both screen and domain form.
     */
    data class FolderLoadSucceeded(
        val requestId: Long,
        val sourceGroupId: String,
        val group: FilesGroup,
        val domainGroup: FileGroupItem,
    ) : FilesScreenAction

    data class FolderLoadFailed(
        val requestId: Long,
        val sourceGroupId: String,
        val message: String,
    ) : FilesScreenAction

    data class FavoritePageLoadStarted(
        val requestId: Long,
        val tab: FavoriteTabKey,
    ) : FilesScreenAction

    data class FavoritePageLoadSucceeded(
        val requestId: Long,
        val tab: FavoriteTabKey,
        val page: FavoriteSearchPage,
    ) : FilesScreenAction

    data class FavoritePageLoadFailed(
        val requestId: Long,
        val tab: FavoriteTabKey,
        val message: String,
    ) : FilesScreenAction

    /**
     * cursor is carried in all three load-more variants, so a success or failure can be tied to
     * the page position that was requested, not only to the tab.
     */
    data class FavoriteLoadMoreStarted(
        val requestId: Long,
        val tab: FavoriteTabKey,
        val cursor: String,
    ) : FilesScreenAction

    data class FavoriteLoadMoreSucceeded(
        val requestId: Long,
        val tab: FavoriteTabKey,
        val cursor: String,
        val page: FavoriteSearchPage,
    ) : FilesScreenAction

    data class FavoriteLoadMoreFailed(
        val requestId: Long,
        val tab: FavoriteTabKey,
        val cursor: String,
        val message: String,
    ) : FilesScreenAction

    data class FavoriteTagsLoadStarted(
        val requestId: Long,
    ) : FilesScreenAction

    data class FavoriteTagsLoadSucceeded(
        val requestId: Long,
        val tags: List<FavoriteTagItem>,
    ) : FilesScreenAction

    data class FavoriteTagsLoadFailed(
        val requestId: Long,
        val message: String,
    ) : FilesScreenAction

    /**
     * Carries the whole FilesDocument, while the failure variant below carries only its
     * documentId.
     */
    data class FileFavoriteChanged(
        val document: FilesDocument,
        val status: FavoriteFileStatus,
    ) : FilesScreenAction

    data class FileFavoriteChangeFailed(
        val documentId: String,
        val message: String,
    ) : FilesScreenAction

    /**
     * One action covers both edges of an operation, with running set to true when it begins and
     * false when it ends.
     */
    data class OperationChanged(
        val operation: FilesScreenOperation,
        val running: Boolean,
    ) : FilesScreenAction

    data class FolderOpened(
        val group: FilesGroup,
    ) : FilesScreenAction

    /**
     * notifyHost is a flag carried along with the tab change; the action itself does nothing with
     * it.
     */
    data class ActiveTabChanged(
        val tab: FilesTab,
        val notifyHost: Boolean,
    ) : FilesScreenAction

    data class FavoriteTabChanged(
        val tab: FavoriteTabKey,
    ) : FilesScreenAction

    data class MultiSelectStarted(
        val favoriteId: String,
    ) : FilesScreenAction

    /**
     * A data object is a single instance with a readable toString and equality, so it can be
     * matched directly in a when.
     */
    data object MultiSelectExited : FilesScreenAction

    data class FavoriteSelectionToggled(
        val favoriteId: String,
    ) : FilesScreenAction

    data object FolderExited : FilesScreenAction

    /**
     * overlay is nullable, so null is a valid value of this action.
     */
    data class OverlayChanged(
        val overlay: FilesScreenOverlay?,
    ) : FilesScreenAction

    data object BackPressed : FilesScreenAction

    data object FavoriteImportStarted : FilesScreenAction

    /**
     * In the Finished variants below, errorMessage defaults to null and most other fields default
     * to empty strings or lists, so a caller may build one from its id alone.
     */
    data class AddFavoriteFinished(
        val saved: Boolean,
        val errorMessage: String? = null,
    ) : FilesScreenAction

    data class FileDownloadFinished(
        val documentId: String,
        val errorMessage: String? = null,
    ) : FilesScreenAction

    data class ArchiveFinished(
        val folderId: String,
        val errorMessage: String? = null,
    ) : FilesScreenAction

    data class FavoriteDownloadFinished(
        val favoriteId: String,
        val errorMessage: String? = null,
    ) : FilesScreenAction

    data class FavoriteDeleteFinished(
        val favoriteId: String,
        val title: String,
        val errorMessage: String? = null,
        val fileUri: String = "",
    ) : FilesScreenAction

    data class FavoriteTagsUpdateFinished(
        val favoriteId: String,
        val errorMessage: String? = null,
        val tagIds: List<String> = emptyList(),
        val source: String = "",
    ) : FilesScreenAction

    data class FavoriteTagSelectionCreateFinished(
        val favoriteId: String,
        val errorMessage: String? = null,
    ) : FilesScreenAction

    data class BatchFavoriteDeleteFinished(
        val favoriteIds: List<String>,
        val errorMessage: String? = null,
        val fileUris: List<String> = emptyList(),
    ) : FilesScreenAction

    /**
     * editingTagId and duplicateTagId are both nullable but have no default, so every sender must
     * state each one, even when it is null.
     */
    data class TagSaveFinished(
        val editingTagId: String?,
        val duplicateTagId: String?,
        val errorMessage: String? = null,
        val originalName: String = "",
        val originalDescription: String = "",
        val name: String = "",
        val description: String = "",
        val createdTag: FavoriteTagItem? = null,
    ) : FilesScreenAction

    data class TagDeleteFinished(
        val tagId: String,
        val errorMessage: String? = null,
        val title: String = "",
        val description: String = "",
    ) : FilesScreenAction

    /**
     * count and errorMessage are both nullable and default to null, and requestId ties the result
     * to the count request it answers.
     */
    data class TagContentCountFinished(
        val requestId: Long,
        val tagId: String,
        val count: Int? = null,
        val errorMessage: String? = null,
    ) : FilesScreenAction

    data class AgentDeleted(
        val agentId: String,
    ) : FilesScreenAction

    data class ListeningMeetingFileResolved(
        val resolution: ListeningMeetingFileResolution,
    ) : FilesScreenAction

    /**
     * Wraps a FilesScreenEffect so it travels through the same action type as every other event.
     */
    data class EffectEmitted(
        val effect: FilesScreenEffect,
    ) : FilesScreenAction
}
