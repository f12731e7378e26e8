package com.elroren.feature.skill

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.platform.LocalCozePlatformHostActions
import com.elroren.ui.theme.CozeTokens
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Constraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import com.elroren.domain.skill.SkillDetail
import androidx.compose.material.Icon
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.foundation.cozeClickable
import androidx.compose.foundation.horizontalScroll
import com.elroren.ui.navigation.disableCozePageBackGesture
import com.elroren.ui.theme.CozeTheme
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.MutableState
import com.elroren.domain.skill.SkillCase
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.TextUnit
import com.elroren.ui.components.toast.CozeToastManager
import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.text.font.FontWeight

/**
 * Height of one collapsed line of rendered markdown; DetailRichCollapsibleText multiplies it by
 * collapsedLines to get the clip height in pixels.
 */
private val SkillDetailRichTextLineHeight = 20.dp

/**
 * Shows rich text collapsed to collapsedLines lines, with a bottom fade and an expand toggle,
 * rendering it as markdown when a renderer is given. maxLines is read only on the fallback path,
 * where the text is handed to DetailCollapsibleText as plain text.
 */
@Composable
fun DetailRichCollapsibleText(
    icons: SkillIcons,
    text: String,
    collapsedLines: Int,
    maxLines: Int,
    markdownRenderer: CozeMarkdownRenderer?,
    modifier: Modifier = Modifier,
    backgroundColor: Color = SkillCardBackground,
    collapsedHeight: Dp = SkillDetailRichTextLineHeight,
) {
    // Without a renderer there is no markdown view to measure, so the text is stripped of tags and
    // shown through the line-limited plain path instead.
    if (markdownRenderer == null) {
        DetailCollapsibleText(icons, text.richTextPlainText(), maxLines, TextAlign.Start, modifier)
        return
    }

    // Both states are keyed by text: new text restarts collapsed and its height starts again at
    // zero, so canExpand stays false until the first size report for that text arrives.
    var expanded by remember(text) { mutableStateOf(false) }
    var contentHeightPx by remember(text) { mutableStateOf(0) }
    val clipboardManager = LocalClipboardManager.current
    val setClipboardText = LocalCozePlatformHostActions.current.setClipboardText
    // The copy lambda is remembered on its two inputs so the renderer receives the same instance
    // across recompositions. It calls the host clipboard action when one exists and then writes
    // the system clipboard as well, so with a host action both receive the copied value.
    val copyMarkdownText = remember(clipboardManager, setClipboardText) {
        { value: String ->
            setClipboardText?.invoke(value)
            clipboardManager.setText(AnnotatedString(value))
        }
    }
    // The per-line height is rounded to whole pixels before it is multiplied. For example, 20.dp
    // at density 2.5 rounds to 50 px, and with collapsedLines = 3 the clip is 150 px.
    val collapsedHeightPx = with(LocalDensity.current) { collapsedHeight.roundToPx() * collapsedLines }
    // contentHeightPx holds the full content height, because the viewport measures its child
    // without a height bound, so this compares the whole text against the clip; content of 140 px
    // against a 150 px clip never offers the toggle.
    val canExpand = contentHeightPx > collapsedHeightPx

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The Box stacks the fade over the viewport and aligns it to the bottom of the viewport's
        // visible height.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // The viewport reports the unclipped height back into contentHeightPx, which feeds
            // canExpand on the next composition.
            DetailRichTextViewport(
                collapsed = !expanded,
                collapsedHeightPx = collapsedHeightPx,
                onHeightChanged = { contentHeightPx = it },
            ) {
                // The text is normalized before rendering, so HTML fragments, single-marker
                // emphasis and runs of blank lines reach the renderer in the form
                // normalizeSkillDetailRichText produces.
                markdownRenderer.Viewport(modifier = Modifier.fillMaxWidth()) {
                    markdownRenderer.Content(
                        text = normalizeSkillDetailRichText(text),
                        color = SkillSecondaryText,
                        isSelectable = false,
                        modifier = Modifier.fillMaxWidth(),
                        onCopy = copyMarkdownText,
                    )
                }
            }
            // Fades the bottom edge of the collapsed content into the background.
            if (!expanded && canExpand) {
                // The fade covers the last 40 dp of the clipped area and ends in backgroundColor,
                // so it only blends in when that colour matches the surface behind the text.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(40.dp)
                        .background(
                            Brush.verticalGradient(
                                colors = listOf(
                                    backgroundColor.copy(alpha = 0f),
                                    backgroundColor,
                                ),
                            ),
                        ),
                )
            }
        }
        // Shown when the content is taller than the clip, and also while expanded, so the text can
        // always be collapsed again.
        if (canExpand || expanded) {
            DetailExpandToggle(
                icons = icons,
                expanded = expanded,
                onExpandedChange = { expanded = it },
            )
        }
    }
}

