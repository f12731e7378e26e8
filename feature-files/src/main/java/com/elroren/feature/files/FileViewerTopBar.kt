/*
 * Builds the file viewer's header bar, its overflow action sheet and its table-of-contents dialog,
 * and parses Markdown or HTML text into contents entries. FileViewerTitleBar asks
 * resolveFileViewerHeaderActions to split the visible actions into direct buttons and an overflow
 * list. The overflow list is passed out through onOpenOverflow, and FileViewerOverflowSheet
 * renders such a list as tappable rows. Contents entries come from extractFileViewerTocItems or
 * extractHtmlFileViewerTocItems; FileViewerTocSheet lists them, and resolveScrollOffset turns an
 * entry's character offset into a scroll position. The title bar and the overflow sheet both
 * report each action they show through onActionShown.
 */
package com.elroren.feature.files

import com.elroren.ui.theme.CozeTheme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.foundation.CozeDialog
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.CozeProductIcons
import com.elroren.ui.theme.CozeTokens

import kotlin.math.roundToInt

/**
 * Without the panel layout, up to this many actions are all shown directly. Above it, one slot is
 * given up for the more button, so 4 actions become 2 direct buttons, 2 overflow entries and the
 * more icon.
 */
private const val MaxVisibleHeaderActions = 3
/**
 * Caps the number of contents entries. It is applied after headings are filtered, so it counts
 * kept entries, not raw matches.
 */
private const val MaxFileViewerTocItems = 40
/**
 * The overflow panel height in app units is this base plus one action height per entry. For
 * example, 3 actions give 3 * 60 + 80 = 260, and the navigation bar inset is added on top.
 */
private const val FileViewerOverflowPanelBaseHeight = 80
private const val FileViewerOverflowPanelActionHeight = 60

/**
 * In multiline mode, this matches 1 to 6 '#' at the start of a line, then whitespace, then the
 * rest of the line as the title. Group 1 is the hashes, whose count becomes the level. "#Title"
 * with no space does not match.
 */
private val MarkdownHeadingPattern = Regex("""(?m)^(#{1,6})\s+(.+)$""")
/**
 * Case-insensitive and dot-all, so a heading's inner markup may span lines. The \1 backreference
 * makes the closing tag match the opening level, and the lazy inner group stops at the first such
 * closing tag. Group 2 holds the attributes and group 3 holds the inner HTML.
 */
private val HtmlHeadingPattern = Regex("""(?is)<h([1-6])\b([^>]*)>(.*?)</h\1>""")
/**
 * Matches an id attribute in single or double quotes. The backreference requires the same closing
 * quote, and group 2 is the value.
 */
private val HtmlIdPattern = Regex("""(?i)\bid\s*=\s*(["'])(.*?)\1""")
/**
 * Matches any tag, including tags that span lines, so inner markup such as <b> or <a href> can be
 * removed from heading text.
 */
private val HtmlTagPattern = Regex("""(?is)<[^>]+>""")

/**
 * Lays out one row: back button, a one-line title, the action group and an optional close button.
 * A non-null onClose switches to a panel style with rounded, card-backed icons, actions grouped in
 * a rounded card, a taller row, and at most one direct action. In that style, compact no longer
 * shrinks the back icon, but action spacing is always tightened.
 */
