/*
 * Builds the chat panel's files view in Compose: a tab strip, a header with back, folder-operation
 * and close controls, a lazy list that switches between search results, first-load loading or
 * error, an open folder and the root grouping, and folder and document rows that each carry an
 * overflow menu. Which row menu is open is not held here; callers pass the open item or folder and
 * receive open/close requests through callbacks, and shared favorite and archive flags disable
 * those actions in every row at once. Helpers map drive files to document items and document items
 * to message attachments, decide which workspace preview applies, and turn storage usage into a
 * limit level, a footer line and an optional warning tip, with byte counts printed through
 * formatChatFileSize.
 */
package com.elroren.feature.files

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.file.FileDocumentItem
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.domain.file.FileGroupItem
import androidx.compose.material.Surface
import androidx.compose.ui.unit.DpSize
import com.elroren.domain.file.FileBrowseMode
import com.elroren.ui.components.capabilitypanel.CozeCapabilityPanelHeaderIconButton
import com.elroren.ui.icons.CozeIcon
import com.elroren.ui.icons.CozeIcons
import androidx.compose.material.Icon
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.sp
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveLocationKind
import com.elroren.domain.file.FileDocumentKind
import com.elroren.ui.components.menu.CozeMenu
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Folder
import com.elroren.domain.file.FilesPageData
import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.ui.components.menu.MenuItem
import androidx.compose.runtime.key
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.file.FileStorageUsage
import com.elroren.ui.components.tips.Tips
import com.elroren.ui.components.tips.TipsSize
import com.elroren.ui.components.tips.TipsVariant

/**
 * Compared by exact text with each page group's title, and only on the work tab, to decide whether
 * that group is flattened into the root list instead of shown as one folder.
 */
private const val MAIN_CHAT_GROUP_TITLE = "主对话"

/**
 * Compared with each page group's id on every tab; a group with this id is always flattened into
 * its child folders and documents at the root.
 */
private const val ROOT_FILES_GROUP_ID = "root-files"

/**
 * Draws every ChatFilesTab entry in declaration order as an equal-width cell; only the cell equal
 * to tab gets the bg1 fill, and tapping any cell, the selected one included, calls onSelect with
 * that entry.
 */
@Composable
internal fun ChatFilesTabs(
    tab: ChatFilesTab,
    onSelect: (ChatFilesTab) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(36.dp)
            .background(CozeTheme.colorScheme.input, RoundedCornerShape(CozeTokens.Spacing.app(10)))
            .padding(CozeTokens.Spacing.app(3)),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Top,
    ) {
        ChatFilesTab.entries.forEach { item ->
            val selected = item == tab
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .background(
                        color = if (selected) CozeTheme.colorScheme.bg1 else Color.Transparent,
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                    )
                    .cozeClickable { onSelect(item) },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = item.label,
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
    }
}

/**
 * Draws one document as icon, name and a size-and-time subtitle, with its overflow menu at the
 * end; tapping anywhere else on the row calls onClick, so opening a file and opening the menu stay
 * separate gestures.
 */
@Composable
private fun ChatDocumentRow(
    item: FileDocumentItem,
    menuOpen: Boolean,
    favoriteDisabled: Boolean,
    onClick: () -> Unit,
    onMenuOpenChange: (Boolean) -> Unit,
    onDownload: () -> Unit,
    onQuote: () -> Unit,
    onFavorite: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(DriveFlatItemHeight)
            .cozeClickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The document id is passed as key, so icon state follows the document rather than its
        // position in the list.
        DriveItemIcon(
            name = item.name,
            isFolder = false,
            thumbnailUrl = item.thumbnailUrl,
            fileUrl = item.url,
            mimeType = item.mimeType,
            modifier = Modifier.size(DriveFlatItemIconSize),
            key = item.id,
        )
        Spacer(Modifier.width(DriveFlatItemContentGap))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(DriveFlatItemTextGap),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = item.name,
                color = CozeTheme.colorScheme.text1,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            )
            // Size and time are joined with a full-width comma, e.g. 1536 bytes gives "1.5KB，"
            // followed by the formatted update time; the line is capped at one row.
            Text(
                text = formatChatFileSize(item.sizeBytes) + "，" + item.timeMillis.formatFileTime(),
                color = CozeTheme.colorScheme.text3,
                maxLines = 1,
                style = CozeTokens.Typography.mini13,
            )
        }
        // Arguments are positional, and onDownload, onQuote and onFavorite share one type, so
        // reordering them would silently swap actions.
        ChatWorkspaceItemMenu(
            item,
            menuOpen,
            favoriteDisabled,
            onMenuOpenChange,
            onDownload,
            onQuote,
            onFavorite,
        )
    }
}