// Lays out the rich text content at full width, clipping it to collapsedHeightPx while collapsed,
// and reports the content's measured size through onHeightChanged.
@Composable
private fun DetailRichTextViewport(
    collapsed: Boolean,
    collapsedHeightPx: Int,
    onHeightChanged: (Int) -> Unit,
    content: @Composable () -> Unit
) {
    // Measures the single child with the height bound removed, then reports a layout height of at
    // most collapsedHeightPx while collapsed; clipToBounds hides the part of the taller placeable
    // that lies below that height. The onSizeChanged wrapper therefore sees the full height in
    // both states.
    Layout(
        modifier = Modifier
            .fillMaxWidth()
            .clipToBounds(),
        content = {
            Box(
                modifier = Modifier.onSizeChanged { size ->
                    onHeightChanged(size.height)
                },
                contentAlignment = Alignment.TopStart
            ) {
                content()
            }
        }
    ) { measurables, constraints ->
        val contentPlaceable = measurables.single().measure(
            constraints.copy(minHeight = 0, maxHeight = Constraints.Infinity)
        )
        // Example: content of 300 px with a 120 px clip lays out at 120 while collapsed and 300
        // when expanded; content of 80 px stays 80 either way.
        val visibleHeight = if (collapsed) {
            minOf(contentPlaceable.height, collapsedHeightPx)
        } else {
            contentPlaceable.height
        }
        // Both sizes are coerced into the incoming constraints, so a parent's fixed or bounded
        // height still wins over the measured one.
        layout(
            width = contentPlaceable.width.coerceIn(constraints.minWidth, constraints.maxWidth),
            height = visibleHeight.coerceIn(constraints.minHeight, constraints.maxHeight)
        ) {
            // Placed at the top-left, so the clip always keeps the first lines of the content.
            contentPlaceable.placeRelative(0, 0)
        }
    }
}

// =====================
// Detail Layout
// =====================

/**
 * Skill detail body: icon and header row, divider, optional member benefit card,
 * introduction, dataset schemas, cases and the rating block.
 */
@Composable
fun SkillDetailContent(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    detail: SkillDetail,
    headerEnabled: Boolean,
    memberBenefit: SkillMemberBenefitPresentation?,
    selectedRating: Int?,
    ratingEnabled: Boolean,
    onRate: (Int) -> Unit,
    onMemberBenefitClick: (() -> Unit)?,
    onOpenTaskUrl: (String) -> Unit,
    markdownRenderer: CozeMarkdownRenderer? = null,
    backgroundColor: Color = SkillCardBackground,
    readOnly: Boolean = false,
    onRatingAction: () -> Unit = {},
) {
    // Sections are stacked with equal spacing; the root's semantics label is a fixed prefix
    // followed by detail.name.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = CozeTokens.Spacing.s1, bottom = CozeTokens.Spacing.s8)
            .testTag("skill-detail-content-root")
            .semantics { contentDescription = "技能详情：${detail.name}" },
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            verticalAlignment = Alignment.Top,
        ) {
            // The icon has a fixed size and the header takes the remaining width through
            // weight(1f), so a long name ellipsizes instead of pushing the icon.
            DetailIcon(icons, renderSkillImage, detail.iconUrl)
            Box(modifier = Modifier.weight(1f)) {
                // headerEnabled is passed through as the header's showMemberBenefitTag flag, which
                // controls both the visible tag and the spoken label.
                SkillDetailHeader(icons, detail, headerEnabled)
            }
        }
        Divider(
            color = CozeTokens.Palette.Border.border2,
            thickness = 0.5.dp,
        )
        // The benefit card is left out on read-only pages even when a benefit is given; a missing
        // click handler becomes a no-op so the card's button still has an action.
        if (!readOnly && memberBenefit != null) {
            SkillMemberBenefitCard(memberBenefit, onMemberBenefitClick ?: {})
        }
        // A blank introduction hides the whole section, title included, so DetailCollapsedIntro's
        // own placeholder for blank text is not reached from here.
        if (detail.introduction.isNotBlank()) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Text(
                    text = "技能介绍",
                    color = SkillPrimaryText,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
                )
                DetailCollapsedIntro(icons, detail.introduction, markdownRenderer, backgroundColor)
            }
        }
        // Optional sections are skipped rather than shown empty: blank dataset markdown and an
        // empty case list produce nothing.
        if (detail.datasetSchemas.isNotBlank()) {
            SkillDetailDatasetSection(icons, detail.datasetSchemas, markdownRenderer, backgroundColor)
        }
        if (detail.cases.isNotEmpty()) {
            // readOnly is passed as the section's showResourcePoints argument, which disables
            // every case card, so cases cannot be opened from a read-only page.
            SkillDetailCasesSection(detail, renderSkillImage, onOpenTaskUrl, readOnly)
        }
        // The rating block is always shown. Its stars are locked while rating is not enabled and
        // read-only on a read-only page.
        DetailRating(detail, selectedRating, !ratingEnabled, onRate, !readOnly, onRatingAction)
    }
}

