/*
 * Each composable here takes data plus callbacks and keeps no state of its own, apart from the
 * chip row's scroll position and the favourite card's impression effect. Taps go straight to a
 * callback through cozeClickable. The error state, the no-results state and the no-favourites
 * state all hand their layout to FileListPlaceholder, and they differ only in kind, title,
 * description list and top padding. The two empty states stack one small button under the
 * placeholder. Most colours come from the shared Files* constants and sizes from CozeTokens, so
 * changing those constants restyles these pieces together.
 */
package com.elroren.feature.files

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.favorite.FavoriteTagItem
import com.elroren.domain.file.FileStorageUsage
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

// The files screen's list states, tabs, rows and favourite pieces, written from the list items
// (AllFiles*, Favorite*, *SearchEmptyItem, FilesGroupItem, FilesTabsContent, StorageUsageItem)
// that show them.

/** A load failure in the empty-state layout: the fixed title over the failure's detail. */
@Composable
internal fun FilesEmptyState(title: String, detail: String) {
    // A blank detail is filtered out, so the placeholder gets an empty description list rather
    // than a list holding one blank string.
    FileListPlaceholder(
        kind = FileListPlaceholderKind.Error,
        title = title,
        descriptions = listOf(detail).filter { it.isNotBlank() },
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * No search results. The button leaves the search (or clears the keyword when the caller gives
 * that instead); a compact query sits closer to the search field.
 */
@Composable
internal fun DriveSearchEmptyState(
    onExitSearch: () -> Unit,
    compactQuery: Boolean = false,
    isFavoritesTab: Boolean = false,
) {
    // The placeholder and its button share one centred column, so the button always sits directly
    // under the message, whichever top padding is chosen.
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // Only the title depends on the tab. The top padding is 24dp for a compact query and 90dp
        // otherwise, and the hint line is the same in both cases.
        FileListPlaceholder(
            kind = FileListPlaceholderKind.Empty,
            title = if (isFavoritesTab) "未找到相关收藏" else "未找到相关文件",
            descriptions = listOf("换个关键词试试"),
            topPadding = if (compactQuery) 24.dp else 90.dp,
            modifier = Modifier.fillMaxWidth(),
        )
        // The secondary, small variant keeps this action visually below the message. The label
        // stays the same whether the caller's lambda exits the search or only clears the keyword.
        CozeButton(onClick = onExitSearch, variant = ButtonVariant.Secondary, size = ButtonSize.Small) {
            CozeButtonText("退出搜索")
        }
    }
}

/** No favourites yet, with the add-favourite action. */
@Composable
internal fun FavoriteEmptyState(onAddFavorite: () -> Unit) {
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        FileListPlaceholder(
            kind = FileListPlaceholderKind.Empty,
            title = "暂无收藏",
            descriptions = listOf("收藏的文件和内容将汇总到这里"),
            modifier = Modifier.fillMaxWidth(),
        )
        // The primary variant marks adding a favourite as the page's main action while the list is
        // empty.
        CozeButton(onClick = onAddFavorite, variant = ButtonVariant.Primary, size = ButtonSize.Small) {
            CozeButtonText("添加收藏")
        }
    }
}

