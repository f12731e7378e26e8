/*
 * Renders a bottom sheet that lists the tool calls of one chat group, along with the detail views
 * for each kind of call. ChatToolCallPanel turns the group's tool calls into items with
 * chatToolPanelItems and then routes each item. An item that has panel detail gets a collapsible
 * section (ChatToolSection, then ChatToolSectionDetails), which dispatches on kind to the search,
 * target, skill, command, media or plain views. An item without panel detail gets a flat row
 * through ChatToolFlatItem. Expansion state is held in remember blocks keyed by ids, so it starts
 * fresh whenever those ids change. The public helpers at the end derive icons and labels from a
 * ChatToolCallModel, and the composables above use them.
 */
package com.elroren.ui.components.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.BasicPanelTitleAlignment
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.insets.rememberCozeBottomEdgeInsets
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Shared duration for the chevron rotation and for the expand and collapse transitions in
 * ChatToolSection, so both finish together. ChatSearchDetail's AnimatedVisibility does not use it
 * and keeps its default animation.
 */
private const val ChatToolCallDisclosureDurationMillis = 260

/**
 * Grey panel color passed as panelColor to the sheet; it is public, so other code can read the
 * same value.
 */
public val chatToolCallPanelBackground: BasicPanelColor = BasicPanelColor.Grey

/**
 * Three snap points for the sheet height, given as fractions 0.5, 0.62 and 0.95 in ascending
 * order.
 */
private val ChatToolCallPanelHeight = BasicPanelHeight.SnapPoints(
    listOf(
        BasicPanelHeight.Fraction(0.5f),
        BasicPanelHeight.Fraction(0.62f),
        BasicPanelHeight.Fraction(0.95f),
    ),
)

private val ChatToolCallPanelHorizontalPadding = CozeTokens.Spacing.app(16)
/**
 * Start indent shared by search query rows, search reference lists and command blocks, so these
 * detail views line up with each other.
 */
private val ChatToolCallPanelDetailIndent = CozeTokens.Spacing.app(29)
/**
 * Used as the gap between panel items and also subtracted from the bottom inset. The final Spacer
 * is itself preceded by one gap, so a 24dp inset with this 8dp spacing gives a 16dp spacer plus an
 * 8dp gap, which totals exactly 24dp.
 */
private val ChatToolCallPanelItemSpacing = CozeTokens.Spacing.app(8)
/**
 * Fast-out curve shared by every tween in ChatToolSection, covering both the chevron rotation and
 * the disclosure transitions.
 */
private val ChatToolCallDisclosureEasing = CubicBezierEasing(0.22f, 1f, 0.36f, 1f)

/**
 * Shows the tool calls of one group in a scrollable, dismissible sheet. A null group hides the
 * sheet and drops the title, even when visible is true. The optional callbacks are passed down
 * unchanged, and a null callback makes the related rows or icons non-interactive. mediaContent is
 * required because generated image and video calls draw their media through it. onClose is called
 * when the sheet is dismissed.
 */