// Lays out a list of chat file entries as a column of folder and document rows, each with its
// menu: a folder's archive menu, a document's download, favorite and quote menu.
@Composable
internal fun ChatFileEntryCard(
    entries: List<ChatFileEntry>,
    onOpenFolder: (FileGroupItem) -> Unit,
    onOpenFile: (FileDocumentItem) -> Unit,
    activeItemMenu: FileDocumentItem?,
    activeFolderMenu: FileGroupItem?,
    favoriteMutating: Boolean,
    archiveFolderMutating: Boolean,
    onItemMenuExpandedChange: (FileDocumentItem, Boolean) -> Unit,
    onFolderMenuExpandedChange: (FileGroupItem, Boolean) -> Unit,
    onFavorite: (FileDocumentItem) -> Unit,
    onQuote: (FileDocumentItem) -> Unit,
    onDownload: (FileDocumentItem) -> Unit,
    onArchiveFolder: (FileGroupItem) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(DriveFlatItemSpacing),
        horizontalAlignment = Alignment.Start,
    ) {
        // Rows are emitted in the order of entries with no lazy keys; favoriteMutating and
        // archiveFolderMutating are passed unchanged to every row, so while either is set the
        // matching action is disabled on all rows, not only on the row whose menu is open.
        entries.forEach { entry ->
            when (entry) {
                is ChatFileEntry.Folder -> {
                    // A folder's menu is open only when its id matches the open folder menu.
                    ChatFolderRow(
                        entry.value,
                        activeFolderMenu?.id == entry.value.id,
                        archiveFolderMutating,
                        { onOpenFolder(entry.value) },
                        { open -> onFolderMenuExpandedChange(entry.value, open) },
                        { onArchiveFolder(entry.value) },
                    )
                }

                is ChatFileEntry.Document -> {
                    // A document's menu is open when its uri matches the open item menu.
                    ChatDocumentRow(
                        entry.value,
                        activeItemMenu?.uri == entry.value.uri,
                        favoriteMutating,
                        { onOpenFile(entry.value) },
                        { open -> onItemMenuExpandedChange(entry.value, open) },
                        { onDownload(entry.value) },
                        { onQuote(entry.value) },
                        { onFavorite(entry.value) },
                    )
                }
            }
        }
    }
}

/**
 * Top bar of the files panel: an optional back button, a title that takes the leftover width and
 * ends in an ellipsis, a grouped surface with the optional browse-mode toggle and the
 * folder-operation menu, and a close button. Each control only forwards its callback; showing a
 * folder, archiving or the transfer list is left to the caller.
 */
