/*
 * Wraps the root file list's entries, open-menu state, busy flags and callbacks in an object that
 * a lazy list can call as item content. Its invoke forwards every field to ChatFileEntryCard and
 * ignores the given LazyItemScope, so the card draws only from the values this object was built
 * with.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FileGroupItem

/**
 * The fields are fixed at construction, so new list or menu state needs a new instance.
 */
internal class ChatFilesRootItemContent(
    private val entries: List<ChatFileEntry>,
    private val onOpenFolder: (FileGroupItem) -> Unit,
    private val onOpenFile: (FileDocumentItem) -> Unit,
    private val activeItemMenu: FileDocumentItem?,
    private val activeFolderMenu: FileGroupItem?,
    private val favoriteMutating: Boolean,
    private val archiving: Boolean,
    private val onItemMenuExpandedChange: (FileDocumentItem, Boolean) -> Unit,
    private val onFolderMenuExpandedChange: (FileGroupItem, Boolean) -> Unit,
    private val onFavorite: (FileDocumentItem) -> Unit,
    private val onQuote: (FileDocumentItem) -> Unit,
    private val onDownload: (FileDocumentItem) -> Unit,
    private val onArchiveFolder: (FileGroupItem) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // archiving reaches the card as archiveFolderMutating; every other argument keeps its
        // name.
        ChatFileEntryCard(
            entries = entries,
            onOpenFolder = onOpenFolder,
            onOpenFile = onOpenFile,
            activeItemMenu = activeItemMenu,
            activeFolderMenu = activeFolderMenu,
            favoriteMutating = favoriteMutating,
            archiveFolderMutating = archiving,
            onItemMenuExpandedChange = onItemMenuExpandedChange,
            onFolderMenuExpandedChange = onFolderMenuExpandedChange,
            onFavorite = onFavorite,
            onQuote = onQuote,
            onDownload = onDownload,
            onArchiveFolder = onArchiveFolder
        )
    }

}