/** Skill icon drawn through renderSkillImage, with a fallback icon as its content. */
@Composable
private fun DetailIcon(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    iconUrl: String,
) {
    // The 52 dp size and rounded clip reach the image through the modifier passed to
    // renderSkillImage; the 24 dp fallback icon is handed over as its content slot.
    renderSkillImage(
        iconUrl,
        Modifier
            .size(52.dp)
            .clip(RoundedCornerShape(CozeTokens.Radius.roundedLg))
            .semantics { contentDescription = "作者头像" },
    ) {
        SkillIconFallback(icons, 24.dp)
    }
}

/**
 * Shows introduction-style text in one of three ways: a dash placeholder when null or blank,
 * markdown through the renderer when one exists, or else one check-marked row per line in a
 * scrollable area at least 320 dp tall.
 */
@Composable
private fun DetailCollapsedIntro(
    icons: SkillIcons,
    intro: String?,
    renderer: CozeMarkdownRenderer?,
    backgroundColor: Color,
) {
    if (intro.isNullOrBlank()) {
        // The placeholder uses 1.5 times the font size as its line height; a 16 sp font gives 24
        // sp.
        Text(
            text = "-",
            color = SkillTertiaryText,
            style = TextStyle(
                fontSize = CozeTokens.Typography.base16.fontSize,
                lineHeight = CozeTokens.Typography.base16.fontSize * 1.5f,
                fontWeight = CozeTokens.Weight.normal,
            ),
        )
        return
    }

    if (renderer != null) {
        // On this path the raw text goes to the renderer without normalizeSkillDetailRichText,
        // unlike DetailRichCollapsibleText, and no copy callback is passed.
        renderer.Viewport(modifier = Modifier.fillMaxWidth()) {
            renderer.Content(
                text = intro,
                color = SkillPrimaryText,
                isSelectable = false,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        return
    }

    // The 320 dp minimum height applies even when the text has a single line.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 320.dp)
            .background(backgroundColor)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        // Each line, including empty ones, becomes its own row, so "a\n\nb" gives three rows; an
        // empty line is drawn as a single space so its row keeps one text line of height.
        intro.split("\n").forEach { line ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            ) {
                // The 3 dp top padding moves the 16 dp icon down within the top-aligned row.
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 3.dp)
                        .size(16.dp)
                        .semantics { contentDescription = "要求" },
                    tint = SkillTertiaryText,
                )
                Text(
                    text = line.ifEmpty { " " },
                    modifier = Modifier
                        .weight(1f)
                        .semantics { contentDescription = line },
                    color = SkillPrimaryText,
                    style = TextStyle(
                        fontSize = CozeTokens.Typography.base16.fontSize,
                        lineHeight = CozeTokens.Typography.base16.fontSize * 1.5f,
                        fontWeight = CozeTokens.Weight.normal,
                    ),
                )
            }
        }
    }
}

/**
 * Collapsible dataset section. Its flag is kept with rememberSaveable, so it starts collapsed and
 * survives configuration changes, and its body reuses DetailCollapsedIntro, so the markdown
 * renderer or the per-line fallback applies here too.
 */
@Composable
private fun SkillDetailDatasetSection(
    icons: SkillIcons,
    datasetSchemas: String,
    renderer: CozeMarkdownRenderer?,
    backgroundColor: Color,
) {
    var isExpanded by rememberSaveable { mutableStateOf(false) }

    SkillDetailExpandableSection(
        icons = icons,
        title = "核心数据表",
        expanded = isExpanded,
        onExpandedChange = { isExpanded = it },
    ) {
        DetailCollapsedIntro(
            icons = icons,
            intro = datasetSchemas,
            renderer = renderer,
            backgroundColor = backgroundColor,
        )
    }
}

/**
 * Turns mixed HTML and markdown into markdown lines in a fixed order: line endings become \n;
 * strong tags and lone *x* or _x_ markers bounded by start, whitespace or listed punctuation
 * become **x**; span, font, p, ul and ol tags are dropped, while br and paragraph or item
 * boundaries become newlines and li opens become "· "; entities are decoded with &amp; last; each
 * line is trimmed, stripped of other tags and has whitespace runs collapsed. Example:
 * "a\r\n\r\n\r\nb *c*" becomes "a\n\nb **c**".
 */