@Composable
public fun ChatToolCallPanel(
    group: ChatToolCallGroup?,
    visible: Boolean,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    mediaContent: @Composable BoxScope.(ChatMedia) -> Unit,
    onOpenWebReference: ((ChatWebReference) -> Unit)? = null,
    onOpenToolTarget: ((String) -> Unit)? = null,
    onOpenToolAction: ((ChatToolCallAction) -> Unit)? = null,
    onOpenMedia: ((ChatMedia) -> Unit)? = null,
    canOpenMedia: ((ChatMedia) -> Boolean)? = null,
    onCopyText: ((String) -> Unit)? = null,
) {
    // Falls back to an empty list when the group is null, so the body below renders only the
    // bottom Spacer in that case.
    val sections = chatToolPanelItems(group?.toolCalls.orEmpty())
    val bottomInsets = rememberCozeBottomEdgeInsets()
    // coerceAtLeast keeps the height from going negative when the inset is smaller than the item
    // gap. For example, a 0dp inset gives 0dp here instead of -8dp.
    val bottomPadding = (bottomInsets.contentPadding() - ChatToolCallPanelItemSpacing).coerceAtLeast(0.dp)
    // The sheet shows only when the caller asks for it and a group exists. titleContent is null
    // when there is no group.
    CozeBasicPanel(
        visible = visible && group != null,
        onDismiss = onClose,
        modifier = modifier,
        titleContent = group?.let { resolvedGroup ->
            @Composable {
                // Group summary in one line, ellipsized when it does not fit the full width.
                Text(
                    text = chatToolCallPanelSummary(resolvedGroup),
                    modifier = Modifier.fillMaxWidth(),
                    color = CozeTheme.colorScheme.text1,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = CozeTokens.Typography.cssPx(
                        fontSize = 18,
                        lineHeight = 28,
                        fontWeight = FontWeight.Medium,
                    ),
                )
            }
        },
        titleAlignment = BasicPanelTitleAlignment.Start,
        panelHeight = ChatToolCallPanelHeight,
        panelColor = chatToolCallPanelBackground,
        showIndicator = true,
        showClose = true,
        contentScrollable = true,
    ) {
        // spacedBy places the item gap between every pair of children, including the one before
        // the trailing Spacer that the bottom padding calculation accounts for.
        Column(
            verticalArrangement = Arrangement.spacedBy(ChatToolCallPanelItemSpacing),
        ) {
            // A single tool call with details is shown directly, without a disclosure header.
            if (sections.size == 1 && sections.single().hasPanelDetail()) {
                // A single item with detail is wrapped with its own kind into a section and
                // rendered with no header or toggle, so its details are always visible.
                // onOpenToolAction is not passed because the detail views never call it.
                ChatToolSectionDetails(
                    section = ChatToolCallSection(sections.single().kind, sections),
                    onOpenWebReference = onOpenWebReference,
                    onOpenToolTarget = onOpenToolTarget,
                    mediaContent = mediaContent,
                    onOpenMedia = onOpenMedia,
                    canOpenMedia = canOpenMedia,
                    onCopyText = onCopyText,
                )
            } else {
                // With several items, or a single item that has no panel detail, each item is
                // rendered separately, and the order from chatToolPanelItems is kept.
                sections.forEach { item ->
                    if (item.hasPanelDetail()) {
                        // requireNotNull cannot throw here: a non-empty list only comes from
                        // group?.toolCalls, which implies the group is non-null. Each item gets
                        // its own one-item section, which matches the single() call in
                        // ChatToolSection.
                        ChatToolSection(
                            group = requireNotNull(group),
                            section = ChatToolCallSection(item.kind, listOf(item)),
                            onOpenWebReference = onOpenWebReference,
                            onOpenToolTarget = onOpenToolTarget,
                            mediaContent = mediaContent,
                            onOpenMedia = onOpenMedia,
                            canOpenMedia = canOpenMedia,
                            onCopyText = onCopyText,
                        )
                    } else {
                        // Items without panel detail become static rows that have no disclosure.
                        ChatToolFlatItem(
                            item = item,
                            onOpenToolTarget = onOpenToolTarget,
                            onOpenToolAction = onOpenToolAction,
                        )
                    }
                }
            }
            // Trailing space equal to the inset-derived bottomPadding. Its test tag lets UI tests
            // find and measure it.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(bottomPadding)
                    .testTag("chat-tool-call-panel-bottom-content-padding"),
            )
        }
    }
}

/**
 * Collapsible section made of a clickable header (icon, summary, rotating chevron) and a details
 * area. section.items must hold exactly one item: single() throws on zero or several, and the
 * caller in ChatToolCallPanel always builds a one-item list.
 */