@Composable
fun ChatFilesHeader(
    title: String,
    showBack: Boolean,
    archiving: Boolean,
    canArchive: Boolean,
    browseModeToggleVisible: Boolean,
    browseMode: FileBrowseMode,
    folderMenuExpanded: Boolean,
    activeTransferCount: Int,
    onBack: () -> Unit,
    onClose: () -> Unit,
    onOpenTransferList: () -> Unit,
    onBrowseModeToggle: () -> Unit,
    onArchive: () -> Unit,
    onFolderMenuExpandedChange: (Boolean) -> Unit,
    allowSelection: Boolean,
    onMultiSelect: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(start = 18.dp, end = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        // The back button is drawn only when showBack is set, so at the root the title starts at
        // the left padding.
        if (showBack) {
            CozeCapabilityPanelHeaderIconButton(
                icon = CozeIcons.chevronLeft,
                contentDescription = "返回上一级",
                backgroundColor = CozeTheme.colorScheme.bg1,
                onClick = onBack,
            )
        }
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = CozeTheme.colorScheme.text1,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = CozeTokens.Typography.lg18Medium,
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Surface(
                modifier = Modifier.height(40.dp),
                shape = RoundedCornerShape(12.dp),
                color = CozeTheme.colorScheme.bg1,
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The browse-mode toggle can be hidden while the folder-operation menu beside
                    // it is always drawn.
                    if (browseModeToggleVisible) {
                        CloudDriveBrowseModeButton(
                            mode = browseMode,
                            onClick = onBrowseModeToggle,
                        )
                    }
                    // Multi-select is always reported as available here; whether the menu acts on
                    // it also depends on allowSelection, and archiving and canArchive are passed
                    // through unchanged.
                    DriveFolderOperationMenu(
                        expanded = folderMenuExpanded,
                        archiving = archiving,
                        canArchive = canArchive,
                        allowSelection = allowSelection,
                        folderMultiSelectAvailable = true,
                        activeTransferCount = activeTransferCount,
                        onExpandedChange = onFolderMenuExpandedChange,
                        onArchive = onArchive,
                        onMultiSelect = onMultiSelect,
                        onOpenTransferList = onOpenTransferList,
                    )
                }
            }
            // The close button is drawn on every call, whatever showBack or the menu state.
            Surface(
                modifier = Modifier
                    .size(40.dp)
                    .cozeClickable(onClick = onClose),
                shape = RoundedCornerShape(12.dp),
                color = CozeTheme.colorScheme.bg1,
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(
                        imageVector = CozeIcons.x,
                        contentDescription = "关闭",
                        modifier = Modifier.size(20.dp),
                        tint = CozeTheme.colorScheme.text2,
                    )
                }
            }
        }
    }
}

/**
 * Storage line under the list; it draws nothing when presentation is null. The used-versus-limit
 * text is red at the hard limit, orange at the soft limit and muted otherwise, e.g. 1.5 GiB used
 * against a 2 GiB limit reads "1.5GB / 2GB".
 */
@Composable
private fun ChatFilesStorageFooter(
    presentation: ChatFilesStoragePresentation?,
) {
    presentation ?: return
    val usageColor = when (presentation.limitLevel) {
        ChatFilesStorageLimitLevel.Hard -> CozeTheme.colorScheme.red3
        ChatFilesStorageLimitLevel.Soft -> CozeTheme.colorScheme.orange3
        ChatFilesStorageLimitLevel.Normal -> CozeTheme.colorScheme.text5
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "文件存储容量：",
            color = CozeTheme.colorScheme.text3,
            style = CozeTokens.Typography.xs12,
        )
        Text(
            text = "${formatChatFileSize(presentation.totalUsedBytes)} / ${formatChatFileSize(presentation.footerLimitBytes)}",
            color = usageColor,
            style = CozeTokens.Typography.xs12,
        )
        Text(
            text = "（限时免费）",
            color = CozeTheme.colorScheme.text3,
            style = CozeTokens.Typography.xs12,
        )
        Spacer(Modifier.width(CozeTokens.Spacing.s1))
        Icon(
            imageVector = CozeIcons.info,
            contentDescription = "存储容量说明",
            modifier = Modifier.size(14.dp),
            tint = CozeTheme.colorScheme.text3,
        )
    }
}
/**
 * Draws one folder as icon, single-line title and archive menu; tapping the row outside the menu
 * calls onClick, and the folder id keys the icon.
 */
@Composable
private fun ChatFolderRow(item: FileGroupItem, menuOpen: Boolean, archiving: Boolean, onClick: () -> Unit, onMenuOpenChange: (Boolean) -> Unit, onArchive: () -> Unit) {
    Row(Modifier.fillMaxWidth().height(DriveFlatItemHeight).cozeClickable(onClick = onClick), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) { DriveItemIcon(item.title, isFolder = true, modifier = Modifier.size(DriveFlatItemIconSize), key = item.id); Spacer(Modifier.width(DriveFlatItemContentGap)); Text(item.title, Modifier.weight(1f), color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium), maxLines = 1, overflow = TextOverflow.Ellipsis); ChatWorkspaceFolderMenu(menuOpen, archiving, onMenuOpenChange, onArchive) }
}