internal fun normalizeSkillDetailRichText(text: String): String = text
    .replace("\r\n", "\n")
    .replace('\r', '\n')
    .replace(Regex("(?i)<strong[^>]*>([\\s\\S]*?)</strong>")) { "**${it.groupValues[1].trim()}**" }
    .replace(Regex("(^|[\\s，,、。；;：:：])\\*([^*\\n]+)\\*(?=($|[\\s，,、。；;：:：，,](?![。；;：:：])))")) {
        "${it.groupValues[1]}**${it.groupValues[2].trim()}**"
    }
    .replace(Regex("(^|[\\s，,、。；;：:：])_([^_\\n]+)_(?=($|[\\s，,、。；;：:：，,](?![。；;：:：])))")) {
        "${it.groupValues[1]}**${it.groupValues[2].trim()}**"
    }
    .replace(Regex("(?i)</?(span|font)[^>]*>"), "")
    .replace(Regex("(?i)<br\\s*/?>"), "\n")
    .replace(Regex("</p>\\s*<p[^>]*>", RegexOption.IGNORE_CASE), "\n")
    .replace(Regex("(?i)</?p[^>]*>"), "")
    .replace(Regex("(?i)</?(ul|ol)[^>]*>"), "")
    .replace(Regex("(?i)</li>\\s*<li[^>]*>"), "\n")
    .replace(Regex("(?i)<li[^>]*>"), "· ")
    .replace(Regex("(?i)</li>"), "")
    .replace("&nbsp;", " ")
    .replace("&lt;", "<")
    .replace("&gt;", ">")
    .replace("&quot;", "\"")
    .replace("&#39;", "'")
    .replace("&amp;", "&")
    .lines()
    .map { line ->
        line.trim()
            .replace(Regex("<[^>]+>"), "")
            .replace(Regex("\\s+"), " ")
            .trim()
    }
    .fold(mutableListOf<String>()) { result, line ->
        if (line.isNotEmpty() || result.lastOrNull().orEmpty().isNotEmpty()) {
            // A line is kept if it has text or the previous kept line has text, so runs of blank
            // lines shrink to one and blank lines at the start are dropped; trailing blanks go
            // with the final trim.
            result += line
        }
        result
    }
    .joinToString(separator = "\n")
    .trim()

/**
 * Plain-text collapsible: the text is normalized once per value, shown with maxLines while
 * collapsed, and given an expand toggle only when the collapsed layout overflowed. With inline
 * set, the same state and callbacks are handed to DetailInlineCollapsibleText and the column
 * layout is not built.
 */
@Composable
fun DetailCollapsibleText(
    icons: SkillIcons,
    text: String,
    maxLines: Int,
    textAlign: TextAlign,
    modifier: Modifier = Modifier,
    inline: Boolean = false,
) {
    // Remembered on text so the regex pipeline runs only when the text changes, not on every
    // recomposition.
    val displayText = remember(text) { normalizeSkillDetailRichText(text) }
    var expanded by remember(text) { mutableStateOf(false) }
    // hasOverflow starts false, so the toggle appears only after the first text layout reports
    // that lines were cut.
    var hasOverflow by remember(text) { mutableStateOf(false) }

    if (inline) {
        DetailInlineCollapsibleText(
            icons = icons,
            text = displayText,
            maxLines = maxLines,
            textAlign = textAlign,
            expanded = expanded,
            hasOverflow = hasOverflow,
            onOverflowChange = { hasOverflow = it },
            onToggleExpanded = { expanded = it },
            modifier = modifier,
        )
        return
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = displayText,
            modifier = Modifier.fillMaxWidth(),
            color = SkillSecondaryText,
            maxLines = if (expanded) Int.MAX_VALUE else maxLines,
            overflow = TextOverflow.Ellipsis,
            textAlign = textAlign,
            style = CozeTokens.Typography.mini13.copy(lineHeight = 20.sp),
            onTextLayout = { result ->
                // Overflow is only measured while collapsed
                if (!expanded) {
                    hasOverflow = result.hasVisualOverflow
                }
            },
        )

        // While expanded, hasOverflow keeps its collapsed value, so text that overflowed keeps its
        // toggle for collapsing.
        if (hasOverflow || expanded) {
            DetailExpandToggle(
                icons = icons,
                expanded = expanded,
                onExpandedChange = { expanded = it },
            )
        }
    }
}

/**
 * Full-width centred label and chevron that flip expanded on click; the label and the icon both
 * follow the current expanded value. The state description is set only while expanded, so a
 * collapsed toggle announces no state.
 */
@Composable
private fun DetailExpandToggle(
    icons: SkillIcons,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("skill-detail-expand-toggle")
            .semantics {
                role = Role.Button
                if (expanded) {
                    stateDescription = "已展开"
                }
            }
            .cozeClickable(role = Role.Button) {
                onExpandedChange(!expanded)
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(
            space = CozeTokens.Spacing.s1,
            alignment = Alignment.CenterHorizontally,
        ),
    ) {
        Text(
            text = if (expanded) "收起" else "展开",
            color = SkillTertiaryText,
            style = CozeTokens.Typography.sm14,
        )
        Icon(
            imageVector = if (expanded) icons.chevronUp else icons.chevronDown,
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = SkillTertiaryText,
        )
    }
}