@Composable
private fun ChatToolSection(
    group: ChatToolCallGroup,
    section: ChatToolCallSection,
    onOpenWebReference: ((ChatWebReference) -> Unit)?,
    onOpenToolTarget: ((String) -> Unit)?,
    mediaContent: @Composable BoxScope.(ChatMedia) -> Unit,
    onOpenMedia: ((ChatMedia) -> Unit)?,
    canOpenMedia: ((ChatMedia) -> Boolean)?,
    onCopyText: ((String) -> Unit)?,
) {
    val item = section.items.single()
    // Starts collapsed. Keying on both group.id and item.id means that when either id changes, the
    // section starts collapsed again instead of reusing the earlier expansion.
    var expanded by remember(group.id, item.id) { mutableStateOf(false) }
    // Rotates chevronDown by 180 degrees while expanded, so it points up, using the same duration
    // and easing as the disclosure transition.
    val rotation by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
        animationSpec = tween(
            durationMillis = ChatToolCallDisclosureDurationMillis,
            easing = ChatToolCallDisclosureEasing,
        ),
    )
    Column(modifier = Modifier.fillMaxWidth()) {
        // The whole header row toggles expansion. Because clickable comes before padding, the
        // vertical padding is part of the touch target, and the row is at least 40dp tall.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = CozeTokens.Spacing.app(40))
                .clickable { expanded = !expanded }
                .padding(vertical = CozeTokens.Spacing.app(8)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the icon and summary all remaining width, so the chevron stays at
            // the end and a long summary ellipsizes instead of pushing it out.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(10)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Icon from chatToolIcon(item), so an explicit iconKind on the item takes priority
                // over its kind.
                Icon(
                    imageVector = chatToolIcon(item),
                    contentDescription = null,
                    modifier = Modifier
                        .size(CozeTokens.Spacing.app(20))
                        .padding(CozeTokens.Spacing.app(2)),
                    tint = CozeTheme.colorScheme.text2,
                )
                // The summary covers the whole section through getChatToolCallSectionSummary,
                // which here always receives one item.
                Text(
                    text = getChatToolCallSectionSummary(section),
                    color = CozeTheme.colorScheme.text1,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = CozeTokens.Typography.cssPx(
                        fontSize = 16,
                        lineHeight = 24,
                        fontWeight = FontWeight.Medium,
                    ),
                )
            }
            // Decorative chevron with no content description; only its graphicsLayer rotation
            // changes between states.
            Icon(
                imageVector = CozeIcons.chevronDown,
                contentDescription = null,
                modifier = Modifier
                    .size(CozeTokens.Spacing.app(16))
                    .graphicsLayer(rotationZ = rotation),
                tint = CozeTheme.colorScheme.text3,
            )
        }
        // Enter fades in while expanding from the top, and exit fades out while shrinking toward
        // the top. All four transitions use the shared duration and easing.
        AnimatedVisibility(
            visible = expanded,
            enter = fadeIn(
                animationSpec = tween(
                    durationMillis = ChatToolCallDisclosureDurationMillis,
                    easing = ChatToolCallDisclosureEasing,
                ),
            ) + expandVertically(
                animationSpec = tween(
                    durationMillis = ChatToolCallDisclosureDurationMillis,
                    easing = ChatToolCallDisclosureEasing,
                ),
                expandFrom = Alignment.Top,
            ),
            exit = fadeOut(
                animationSpec = tween(
                    durationMillis = ChatToolCallDisclosureDurationMillis,
                    easing = ChatToolCallDisclosureEasing,
                ),
            ) + shrinkVertically(
                animationSpec = tween(
                    durationMillis = ChatToolCallDisclosureDurationMillis,
                    easing = ChatToolCallDisclosureEasing,
                ),
                shrinkTowards = Alignment.Top,
            ),
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
            ) {
                // Renders the same per-kind views that the single-item case shows directly.
                ChatToolSectionDetails(
                    section = section,
                    onOpenWebReference = onOpenWebReference,
                    onOpenToolTarget = onOpenToolTarget,
                    mediaContent = mediaContent,
                    onOpenMedia = onOpenMedia,
                    canOpenMedia = canOpenMedia,
                    onCopyText = onCopyText,
                )
            }
        }
    }
}

