/*
 * Shows search hits as one document-only ChatFileEntryCard inside a lazy list item. The
 * constructor takes plain documents. invoke wraps each one as ChatFileEntry.Document, passes no
 * open folder menu, sets folder archiving to false, and fills the three folder callbacks with
 * remembered no-op lambdas.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FileGroupItem

internal class ChatFilesSearchDocumentsItem(
    private val documents: List<FileDocumentItem>,
    private val onOpenFile: (FileDocumentItem) -> Unit,
    private val activeItemMenu: FileDocumentItem?,
    private val favoriteMutating: Boolean,
    private val onItemMenuExpandedChange: (FileDocumentItem, Boolean) -> Unit,
    private val onFavorite: (FileDocumentItem) -> Unit,
    private val onQuote: (FileDocumentItem) -> Unit,
    private val onDownload: (FileDocumentItem) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    /**
     * remember keeps each no-op lambda as the same instance across recompositions of this item, so
     * the card gets unchanged callback arguments. The documents list is not remembered, so the map
     * runs again on every call.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Search results only hold documents, so the folder callbacks do nothing.
        ChatFileEntryCard(
            entries = documents.map(ChatFileEntry::Document),
            onOpenFolder = remember { { _: FileGroupItem -> } },
            onOpenFile = onOpenFile,
            activeItemMenu = activeItemMenu,
            activeFolderMenu = null,
            favoriteMutating = favoriteMutating,
            archiveFolderMutating = false,
            onItemMenuExpandedChange = onItemMenuExpandedChange,
            onFolderMenuExpandedChange = remember { { _: FileGroupItem, _: Boolean -> } },
            onFavorite = onFavorite,
            onQuote = onQuote,
            onDownload = onDownload,
            onArchiveFolder = remember { { _: FileGroupItem -> } }
        )
    }

}