/** The list's footer: a tap asks for the next page; progress shows while it loads. */
@Composable
internal fun FavoriteLoadMoreRow(loading: Boolean, onLoadMore: () -> Unit) {
    // The fixed 48dp height keeps the footer the same size in both branches, so the list does not
    // jump when loading starts or stops.
    Row(
        Modifier.fillMaxWidth().height(48.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // While loading, the footer shows only progress and has no tap target. This means
        // onLoadMore cannot fire again until the caller sets loading back to false.
        if (loading) {
            CircularProgressIndicator(modifier = Modifier.size(14.dp), strokeWidth = 1.5.dp, color = FilesTertiaryText)
            Spacer(Modifier.size(CozeTokens.Spacing.s2))
            Text("加载中", color = FilesTertiaryText, style = CozeTokens.Typography.sm14)
        } else {
            // Only the label text is clickable, not the whole 48dp row.
            Text("加载更多", modifier = Modifier.cozeClickable(onClick = onLoadMore), color = FilesTertiaryText, style = CozeTokens.Typography.sm14)
        }
    }
}

/** A centred status: icon, title and one line of description. */
@Composable
internal fun DriveStatus(icon: ImageVector, title: String, description: String) {
    // The 90dp top padding and 34dp muted icon are fixed here. Callers cannot move the status
    // closer to the top, as they can with the compact search state.
    Column(
        Modifier.fillMaxWidth().padding(top = 90.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(34.dp), tint = FilesMutedText)
        Spacer(Modifier.height(14.dp))
        Text(title, color = FilesPrimaryText, style = CozeTokens.Typography.base16)
        Spacer(Modifier.height(4.dp))
        Text(description, color = FilesTertiaryText, style = CozeTokens.Typography.sm14)
    }
}

/** A section's title with an info action after it. */
@Composable
internal fun SectionTitle(title: String, onAction: () -> Unit, modifier: Modifier = Modifier) {
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(title, color = FilesPrimaryText, style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium))
        // The content description is built from the title, for example "$title 说明" with the title
        // substituted. The click is applied after size, so the tappable area is just the 16dp
        // icon.
        Icon(
            imageVector = CozeIcons.info,
            contentDescription = "$title 说明",
            modifier = Modifier
                .padding(start = CozeTokens.Spacing.s1)
                .size(16.dp)
                .cozeClickable(onClick = onAction),
            tint = FilesTertiaryText,
        )
    }
}

/** The files screen's tabs in declaration order; the active one is emphasised. */
@Composable
internal fun FilesTabs(activeTab: FilesTab, onTabSelected: (FilesTab) -> Unit, modifier: Modifier = Modifier) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4)) {
        // Tabs are laid out in enum declaration order, and each gets a test tag from its enum
        // name. For example, FilesTab.All is tagged "files-tab-All", so renaming an entry changes
        // its tag. Tapping the already active tab still calls onTabSelected.
        FilesTab.entries.forEach { tab ->
            Text(
                text = tab.label,
                modifier = Modifier
                    .testTag("files-tab-${tab.name}")
                    .cozeClickable { onTabSelected(tab) },
                color = if (tab == activeTab) FilesPrimaryText else FilesTertiaryText,
                style = CozeTokens.Typography.xl20.copy(
                    fontWeight = if (tab == activeTab) FontWeight.SemiBold else FontWeight.Normal,
                ),
            )
        }
    }
}

/** Used of total storage with its percentage; a tap opens the storage info for this quota. */
@Composable
internal fun StorageUsageCard(storageUsage: FileStorageUsage, onOpenStorageInfo: (Long) -> Unit) {
    // The order background, then click, then padding makes the whole rounded card, padding
    // included, the tap target. The tap hands the total quota in bytes, not the used amount, to
    // the caller.
    Column(
        Modifier
            .fillMaxWidth()
            .background(FilesCardBackground, RoundedCornerShape(CozeTokens.Spacing.app(12)))
            .cozeClickable { onOpenStorageInfo(storageUsage.totalQuotaBytes) }
            .padding(CozeTokens.Spacing.app(16)),
    ) {
        // Bottom alignment lines up the 20-size used amount with the smaller quota and percent
        // texts. The weighted quota text absorbs the free width, which pushes the percentage to
        // the far end.
        Row(verticalAlignment = Alignment.Bottom) {
            Text(driveFormatSize(storageUsage.totalUsedBytes), color = FilesPrimaryText, style = CozeTokens.Typography.xl20)
            Text(
                " / ${driveFormatSize(storageUsage.totalQuotaBytes)}",
                modifier = Modifier.weight(1f),
                color = FilesTertiaryText,
                style = CozeTokens.Typography.sm14,
            )
            // The percentage is passed through driveRoundedUsagePercent before display, so the
            // shown number can differ from the raw usagePercent.
            Text("${driveRoundedUsagePercent(storageUsage.usagePercent)}%", color = FilesPrimaryText, style = CozeTokens.Typography.sm14)
        }
    }
}

/**
 * One root group: its title and count, then its folders and documents. Folders open by id,
 * documents open by id, and a document's more action asks for its actions.
 */