private val SkillDetailDatasetRichTextLineHeight = 24.dp

/**
 * Title row with an optional average-points note, then a horizontally scrolling row of case cards,
 * one per case in list order. showResourcePoints is read only to disable the cards: when true, no
 * card can be clicked.
 */
@Composable
private fun SkillDetailCasesSection(
    detail: SkillDetail,
    imageContent: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    onCaseClick: (String) -> Unit,
    showResourcePoints: Boolean = false,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("skill-detail-cases-section")
            .skillCasesSectionSemantics(detail),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "精选案例",
                color = SkillPrimaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
            )
            // The note is shown only for a positive average; null, zero and negative values hide
            // it. Through formatResourcePoints, 12.0 reads as 12 and 12.5 as 12.5.
            detail.averageResourcePoints
                ?.takeIf { it > 0.0 }
                ?.let { points ->
                    Text(
                        text = "平均单次任务消耗 ${formatResourcePoints(points)} 积分",
                        color = CozeTheme.colorScheme.baseHighlight,
                        style = CozeTokens.Typography.mini13,
                    )
                }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .disableCozePageBackGesture(true)
                .horizontalScroll(rememberScrollState())
                .testTag("skill-detail-case-list")
                .skillCasesCountSemantics(detail),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
            verticalAlignment = Alignment.Top,
        ) {
            // The index feeds each card's test tags. The image adapter turns a null case image URL
            // into an empty string because the outer renderer takes a non-null String, and clicks
            // go through openSkillCaseTask, which ignores blank task URLs.
            detail.cases.forEachIndexed { index, skillCase ->
                DetailCaseCard(
                    index = index,
                    item = skillCase,
                    renderSkillImage = { url, modifier, fallback -> imageContent(url.orEmpty(), modifier, fallback) },
                    onClick = { openSkillCaseTask(skillCase, onCaseClick) },
                    enabled = !showResourcePoints,
                )
            }
        }
    }
}

/**
 * Name, description, metadata and tags of a skill. The name is cut to one line with an ellipsis,
 * the description collapses after five lines, and the column's semantics label comes from
 * skillDetailHeaderDescription with the same member-benefit flag as the visible tag.
 */
@Composable
private fun SkillDetailHeader(
    icons: SkillIcons,
    detail: SkillDetail,
    showMemberBenefitTag: Boolean,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("skill-detail-header")
            .semantics { contentDescription = skillDetailHeaderDescription(detail, showMemberBenefitTag) },
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
    ) {
        Text(
            text = detail.name,
            style = CozeTokens.Typography.lg18.copy(
                lineHeight = 28.sp,
                fontWeight = CozeTokens.Weight.medium,
            ),
            color = SkillPrimaryText,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // A blank description is skipped; otherwise its semantics label joins a fixed prefix to
        // the raw description, not the normalized text that is displayed.
        if (detail.description.isNotBlank()) {
            DetailCollapsibleText(
                icons = icons,
                text = detail.description,
                maxLines = 5,
                textAlign = TextAlign.Start,
                modifier = Modifier
                    .testTag("skill-detail-description")
                    .semantics { contentDescription = "技能介绍，${detail.description}" },
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("skill-detail-metadata"),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            // With weight(1f, fill = false), the category and creator texts may shrink and
            // ellipsize when the row is too narrow, but never stretch past their own width.
            Text(
                text = detail.categoryName.ifBlank { "-" },
                color = SkillTertiaryText,
                style = CozeTokens.Typography.xs12,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f, fill = false),
            )
            DetailMetadataDivider()
            Text(
                text = buildString {
                    // Official skills use a fixed label in place of the creator; otherwise a blank
                    // creator is replaced by a fallback label. The text then ends with " v" and
                    // the version, so version "1.2" ends as " v1.2".
                    append(if (detail.official) "官方" else detail.creator.ifBlank { "未知" })
                    append(" v")
                    append(detail.version)
                },
                color = SkillTertiaryText,
                style = CozeTokens.Typography.xs12,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f, fill = false),
            )
            DetailMetadataDivider()
            Icon(
                imageVector = icons.user,
                contentDescription = null,
                tint = SkillTertiaryText,
                modifier = Modifier.size(12.dp),
            )
            Text(
                text = detail.installerCount,
                color = SkillTertiaryText,
                style = CozeTokens.Typography.xs12,
            )
        }
        // Tags appear in a fixed order: unlisted, price, member benefit, dataset, open source.
        Row(
            modifier = Modifier.testTag("skill-detail-tags"),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            verticalAlignment = Alignment.Top,
        ) {
            if (detail.isUnlisted) {
                SkillTag(text = "已下架", color = SkillTagColor.Grey)
            }
            // Exactly one price tag is shown. limitedFree takes precedence over free, and a skill
            // with neither is tagged as paid; text and colour test the flags in the same order, so
            // they always agree.
            SkillTag(
                text = when {
                    detail.limitedFree -> "限时免费"
                    detail.free -> "免费"
                    else -> "付费"
                },
                color = when {
                    detail.limitedFree -> SkillTagColor.GreenOutline
                    detail.free -> SkillTagColor.MutedOutline
                    else -> SkillTagColor.PrimaryOutline
                },
            )
            if (showMemberBenefitTag) {
                SkillMemberBenefitTag()
            }
            if (detail.isDataset) {
                SkillTag(text = "数据集", color = SkillTagColor.MutedOutline)
            }
            if (detail.openSource) {
                SkillTag(text = "开源", color = SkillTagColor.MutedOutline)
            }
        }
    }
}