/**
 * Dispatches on section.kind, not on each item's kind, so every item in the section is drawn with
 * the view for that one kind. Search, read, skill, command and media kinds have dedicated views.
 * Every other kind falls to a plain rounded row that shows only the item's subject.
 */
@Composable
private fun ChatToolSectionDetails(
    section: ChatToolCallSection,
    onOpenWebReference: ((ChatWebReference) -> Unit)?,
    onOpenToolTarget: ((String) -> Unit)?,
    mediaContent: @Composable BoxScope.(ChatMedia) -> Unit,
    onOpenMedia: ((ChatMedia) -> Unit)?,
    canOpenMedia: ((ChatMedia) -> Boolean)?,
    onCopyText: ((String) -> Unit)?,
) {
    when (section.kind) {
        ChatToolCallKind.SearchWeb -> {
            // Search items are first reshaped by chatSearchDetailItems. Only the first resulting
            // row starts expanded, and the others start collapsed.
            chatSearchDetailItems(section.items).forEachIndexed { index, item ->
                ChatSearchDetail(
                    item = item,
                    expanded = index == 0,
                    onOpenWebReference = onOpenWebReference,
                )
            }
        }

        // Web reads always use the globe icon, whatever iconKind the item carries.
        ChatToolCallKind.ReadWeb -> {
            section.items.forEach { item ->
                ChatToolTargetDetail(item, CozeIcons.globe, onOpenToolTarget)
            }
        }

        // File reads go through chatToolIcon(item), so an iconKind such as FilePen or FileSearch
        // overrides the default file icon.
        ChatToolCallKind.ReadFile -> {
            section.items.forEach { item ->
                ChatToolTargetDetail(item, chatToolIcon(item), onOpenToolTarget)
            }
        }

        // Skill calls use ChatSkillDetail and take no callbacks.
        ChatToolCallKind.CallSkill -> {
            section.items.forEach { item ->
                ChatSkillDetail(item)
            }
        }

        // Command calls receive only the copy callback, and the copy icon appears only when it is
        // non-null.
        ChatToolCallKind.ExecuteCommand -> {
            section.items.forEach { item ->
                ChatCommandDetail(
                    item = item,
                    onCopyText = onCopyText,
                )
            }
        }

        // Image and video generation share one view that shows media when present and a progress
        // row otherwise.
        ChatToolCallKind.GenerateImage,
        ChatToolCallKind.GenerateVideo,
        -> ChatMediaToolDetails(
            section = section,
            mediaContent = mediaContent,
            onOpenMedia = onOpenMedia,
            canOpenMedia = canOpenMedia,
        )

        else -> {
            // Fallback row for every remaining kind. The subject Text has no maxLines, so long
            // subjects wrap instead of being cut off.
            section.items.forEach { item ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(CozeTokens.Spacing.app(10)))
                        .background(CozeTheme.colorScheme.alphaBlack95)
                        .padding(
                            horizontal = CozeTokens.Spacing.app(12),
                            vertical = CozeTokens.Spacing.app(10),
                        ),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = item.subject,
                        color = CozeTheme.colorScheme.text1,
                        style = CozeTokens.Typography.cssPx(14, 20),
                    )
                }
            }
        }
    }
}

/**
 * Row for an item that has no panel detail. Web reads, file reads and skill calls reuse their
 * detail views. Every other kind, including search, command and media kinds, becomes a static
 * action row that opens only through onOpenToolAction.
 */
@Composable
private fun ChatToolFlatItem(
    item: ChatToolCallModel,
    onOpenToolTarget: ((String) -> Unit)?,
    onOpenToolAction: ((ChatToolCallAction) -> Unit)?,
) {
    when (item.kind) {
        ChatToolCallKind.ReadWeb -> ChatToolTargetDetail(item, CozeIcons.globe, onOpenToolTarget)

        ChatToolCallKind.ReadFile -> ChatToolTargetDetail(item, chatToolIcon(item), onOpenToolTarget)

        ChatToolCallKind.CallSkill -> ChatSkillDetail(item)
        else -> ChatToolStaticAction(
            item = item,
            onOpenToolAction = onOpenToolAction,
        )
    }
}

