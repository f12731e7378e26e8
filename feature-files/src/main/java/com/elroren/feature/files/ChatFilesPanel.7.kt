package com.elroren.feature.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FileGroupItem
import com.elroren.ui.components.menu.MenuItem
import com.elroren.ui.theme.CozeTokens

// ----- Document menu -----

@Suppress("FunctionName")
private fun chatWorkspaceMenuItem(
    key: String,
    label: String,
    icon: ImageVector,
    disabled: Boolean = false,
    color: Color? = null,
): MenuItem = MenuItem(
    key = key,
    label = label,
    leadingIcon = icon,
    disabled = disabled,
    color = color,
)

// ----- Folder content list -----

@Composable
private fun ChatFilesFolderContent(
    tab: ChatFilesTab,
    folder: FileGroupItem,
    isLoading: Boolean,
    onOpenFolder: (FileGroupItem) -> Unit,
    onItemMore: (FileDocumentItem) -> Unit,
    documentMenuDocument: FileDocumentItem?,
    folderMenuGroup: FileGroupItem?,
    isSelecting: Boolean,
    allowFolderSelection: Boolean,
    onItemSelected: (FileDocumentItem, Boolean) -> Unit,
    onFolderSelected: (FileGroupItem, Boolean) -> Unit,
    onFile: (FileDocumentItem) -> Unit,
    onDetails: (FileDocumentItem) -> Unit,
    onDownload: (FileDocumentItem) -> Unit,
    onMoreFromFolder: (FileGroupItem) -> Unit,
) {
    // Child folders first, then the folder's documents.
    val entries: List<ChatFileEntry> = buildList {
        folder.childGroups.forEach { add(ChatFileEntry.Folder(it)) }
        folder.documents.forEach { add(ChatFileEntry.Document(it)) }
    }

    // The 10-step vertical spacing applies between lazy items, which here means the label row and
    // the state or entries row.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = CozeTokens.Spacing.app(16),
            top = CozeTokens.Spacing.app(10),
            end = CozeTokens.Spacing.app(16),
            bottom = CozeTokens.Spacing.s4,
        ),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(10)),
    ) {
        // The section label is always the first row, even while loading or when the folder is
        // empty.
        item { ChatFilesFolderContentSectionLabel(tab = tab, folder = folder) }
        when {
            // Loading is checked first, so any entries already present stay hidden until loading
            // ends.
            isLoading -> item { ChatFilesListLoading() }
            entries.isEmpty() -> item { ChatFilesListEmptyPlain() }
            else -> item {
                // Every entry is composed inside this one lazy item. The spacedBy gap therefore
                // falls only between the label and this block, never between cards.
                entries.forEach { entry ->
                    ChatFileEntryCard(
                        entry = entry,
                        onOpenFolder = onOpenFolder,
                        onItemMore = onItemMore,
                        documentMenuDocument = documentMenuDocument,
                        folderMenuGroup = folderMenuGroup,
                        isSelecting = isSelecting,
                        allowFolderSelection = allowFolderSelection,
                        onItemSelected = onItemSelected,
                        onFolderSelected = onFolderSelected,
                        onFile = onFile,
                        onDetails = onDetails,
                        onDownload = onDownload,
                        onMoreFromFolder = onMoreFromFolder,
                    )
                }
            }
        }
    }
}

// ----- Search content list -----

@Composable
private fun ChatFilesSearchContent(
    isSearching: Boolean,
    query: String?,
    results: List<FileDocumentItem>,
    onClearSearch: () -> Unit,
    onItemMore: (FileDocumentItem) -> Unit,
    documentMenuDocument: FileDocumentItem?,
    isSelecting: Boolean,
    onItemSelected: (FileDocumentItem, Boolean) -> Unit,
    onFile: (FileDocumentItem) -> Unit,
    onDetails: (FileDocumentItem) -> Unit,
    onDownload: (FileDocumentItem) -> Unit,
) {
    // Same padding as the folder list, but without spacedBy: each branch emits a single item, so
    // there is nothing to space.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = CozeTokens.Spacing.app(16),
            top = CozeTokens.Spacing.app(10),
            end = CozeTokens.Spacing.app(16),
            bottom = CozeTokens.Spacing.s4,
        ),
        content = {
            when {
                // An in-flight search takes priority over every other state.
                isSearching -> item { ChatFilesListLoading() }
                query != null -> item {
                    ChatFilesSearchNotFound(onClear = onClearSearch)
                }
                results.isEmpty() -> item { ChatFilesListEmptyPlain() }
                else -> item {
                    // moreActive matches the open menu by id rather than by instance, so the
                    // highlight stays on the same row when results are rebuilt with fresh objects.
                    results.forEach { document ->
                        ChatFileDocumentCard(
                            document = document,
                            onMore = onItemMore,
                            moreActive = documentMenuDocument?.id == document.id,
                            isSelecting = isSelecting,
                            onSelectedChange = { selected -> onItemSelected(document, selected) },
                            onFile = { onFile(document) },
                            onDetails = { onDetails(document) },
                            onDownload = { onDownload(document) },
                        )
                    }
                }
            }
        },
    )
}

// ----- Document row -----

/**
 * Document row for the chat files list; forwards each action to [ChatFilesWorkspaceDocumentItemCard].
 */
@Composable
private fun ChatFileDocumentCard(
    document: FileDocumentItem,
    onMore: (FileDocumentItem) -> Unit,
    moreActive: Boolean,
    isSelecting: Boolean,
    onSelectedChange: (Boolean) -> Unit,
    onFile: () -> Unit,
    onDetails: () -> Unit,
    onDownload: () -> Unit,
) {
    // onMore is bound to this document here, so the inner card invokes it without an argument.
    ChatFilesWorkspaceDocumentItemCard(
        document = document,
        isSelecting = isSelecting,
        onSelectedChange = onSelectedChange,
        moreActive = moreActive,
        onFile = onFile,
        onDetails = onDetails,
        onDownload = onDownload,
        onMore = { onMore(document) },
    )
}
