/*
 * Renders the cloud drive's item list with Compose: a container lays out one row per item, and
 * each row shows an optional selection mark, an icon, a name with the search keyword highlighted,
 * a metadata line and an overflow operation menu. DriveItemList works out for each item whether
 * mutating actions are allowed and which open-menu state belongs to it. It then hands DriveItemRow
 * callbacks already bound to that item, and the row forwards them into DriveItemOperationMenu. The
 * menu maps each chosen entry key back to one of those callbacks. The caller owns the open-menu
 * and selection state, and DriveFlatLoadMore is a footer that requests the next page.
 */
package com.elroren.feature.files

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.ui.components.menu.MenuItem
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.canDelete
import com.elroren.domain.file.operationPath
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.menu.CozeMenu
import com.elroren.ui.components.menu.CozeMenuCollisionPadding
import com.elroren.ui.components.menu.CozeMenuPlacement
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Footer for paged lists. It requests the next page on its own while more pages exist, and it
 * becomes a tap-to-retry target after a failed load.
 */
@Composable
fun DriveFlatLoadMore(
    hasMore: Boolean,
    loading: Boolean,
    error: String?,
    onLoadMore: () -> Unit,
) {
    // With no more pages, no load running and no error there is nothing to show, so the footer
    // composes nothing and starts no effect.
    if (!hasMore && !loading && error == null) return
    // The effect is keyed on all three flags, so it restarts whenever one changes. When a load
    // finishes (loading goes from true to false) and hasMore is still true, it calls onLoadMore
    // again, which keeps paging while the footer stays composed. An error stops automatic loading
    // until the user retries.
    LaunchedEffect(hasMore, loading, error) {
        if (hasMore && !loading && error == null) onLoadMore()
    }
    // This uses the same order as the visible content: loading wins over error, so a retry that is
    // under way is announced as loading.
    val contentDescription = when {
        loading -> "更多文件加载中"
        error != null -> "加载更多文件失败，点击重试"
        else -> "更多文件待加载"
    }
    // The box is clickable only in the error state, where a tap calls the same onLoadMore to
    // retry. With more pages pending and no error, it is an empty 44dp box that only reserves
    // space.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .testTag("drive-flat-load-more")
            .semantics { this.contentDescription = contentDescription }
            .cozeClickable(
                enabled = error != null,
                role = if (error != null) Role.Button else null,
                onClick = onLoadMore,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Loading is checked before error, so the spinner replaces the retry text as soon as a
        // retry starts.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(20.dp)
                    .testTag("drive-flat-load-more-loading"),
                color = FilesSecondaryText,
                strokeWidth = 2.dp,
            )
        } else if (error != null) {
            Text(
                text = "加载失败，点击重试",
                modifier = Modifier.testTag("drive-flat-load-more-retry"),
                color = FilesSecondaryText,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}

/**
 * flatMode and flatStyle are independent. flatMode only limits which items allow mutating actions,
 * while flatStyle only changes the look: a transparent background, spacing between rows and no
 * dividers.
 */
@Composable
internal fun DriveItemList(
    items: List<DriveItem>,
    flatMode: Boolean,
    flatStyle: Boolean,
    highlightKeyword: String,
    selectedItemIds: Set<String>,
    selectionMode: Boolean,
    activeMenu: CloudDriveOverlay.ItemMenu?,
    busy: Boolean,
    onOpen: (DriveItem) -> Unit,
    onMenuExpandedChange: (DriveItem, Boolean) -> Unit,
    onDownload: (DriveItem) -> Unit,
    onFavorite: (DriveItem.File) -> Unit,
    onQuote: ((DriveItem.File) -> Unit)?,
    onRename: (DriveItem) -> Unit,
    onDelete: (DriveItem) -> Unit,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("drive-item-list"),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedXl),
        color = if (flatStyle) Color.Transparent else FilesCardBackground,
    ) {
        Column(
            verticalArrangement = if (flatStyle) {
                Arrangement.spacedBy(DriveFlatItemSpacing)
            } else {
                Arrangement.Top
            },
        ) {
            // Each row gets lambdas that capture its own item, so DriveItemRow and the menu below
            // it never need to know which item they serve.
            items.forEachIndexed { index, item ->
                // In flat mode only items with an operation path allow mutating actions.
                val allowActions = !flatMode || !item.operationPath().isNullOrBlank()
                // Selection is matched by id, so any items that share an id are shown as selected
                // together.
                val selected = selectedItemIds.contains(item.id)
                // The menu state is passed only to rows whose id matches activeMenu, and the
                // others get null, which keeps their menu closed. onQuote becomes null for
                // folders, or when the caller supplies no quote handler, and that hides the quote
                // entry.
                DriveItemRow(
                    item = item,
                    allowActions = allowActions,
                    flatStyle = flatStyle,
                    highlightKeyword = highlightKeyword,
                    selected = selected,
                    selectionMode = selectionMode,
                    onClick = { onOpen(item) },
                    menu = activeMenu.takeIf { it?.item?.id == item.id },
                    busy = busy,
                    onMenuExpandedChange = { expanded -> onMenuExpandedChange(item, expanded) },
                    onDownload = { onDownload(item) },
                    onFavorite = { (item as? DriveItem.File)?.let(onFavorite) },
                    onQuote = (item as? DriveItem.File)?.let { file -> onQuote?.let { quote -> { quote(file) } } },
                    onRename = { onRename(item) },
                    onDelete = { onDelete(item) },
                )
                // In card style, dividers go between rows only, never after the last one.
                if (!flatStyle && index < items.lastIndex) {
                    Divider(
                        modifier = Modifier.padding(start = 60.dp),
                        color = FilesBorderColor,
                        thickness = 0.5.dp,
                    )
                }
            }
        }
    }
}