/**
 * One search query with a collapsible list of its web references. The header shows the query
 * label, the result count and a chevron, and the list below is indented by the detail indent.
 */
@Composable
private fun ChatSearchDetail(
    item: ChatToolCallModel,
    expanded: Boolean,
    onOpenWebReference: ((ChatWebReference) -> Unit)?,
) {
    // The expanded argument sets only the initial state for this item.id. Later changes to the
    // argument are ignored until the id changes.
    var isExpanded by remember(item.id) { mutableStateOf(expanded) }
    Column(modifier = Modifier.fillMaxWidth()) {
        // The start padding indents the header, but the clickable area still spans the full row
        // width because clickable comes before padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = CozeTokens.Spacing.app(40))
                .clickable { isExpanded = !isExpanded }
                .padding(
                    start = ChatToolCallPanelDetailIndent,
                    top = CozeTokens.Spacing.app(8),
                    bottom = CozeTokens.Spacing.app(8),
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = chatSearchQueryLabel(item),
                    color = CozeTheme.colorScheme.text1,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = CozeTokens.Typography.cssPx(16, 24),
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Result count text from chatSearchResultCount, shown next to the chevron so it
                // stays visible when the query label is ellipsized.
                Text(
                    text = chatSearchResultCount(item),
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.cssPx(14, 20),
                )
                // This chevron swaps between the up and down icons instead of rotating like the
                // section header.
                Icon(
                    imageVector = if (isExpanded) CozeIcons.chevronUp else CozeIcons.chevronDown,
                    contentDescription = null,
                    modifier = Modifier.size(CozeTokens.Spacing.app(20)),
                    tint = CozeTheme.colorScheme.text3,
                )
            }
        }
        // Uses AnimatedVisibility's default enter and exit animations, not the shared disclosure
        // duration and easing.
        AnimatedVisibility(isExpanded) {
            Column(
                modifier = Modifier
                    .padding(start = ChatToolCallPanelDetailIndent)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(CozeTokens.Spacing.app(12)))
                    .background(CozeTheme.colorScheme.bg1),
            ) {
                // targetAction is non-null only when a callback exists and
                // isChatWebReferenceInteractive accepts the reference. Otherwise the row is inert.
                item.references.forEach { reference ->
                    val targetAction = onOpenWebReference?.takeIf {
                        isChatWebReferenceInteractive(reference)
                    }
                    // The clickable modifier is added only when targetAction exists, so rows that
                    // are not interactive show no ripple and ignore taps.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = CozeTokens.Spacing.app(40))
                            .then(targetAction?.let { Modifier.clickable { it(reference) } } ?: Modifier)
                            .padding(
                                horizontal = CozeTokens.Spacing.app(12),
                                vertical = CozeTokens.Spacing.app(8),
                            ),
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            imageVector = CozeIcons.globe,
                            contentDescription = null,
                            modifier = Modifier.size(CozeTokens.Spacing.app(16)),
                            tint = CozeTheme.colorScheme.text2,
                        )
                        // weight(1f) lets the title take the remaining space and ellipsize, which
                        // keeps the trailing arrow in place.
                        Text(
                            text = reference.title,
                            modifier = Modifier.weight(1f),
                            color = CozeTheme.colorScheme.text1,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = CozeTokens.Typography.cssPx(16, 24),
                        )
                        // The trailing arrow appears only on clickable rows, so it marks exactly
                        // the references that can be opened.
                        if (targetAction != null) {
                            Icon(
                                imageVector = CozeIcons.arrowUpRight,
                                contentDescription = null,
                                modifier = Modifier.size(CozeTokens.Spacing.app(16)),
                                tint = CozeTheme.colorScheme.text3,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows generated media for image and video sections, or one progress row per call when no media
 * exists yet.
 */
@Composable
private fun ChatMediaToolDetails(
    section: ChatToolCallSection,
    mediaContent: @Composable BoxScope.(ChatMedia) -> Unit,
    onOpenMedia: ((ChatMedia) -> Unit)?,
    canOpenMedia: ((ChatMedia) -> Boolean)?,
) {
    // Each item contributes its mediaItems, or its single media when that list is empty, and then
    // duplicates are removed by id, keeping the first. For example, A with [m1, m2] and B with no
    // mediaItems but media m2 gives [m1, m2].
    val media = section.items
        .flatMap { it.mediaItems.ifEmpty { listOfNotNull(it.media) } }
        .distinctBy { it.id }
    if (media.isNotEmpty()) {
        // The strip layout lays the media out in one strip. Opening is allowed through onOpenMedia
        // and filtered per item by canOpenMedia.
        ChatMediaGrid(
            items = media,
            layout = ChatMediaLayout.Strip,
            onOpen = onOpenMedia,
            canOpen = canOpenMedia,
            mediaContent = mediaContent,
        )
    } else {
        // Without generated media yet, show the processing state of each call.
        section.items.forEach { item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = CozeTokens.Spacing.app(44))
                    .clip(RoundedCornerShape(CozeTokens.Spacing.app(10)))
                    .background(CozeTheme.colorScheme.alphaBlack95)
                    .padding(
                        horizontal = CozeTokens.Spacing.app(12),
                        vertical = CozeTokens.Spacing.app(8),
                    ),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(10)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Icon from chatToolIcon(item), tinted the same as other secondary icons in the
                // panel.
                Icon(
                    imageVector = chatToolIcon(item),
                    contentDescription = null,
                    modifier = Modifier.size(CozeTokens.Spacing.app(16)),
                    tint = CozeTheme.colorScheme.text2,
                )
                // Each row shows chatMediaProcessLabel for its item, in one ellipsized line.
                Text(
                    text = chatMediaProcessLabel(item),
                    color = CozeTheme.colorScheme.text1,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = CozeTokens.Typography.cssPx(14, 20),
                )
            }
        }
    }
}

/**
 * Terminal-style block for a command call. A header holds a copy icon, and a scrollable body shows
 * the input, each field and the status notes.
 */
@Composable
private fun ChatCommandDetail(
    item: ChatToolCallModel,
    onCopyText: ((String) -> Unit)?,
) {
    // copyText is computed once and used both to decide whether the copy icon is shown and as the
    // text handed to onCopyText.
    val copyText = chatToolCallCopyText(item)
    val input = item.subject
    // Fields other than the "状态" status label. This list is used only for the empty-content check
    // below, while rendering iterates over all fields.
    val output = item.fields.filter { it.label != "状态" }
    Column(
        modifier = Modifier
            .padding(start = ChatToolCallPanelDetailIndent)
            .fillMaxWidth()
            .clip(RoundedCornerShape(CozeTokens.Spacing.app(8)))
            .background(CozeTheme.colorScheme.alphaBlack95),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(CozeTokens.Spacing.app(36))
                .padding(horizontal = CozeTokens.Spacing.app(12)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The header label is the fixed text "Bash" for every command call.
            Text(
                text = "Bash",
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.cssPx(14, 20, FontWeight.Medium),
            )
            if (onCopyText != null && copyText.isNotBlank()) {
                // clickable comes before padding, so the whole 28dp box is the touch target while
                // the glyph is drawn 6dp inside it.
                Icon(
                    imageVector = CozeIcons.copy,
                    contentDescription = "复制 Bash 内容",
                    modifier = Modifier
                        .size(CozeTokens.Spacing.app(28))
                        .clickable { onCopyText(copyText) }
                        .padding(CozeTokens.Spacing.app(6)),
                    tint = CozeTheme.colorScheme.text2,
                )
            }
        }
        // The body is capped at 240dp and scrolls inside that height. The test tag includes
        // item.id so tests can find each command's body.
        Column(
            modifier = Modifier
                .heightIn(max = CozeTokens.Spacing.app(240))
                .verticalScroll(rememberScrollState())
                .testTag("chat-bash-content-${item.id}")
                .padding(
                    start = CozeTokens.Spacing.app(12),
                    end = CozeTokens.Spacing.app(12),
                    bottom = CozeTokens.Spacing.app(12),
                ),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(10)),
        ) {
            // The input section shows item.subject and disappears when it is blank, because
            // ChatCommandSection returns early.
            ChatCommandSection("输入", input)
            // Fields render in their given order. A "状态" field becomes a grey note, an "错误" field
            // is drawn in red, and any other field becomes a titled section.
            item.fields.forEach { field ->
                if (field.label == "状态") {
                    ChatCommandNote(field.value)
                } else {
                    ChatCommandSection(field.label, field.value, isError = field.label == "错误")
                }
            }
            // The placeholder appears only when the input is blank and every non-status field is
            // blank. A status note may still be shown above it.
            if (input.isBlank() && output.all { it.value.isBlank() }) {
                ChatCommandNote("暂无命令内容")
            }
        }
    }
}

/**
 * A titled block holding one terminal line.
 */
@Composable
private fun ChatCommandSection(
    title: String,
    value: String,
    isError: Boolean = false,
) {
    // A blank value renders nothing at all, so no orphan title is drawn for an empty field.
    if (value.isBlank()) return
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(2)),
    ) {
        // Small caption in the tertiary text color, drawn above the terminal line.
        Text(
            text = title,
            color = CozeTheme.colorScheme.text3,
            style = CozeTokens.Typography.cssPx(12, 18),
        )
        // isError is forwarded so error output is drawn in red.
        ChatTerminalLine(value, isError = isError)
    }
}