/**
 * Overflow menu with one archive entry; while archiving is set, the entry is disabled and the
 * ellipsis trigger ignores taps, so the menu cannot be reopened until the flag clears.
 */
@Composable
private fun ChatWorkspaceFolderMenu(
    open: Boolean,
    archiving: Boolean,
    onOpenChange: (Boolean) -> Unit,
    onArchive: () -> Unit,
) {
    CozeMenu(
        items = listOf(
            chatWorkspaceMenuItem(
                key = "archive",
                label = "打包下载",
                icon = CozeIcons.folderDown,
                disabled = archiving,
            ),
        ),
        onItemClick = { itemKey ->
            if (itemKey == "archive") {
                // The key checked here must equal the key given to chatWorkspaceMenuItem above;
                // any other key does nothing.
                onArchive()
            }
        },
        modifier = Modifier.width(180.dp),
        cornerRadius = 24.dp,
        open = open,
        setExpanded = onOpenChange,
        itemHeight = 48.dp,
        itemContentPadding = PaddingValues(horizontal = 12.dp),
        labelFontSize = 16.sp,
        labelFontWeight = FontWeight.Medium,
        trigger = { isOpen, onToggle ->
            Icon(
                imageVector = CozeIcons.ellipsis,
                contentDescription = "目录操作",
                modifier = Modifier
                    .size(DriveFlatItemActionSize)
                    .padding(DriveFlatItemActionPadding)
                    .cozeClickable(enabled = !archiving, onClick = onToggle),
                tint = CozeTheme.colorScheme.text3,
            )
        },
    )
}

/**
 * Overflow menu with download, favorite and quote entries, dispatched by their string keys;
 * disabled affects only the favorite entry, so download and quote stay usable while a favorite
 * change is running, and the trigger is always tappable.
 */
@Composable
private fun ChatWorkspaceItemMenu(
    item: FileDocumentItem,
    open: Boolean,
    disabled: Boolean,
    onOpenChange: (Boolean) -> Unit,
    onDownload: () -> Unit,
    onQuote: () -> Unit,
    onFavorite: () -> Unit,
) {
    CozeMenu(
        items = listOf(
            chatWorkspaceMenuItem(
                key = "download",
                label = "下载",
                icon = CozeIcons.download,
            ),
            chatWorkspaceMenuItem(
                key = "favorite",
                label = if (item.favorite) "删除收藏" else "收藏",
                icon = if (item.favorite) CozeIcons.starFilled else CozeIcons.star,
                disabled = disabled,
                color = if (item.favorite) {
                    // A favorited item shows a filled star and "删除收藏" in yellow; since
                    // chatWorkspaceMenuItem gives disabled priority for the icon tint, the icon
                    // turns to text4 while a favorite change runs, even when favorited.
                    CozeTokens.Palette.Chromatic.Yellow.yellow3
                } else {
                    CozeTheme.colorScheme.text1
                },
            ),
            chatWorkspaceMenuItem(
                key = "quote",
                label = "引用到对话",
                icon = CozeIcons.messageSquareQuote,
            ),
        ),
        onItemClick = { itemKey ->
            when (itemKey) {
                "favorite" -> onFavorite()
                "download" -> onDownload()
                "quote" -> onQuote()
            }
        },
        modifier = Modifier.width(180.dp),
        cornerRadius = 24.dp,
        open = open,
        setExpanded = onOpenChange,
        itemHeight = 48.dp,
        itemSpacing = 4.dp,
        itemContentPadding = PaddingValues(horizontal = 12.dp),
        labelFontSize = 16.sp,
        labelFontWeight = FontWeight.Medium,
        // The trigger captures nothing from this menu, so it stays a shared constant lambda.
        trigger = { _, onToggle ->
            Icon(
                imageVector = CozeIcons.ellipsis,
                contentDescription = null,
                modifier = Modifier
                    .size(DriveFlatItemActionSize)
                    .padding(DriveFlatItemActionPadding)
                    .cozeClickable(onClick = onToggle),
                tint = CozeTheme.colorScheme.text3,
            )
        },
    )
}