@Composable
fun FileViewerTitleBar(
    title: String,
    isShareProduct: Boolean,
    compact: Boolean,
    hasStatusBarPadding: Boolean,
    visibleActions: Set<FileAction>,
    tocItems: List<FileViewerTocItem>,
    labels: Boolean,
    favoriteState: ShareProductFavoriteState,
    onAction: (FileViewerHeaderAction) -> Unit,
    onActionShown: (FileViewerHeaderAction) -> Unit = {},
    onOpenOverflow: (List<FileViewerHeaderAction>) -> Unit,
    onBack: () -> Unit,
    onClose: (() -> Unit)? = null,
    largeTitle: Boolean = false,
) {
    val isClosableShareProduct = onClose != null
    val isCompact = compact && !isClosableShareProduct
    val compactActions = compact || isClosableShareProduct
    // Recomputed only when visibleActions, tocItems or onClose change, and only whether tocItems
    // is empty matters. A caller that passes a new onClose lambda on each recomposition makes this
    // recompute each time.
    val headerActions = remember(visibleActions, tocItems, onClose) {
        resolveFileViewerHeaderActions(visibleActions, tocItems.isNotEmpty(), panelHeader = onClose != null)
    }
    // rememberUpdatedState lets the effect below call the latest callback. The effect restarts
    // only when the direct list changes, so each direct action is reported once per distinct list.
    // Overflow actions are not reported here.
    val currentOnActionShown by rememberUpdatedState(onActionShown)
    LaunchedEffect(headerActions.direct) {
        headerActions.direct.forEach { action ->
            currentOnActionShown(action)
        }
    }
    // In the panel or large-title style, the row uses the page background; otherwise it uses the
    // card background.
    val iconBg = if (isClosableShareProduct || largeTitle) FilesPageBackground else FilesCardBackground
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(iconBg)
            .then(if (hasStatusBarPadding) Modifier.cozeStatusBarsPadding() else Modifier)
            .height(
                when {
                    // The checks run in order, so the closable style wins over largeTitle, and
                    // largeTitle wins over compact.
                    isClosableShareProduct -> CozeTokens.Spacing.s16
                    largeTitle -> CozeTokens.Spacing.app(48)
                    compact -> CozeTokens.Spacing.s12
                    else -> CozeTokens.Spacing.s14
                },
            )
            .padding(
                start = if (isClosableShareProduct) 18.dp else CozeTokens.Spacing.s4,
                end = if (isClosableShareProduct) {
                    CozeTokens.Spacing.s3
                } else if (largeTitle) {
                    CozeTokens.Spacing.s2
                } else {
                    CozeTokens.Spacing.s4
                },
            ),
        horizontalArrangement = Arrangement.spacedBy(
            when {
                isClosableShareProduct -> CozeTokens.Spacing.s3
                largeTitle -> 14.dp
                compact -> CozeTokens.Spacing.s4
                else -> CozeTokens.Spacing.s2
            },
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        FileViewerHeaderIcon(
            icon = CozeIcons.chevronLeft,
            contentDescription = "返回",
            onClick = onBack,
            compact = isCompact,
            rounded = isClosableShareProduct,
            background = if (isClosableShareProduct) FilesCardBackground else Color.Transparent,
        )
        // For share products, the passed title is replaced by a fixed label (see fileViewerTitle).
        Text(
            text = fileViewerTitle(title, isShareProduct),
            color = FilesPrimaryText,
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = if (isClosableShareProduct || largeTitle) {
                CozeTokens.Typography.lg18Medium
            } else {
                CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium)
            },
        )
        // The action group is shown when any action exists. In the closable style it is always
        // shown, so the card keeps its shape even with nothing in overflow.
        if (headerActions.direct.isNotEmpty() || headerActions.overflow.isNotEmpty() || isClosableShareProduct) {
            Row(
                modifier = if (isClosableShareProduct) {
                    Modifier
                        .height(CozeTokens.Spacing.s10)
                        .clip(RoundedCornerShape(CozeTokens.Spacing.s3))
                        .background(FilesCardBackground)
                        .padding(horizontal = CozeTokens.Spacing.s3)
                } else {
                    Modifier
                },
                horizontalArrangement = Arrangement.spacedBy(
                    if (compactActions) CozeTokens.Spacing.s3 else CozeTokens.Spacing.s2,
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Buttons follow the list order from the resolver, which in the plain layout puts
                // the highest-priority action rightmost.
                headerActions.direct.forEach { action ->
                    FileViewerHeaderActionButton(
                        action = action,
                        compact = compactActions,
                        labels = labels,
                        favoriteState = favoriteState,
                        onClick = { onAction(action) },
                        iconSize = if (largeTitle) CozeTokens.Spacing.app(20) else 24.dp,
                        tint = if (largeTitle) CozeTokens.Palette.Legacy.fgPrimary else FilesPrimaryText,
                    )
                }
                // The more icon hands the current overflow list to the caller rather than opening
                // anything itself.
                if (headerActions.overflow.isNotEmpty()) {
                    FileViewerHeaderIcon(
                        icon = CozeProductIcons.cozMore,
                        contentDescription = "更多",
                        onClick = { onOpenOverflow(headerActions.overflow) },
                        compact = compactActions,
                    )
                } else if (isClosableShareProduct) {
                    // A disabled, muted more icon fills the card when the closable style has
                    // nothing in overflow; its click does nothing.
                    FileViewerHeaderIcon(
                        icon = CozeProductIcons.cozMore,
                        contentDescription = "更多",
                        onClick = { },
                        compact = compactActions,
                        tint = FilesSecondaryText,
                        enabled = false,
                    )
                }
            }
        }
        // The close button appears only in the closable style and always uses the rounded,
        // card-backed look.
        if (onClose != null) {
            FileViewerHeaderIcon(
                icon = CozeIcons.x,
                contentDescription = "关闭",
                onClick = onClose,
                rounded = true,
                background = FilesCardBackground,
            )
        }
    }
}