/**
 * A 0.5 dp by 10 dp vertical bar that separates the metadata entries.
 */
@Composable
private fun DetailMetadataDivider() {
    Box(
        modifier = Modifier
            .width(0.5.dp)
            .height(10.dp)
            .background(CozeTokens.Palette.Border.border2),
    )
}

// Accessors for the expand/collapse states of the collapsible detail texts.
private fun readFirstCollapsibleFlag(collapsed: MutableState<Boolean>): Boolean {
    return collapsed.value
}

private fun readSecondCollapsibleFlag(collapsed: MutableState<Boolean>): Boolean {
    return collapsed.value
}

private fun readRichCollapsibleFlag(collapsed: MutableState<Boolean>): Boolean {
    return collapsed.value
}

private fun readRichCollapsibleLines(lines: MutableState<Int>): Int {
    return lines.value
}

private fun writeFirstCollapsibleFlag(collapsed: MutableState<Boolean>, value: Boolean) {
    collapsed.value = value
}

private fun writeSecondCollapsibleFlag(collapsed: MutableState<Boolean>, value: Boolean) {
    collapsed.value = value
}

private fun writeRichCollapsibleFlag(collapsed: MutableState<Boolean>, value: Boolean) {
    collapsed.value = value
}

private fun writeRichCollapsibleLines(lines: MutableState<Int>, value: Int) {
    lines.value = value
}

private fun Modifier.skillDetailRootSemantics(detail: SkillDetail): Modifier =
    semantics { contentDescription = skillDetailRootDescription(detail) }

// No-op action used by the detail content.
private fun skillDetailContentEmptyAction() = Unit

private fun Modifier.skillDatasetSectionSemantics(markdown: String): Modifier =
    semantics { contentDescription = "核心数据表，${markdown.richTextSemanticSnippet()}" }

private fun Modifier.skillCasesSectionSemantics(detail: SkillDetail): Modifier =
    semantics { contentDescription = skillCaseListDescription(detail) }

private fun Modifier.skillCasesCountSemantics(detail: SkillDetail): Modifier =
    semantics { contentDescription = "精选案例列表，${detail.cases.size} 个" }

private fun skillCaseTaskClick(
    item: SkillCase,
    onOpenTaskUrl: (String) -> Unit,
) {
    openSkillCaseTask(item, onOpenTaskUrl)
}

private fun detailRichCopy(
    onCopyText: ((String) -> Unit)?,
    clipboardManager: ClipboardManager,
    rawMarkdown: String,
) {
    runCatching {
        if (onCopyText != null) {
            onCopyText(rawMarkdown)
        } else {
            clipboardManager.setText(AnnotatedString(rawMarkdown))
        }
    }
        .onSuccess { CozeToastManager.showSuccess("复制成功") }
        .onFailure { CozeToastManager.showError("复制失败，请重试") }
}

private fun detailRichSetIndexIfChanged(state: MutableState<Int>, value: Int) {
    if (state.value != value) {
        state.value = value
    }
}