/**
 * Small grey note used for status values and for the empty-content placeholder.
 */
@Composable
private fun ChatCommandNote(
    text: String,
) {
    Text(
        text = text,
        color = CozeTheme.colorScheme.text3,
        style = CozeTokens.Typography.cssPx(12, 18),
    )
}

/**
 * Monospace command text. Its color is red3 for errors and text1 otherwise, and maxLines comes
 * from chatTerminalBodyMaxLines.
 */
@Composable
private fun ChatTerminalLine(
    text: String,
    isError: Boolean = false,
) {
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        color = if (isError) CozeTheme.colorScheme.red3 else CozeTheme.colorScheme.text1,
        fontFamily = FontFamily.Monospace,
        style = CozeTokens.Typography.cssPx(13, 20, FontWeight.Medium),
        maxLines = chatTerminalBodyMaxLines(),
    )
}

/**
 * Row for tool calls that have no dedicated view, drawn through ChatToolTargetDetail with a
 * computed label in place of the title.
 */
@Composable
private fun ChatToolStaticAction(
    item: ChatToolCallModel,
    onOpenToolAction: ((ChatToolCallAction) -> Unit)?,
) {
    // The row is clickable only when the item has an action and a callback was given. Without
    // both, it renders as plain text.
    val canOpen = item.action != null && onOpenToolAction != null
    // The copy replaces only the title, so ChatToolTargetDetail shows the label from
    // chatToolStaticActionLabel while every other field stays the same.
    val labeledItem = item.copy(title = chatToolStaticActionLabel(item))
    val modifier = if (canOpen) {
        Modifier.clickable { item.action?.let { onOpenToolAction?.invoke(it) } }
    } else {
        Modifier
    }
    // The target callback is null, so ChatToolTargetDetail's own target opening is not wired here,
    // and the only click handling comes from the modifier built above.
    ChatToolTargetDetail(labeledItem, chatToolIcon(item), null, modifier)
}