/**
 * Splits the visible actions into header buttons and overflow entries; the actions with the
 * highest priority stay in the header.
 */
fun resolveFileViewerHeaderActions(
    visibleActions: Set<FileAction>,
    hasToc: Boolean,
    panelHeader: Boolean = false,
): FileViewerHeaderActionLayout {
    // Actions are added in a fixed order that does not depend on the Set's iteration order. Toc
    // depends only on hasToc, not on visibleActions.
    val actions = buildList {
        if (visibleActions.contains(FileAction.Share)) add(FileViewerHeaderAction.Share)
        if (visibleActions.contains(FileAction.Favorite)) add(FileViewerHeaderAction.Favorite)
        if (visibleActions.contains(FileAction.Download)) add(FileViewerHeaderAction.Download)
        if (hasToc) add(FileViewerHeaderAction.Toc)
        if (visibleActions.contains(FileAction.Copy)) add(FileViewerHeaderAction.Copy)
        if (visibleActions.contains(FileAction.Quote)) add(FileViewerHeaderAction.Quote)
        if (visibleActions.contains(FileAction.OpenSession)) add(FileViewerHeaderAction.OpenSession)
        if (visibleActions.contains(FileAction.OpenWithSystem)) add(FileViewerHeaderAction.OpenWithSystem)
    }
    // Fast path: outside panel mode with at most three actions, everything is direct, in reversed
    // build order. For example, Share, Favorite, Toc displays as Toc, Favorite, Share from left to
    // right. An empty list gives two empty lists.
    if (!panelHeader && actions.size <= MaxVisibleHeaderActions) {
        return FileViewerHeaderActionLayout(actions.reversed(), emptyList())
    }
    // Sorts by descending priority: Share 100, Toc 99, Quote and OpenSession 4, Favorite 3, Copy
    // 2, Download and OpenWithSystem 1. sortedWith is stable, so ties keep build order, such as
    // Download before OpenWithSystem.
    val sorted = actions.sortedWith { first, second -> compareValues(second.priority, first.priority) }
    // Panel mode keeps one direct action only when there are at least two actions. A lone action,
    // such as only Share, goes entirely to overflow with no direct button.
    val directCount = if (panelHeader) {
        if (sorted.size > 1) 1 else 0
    } else {
        // For example, Share, Favorite, Download and Copy sort to Share, Favorite, Copy, Download.
        // The first 2 are direct and shown as Favorite, Share; Copy and Download go to overflow.
        MaxVisibleHeaderActions - 1
    }
    val direct = sorted.take(directCount)
    // The direct list is reversed only in the plain layout, putting the highest priority rightmost
    // next to the more icon. Overflow keeps descending priority order.
    return FileViewerHeaderActionLayout(
        if (!panelHeader) direct.reversed() else direct,
        sorted.drop(directCount),
    )
}