/**
 * One list row. Passing a non-null menu means that row's operation menu is open. The callbacks
 * take no arguments because they are already bound to the item.
 */
@Composable
internal fun DriveItemRow(
    item: DriveItem,
    allowActions: Boolean,
    flatStyle: Boolean,
    highlightKeyword: String,
    selected: Boolean,
    selectionMode: Boolean,
    onClick: () -> Unit,
    menu: CloudDriveOverlay.ItemMenu?,
    busy: Boolean,
    onMenuExpandedChange: (Boolean) -> Unit,
    onDownload: () -> Unit,
    onFavorite: () -> Unit,
    onQuote: (() -> Unit)?,
    onRename: () -> Unit,
    onDelete: () -> Unit,
) {
    // Rows are 72dp tall in card style. The click is disabled only when selection mode and busy
    // are both true; for example, selectionMode=false with busy=true still opens the item.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(if (flatStyle) DriveFlatItemHeight else 72.dp)
            .testTag(DriveItemListTestTags.row(item.id))
            .semantics {
                // The description is rebuilt from the item on each semantics pass, so it follows
                // changes to the name and the selection state.
                contentDescription = driveItemRowContentDescription(item, selected, selectionMode)
                // Selection state is exposed to accessibility only in selection mode, so normal
                // browsing announces no "not selected".
                if (selectionMode) this.selected = selected
            }
            .clickable(enabled = !selectionMode || !busy, role = Role.Button, onClick = onClick)
            .padding(horizontal = if (flatStyle) 0.dp else CozeTokens.Spacing.app(16)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (selectionMode) {
            DriveSelectionMark(selected = selected)
            Spacer(modifier = Modifier.width(if (flatStyle) DriveFlatItemContentGap else CozeTokens.Spacing.s3))
        }
        DriveFileIcon(item, flatStyle)
        Spacer(modifier = Modifier.width(if (flatStyle) DriveFlatItemContentGap else CozeTokens.Spacing.s3))
        // weight(1f) gives the text column all width left after the icon and the menu trigger, so
        // the trigger stays at the end. clipToBounds keeps long names from drawing over it.
        Column(
            modifier = Modifier
                .weight(1f)
                .clipToBounds(),
            verticalArrangement = Arrangement.spacedBy(DriveFlatItemTextGap),
        ) {
            Text(
                text = highlightedDriveName(item.name, highlightKeyword),
                modifier = Modifier.fillMaxWidth(),
                color = FilesPrimaryText,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                softWrap = false,
                overflow = TextOverflow.Ellipsis,
            )
            // The metadata string is computed even when the line is hidden. The accessibility
            // description uses the same text whenever it is not blank.
            val meta = item.driveItemMetadata()
            if (item.showsDriveMetadataLine()) {
                Text(
                    text = meta,
                    modifier = Modifier.fillMaxWidth(),
                    color = FilesTertiaryText,
                    style = if (flatStyle) CozeTokens.Typography.mini13 else CozeTokens.Typography.sm14,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // Items without a real volume (blank or "0") get no operation menu.
        if (!selectionMode && !(item.volumeId ?: item.location.volumeId).isNullOrBlank() && (item.volumeId ?: item.location.volumeId) != "0") {
            // This is reached only outside selection mode and when the item's own volumeId, or
            // else its location's volumeId, is set. For example, a null volumeId with
            // location.volumeId "7" shows the menu.
            Spacer(modifier = Modifier.width(CozeTokens.Spacing.s2))
            // When no menu state is present, favoriteStatusLoaded and favoritePending are false
            // and favorite is null. The favorite entry therefore stays disabled until the caller
            // supplies a known status.
            DriveItemOperationMenu(
                item = item,
                favorite = menu?.favorite.takeIf { menu != null },
                favoriteStatusLoaded = menu?.favoriteKnown == true,
                favoritePending = menu?.favoritePending == true,
                expanded = menu != null,
                busy = busy,
                onMenuExpandedChange = onMenuExpandedChange,
                onDownload = onDownload,
                onFavorite = onFavorite,
                onQuote = onQuote,
                allowMutation = allowActions,
                compactTrigger = flatStyle,
                onRename = onRename,
                onDelete = onDelete,
            )
        }
    }
}

/**
 * A file's fileUri is passed as the icon name unless it is null or blank, in which case item.name
 * is used. Folders always use item.name, and key ties the icon to the item id.
 */
@Composable
private fun DriveFileIcon(item: DriveItem, flatStyle: Boolean) {
    val file = item as? DriveItem.File
    DriveItemIcon(
        name = file?.fileUri?.ifBlank { item.name } ?: item.name,
        isFolder = item is DriveItem.Folder,
        showGit = (item as? DriveItem.Folder)?.isGit ?: false,
        thumbnailUrl = file?.thumbnailUrl,
        fileUrl = file?.fileUrl,
        mimeType = file?.mimeType,
        contentDescription = null,
        key = item.id,
        modifier = Modifier.size(if (flatStyle) DriveFlatItemIconSize else 32.dp),
    )
}

/**
 * Builds the entries in a fixed order: download, favorite, rename, quote, delete. Each entry is
 * added only when its condition holds, and CozeMenu turns the chosen key back into a callback.
 * Opening and closing are controlled by the caller through expanded and onMenuExpandedChange.
 */
@Composable
private fun DriveItemOperationMenu(
    item: DriveItem,
    favorite: Boolean?,
    favoriteStatusLoaded: Boolean,
    favoritePending: Boolean,
    expanded: Boolean,
    busy: Boolean,
    onMenuExpandedChange: (Boolean) -> Unit,
    onDownload: () -> Unit,
    onFavorite: () -> Unit,
    onQuote: (() -> Unit)?,
    allowMutation: Boolean,
    compactTrigger: Boolean,
    onRename: () -> Unit,
    onDelete: () -> Unit,
) {
    val primaryText = FilesPrimaryText
    val disabledText = CozeTheme.colorScheme.text4
    val isFavorite = favorite == true
    // Yellow marks an item that is already a favorite. This colour is used only once the favorite
    // status is known and no change is pending.
    val favoriteFallback = if (isFavorite) {
        CozeTokens.Palette.Chromatic.Yellow.yellow3
    } else {
        primaryText
    }
    val items = buildList {
        // Only folders are disabled while busy, so files stay downloadable during other
        // operations.
        if (item.supportsDriveDownload()) {
            add(
                driveOperationMenuItem(
                    key = "download",
                    label = "下载",
                    icon = CozeIcons.download,
                    disabled = busy && item is DriveItem.Folder,
                    fallbackColor = primaryText,
                ),
            )
        }
        // The favorite entry appears for files only. The label checks pending first, then the
        // current status. It is disabled while busy, pending or unknown, but it is greyed only
        // when pending or unknown; for example, busy=true with a known status gives a disabled
        // entry in normal colour.
        if (item is DriveItem.File) {
            add(
                driveOperationMenuItem(
                    key = "favorite",
                    label = when {
                        favoritePending -> "收藏中"
                        isFavorite -> "删除收藏"
                        else -> "收藏"
                    },
                    icon = if (isFavorite) CozeIcons.starFilled else CozeIcons.star,
                    disabled = busy || favoritePending || !favoriteStatusLoaded,
                    fallbackColor = when {
                        favoritePending || !favoriteStatusLoaded -> disabledText
                        else -> favoriteFallback
                    },
                ),
            )
        }
        // Rename needs allowMutation, which is false in flat mode for items without an operation
        // path, and it is never offered for Git folders.
        if (item.supportsDriveRenameFromMenu(allowMutation)) {
            add(
                driveOperationMenuItem(
                    key = "rename",
                    label = "重命名",
                    icon = CozeIcons.pencilLine,
                    disabled = busy,
                    fallbackColor = primaryText,
                ),
            )
        }
        // Quote needs both a file and a handler.
        if (item is DriveItem.File && onQuote != null) {
            add(
                driveOperationMenuItem(
                    key = "quote",
                    label = "引用到对话",
                    icon = CozeIcons.messageSquareQuote,
                    disabled = busy,
                    fallbackColor = primaryText,
                ),
            )
        }
        // Delete's visibility depends only on canDelete() and not on allowMutation, so it can
        // appear even where rename is hidden.
        if (item.canDelete()) {
            add(
                driveOperationMenuItem(
                    key = "delete",
                    label = "删除",
                    icon = CozeIcons.trash2,
                    disabled = busy,
                    fallbackColor = FilesDangerText,
                ),
            )
        }
    }
    // Keys not listed in the when block are ignored. In the trigger, padding comes before
    // cozeClickable, so only the inner area responds. In card style that area is 36 - 2 × 6 = 24dp
    // square.
    CozeMenu(
        items = items,
        onItemClick = { key ->
            when (key) {
                "download" -> onDownload()
                "favorite" -> onFavorite()
                "quote" -> onQuote?.invoke()
                "rename" -> onRename()
                "delete" -> onDelete()
            }
        },
        modifier = Modifier.width(180.dp),
        cornerRadius = 24.dp,
        open = expanded,
        setExpanded = onMenuExpandedChange,
        placement = CozeMenuPlacement.BottomEnd,
        offsetY = 6.dp,
        padding = CozeMenuCollisionPadding(16.dp, 16.dp, 16.dp, 16.dp),
        itemHeight = 48.dp,
        itemSpacing = 4.dp,
        itemContentPadding = PaddingValues(horizontal = 12.dp),
        labelFontSize = 16.sp,
        labelFontWeight = FontWeight.Medium,
        trigger = { _, onToggle ->
            Icon(
                imageVector = CozeIcons.ellipsis,
                contentDescription = "${item.name}，更多操作",
                modifier = Modifier
                    .size(if (compactTrigger) DriveFlatItemActionSize else 36.dp)
                    .testTag(DriveItemListTestTags.operationMenuTrigger(item.id))
                    .padding(if (compactTrigger) DriveFlatItemActionPadding else 6.dp)
                    .cozeClickable(role = Role.Button, onClick = onToggle),
                tint = FilesSecondaryText,
            )
        },
    )
}

/**
 * Circular mark: when selected it is filled with the primary text colour and shows a check drawn
 * in the card colour; when not selected it is a card-coloured circle with a tertiary-text border.
 */
@Composable
private fun DriveSelectionMark(selected: Boolean) {
    val background = FilesPrimaryText
    val content = FilesCardBackground
    val border = if (selected) background else FilesTertiaryText
    Surface(
        modifier = Modifier
            .size(CozeTokens.Spacing.app(20))
            .testTag(DriveItemListTestTags.selectionMark(selected)),
        shape = CircleShape,
        color = if (selected) background else content,
        border = BorderStroke(1.dp, border),
    ) {
        if (selected) {
            Icon(
                imageVector = CozeIcons.check,
                contentDescription = null,
                modifier = Modifier.padding(CozeTokens.Spacing.app(4)),
                tint = content,
            )
        }
    }
}

/**
 * A Git folder returns false even when allowMutation is true, while a plain folder or a file
 * returns allowMutation.
 */
internal fun DriveItem.supportsDriveRenameFromMenu(allowMutation: Boolean): Boolean {
    return allowMutation && (this !is DriveItem.Folder || !isGit)
}

/**
 * Highlights every non-overlapping, case-insensitive match of the trimmed keyword. For example,
 * name "ReadMe.md" with keyword " me " trims to "me", which matches at index 4 of "readme.md" and
 * gives "Read" + styled "Me" + ".md".
 */
@Composable
private fun highlightedDriveName(name: String, keyword: String): AnnotatedString {
    val cleanKeyword = keyword.trim()
    // A blank keyword after trimming returns the name unstyled, which also avoids an endless loop
    // on an empty match.
    if (cleanKeyword.isBlank()) return AnnotatedString(name)
    val lowerName = name.lowercase()
    val lowerKeyword = cleanKeyword.lowercase()
    return buildAnnotatedString {
        var cursor = 0
        // Matches are found in the lowercased copies, but the text that gets appended is cut from
        // the original name, so the displayed casing is kept.
        var matchIndex = lowerName.indexOf(lowerKeyword)
        while (matchIndex >= 0) {
            append(name.substring(cursor, matchIndex))
            // The cursor moves past the whole match before the next search, so matches never
            // overlap; for example, "aaa" with keyword "aa" highlights only the first two letters.
            cursor = matchIndex + cleanKeyword.length
            withStyle(
                SpanStyle(
                    color = CozeTheme.colorScheme.brand5,
                    fontWeight = FontWeight.Medium,
                ),
            ) {
                append(name.substring(matchIndex, cursor))
            }
            matchIndex = lowerName.indexOf(lowerKeyword, cursor)
        }
        // Appends the tail after the last match, or the whole name when nothing matched.
        append(name.substring(cursor))
    }
}

/**
 * Builds the text read aloud for a row in this order: kind, name, Git marker, metadata, selection
 * state. For example, a Git folder "src" with blank metadata, not selected in selection mode,
 * reads "文件夹：src，Git 目录，未选择".
 */
private fun driveItemRowContentDescription(
    item: DriveItem,
    selected: Boolean,
    selectionMode: Boolean,
): String {
    return buildString {
        append(if (item is DriveItem.Folder) "文件夹：" else "文件：")
        append(item.name)
        if (item is DriveItem.Folder && item.isGit) append("，Git 目录")
        // Blank metadata is skipped so that no dangling separator is added.
        val meta = item.driveItemMetadata().takeIf { it.isNotBlank() }
        if (meta != null) {
            append("，")
            append(meta)
        }
        if (selectionMode) append(if (selected) "，已选择" else "，未选择")
    }
}

/** One entry of the item's operation menu: its icon and label drawn in the entry's colour. */
private fun driveOperationMenuItem(
    key: String,
    label: String,
    icon: ImageVector,
    disabled: Boolean,
    fallbackColor: Color,
): MenuItem = MenuItem(
    key = key,
    label = label,
    icon = { Icon(imageVector = icon, contentDescription = null, tint = fallbackColor) },
    disabled = disabled,
    contentColor = fallbackColor,
)