/**
 * The when is exhaustive with no else branch, so adding a ChatToolCallKind stops compilation until
 * it is mapped here. Several kinds share an icon, for example FileOperation and ReadFile both use
 * fileText.
 */
public fun chatToolIcon(kind: ChatToolCallKind): ImageVector =
    when (kind) {
        ChatToolCallKind.ReadWeb -> CozeIcons.globe
        ChatToolCallKind.ReadFile -> CozeIcons.fileText
        ChatToolCallKind.CallSkill -> CozeIcons.libraryBig
        ChatToolCallKind.GenerateImage -> CozeIcons.image
        ChatToolCallKind.GenerateVideo -> CozeIcons.video
        ChatToolCallKind.ExecuteCommand -> CozeIcons.squareTerminal
        ChatToolCallKind.SearchWeb -> CozeIcons.search
        ChatToolCallKind.BackgroundTask -> CozeIcons.activity
        ChatToolCallKind.UpdateCalendar -> CozeIcons.calendar
        ChatToolCallKind.SendEmail -> CozeIcons.mail
        ChatToolCallKind.FileOperation -> CozeIcons.fileText
        ChatToolCallKind.ImageOperation -> CozeIcons.image
        ChatToolCallKind.SkillOperation -> CozeIcons.libraryBig
        ChatToolCallKind.CalendarOperation -> CozeIcons.calendar
        ChatToolCallKind.BackgroundTaskOperation -> CozeIcons.activity
        ChatToolCallKind.EmailOperation -> CozeIcons.mail
        ChatToolCallKind.AudioOperation -> CozeIcons.podcast
        ChatToolCallKind.DeviceOperation -> CozeIcons.monitorSmartphone
        ChatToolCallKind.PermissionOperation -> CozeIcons.shield
        ChatToolCallKind.ProjectOperation -> CozeIcons.folderSearch
        ChatToolCallKind.MemoryOperation -> CozeIcons.brain
        ChatToolCallKind.Fallback -> CozeIcons.Wrench
    }