/**
 * Shows the overflow actions as rows in a fixed-height grey panel drawn in a same-window overlay.
 * Each shown action is reported whenever the list changes. The panel is always visible while
 * composed, so the caller controls its lifetime through onDismiss.
 */
@Composable
fun FileViewerOverflowSheet(
    title: String,
    actions: List<FileViewerHeaderAction>,
    openingWithSystem: Boolean,
    favoriteState: ShareProductFavoriteState,
    onDismiss: () -> Unit,
    onAction: (FileViewerHeaderAction) -> Unit,
    onActionShown: (FileViewerHeaderAction) -> Unit = {},
) {
    CozeSameWindowOverlayPortal {
        val currentOnActionShown by rememberUpdatedState(onActionShown)
        LaunchedEffect(actions) {
            actions.forEach { action ->
                currentOnActionShown(action)
            }
        }
        // Converts the navigation bar's bottom inset from pixels to dp with the current density,
        // so the rows are not covered by the system bar.
        val bottomInset = with(LocalDensity.current) {
            WindowInsets.navigationBars.getBottom(this).toDp()
        }
        // The height grows linearly with the action count plus the bottom inset, and maxOf keeps
        // it from going below zero.
        CozeBasicPanel(
            visible = true,
            onDismiss = onDismiss,
            title = title,
            showClose = true,
            panelHeight = BasicPanelHeight.Fixed(
                value = maxOf(
                    0.dp,
                    CozeTokens.Spacing.app(actions.size * FileViewerOverflowPanelActionHeight + FileViewerOverflowPanelBaseHeight) + bottomInset,
                ),
            ),
            panelColor = BasicPanelColor.Grey,
            contentPadding = PaddingValues(
                start = CozeTokens.Spacing.app(16),
                top = 0.dp,
                end = CozeTokens.Spacing.app(16),
                bottom = CozeTokens.Spacing.app(16),
            ),
        ) {
            // Each tap dismisses the sheet before running the action, so any UI the action opens
            // is not stacked under this panel.
            actions.forEach { action ->
                FileViewerOverflowAction(
                    action = action,
                    openingWithSystem = openingWithSystem,
                    favoriteState = favoriteState,
                    onClick = {
                        onDismiss()
                        onAction(action)
                    },
                )
            }
        }
    }
}

/**
 * Shows the contents entries in a dialog whose panel takes 0.9 of the height. Its title row has
 * back and close buttons that both call onDismiss. Selecting an entry only calls onSelect; the
 * sheet does not dismiss itself.
 */
