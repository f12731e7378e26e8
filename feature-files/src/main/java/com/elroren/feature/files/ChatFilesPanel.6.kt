package com.elroren.feature.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Folder
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FileGroupItem
import com.elroren.domain.file.FilesPageData
import com.elroren.ui.theme.CozeTokens

/**
 * Whether a document gets the podcast preview depends only on its name and uri, through the
 * preview product policy.
 */
fun FileDocumentItem.shouldUseWorkspacePodcastPreview(): Boolean =
    resolveFilePreviewProductPolicy(name, uri).type == FilePreviewProductType.Podcast

/**
 * Returns a copy with both preview fields set to null and leaves the receiver unchanged, so the
 * caller can force a workspace preview without a prebuilt preview URL.
 */
fun FileDocumentItem.strictWorkspacePreviewDocument(): FileDocumentItem =
    copy(previewUrl = null, previewSource = null)

/**
 * Chooses one view: search results, loading, error, the open folder, or the root list, in that
 * order of priority.
 */
@Composable
internal fun ChatFilesContent(
    tab: ChatFilesTab,
    data: FilesPageData?,
    loading: Boolean,
    error: String?,
    currentFolder: FileGroupItem?,
    currentFolderPath: String,
    searchQuery: String,
    showSearch: Boolean,
    selectedTitle: String,
    searchResults: List<FileDocumentItem>,
    onPreviewDocument: FileDocumentItem?,
    previewGroup: FileGroupItem?,
    isSelecting: Boolean,
    isAllSelected: Boolean,
    onRetry: () -> Unit,
    onBackFolder: () -> Unit,
    onOpenFolder: (FileGroupItem) -> Unit,
    onOpenDocument: (FileDocumentItem) -> Unit,
    onToggleDocument: (FileDocumentItem, Boolean) -> Unit,
    onToggleGroup: (FileGroupItem, Boolean) -> Unit,
    onMediaAction: (FileDocumentItem) -> Unit,
    onActionMore: (FileDocumentItem) -> Unit,
    onDeleteDocument: (FileDocumentItem) -> Unit,
    onDeleteGroup: (FileGroupItem) -> Unit
) {
    // Branch order sets priority: a non-blank search query always wins, even while loading or
    // after an error, and the folder and root views come last.
    when {
        searchQuery.isNotBlank() -> ChatFilesSearchContent(
            showSearch = showSearch,
            selectedTitle = selectedTitle,
            searchResults = searchResults,
            onBackFolder = onBackFolder,
            onOpenDocument = onOpenDocument,
            onPreviewDocument = onPreviewDocument,
            isSelecting = isSelecting,
            onToggleDocument = onToggleDocument,
            onMediaAction = onMediaAction,
            onActionMore = onActionMore,
            onDeleteDocument = onDeleteDocument
        )

        // Loading and error placeholders appear only when no data has been loaded yet, so a
        // refresh or a failed refresh keeps the earlier list on screen. Loading is checked first,
        // so when both apply with no data, the loading state is shown.
        loading && data == null -> ChatFilesState(
            kind = FileListPlaceholderKind.Loading,
            title = "文件加载中",
            message = "正在为您加载文件数据，请稍后..."
        )

        error != null && data == null -> ChatFilesState(
            kind = FileListPlaceholderKind.Error,
            title = "文件加载失败",
            message = "数据获取失败，请稍后重试",
            onRetry = onRetry
        )

        // The header appears only when currentFolderPath equals the folder's id exactly; any other
        // path value opens the same folder without it.
        currentFolder != null -> ChatFilesFolderContent(
            tab = tab,
            folder = currentFolder,
            showHeader = currentFolderPath == currentFolder.id,
            onOpenFolder = onOpenFolder,
            onOpenDocument = onOpenDocument,
            onPreviewDocument = onPreviewDocument,
            previewGroup = previewGroup,
            isSelecting = isSelecting,
            isAllSelected = isAllSelected,
            onToggleDocument = onToggleDocument,
            onToggleGroup = onToggleGroup,
            onMediaAction = onMediaAction,
            onActionMore = onActionMore,
            onDeleteDocument = onDeleteDocument,
            onDeleteGroup = onDeleteGroup
        )

        else -> ChatFilesRootContent(
            tab = tab,
            groups = data?.groups.orEmpty(),
            onOpenFolder = onOpenFolder,
            onOpenDocument = onOpenDocument,
            onPreviewDocument = onPreviewDocument,
            previewGroup = previewGroup,
            isSelecting = isSelecting,
            isAllSelected = isAllSelected,
            onToggleDocument = onToggleDocument,
            onToggleGroup = onToggleGroup,
            onMediaAction = onMediaAction,
            onActionMore = onActionMore,
            onDeleteDocument = onDeleteDocument,
            onDeleteGroup = onDeleteGroup
        )
    }
}

/**
 * Builds the top-level list; an empty entry list shows the empty state instead of the panel.
 */