private fun detailRichSetExpanded(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

// Escapes every '$' that is not already preceded by a backslash so markdown shows it literally.
fun skillDetailLiteralMarkdown(
    text: String,
): String = buildString(text.length) {
    // Char.MIN_VALUE means no previous character, so a leading $ is escaped too. Example: "a$b\$c"
    // becomes "a\$b\$c", where only the first dollar gains a backslash.
    var previousCharacter = Char.MIN_VALUE
    text.forEach { character ->
        if (character == '$' && previousCharacter != '\\') {
            append('\\')
        }
        append(character)
        previousCharacter = character
    }
}

private fun detailCollapsibleOverflowChanged(
    hasOverflowState: MutableState<Boolean>,
    hasOverflow: Boolean,
) {
    hasOverflowState.value = hasOverflow
}

private fun detailCollapsibleExpandedChanged(
    expandedState: MutableState<Boolean>,
    expanded: Boolean,
) {
    expandedState.value = expanded
}

// Overflow is only tracked while the text is collapsed.
private fun detailCollapsibleLayoutResult(
    expandedState: MutableState<Boolean>,
    hasOverflowState: MutableState<Boolean>,
    result: TextLayoutResult,
) {
    if (!expandedState.value) {
        detailCollapsibleOverflowChanged(hasOverflowState, result.hasVisualOverflow)
    }
}

private fun detailCollapsibleExpandedChangedFromLayout(
    expandedState: MutableState<Boolean>,
    expanded: Boolean,
) {
    detailCollapsibleExpandedChanged(expandedState, expanded)
}

private fun SemanticsPropertyReceiver.detailExpandToggleSemantics(expanded: Boolean) {
    role = Role.Button
    contentDescription = if (expanded) "收起详情文本" else "展开详情文本"
}

private fun detailExpandToggleClick(onExpandedChange: (Boolean) -> Unit, expanded: Boolean) {
    onExpandedChange(!expanded)
}

private fun SemanticsPropertyReceiver.detailInlineCollapseSemantics() {
    role = Role.Button
    contentDescription = "收起详情文本"
}

private fun detailInlineCollapseClick(onExpandedChange: (Boolean) -> Unit) {
    onExpandedChange(false)
}

private fun detailInlineOverflowChanged(
    onOverflowDetected: (Boolean) -> Unit,
    result: TextLayoutResult,
) {
    onOverflowDetected(result.hasVisualOverflow)
}

private fun SemanticsPropertyReceiver.detailInlineExpandSemantics() {
    role = Role.Button
    contentDescription = "展开详情文本"
}

private fun detailInlineExpandClick(onExpandedChange: (Boolean) -> Unit) {
    onExpandedChange(true)
}

/**
 * Fixed-width card with the case name on one line above a 124-unit image area. It is clickable and
 * announced as a button only when enabled and the case has a non-blank task URL; otherwise the
 * click modifier is disabled and no role is set.
 */
@Composable
private fun DetailCaseCard(
    index: Int,
    item: SkillCase,
    renderSkillImage: @Composable (
        imageUrl: String?,
        modifier: Modifier,
        fallback: @Composable () -> Unit,
    ) -> Unit,
    onClick: () -> Unit,
    enabled: Boolean = true,
) {
    val spacing = CozeTokens.Spacing
    // The card is only interactive when enabled and the case has a task to open.
    val canOpen = enabled && item.taskUrl.isNotBlank()
    Surface(
        modifier = Modifier
            .width(spacing.app(242))
            .testTag(SkillDetailContentTestTags.caseCard(index))
            .semantics {
                contentDescription = skillCaseDescription(item)
                if (canOpen) role = Role.Button
            }
            .cozeClickable(
                enabled = canOpen,
                color = SkillPressedBackground,
                role = if (canOpen) Role.Button else null,
                onClick = onClick,
            ),
        shape = RoundedCornerShape(spacing.app(12)),
        color = SkillCardBackground,
        border = BorderStroke(
            width = spacing.app(1),
            color = CozeTokens.Palette.Border.border1,
        ),
    ) {
        Column(
            modifier = Modifier.padding(spacing.app(12)),
            verticalArrangement = Arrangement.spacedBy(spacing.app(8)),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = item.name,
                color = SkillPrimaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(spacing.app(124))
                    .testTag(SkillDetailContentTestTags.caseImage(index)),
                shape = RoundedCornerShape(spacing.app(8)),
                color = CozeTokens.Palette.Fill.grey2,
            ) {
                // The fallback slot is empty, so the card adds nothing behind a missing image
                // beyond the grey fill of the surrounding Surface.
                renderSkillImage(
                    item.imageUrl,
                    Modifier.fillMaxSize(),
                ) {}
            }
        }
    }
}

/**
 * Calls onOpenTaskUrl with the case's task URL only when it is not blank; a blank URL makes the
 * call a no-op.
 */
internal fun openSkillCaseTask(
    item: SkillCase,
    onOpenTaskUrl: (String) -> Unit,
) {
    item.taskUrl.takeIf { it.isNotBlank() }?.let(onOpenTaskUrl)
}

private fun skillDetailRootDescription(detail: SkillDetail): String = buildList {
    add("技能详情")
    add(detail.name.ifBlank { "未命名技能" })
    if (detail.isUnlisted) add("已下架")
    add(if (detail.limitedFree) "限时免费" else if (detail.free) "免费" else "付费")
    if (detail.isDataset) add("数据集")
}.joinToString("，")

/**
 * Builds the header's spoken label as a full-width-comma list: the name (or a fallback for a blank
 * name), an unlisted marker, one price label with limitedFree checked before free, a member
 * benefit marker and a dataset marker. A listed, free, non-dataset skill without the benefit tag
 * yields two entries.
 */