@Composable
fun FileViewerTocSheet(
    items: List<FileViewerTocItem>,
    onDismiss: () -> Unit,
    onSelect: (FileViewerTocItem) -> Unit,
) {
    CozeDialog(
        onDismissRequest = onDismiss,
        properties = fileViewerTocDialogProperties(),
    ) {
        FileViewerTocDialogPlatformEffect()
        CozeBasicPanel(
            visible = true,
            onDismiss = onDismiss,
            modifier = Modifier.fillMaxSize(),
            showClose = false,
            panelHeight = BasicPanelHeight.Fraction(value = 0.9f),
            panelColor = BasicPanelColor.Grey,
            // The list scrolls itself, so it does not sit in the panel's own scroll.
            contentScrollable = false,
            titleContent = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(CozeTokens.Spacing.app(44))
                        .padding(horizontal = CozeTokens.Spacing.s3),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    FileViewerHeaderIcon(
                        icon = CozeIcons.chevronLeft,
                        contentDescription = "返回",
                        onClick = onDismiss,
                    )
                    Text(
                        text = "目录",
                        modifier = Modifier.weight(1f),
                        color = FilesPrimaryText,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    )
                    FileViewerHeaderIcon(
                        icon = CozeIcons.x,
                        contentDescription = "关闭",
                        onClick = onDismiss,
                    )
                }
            },
        ) {
            // The column scrolls on its own, which is why the panel's content scrolling is turned
            // off above.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = CozeTokens.Spacing.app(8))
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            ) {
                // Entries are drawn in list order, one clickable rounded row each.
                items.forEach { item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(CozeTokens.Radius.radiusLg))
                            .cozeClickable(onClick = { onSelect(item) })
                            .padding(
                                start = (CozeTokens.Spacing.s3 + (item.level - 2).coerceAtLeast(0) * CozeTokens.Spacing.s3),
                                end = CozeTokens.Spacing.s3,
                                top = CozeTokens.Spacing.s2,
                                bottom = CozeTokens.Spacing.s2,
                            ),
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A small vertical bar marks each entry. It uses the brand colour for
                        // levels up to 2 and the border colour for deeper levels.
                        Box(
                            modifier = Modifier
                                .height(CozeTokens.Spacing.app(16))
                                .width(CozeTokens.Spacing.app(4))
                                .clip(RoundedCornerShape(50))
                                .background(
                                    if (item.level <= 2) {
                                        CozeTheme.colorScheme.brand3
                                    } else {
                                        FilesBorderColor
                                    },
                                ),
                        )
                        // Titles wrap to two lines before ellipsis, and levels up to 2 are drawn
                        // in medium weight.
                        Text(
                            text = item.title,
                            modifier = Modifier.weight(1f),
                            color = FilesPrimaryText,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            style = CozeTokens.Typography.xs12.copy(
                                fontWeight = if (item.level <= 2) FontWeight.Medium else FontWeight.Normal,
                            ),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one overflow row. Only Favorite can be disabled, while its state is loading; then both the
 * icon and the label turn muted and taps are ignored.
 */
@Composable
internal fun FileViewerOverflowAction(
    action: FileViewerHeaderAction,
    openingWithSystem: Boolean,
    favoriteState: ShareProductFavoriteState,
    onClick: () -> Unit,
) {
    val actionEnabled = !(action == FileViewerHeaderAction.Favorite && favoriteState.isLoading)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(CozeTokens.Spacing.app(52))
            .cozeClickable(
                enabled = actionEnabled,
                onClick = onClick,
            )
            .padding(horizontal = CozeTokens.Spacing.app(16)),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = action.icon(favoriteState),
            contentDescription = null,
            modifier = Modifier.size(CozeTokens.Spacing.app(16)),
            tint = when {
                // The disabled check comes first, so a loading favourite is muted even if it is
                // already a favourite; otherwise a favourite is tinted yellow.
                !actionEnabled -> FilesMutedText
                action == FileViewerHeaderAction.Favorite && favoriteState.isFavorite -> CozeTokens.Palette.Chromatic.Yellow.yellow3
                else -> FilesPrimaryText
            },
        )
        // openingWithSystem only changes the OpenWithSystem label, which shows a progress text
        // while true.
        Text(
            text = action.label(openingWithSystem = openingWithSystem, favoriteState = favoriteState),
            color = if (actionEnabled) FilesPrimaryText else FilesMutedText,
            style = CozeTokens.Typography.base16,
        )
    }
}

/**
 * Wraps FileViewerHeaderIcon for one header action. The labels flag is passed as
 * openingWithSystem, so it picks which of the two OpenWithSystem texts becomes the content
 * description. A favourite is tinted yellow, overriding the passed tint.
 */
@Composable
private fun FileViewerHeaderActionButton(
    action: FileViewerHeaderAction,
    compact: Boolean,
    labels: Boolean,
    favoriteState: ShareProductFavoriteState,
    onClick: () -> Unit,
    iconSize: Dp = 24.dp,
    tint: Color = FilesPrimaryText,
) {
    FileViewerHeaderIcon(
        icon = action.icon(favoriteState),
        contentDescription = action.label(openingWithSystem = labels, favoriteState = favoriteState),
        compact = compact,
        tint = if (action == FileViewerHeaderAction.Favorite && favoriteState.isFavorite) {
            CozeTokens.Palette.Chromatic.Yellow.yellow3
        } else {
            tint
        },
        iconSize = iconSize,
        onClick = onClick,
    )
}