@Composable
internal fun RootFileGroupItem(
    group: FilesGroup,
    onOpenFolder: (String) -> Unit,
    onOpenFile: (String) -> Unit,
    onOpenFileActions: (String) -> Unit,
) {
    // The group is shown flat: a header row, then its direct child groups as single indented
    // lines, then its documents. Nested child groups' own contents are not rendered here.
    Column(Modifier.fillMaxWidth()) {
        Row(
            Modifier.fillMaxWidth().cozeClickable { onOpenFolder(group.id) }.padding(vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(CozeIcons.folder, contentDescription = null, modifier = Modifier.size(20.dp), tint = FilesSecondaryText)
            Text(
                group.title,
                modifier = Modifier.padding(start = CozeTokens.Spacing.s2).weight(1f),
                color = FilesPrimaryText,
                style = CozeTokens.Typography.base16,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The count shows group.fileCount as given. It is not computed from the documents
            // listed below, so the two can differ.
            Text("${group.fileCount} 个文件", color = FilesTertiaryText, style = CozeTokens.Typography.sm14)
        }
        // Child groups open through the same onOpenFolder callback as the header, keyed by the
        // child's id. They are indented 28dp to line up with the documents.
        group.childGroups.forEach { child ->
            Text(
                child.title,
                modifier = Modifier.fillMaxWidth().cozeClickable { onOpenFolder(child.id) }.padding(start = 28.dp, top = 8.dp, bottom = 8.dp),
                color = FilesPrimaryText,
                style = CozeTokens.Typography.sm14,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // Each document row opens the file on tap. Its trailing ellipsis icon sends the same
        // document id to onOpenFileActions instead.
        group.documents.forEach { document ->
            Row(
                Modifier.fillMaxWidth().cozeClickable { onOpenFile(document.id) }.padding(start = 28.dp, top = 8.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    document.name,
                    modifier = Modifier.weight(1f),
                    color = FilesPrimaryText,
                    style = CozeTokens.Typography.sm14,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The click modifier comes after the padding, so the hit area is the inner part of
                // the DriveFlatItemActionSize box.
                Icon(
                    CozeIcons.ellipsis,
                    contentDescription = "更多",
                    modifier = Modifier.size(DriveFlatItemActionSize).padding(DriveFlatItemActionPadding).cozeClickable { onOpenFileActions(document.id) },
                    tint = FilesTertiaryText,
                )
            }
        }
    }
}

/**
 * The favourites toolbar: the All, Untagged and tag chips (a selected tag chip's manage action
 * opens its actions), and the search, new-tag and add-favourite actions. Chips show only while
 * filtering is enabled.
 */
@Composable
internal fun FavoriteToolbar(
    tags: List<FavoriteTagItem>,
    activeTab: FavoriteTabKey,
    filteringEnabled: Boolean,
    onSelectTab: (FavoriteTabKey) -> Unit,
    onOpenSearch: () -> Unit,
    onCreateTag: () -> Unit,
    onManageTag: (FavoriteTagItem) -> Unit,
    onAddFavorite: () -> Unit,
) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
        // The weighted spacer pushes the search and add icons to the end of the first row. This
        // row shows even when filtering is disabled.
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Spacer(Modifier.weight(1f))
            Icon(CozeIcons.search, "搜索收藏", Modifier.size(20.dp).cozeClickable(onClick = onOpenSearch), tint = FilesSecondaryText)
            Spacer(Modifier.size(CozeTokens.Spacing.s3))
            Icon(CozeIcons.plus, "添加收藏", Modifier.size(20.dp).cozeClickable(onClick = onAddFavorite), tint = FilesSecondaryText)
        }
        // With filtering disabled, the chips and the new-tag icon are not composed at all, so
        // onSelectTab, onManageTag and onCreateTag cannot be reached from this toolbar.
        if (filteringEnabled) {
            // The chip row scrolls horizontally, so a long tag list stays on one line. Its scroll
            // position is remembered only while this row stays in composition.
            Row(
                Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The fixed chips come first and pass no onManage, so only tag chips can ever show
                // a manage action.
                FavoriteTabChip("全部", activeTab == FavoriteTabKey.All) { onSelectTab(FavoriteTabKey.All) }
                FavoriteTabChip("未分类", activeTab == FavoriteTabKey.Untagged) { onSelectTab(FavoriteTabKey.Untagged) }
                tags.forEach { tag ->
                    val key = FavoriteTabKey.Tag(tag.id)
                    // A chip counts as selected when activeTab equals a new FavoriteTabKey.Tag
                    // built from the tag's id. The manage lambda captures the whole tag item, not
                    // just its id.
                    FavoriteTabChip(tag.name, activeTab == key, onManage = { onManageTag(tag) }) { onSelectTab(key) }
                }
                // The new-tag icon is the last item in the scrolling row, so with many tags it can
                // sit off screen until the row is scrolled.
                Icon(CozeIcons.plus, "新建标签", Modifier.size(20.dp).cozeClickable(onClick = onCreateTag), tint = FilesTertiaryText)
            }
        }
    }
}

@Composable
private fun FavoriteTabChip(label: String, selected: Boolean, onManage: (() -> Unit)? = null, onClick: () -> Unit) {
    // Selection inverts the chip's colours: the primary text colour becomes the background, and
    // the label switches to the theme's bg1.
    Row(
        Modifier
            .background(if (selected) FilesPrimaryText else FilesCardBackground, RoundedCornerShape(16.dp))
            .cozeClickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = if (selected) CozeTheme.colorScheme.bg1 else FilesPrimaryText, style = CozeTokens.Typography.sm14, maxLines = 1)
        // The manage icon needs both a manage callback and the selected state, so a tag must be
        // selected before its actions can be opened.
        if (onManage != null && selected) {
            Icon(
                CozeIcons.ellipsis,
                contentDescription = "管理标签",
                modifier = Modifier.padding(start = 4.dp).size(14.dp).cozeClickable(onClick = onManage),
                tint = CozeTheme.colorScheme.bg1,
            )
        }
    }
}

/**
 * One favourite: title, content excerpt, source and date, a selection mark in selection mode and
 * a more action otherwise. The impression is reported once when the card is first shown.
 */
@Composable
internal fun FavoriteCard(
    favorite: FilesFavorite,
    selectionMode: Boolean,
    selected: Boolean,
    onClick: () -> Unit,
    onMore: () -> Unit,
    onFavoriteApplyImpression: () -> Unit,
) {
    // The effect is keyed on the favourite id. It runs each time the card enters composition and
    // again if the card is reused for another id, but not on ordinary recomposition.
    LaunchedEffect(favorite.id) { onFavoriteApplyImpression() }
    Row(
        Modifier
            .fillMaxWidth()
            .background(FilesCardBackground, RoundedCornerShape(CozeTokens.Spacing.app(12)))
            .cozeClickable(onClick = onClick)
            .padding(CozeTokens.Spacing.app(12)),
        verticalAlignment = Alignment.Top,
    ) {
        Column(Modifier.weight(1f)) {
            // The title allows two lines and the excerpt three, both with an ellipsis. A blank
            // excerpt is left out, so the meta line moves up under the title.
            Text(favorite.title, color = FilesPrimaryText, style = CozeTokens.Typography.base16, maxLines = 2, overflow = TextOverflow.Ellipsis)
            if (favorite.content.isNotBlank()) {
                Text(favorite.content, color = FilesSecondaryText, style = CozeTokens.Typography.sm14, maxLines = 3, overflow = TextOverflow.Ellipsis)
            }
            // Blank source or date parts are dropped before joining. A source with a blank date
            // shows just the source, and if both are blank an empty one-line text still takes its
            // place.
            Text(
                listOf(favorite.sourceName, favorite.date).filter { it.isNotBlank() }.joinToString(" · "),
                color = FilesTertiaryText,
                style = CozeTokens.Typography.xs12,
                maxLines = 1,
            )
        }
        Box(Modifier.padding(start = CozeTokens.Spacing.s2)) {
            // In selection mode the trailing icon only shows the selected state and has no click
            // of its own, so taps there reach the card's onClick. Otherwise the more icon calls
            // onMore.
            if (selectionMode) {
                Icon(
                    imageVector = if (selected) CozeIcons.circleCheck else CozeIcons.circle,
                    contentDescription = if (selected) "已选择" else "未选择",
                    modifier = Modifier.size(20.dp),
                    tint = if (selected) FilesPrimaryText else FilesTertiaryText,
                )
            } else {
                Icon(CozeIcons.ellipsis, "更多", Modifier.size(20.dp).cozeClickable(onClick = onMore), tint = FilesTertiaryText)
            }
        }
    }
}