/**
 * Builds the root folder location of a workspace drive from a volume id and a prefix path, both
 * trimmed first. It returns null when either is null or blank or when the trimmed volume id is
 * exactly "0"; otherwise the prefix serves as both folder path and volume prefix, under a fixed
 * folder name.
 */
fun workspaceDriveRootLocation(
    volumeId: String?,
    prefixPath: String?,
): DriveLocation? {
    val cleanVolumeId = volumeId?.trim().orEmpty()
    val cleanPrefix = prefixPath?.trim().orEmpty()
    // Example: volumeId " 42 " and prefixPath " /ws " give volumeId "42" and folderPath "/ws";
    // volumeId " 0 " trims to "0" and gives null.
    if (cleanVolumeId.isBlank() || cleanVolumeId == "0" || cleanPrefix.isBlank()) return null
    return DriveLocation(
        kind = DriveLocationKind.Folder,
        folderPath = cleanPrefix,
        folderName = "文件",
        volumePrefixPath = cleanPrefix,
        volumeId = cleanVolumeId,
    )
}

/**
 * Maps a drive file to a document item: a null size becomes 0, a null url becomes an empty string,
 * blank mime type and thumbnail become null, and favorite always starts false, as the drive item
 * carries no favorite state here.
 */
internal fun DriveItem.File.toFileDocumentItem(): FileDocumentItem =
    FileDocumentItem(
        id = id,
        name = name,
        uri = fileUri,
        url = fileUrl.orEmpty(),
        kind = when {
            // Kind is chosen in order: an image/ mime type, then an audio/ mime type, then the
            // file extension, then Doc.
            mimeType?.startsWith("image/") == true -> FileDocumentKind.Image
            mimeType?.startsWith("audio/") == true -> FileDocumentKind.Audio
            // The extension is the text after the last dot, lowercased, or empty without a dot;
            // e.g. "Main.KT" with no mime type gives "kt" and Code, "data.json" with mime type
            // application/json also gives Code, and "README" gives Doc.
            name.substringAfterLast('.', "").lowercase() in setOf("kt", "kts", "java", "js", "ts", "tsx", "jsx", "py", "go", "rs", "json") -> FileDocumentKind.Code
            else -> FileDocumentKind.Doc
        },
        sizeBytes = sizeBytes ?: 0L,
        timeMillis = updatedAtMillis,
        favorite = false,
        mimeType = mimeType?.takeIf(String::isNotBlank),
        thumbnailUrl = thumbnailUrl?.takeIf(String::isNotBlank),
        isAiGenerated = isAiGenerated,
    )

/**
 * Tells whether a document opens in the workspace image preview: it is an image by kind, by mime
 * type, or by the preview policy resolved from its name and uri.
 */
fun FileDocumentItem.shouldUseWorkspaceImagePreview(): Boolean {
    // A document that already has a preview source never uses the workspace image preview, even
    // when it is an image; strictWorkspacePreviewDocument clears that source when this check must
    // pass.
    if (previewSource != null) return false
    return kind == FileDocumentKind.Image ||
        mimeType.orEmpty().startsWith("image/") ||
        resolveFilePreviewProductPolicy(
            name,
            uri,
        ).type == FilePreviewProductType.Image
}

/**
 * Decided only by the preview policy for name and uri; unlike the image check, an existing preview
 * source does not rule this preview out.
 */
fun FileDocumentItem.shouldUseWorkspacePodcastPreview(): Boolean =
    resolveFilePreviewProductPolicy(name, uri).type == FilePreviewProductType.Podcast

/**
 * Returns a copy with the preview source set to null (the document holds no prebuilt preview URL)
 * and leaves the receiver unchanged, so the caller can force a workspace preview.
 */
fun FileDocumentItem.strictWorkspacePreviewDocument(): FileDocumentItem =
    copy(previewSource = null)