private fun skillDetailHeaderDescription(
    detail: SkillDetail,
    showMemberBenefitTag: Boolean,
): String = buildList {
    add("技能名称：${detail.name.ifBlank { "未命名技能" }}")
    if (detail.isUnlisted) add("已下架")
    add(if (detail.limitedFree) "限时免费" else if (detail.free) "免费" else "付费")
    if (showMemberBenefitTag) add("会员权益")
    if (detail.isDataset) add("数据集")
}.joinToString("，")

/**
 * Case-list label: the title, the case count, and the average points only when positive, formatted
 * the same way as the visible note.
 */
private fun skillCaseListDescription(detail: SkillDetail): String = buildList {
    add("精选案例")
    add("${detail.cases.size} 个")
    detail.averageResourcePoints?.takeIf { it > 0 }?.let { average ->
        add("平均单次任务消耗 ${formatResourcePoints(average)} 积分")
    }
}.joinToString("，")

/**
 * The label changes only on whether taskUrl is blank; a blank name gets the same fallback in both
 * variants.
 */
private fun skillCaseDescription(item: SkillCase): String =
    if (item.taskUrl.isBlank()) {
        "案例：${item.name.ifBlank { "未命名案例" }}，不可打开"
    } else {
        "案例：${item.name.ifBlank { "未命名案例" }}，点击打开"
    }

// Whole numbers are shown without a fractional part.
private fun formatResourcePoints(value: Double): String =
    if (value == value.toInt().toDouble()) value.toInt().toString() else value.toString()

/**
 * Plain-text prefix for accessibility labels: the text is flattened by richTextPlainText and cut
 * to limit characters, 60 by default, with no ellipsis added.
 */
internal fun String.richTextSemanticSnippet(limit: Int = 60): String = richTextPlainText().take(limit)

/**
 * Flattens HTML into plain text: line breaks and closing block tags become newlines, closing table
 * cells become spaces so cells in a row stay apart, the remaining tags are removed, entities
 * decoded and each line trimmed, and the result then passes through normalizeSkillDetailRichText.
 * Example: "<p>A</p><p>B</p>" becomes "A\nB".
 */
private fun String.richTextPlainText(): String {
    val withLineBreaks = replace(Regex("<br\\s*/?>", RegexOption.IGNORE_CASE), "\n")
    val withBlockBreaks = withLineBreaks.replace(Regex("</(p|div|section|h[1-6]|tr)>", RegexOption.IGNORE_CASE), "\n")
    val withCellBreaks = withBlockBreaks.replace(Regex("</(td|th)>", RegexOption.IGNORE_CASE), " ")
    // A tag must start with a letter after "<", so plain text such as "a < b" survives. Entities
    // are decoded after this step, so "&lt;b&gt;" ends up as visible "<b>".
    val withoutTags = withCellBreaks.replace(Regex("</?[a-zA-Z][a-zA-Z0-9]*\\b[^>]*>"), "")
    val decoded = withoutTags.decodeSkillDetailHtmlEntities()
    val lines = decoded.lines().joinToString("\n") { it.trim() }
    return normalizeSkillDetailRichText(lines)
}

/**
 * &amp; is decoded last, so "&amp;lt;" becomes the literal "&lt;" rather than "<".
 */
private fun String.decodeSkillDetailHtmlEntities(): String =
    replace("&nbsp;", " ")
        .replace("&lt;", "<")
        .replace("&gt;", ">")
        .replace("&amp;", "&")

/** The member benefit line of the detail: its description and the action, enabled as given. */
@Composable
internal fun SkillMemberBenefitCard(
    benefit: SkillMemberBenefitPresentation,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(CozeTokens.Radius.roundedMd))
            .background(SkillSubtleBackground)
            .padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s2)
            .testTag("skill-detail-member-benefit"),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The description takes all the width left beside the button, so long text wraps instead
        // of pushing the button out of the row.
        Text(
            text = benefit.description,
            modifier = Modifier.weight(1f),
            color = SkillPrimaryText,
            style = CozeTokens.Typography.mini13,
        )
        CozeButton(
            onClick = onClick,
            variant = ButtonVariant.Secondary,
            size = ButtonSize.Small,
            enabled = benefit.actionEnabled,
        ) {
            Text(benefit.actionText)
        }
    }
}

/** A titled section whose body shows only while expanded; the title row toggles it. */
@Composable
private fun SkillDetailExpandableSection(
    icons: SkillIcons,
    title: String,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The whole title row is the click target and flips expanded; its state description names
        // both states, unlike DetailExpandToggle, which marks only the expanded one.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .semantics { stateDescription = if (expanded) "已展开" else "已收起" }
                .cozeClickable(role = Role.Button) { onExpandedChange(!expanded) },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = SkillPrimaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
            )
            Icon(
                imageVector = if (expanded) icons.chevronUp else icons.chevronDown,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = SkillTertiaryText,
            )
        }
        // The body is composed only while expanded, so anything it remembers is dropped on
        // collapse, and the expanded flag itself has to be held by the caller.
        if (expanded) content()
    }
}
