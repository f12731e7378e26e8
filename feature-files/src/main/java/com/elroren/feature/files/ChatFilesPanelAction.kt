/*
 * Defines the closed set of actions the chat files panel handles: user input such as tab, query,
 * back and menu changes, plus the start and outcome of page, search, folder, favorite and archive
 * work. Most outcome variants repeat the tab, query, folder id or file URI given when that work
 * started, so each outcome can be matched to its request. Each variant is an immutable value
 * holding only the data for that event.
 */
package com.elroren.feature.files

import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FileGroupItem
import com.elroren.domain.file.FilesPageData

sealed interface ChatFilesPanelAction {

    data class TabSelected(
        val tab: ChatFilesTab,
    ) : ChatFilesPanelAction

    data class QueryChanged(
        val query: String,
    ) : ChatFilesPanelAction

    data object BackPressed : ChatFilesPanelAction

    /**
     * The folder is nullable, so one action can both set and clear the folder menu;
     * ItemMenuChanged and PreviewChanged take a nullable document in the same way.
     */
    data class FolderMenuChanged(
        val folder: FileGroupItem?,
    ) : ChatFilesPanelAction

    data class ItemMenuChanged(
        val document: FileDocumentItem?,
    ) : ChatFilesPanelAction

    data class PreviewChanged(
        val document: FileDocumentItem?,
    ) : ChatFilesPanelAction

    data class EffectEmitted(
        val effect: ChatFilesPanelEffect,
    ) : ChatFilesPanelAction

    data class PageLoadStarted(
        val tab: ChatFilesTab,
    ) : ChatFilesPanelAction

    data class PageLoadSucceeded(
        val tab: ChatFilesTab,
        val page: FilesPageData,
    ) : ChatFilesPanelAction

    data class PageLoadFailed(
        val tab: ChatFilesTab,
        val message: String,
    ) : ChatFilesPanelAction

    data class SearchStarted(
        val query: String,
    ) : ChatFilesPanelAction

    data class SearchSucceeded(
        val query: String,
        val results: List<FileDocumentItem>,
    ) : ChatFilesPanelAction

    data class SearchFailed(
        val query: String,
        val message: String,
    ) : ChatFilesPanelAction

    data class FolderLoadStarted(
        val tab: ChatFilesTab,
        val folderId: String,
    ) : ChatFilesPanelAction

    data class FolderLoadFailed(
        val tab: ChatFilesTab,
        val folderId: String,
        val message: String,
    ) : ChatFilesPanelAction

    /**
     * parentFolderIds holds the ids of the folders above the opened one, and loadKey is nullable,
     * so an opened folder need not carry a key.
     */
    data class FolderOpened(
        val tab: ChatFilesTab,
        val parentFolderIds: List<String>,
        val folder: FileGroupItem,
        val loadKey: String?,
    ) : ChatFilesPanelAction

    data class FavoriteMutationStarted(
        val fileUri: String,
    ) : ChatFilesPanelAction

    /**
     * isFavorite is nullable, so a finished mutation can carry its effect without a new favorite
     * state.
     */
    data class FavoriteMutationFinished(
        val fileUri: String,
        val isFavorite: Boolean?,
        val effect: ChatFilesPanelEffect,
    ) : ChatFilesPanelAction

    data class ArchiveStarted(
        val folderTitle: String,
    ) : ChatFilesPanelAction

    data class ArchiveFinished(
        val effect: ChatFilesPanelEffect,
    ) : ChatFilesPanelAction

    data class ListeningMeetingFileResolved(
        val resolution: ListeningMeetingFileResolution,
    ) : ChatFilesPanelAction
}