/**
 * Fills the panel's lazy list, choosing one state per composition. A non-blank query shows only
 * search states; otherwise a first load or first error without a page wins, then an open folder,
 * then the root grouping of page. Each branch adds a few list items, and row lists go in as one
 * item with menu state and callbacks passed through.
 */
@Composable
internal fun ChatFilesContent(
    activeTab: ChatFilesTab,
    page: FilesPageData?,
    loading: Boolean,
    error: String?,
    currentFolder: FileGroupItem?,
    loadingFolderId: String?,
    query: String,
    searchLoading: Boolean,
    searchError: String?,
    searchResults: List<FileDocumentItem>,
    itemMenu: FileDocumentItem?,
    folderMenu: FileGroupItem?,
    favoriteMutating: Boolean,
    archiving: Boolean,
    onRetry: () -> Unit,
    onRetrySearch: () -> Unit,
    onFolderClick: (FileGroupItem) -> Unit,
    onFileClick: (FileDocumentItem) -> Unit,
    onItemMenuExpandedChange: (FileDocumentItem, Boolean) -> Unit,
    onFolderMenuExpandedChange: (FileGroupItem, Boolean) -> Unit,
    onFavoriteItem: (FileDocumentItem) -> Unit,
    onQuoteItem: (FileDocumentItem) -> Unit,
    onDownloadItem: (FileDocumentItem) -> Unit,
    onArchiveFolder: (FileGroupItem) -> Unit,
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
        when {
            // Search states are checked in order loading, error, empty and results, so a pending
            // search hides old results and an error hides them too.
            query.isNotBlank() -> when {
                searchLoading -> item { ChatFilesLoadingItemAlt() }
                searchError != null -> item { ChatFilesSearchErrorItem(onRetrySearch).invoke(this) }
                searchResults.isEmpty() -> item { ChatFilesEmptyItemPrimary() }
                else -> item {
                    ChatFilesSearchDocumentsItem(
                        searchResults, onFileClick, itemMenu, favoriteMutating,
                        onItemMenuExpandedChange, onFavoriteItem, onQuoteItem, onDownloadItem,
                    ).invoke(this)
                }
            }

            // The loading item appears only while no page exists yet; a reload over an existing
            // page keeps that page shown.
            loading && page == null -> item { ChatFilesLoadingItem() }

            // The first-load error reuses the search error item but retries through onRetry; once
            // a page exists, error is not shown here.
            error != null && page == null -> item { ChatFilesSearchErrorItem(onRetry).invoke(this) }

            // An open folder lists its direct children under its path; nested folders open through
            // onFolderClick rather than being expanded here.
            currentFolder != null -> {
                item { ChatFilesFolderTitle(activeTab, currentFolder).invoke(this) }
                // Folders first, then documents, each in its own original order.
                val entries = currentFolder.childGroups.map { ChatFileEntry.Folder(it) } +
                    currentFolder.documents.map { ChatFileEntry.Document(it) }
                when {
                    // The loading item replaces the empty message only while this very folder is
                    // loading and has no entries yet; a folder that already has entries keeps
                    // listing them during its load.
                    loadingFolderId == currentFolder.id && entries.isEmpty() -> item { ChatFilesLoadingItem() }
                    entries.isEmpty() -> item { ChatFilesEmptyItemSecondary() }
                    else -> item {
                        ChatFileEntryListItem(
                            entries, onFolderClick, onFileClick, itemMenu, folderMenu, favoriteMutating, archiving,
                            onItemMenuExpandedChange, onFolderMenuExpandedChange, onFavoriteItem, onQuoteItem,
                            onDownloadItem, onArchiveFolder,
                        ).invoke(this)
                    }
                }
            }

            else -> {
                // The root files group (and the main conversation group on the work tab) is
                // flattened into its contents; every other group is shown as one folder entry.
                val entries = page?.groups.orEmpty().flatMap { group ->
                    if (group.id == ROOT_FILES_GROUP_ID || (activeTab == ChatFilesTab.Work && group.title == MAIN_CHAT_GROUP_TITLE)) {
                        // Example: groups [root-files with folder A and document d, group G] give
                        // entries [A, d, G] on either tab; on the work tab a group titled as the
                        // main chat is flattened the same way.
                        group.childGroups.map { ChatFileEntry.Folder(it) } +
                            group.documents.map { ChatFileEntry.Document(it) }
                    } else {
                        listOf(ChatFileEntry.Folder(group))
                    }
                }
                // On the work tab the main chat label is added before the list or the empty
                // message, so it shows even when there are no entries.
                if (activeTab == ChatFilesTab.Work) {
                    item { ChatFilesMainChatLabel() }
                }
                if (entries.isEmpty()) {
                    item { ChatFilesEmptyItemTertiary() }
                } else {
                    item {
                        ChatFilesRootItemContent(
                            entries, onFolderClick, onFileClick, itemMenu, folderMenu, favoriteMutating, archiving,
                            onItemMenuExpandedChange, onFolderMenuExpandedChange, onFavoriteItem, onQuoteItem,
                            onDownloadItem, onArchiveFolder,
                        ).invoke(this)
                    }
                }
            }
        }
    }
}