/**
 * A non-blank title wins after trimming, so a title of "  " falls through to the phase-based
 * label. The when covers exactly the four phases shown.
 */
public fun chatToolStaticActionLabel(item: ChatToolCallModel): String =
    item.title?.trim()?.takeIf { it.isNotEmpty() }
        ?: when (item.phase) {
            // Throws if ChatToolCallCopyByKind has no entry for this kind. Only the Running phase
            // reads that map.
            ChatToolCallPhase.Running -> requireNotNull(ChatToolCallCopyByKind[item.kind]).running
            // Completed and Failed both use the generic summary for a count of 1, with the phase
            // passed through.
            ChatToolCallPhase.Completed -> getChatToolCallSummary(item.kind, count = 1, phase = item.phase)
            ChatToolCallPhase.Failed -> getChatToolCallSummary(item.kind, count = 1, phase = item.phase)
            // Interrupted calls get the fixed label "已中断" whatever their kind.
            ChatToolCallPhase.Interrupted -> "已中断"
        }

// Prefixes the query with "搜索" unless it already starts with it.
public fun chatSearchQueryLabel(item: ChatToolCallModel): String =
    (item.query ?: item.subject).trim().let { if (it.startsWith("搜索")) it else "搜索$it" }

/**
 * Delegates directly to getChatActionSummary. ChatToolCallPanel uses it as the sheet title.
 */
public fun chatToolCallPanelSummary(group: ChatToolCallGroup): String =
    getChatActionSummary(group)

// An explicit icon kind overrides the icon derived from the tool call kind.
public fun chatToolIcon(item: ChatToolCallModel): ImageVector =
    when (item.iconKind) {
        ChatToolCallIconKind.File -> CozeIcons.file
        ChatToolCallIconKind.FileText -> CozeIcons.fileText
        ChatToolCallIconKind.FilePen -> CozeIcons.filePen
        ChatToolCallIconKind.FilePlus -> CozeIcons.filePlus
        ChatToolCallIconKind.FileSearch -> CozeIcons.fileSearch
        // Without an iconKind the item falls back to its kind, so a ReadFile item with no iconKind
        // gets fileText.
        null -> chatToolIcon(item.kind)
    }
