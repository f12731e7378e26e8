/*
 * Holds a fixed list of file entries plus menu state, busy flags and action callbacks, and renders
 * them as one ChatFileEntryCard inside a lazy list item. Each invoke call passes every value
 * straight through, so the card sees exactly what was captured when this object was built.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FileGroupItem

/**
 * All properties are read-only, so a new instance is needed to show changed entries, open menus or
 * busy flags.
 */
internal class ChatFileEntryListItem(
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
    private val onArchiveFolder: (FileGroupItem) -> Unit
) {

    @Composable
    fun invoke(item: LazyItemScope) {
        // The item scope is unused, and archiving is the only argument passed under a different
        // name, archiveFolderMutating.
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