/**
 * Fixed section title drawn with literal size and padding values rather than typography tokens.
 */
@Composable
private fun ConversationTitle() {
    Text(
        text = "主对话",
        modifier = Modifier.padding(start = 6.dp, top = 14.dp),
        color = CozeTheme.colorScheme.text1,
        fontSize = 16.sp,
        lineHeight = 22.sp
    )
}

/**
 * Centered empty-state block with a folder icon and a title that defaults to the main-chat empty
 * message; colors are fixed literals, not theme colors.
 */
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

/**
 * Builds a menu entry whose icon tint is chosen at composition, so it follows the theme; disabled
 * is also passed to MenuItem, and color is passed as content color even when disabled.
 */
internal fun chatWorkspaceMenuItem(
  key: String,
  label: String,
  icon: ImageVector,
  disabled: Boolean = false,
  color: Color? = null,
): MenuItem {
  return MenuItem(
    key,
    label,
    icon = {
      val iconTint =
        when {
          // Tint order: disabled gives text4 before any given color, then the given color, then
          // text1; e.g. a yellow entry that is disabled draws a text4 icon.
          disabled -> CozeTheme.colorScheme.text4
          color != null -> color
          else -> CozeTheme.colorScheme.text1
        }
      Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        tint = iconTint,
      )
    },
    disabled = disabled,
    contentColor = color,
  )
}

/**
 * Maps a document to a chat attachment with the same name, mime type, uri, thumbnail and size; an
 * empty or blank url becomes null, the reverse of toFileDocumentItem turning a null url into empty
 * text.
 */
internal fun FileDocumentItem.toMessageAttachment(): MessageAttachment {
  return MessageAttachment(
    name = name,
    mimeType = mimeType,
    uri = uri,
    url = url.takeIf { it.isNotBlank() },
    thumbUrl = thumbnailUrl,
    sizeBytes = sizeBytes,
  )
}

/**
 * Thin wrapper over FileListPlaceholder: desc is split on newline characters into one description
 * per line, e.g. "a\nb" gives ["a", "b"], and onAction, if any, becomes the retry action.
 */
@Composable
internal fun ChatFilesState(
  kind: FileListPlaceholderKind,
  title: String,
  desc: String,
  onAction: (() -> Unit)? = null,
) {
  FileListPlaceholder(
    kind = kind,
    title = title,
    descriptions = desc.split('\n'),
    onRetry = onAction,
    modifier = Modifier.fillMaxWidth(),
  )
}

/**
 * Draws a warning tip above the list only when presentation and its message are both present and
 * the level is Soft or Hard; it draws nothing in every other case.
 */
@Composable
private fun ChatFilesStorageLimitTip(presentation: ChatFilesStoragePresentation?) {
  val p = presentation ?: return
  val msg = p.tipMessage ?: return
  val variant =
    when (p.limitLevel) {
      ChatFilesStorageLimitLevel.Hard -> TipsVariant.Negative
      ChatFilesStorageLimitLevel.Soft -> TipsVariant.Alert
      // Normal draws no tip even if a message were set.
      ChatFilesStorageLimitLevel.Normal -> return
    }
  // Keyed on the level so the tip is recreated when the level changes.
  key(p.limitLevel) {
    Tips(
      message = msg,
      modifier =
        Modifier.padding(
          start = CozeTokens.Spacing.s4,
          end = CozeTokens.Spacing.s4,
          bottom = CozeTokens.Spacing.s2,
        ),
      variant = variant,
      size = TipsSize.Large,
    )
  }
}

