/*
 * Lists every action the chat files panel can raise: navigation, search, folder and item menus,
 * downloads, favorites, quoting and archiving. Parameterless actions are data objects, and actions
 * aimed at one item are data classes carrying that item.
 */
package com.elroren.feature.files

import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FileGroupItem

/**
 * Being sealed, all subtypes sit here, so a `when` over it can be exhaustive without else; adding
 * an intent breaks such branches until handled.
 */
sealed interface ChatFilesPanelIntent {
    data object PanelVisible : ChatFilesPanelIntent
    data object BackRequested : ChatFilesPanelIntent
    data object DismissRequested : ChatFilesPanelIntent
    data object Retry : ChatFilesPanelIntent
    data object RetrySearch : ChatFilesPanelIntent
    data object ReturnToChatRequested : ChatFilesPanelIntent
    data object OpenTransferListRequested : ChatFilesPanelIntent
    data class QueryChanged(val query: String) : ChatFilesPanelIntent
    data class OpenFolder(val group: FileGroupItem) : ChatFilesPanelIntent
    data class OpenItemMenu(val document: FileDocumentItem) : ChatFilesPanelIntent
    data object DismissItemMenu : ChatFilesPanelIntent
    data class DownloadRequested(val document: FileDocumentItem) : ChatFilesPanelIntent
    data class ToggleFavorite(val document: FileDocumentItem) : ChatFilesPanelIntent
    /**
     * Carries a MessageAttachment, not a FileDocumentItem like the other per-document intents.
     */
    data class QuoteRequested(val attachment: MessageAttachment) : ChatFilesPanelIntent
    data class OpenFile(val document: FileDocumentItem) : ChatFilesPanelIntent
    data class SelectTab(val tab: ChatFilesTab) : ChatFilesPanelIntent
    data class OpenFolderMenu(val folder: FileGroupItem) : ChatFilesPanelIntent
    data object DismissFolderMenu : ChatFilesPanelIntent
    data class ArchiveFolder(val folder: FileGroupItem) : ChatFilesPanelIntent
    /**
     * Names no folder, unlike ArchiveFolder, so whoever handles it must supply the folder itself.
     */
    data object ArchiveCurrentFolder : ChatFilesPanelIntent
}