@Composable
private fun ChatFilesRootContent(
    tab: ChatFilesTab,
    groups: List<FileGroupItem>,
    onOpenFolder: (FileGroupItem) -> Unit,
    onOpenDocument: (FileDocumentItem) -> Unit,
    onPreviewDocument: FileDocumentItem?,
    previewGroup: FileGroupItem?,
    isSelecting: Boolean,
    isAllSelected: Boolean,
    onToggleDocument: (FileDocumentItem, Boolean) -> Unit,
    onToggleGroup: (FileGroupItem, Boolean) -> Unit,
    onMediaAction: (FileDocumentItem) -> Unit,
    onActionMore: (FileDocumentItem) -> Unit,
    onDeleteDocument: (FileDocumentItem) -> Unit,
    onDeleteGroup: (FileGroupItem) -> Unit
) {
    // The root files group (and the main conversation group on the work tab) is flattened into its contents.
    val entries = groups.flatMap { group ->
        if (group.id == "root-files" || (tab == ChatFilesTab.Work && group.title == "主对话")) {
            // Child folders are listed before documents, each in its own original order.
            group.childGroups.map { ChatFileEntry.Folder(it) } +
                group.documents.map { ChatFileEntry.Document(it) }
        } else {
            // Every other group is shown as one folder entry rather than being expanded.
            listOf(ChatFileEntry.Folder(group))
        }
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = CozeTokens.Spacing.app(16),
            top = CozeTokens.Spacing.app(10),
            end = CozeTokens.Spacing.app(16),
            bottom = CozeTokens.Spacing.s4
        ),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
    ) {
        // On the work tab the title row is added before the empty check, so it shows even when
        // there are no entries.
        if (tab == ChatFilesTab.Work) {
            item {
                ConversationTitle()
            }
        }
        // Uses the default empty title, which names the main conversation, unlike the folder
        // view's message.
        if (entries.isEmpty()) {
            item {
                ChatFilesEmptyState()
            }
        } else {
            // All entries are composed inside a single lazy item, so the column lays them out and
            // scrolls them as one block.
            item {
                ChatFilesPanelContent(
                    entries = entries,
                    onOpenFolder = onOpenFolder,
                    onOpenDocument = onOpenDocument,
                    onPreviewDocument = onPreviewDocument,
                    previewGroup = previewGroup,
                    isSelecting = isSelecting,
                    isAllSelected = isAllSelected,
                    onToggleDocument = onToggleDocument,
                    onToggleGroup = onToggleGroup,
                    onMediaAction = onMediaAction,
                    onActionMore = onActionMore,
                    onDeleteDocument = onDeleteDocument,
                onDeleteGroup = onDeleteGroup
                )
            }
        }
    }
}

/**
 * Lists the direct children of one folder; nested folders open through onOpenFolder rather than
 * being expanded here.
 */
@Composable
private fun ChatFilesFolderContent(
    tab: ChatFilesTab,
    folder: FileGroupItem,
    showHeader: Boolean,
    onOpenFolder: (FileGroupItem) -> Unit,
    onOpenDocument: (FileDocumentItem) -> Unit,
    onPreviewDocument: FileDocumentItem?,
    previewGroup: FileGroupItem?,
    isSelecting: Boolean,
    isAllSelected: Boolean,
    onToggleDocument: (FileDocumentItem, Boolean) -> Unit,
    onToggleGroup: (FileGroupItem, Boolean) -> Unit,
    onMediaAction: (FileDocumentItem) -> Unit,
    onActionMore: (FileDocumentItem) -> Unit,
    onDeleteDocument: (FileDocumentItem) -> Unit,
    onDeleteGroup: (FileGroupItem) -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = CozeTokens.Spacing.app(16),
            top = CozeTokens.Spacing.app(10),
            end = CozeTokens.Spacing.app(16),
            bottom = CozeTokens.Spacing.s4
        ),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
    ) {
        if (showHeader) {
            item {
                FolderHeader(
                    title = folder.title,
                    modifier = Modifier.padding(top = CozeTokens.Spacing.app(14))
                )
            }
        }
        // Same ordering as the root view: folders first, then documents.
        val entries = folder.childGroups.map { ChatFileEntry.Folder(it) } +
            folder.documents.map { ChatFileEntry.Document(it) }
        // An empty folder still shows its header above this message when showHeader is true.
        if (entries.isEmpty()) {
            item {
                ChatFilesEmptyState(title = "当前文件夹下暂无文件")
            }
        } else {
            item {
                ChatFilesPanelContent(
                    tab = tab,
                    entries = entries,
                    onOpenFolder = onOpenFolder,
                    onOpenDocument = onOpenDocument,
                    onPreviewDocument = onPreviewDocument,
                    previewGroup = previewGroup,
                    isSelecting = isSelecting,
                    isAllSelected = isAllSelected,
                    onToggleDocument = onToggleDocument,
                    onToggleGroup = onToggleGroup,
                    onMediaAction = onMediaAction,
                    onActionMore = onActionMore,
                    onDeleteDocument = onDeleteDocument,
                    onDeleteGroup = onDeleteGroup
                )
            }
        }
    }
}

@Composable
private fun ConversationTitle() {
    Text(
        text = "主对话",
        modifier = Modifier.padding(start = 6.dp, top = 14.dp),
        color = CozeTokens.Color.textPrimary,
        fontSize = 16.sp,
        lineHeight = 22.sp
    )
}

@Composable
private fun ChatFilesEmptyState(
    title: String = "当前主对话下暂无文件"
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 104.dp)
            .padding(horizontal = CozeTokens.Spacing.app(16)),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(
                imageVector = Icons.Rounded.Folder,
                contentDescription = null,
                tint = Color(0xFFC7CDD8),
                modifier = Modifier.size(34.dp)
            )
            Spacer(Modifier.height(14.dp))
            Text(
                text = title,
                color = Color(0xFF707682),
                fontSize = 14.sp,
                lineHeight = 20.sp
            )
        }
    }
}

@Composable
private fun FolderHeader(
    title: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has a null content description, so accessibility services skip it and read only
        // the title.
        Icon(
            imageVector = CozeIconBridge.ArrowLeft,
            contentDescription = null,
            modifier = Modifier.size(CozeTokens.Spacing.app(20)),
            tint = CozeTokens.Color.textPrimary
        )
        Spacer(Modifier.width(CozeTokens.Spacing.app(4)))
        Text(
            text = title,
            color = CozeTokens.Color.textPrimary,
            fontSize = 16.sp,
            lineHeight = 22.sp
        )
    }
}