/**
 * Turns storage usage into what the footer and tip show: the limit level reached, the number the
 * footer shows as the limit, and a warning message for Soft and Hard. Returns null when usage is
 * null.
 */
fun chatFilesStoragePresentation(storageUsage: FileStorageUsage?): ChatFilesStoragePresentation? {
  if (storageUsage == null) return null
  val limitPolicy = storageUsage.limitPolicy
  // Missing, zero or negative limits count as absent, so a policy with a zero hard limit never
  // reaches Hard.
  val softLimit = limitPolicy?.softLimitBytes?.takeIf { it > 0L }
  val hardLimit = limitPolicy?.hardLimitBytes?.takeIf { it > 0L }
  val limitLevel =
    when {
      // Hard is tested first; e.g. soft 1 GiB, hard 2 GiB and 1.5 GiB used gives Soft, while 2 GiB
      // used gives Hard.
      hardLimit != null && storageUsage.totalUsedBytes >= hardLimit -> ChatFilesStorageLimitLevel.Hard
      softLimit != null && storageUsage.totalUsedBytes >= softLimit -> ChatFilesStorageLimitLevel.Soft
      else -> ChatFilesStorageLimitLevel.Normal
    }
  val message =
    when (limitLevel) {
      // requireNotNull holds here because Hard and Soft are chosen only when the matching limit is
      // non-null; the message prints the limit, e.g. "达到 2GB 上限…".
      ChatFilesStorageLimitLevel.Hard -> "达到 ${formatChatFileSize(requireNotNull(hardLimit))} 上限，无法继续存储，建议让 Agent 帮你清理历史文件"
      ChatFilesStorageLimitLevel.Soft -> "达到 ${formatChatFileSize(requireNotNull(softLimit))} 上限，建议让 Agent 帮你清理历史文件"
      ChatFilesStorageLimitLevel.Normal -> null
    }
  // The footer limit is the soft limit when there is one, else the total quota, so with both
  // limits set the footer shows the soft one even after the hard one is passed.
  return ChatFilesStoragePresentation(
    totalUsedBytes = storageUsage.totalUsedBytes,
    footerLimitBytes = softLimit ?: storageUsage.totalQuotaBytes,
    limitLevel = limitLevel,
    tipMessage = message,
  )
}

/**
 * Prints a byte count in base-1024 units, picking the largest unit whose value is at least 1 and
 * keeping up to two decimals: 1023 gives "1023B", 1536 gives "1.5KB", 1048576 gives "1MB".
 */
fun formatChatFileSize(bytes: Long): String {
  // Zero and negative counts both print "0B".
  if (bytes <= 0L) return "0B"
  val kb = bytes / 1024.0
  val mb = kb / 1024.0
  val gb = mb / 1024.0
  return when {
    gb >= 1.0 -> "${formatChatFileNumber(gb)}GB"
    mb >= 1.0 -> "${formatChatFileNumber(mb)}MB"
    kb >= 1.0 -> "${formatChatFileNumber(kb)}KB"
    else -> "${bytes}B"
  }
}

// Rounds to two decimals and drops trailing zeros of the fraction.
private fun formatChatFileNumber(value: Double): String {
  // Adding 0.5 and truncating rounds half up at two decimals for the non-negative values passed
  // here; e.g. 1.234 gives 123.9, truncated to 123.
  val rounded = (value * 100 + 0.5).toLong()
  val integerPart = rounded / 100
  // The remainder is padded to two digits before trailing zeros go, so 105 gives "1.05", 150 gives
  // "1.5" and 200 gives "2".
  val fractionPart = (rounded % 100).toString().padStart(2, '0').trimEnd('0')
  return if (fractionPart.isEmpty()) integerPart.toString() else "$integerPart.$fractionPart"
}