/**
 * The box is 40dp with 12dp rounded corners when rounded, otherwise a circle of 24dp when compact
 * or 32dp by default; rounded overrides compact. Clipping comes before the background and click
 * modifiers, so both follow the shape. With compact and the default icon size, the icon fills the
 * whole 24dp box.
 */
@Composable
fun FileViewerHeaderIcon(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
    rounded: Boolean = false,
    tint: Color = FilesPrimaryText,
    background: Color = Color.Transparent,
    enabled: Boolean = true,
    iconSize: Dp = 24.dp,
) {
    val size = when {
        rounded -> 40.dp
        compact -> 24.dp
        else -> 32.dp
    }
    val shape = if (rounded) RoundedCornerShape(12.dp) else CircleShape
    Box(
        modifier = modifier
            .size(size)
            .clip(shape)
            .background(background)
            .cozeClickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(iconSize),
            tint = tint,
        )
    }
}

fun String.extractFileViewerTocItems(): List<FileViewerTocItem> {
    // Only produced items advance the index, so skipped headings leave no gaps.
    var index = 0
    return MarkdownHeadingPattern.findAll(this)
        .mapNotNull { match ->
            val level = match.groupValues[1].length
            // Level-1 headings are dropped before an index is taken, so they never appear and
            // leave no gap.
            if (level == 1) return@mapNotNull null
            // Cleans the title. For example, "## [Intro](x.md) `api` ##" becomes "Intro api":
            // closing hashes are trimmed, links keep their text, and backticks are removed. A
            // title that ends up blank is skipped.
            val title = match.groupValues[2]
                .trim()
                .trimEnd('#')
                .trim()
                .replace(Regex("""\[(.+?)]\(.+?\)"""), "$1")
                .replace("`", "")
                .takeIf { it.isNotBlank() }
                ?: return@mapNotNull null
            // sourceOffset is the character index where the match starts, which
            // resolveScrollOffset later maps to a scroll position.
            FileViewerTocItem(
                anchorIndex = index++,
                sourceOffset = match.range.first,
                level = level,
                title = title,
            )
        }
        .take(MaxFileViewerTocItems)
        .toList()
}

/**
 * Works like the Markdown version, but reads <h2> to <h6> elements and also records each heading's
 * id attribute as an anchor.
 */
fun String.extractHtmlFileViewerTocItems(): List<FileViewerTocItem> {
    var index = 0
    return HtmlHeadingPattern.findAll(this)
        .mapNotNull { match ->
            val level = match.groupValues[1].toIntOrNull() ?: return@mapNotNull null
            if (level == 1) return@mapNotNull null
            // Inner tags are stripped before entities are decoded, so an encoded "&lt;b&gt;" ends
            // up as literal "<b>" text rather than being removed.
            val title = match.groupValues[3].replace(HtmlTagPattern, "")
                .decodeBasicHtmlEntities()
                .trim()
                .takeIf { it.isNotBlank() }
                ?: return@mapNotNull null
            // anchorId comes only from the opening tag's own attributes; an id that is missing or
            // blank gives null.
            FileViewerTocItem(
                anchorIndex = index++,
                sourceOffset = match.range.first,
                level = level,
                title = title,
                anchorId = HtmlIdPattern.find(match.groupValues[2])?.groupValues?.getOrNull(2)?.takeIf { it.isNotBlank() },
            )
        }
        .take(MaxFileViewerTocItems)
        .toList()
}

/**
 * &amp; is decoded last, so "&amp;lt;" becomes "&lt;" and not "<". Only these six entities are
 * handled.
 */
private fun String.decodeBasicHtmlEntities(): String =
    replace("&nbsp;", " ")
        .replace("&lt;", "<")
        .replace("&gt;", ">")
        .replace("&quot;", "\"")
        .replace("&#39;", "'")
        .replace("&amp;", "&")

/**
 * Maps an entry to a scroll position by proportion. For example, offset 500 in 2000 characters
 * with maxScroll 4000 gives 0.25 * 4000 = 1000, plus anchorLead, clamped to 0..maxScroll. A length
 * or maxScroll of zero or less gives 0, and an offset past the end is clamped to ratio 1.
 */
fun FileViewerTocItem.resolveScrollOffset(
    contentLength: Int,
    maxScroll: Int,
    anchorLead: Int = 0,
): Int {
    if (contentLength <= 0 || maxScroll <= 0) return 0
    val ratio = sourceOffset.coerceIn(0, contentLength).toFloat() / contentLength.toFloat()
    return (maxScroll * ratio)
        .roundToInt()
        .plus(anchorLead)
        .coerceIn(0, maxScroll)
}

private fun FileViewerHeaderAction.label(
    openingWithSystem: Boolean,
    favoriteState: ShareProductFavoriteState,
): String = when (this) {
    FileViewerHeaderAction.Toc -> "目录"
    FileViewerHeaderAction.Share -> "分享"
    // Loading is checked first, then an error while the state is not yet loaded shows the retry
    // text, and only then the favourite flag picks remove or add.
    FileViewerHeaderAction.Favorite -> when {
        favoriteState.isLoading -> "收藏中"
        favoriteState.errorMessage != null && !favoriteState.isLoaded -> "收藏（重试）"
        favoriteState.isFavorite -> "删除收藏"
        else -> "收藏"
    }
    FileViewerHeaderAction.Download -> "导出"
    FileViewerHeaderAction.Copy -> "复制"
    FileViewerHeaderAction.Quote -> "引用到对话"
    FileViewerHeaderAction.OpenSession -> "回到会话"
    FileViewerHeaderAction.OpenWithSystem -> if (openingWithSystem) "打开中..." else "系统打开"
}

/**
 * The Favorite icon follows the same order as its label: a loader while loading, then a filled
 * star for a favourite, else an outline star.
 */
private fun FileViewerHeaderAction.icon(favoriteState: ShareProductFavoriteState): ImageVector = when (this) {
    FileViewerHeaderAction.Toc -> CozeIcons.list
    FileViewerHeaderAction.Share -> CozeIcons.cozShare
    FileViewerHeaderAction.Favorite -> when {
        favoriteState.isLoading -> CozeIcons.loaderCircle
        favoriteState.isFavorite -> CozeIcons.starFilled
        else -> CozeIcons.star
    }
    FileViewerHeaderAction.Download -> CozeIcons.download
    FileViewerHeaderAction.Copy -> CozeIcons.copy
    FileViewerHeaderAction.Quote -> CozeIcons.quote
    FileViewerHeaderAction.OpenSession -> CozeIcons.messageCircle
    FileViewerHeaderAction.OpenWithSystem -> CozeIcons.externalLink
}

/**
 * Used only by the sort in resolveFileViewerHeaderActions. A higher value keeps the action in the
 * header, and equal values keep build order.
 */
private val FileViewerHeaderAction.priority: Int
    get() = when (this) {
        FileViewerHeaderAction.Toc -> 99
        FileViewerHeaderAction.Share -> 100
        FileViewerHeaderAction.Favorite -> 3
        FileViewerHeaderAction.Download, FileViewerHeaderAction.OpenWithSystem -> 1
        FileViewerHeaderAction.Copy -> 2
        FileViewerHeaderAction.Quote, FileViewerHeaderAction.OpenSession -> 4
    }

/**
 * For share products, a fixed preview label replaces the passed title.
 */
fun fileViewerTitle(
    title: String,
    isShareProduct: Boolean,
): String = if (isShareProduct) "分享文件预览" else title
