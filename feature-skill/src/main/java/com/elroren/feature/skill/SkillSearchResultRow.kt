/*
 * Draws one skill search result as a Compose row, with a tappable detail area, a fixed-width
 * action button and an indented divider. The detail area shows the icon, the name and description
 * with query matches recoloured by toSearchHighlightedText, a status badge, and then either a paid
 * label or the tags from SkillMetaTags. searchResultDescription turns the same fields into one
 * spoken description for the detail area. After each layout pass the outer column checks how much
 * of the row is on screen and fires onImpression at most once per skill id and product id pair.
 * The press state of the detail area's interaction source also tints the whole row background.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.skill.SkillSummary
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
fun SkillSearchResultRow(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    skill: SkillSummary,
    isMine: Boolean = false,
    inMineScope: Boolean = false,
    trailingActionText: String,
    highlightText: String,
    onClick: () -> Unit,
    onAction: () -> Unit,
    onImpression: (() -> Unit)? = {},
) {
    // This one source is passed to the detail area's cozeClickable and is also read for the
    // pressed state. Pressing the detail area therefore tints the full-width column, action button
    // included. The button is not given this source.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val view = LocalView.current
    // Keyed on skill.id and skill.productId, so a recycled row showing a different skill starts
    // unreported again. A recomposition of the same skill keeps the flag.
    var hasReportedExposure by remember(skill.id, skill.productId) { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (pressed) SkillPressedBackground else Color.Transparent)
            .onGloballyPositioned { coordinates ->
                val visibleBounds = coordinates.boundsInWindow()
                // Window container size is in pixels, the same unit as boundsInWindow, so both can
                // feed the visibility check directly. It is read here, after layout.
                val containerSize = view.windowContainerSize()
                // Report the impression once, when at least a fifth of the row is on screen
                if (!hasReportedExposure &&
                    isSkillStoreCardAtLeastTwentyPercentVisible(
                        left = visibleBounds.left,
                        top = visibleBounds.top,
                        right = visibleBounds.right,
                        bottom = visibleBounds.bottom,
                        viewportWidth = containerSize.width.toFloat(),
                        viewportHeight = containerSize.height.toFloat(),
                    )
                ) {
                    // The flag is set before the callback runs, so later layout passes for the
                    // same key fail the first check and never report twice. A null onImpression
                    // still marks the row as reported.
                    hasReportedExposure = true
                    onImpression?.invoke()
                }
            }
            .testTag(SkillSearchResultRowTestTags.row(skill.id)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = CozeTokens.Spacing.s4),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives this area all the width left after the 48dp button and the s4 gap.
            // Only this area is clickable and carries the description; the button handles its own
            // taps through onAction.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .testTag(SkillSearchResultRowTestTags.detail(skill.id))
                    .semantics(mergeDescendants = false) {
                        // isMine is passed as mineScope here, so the "my skill" phrase depends on
                        // isMine and not on inMineScope.
                        contentDescription = searchResultDescription(
                            summary = skill,
                            mineScope = isMine,
                            actionText = trailingActionText,
                        )
                    }
                    .cozeClickable(
                        interactionSource = interactionSource,
                        role = Role.Button,
                        onClick = onClick,
                    )
                    .padding(
                        start = CozeTokens.Spacing.s4,
                        top = 10.dp,
                        bottom = 10.dp,
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            ) {
                SkillIcon(
                    icons = icons,
                    renderSkillImage = renderSkillImage,
                    skill = skill,
                )
                // The 70dp minimum keeps row heights even when the third line is empty, for
                // example an owned free skill, or SkillMetaTags returning without drawing
                // anything.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = 70.dp),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    ) {
                        // weight(1f, fill = false) lets a long name shrink and ellipsize so the
                        // badge stays visible. A short name does not stretch, so the badge sits
                        // right after it.
                        Text(
                            text = toSearchHighlightedText(
                                source = skill.name,
                                query = highlightText,
                                highlightColor = SkillPaidText,
                            ),
                            modifier = Modifier.weight(1f, fill = false),
                            color = SkillPrimaryText,
                            style = CozeTokens.Typography.base16Medium.copy(lineHeight = 20.sp),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // isMine is checked first, so an owned skill shows its mine status text
                        // even when it is expired. Only rows that are not owned fall back to the
                        // expired label, and any other case shows no badge.
                        val statusText = when {
                            isMine -> skill.mineStatusTagText()
                            skill.expired -> "已过期"
                            else -> null
                        }
                        if (statusText != null) {
                            SkillStatusBadge(text = statusText)
                        }
                    }
                    // A blank description is swapped for the placeholder before highlighting, so
                    // query matches inside the placeholder get coloured too.
                    Text(
                        text = toSearchHighlightedText(
                            source = skill.description.ifBlank { "暂无技能介绍" },
                            query = highlightText,
                            highlightColor = SkillPaidText,
                        ),
                        color = SkillTertiaryText,
                        style = CozeTokens.Typography.sm14.copy(lineHeight = 20.sp),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // For the user's own skills, a fixed paid label replaces the meta tag row, and
                    // free skills show no label.
                    if (isMine) {
                        if (!skill.free) {
                            Text(
                                text = "付费",
                                color = SkillPaidText,
                                style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.SemiBold),
                            )
                        }
                    } else {
                        // showMemberBenefit = false turns the benefit tag off for every search
                        // row. Because of the short-circuit in SkillMetaTags, mineScope is then
                        // never read there.
                        SkillMetaTags(
                            skill = skill,
                            mineScope = inMineScope,
                            showMemberBenefit = false,
                        )
                    }
                }
            }
            // Only the exact action text "使用" selects the Secondary variant; any other text,
            // including an empty one, gets Outline. The fixed 48dp width keeps buttons aligned
            // across rows whatever their label.
            CozeButton(
                modifier = Modifier
                    .width(48.dp)
                    .testTag(SkillSearchResultRowTestTags.action(skill.id)),
                variant = if (trailingActionText == "使用") ButtonVariant.Secondary else ButtonVariant.Outline,
                size = ButtonSize.Small,
                contentPadding = PaddingValues(
                    horizontal = CozeTokens.Spacing.s2,
                ),
                onClick = onAction,
            ) {
                Text(trailingActionText, maxLines = 1)
            }
        }
        // The divider starts 82dp from the leading edge rather than spanning the full row width.
        Divider(
            modifier = Modifier.padding(start = 82.dp, end = CozeTokens.Spacing.s3),
            color = CozeTokens.Palette.Border.border2,
            thickness = 0.5.dp,
        )
    }
}

/**
 * Draws the tags in a fixed order: limited-free, then one source tag, then a 1dp separator and
 * billing text, then the member benefit tag. compact pins the row to an 18-unit height through
 * Spacing.app, shrinks spacing and font, and is passed down to each SkillTag.
 */
@Composable
fun SkillMetaTags(
    skill: SkillSummary,
    mineScope: Boolean,
    showMemberBenefit: Boolean = true,
    compact: Boolean = false,
) {
    // A free skill has no billing text. A paid skill package gets "含付费" and any other paid skill
    // gets "付费", so free = false with isSkillPackage = true yields "含付费".
    val billingTagText = when {
        skill.free -> null
        skill.isSkillPackage -> "含付费"
        else -> "付费"
    }
    // limitedFree counts as a source tag here, so a paid limited-free skill that is neither a
    // package nor a dataset still gets the separator before its billing text.
    val hasSourceTag = skill.limitedFree || skill.isSkillPackage || skill.isDataset
    val showBenefitTag = showMemberBenefit && skill.memberBenefitTagVisible(mineScope)
    // Returning before the Row means nothing is emitted when there is no tag, so no empty
    // 18-unit-high row or spacing is left behind.
    if (!hasSourceTag && billingTagText == null && !showBenefitTag) return

    Row(
        modifier = if (compact) Modifier.height(CozeTokens.Spacing.app(18)) else Modifier,
        horizontalArrangement = Arrangement.spacedBy(
            if (compact) CozeTokens.Spacing.app(4) else 6.dp
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (skill.limitedFree) {
            SkillTag("限时免费", SkillTagColor.GreenOutline, compact = compact)
        }
        // A skill that is both a package and a dataset shows only the package tag, matching the
        // order used in searchResultDescription.
        if (skill.isSkillPackage) {
            SkillTag("技能包", SkillTagColor.PrimaryOutline, compact = compact)
        } else if (skill.isDataset) {
            SkillTag("数据集", SkillTagColor.MutedOutline, compact = compact)
        }
        if (billingTagText != null) {
            // The separator is drawn only when a tag already sits before the billing text, so a
            // billing text on its own never starts with a bar.
            if (hasSourceTag) {
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .height(10.dp)
                        .background(CozeTokens.Palette.Border.border2)
                )
            }
            // This value is used as the billing text's height: 16 scaled through Spacing.app in
            // compact mode, plain 16dp otherwise.
            val billingTagTextPadding = if (compact) CozeTokens.Spacing.app(16) else 16.dp
            // A 16sp line height centred with Trim.None fills the 16-unit box. The -1dp offset
            // then nudges the glyphs up to line them up with the neighbouring tags.
            Text(
                text = billingTagText,
                color = CozeTheme.colorScheme.baseHighlight,
                style = CozeTokens.Typography.xs12.copy(
                    fontSize = if (compact) 11.sp else 12.sp,
                    fontWeight = CozeTokens.Weight.semibold,
                    lineHeight = 16.sp,
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.None,
                    ),
                ),
                maxLines = 1,
                modifier = Modifier
                    .height(billingTagTextPadding)
                    .offset(y = (-1).dp),
            )
        }
        if (showBenefitTag) {
            SkillMemberBenefitTag()
        }
    }

}

/**
 * A 999dp corner radius is larger than half of the 20dp height, so both ends are fully rounded
 * into a pill.
 */
@Composable
fun SkillMemberBenefitTag() {
    Surface(
        modifier = Modifier.height(20.dp),
        shape = RoundedCornerShape(999.dp),
        color = CozeTheme.colorScheme.oatYellowLow,
    ) {
    }
}

/**
 * Builds the spoken text in the same order as the visible row, joined with a full-width comma. For
 * example, a paid package not in mine scope with action "使用" reads
 * "技能：name，description，技能包，含付费，操作：使用".
 */
private fun searchResultDescription(
    summary: SkillSummary,
    mineScope: Boolean,
    actionText: String,
): String = buildList {
    add("技能：${summary.name}")
    add(summary.description.ifBlank { "暂无技能介绍" })
    if (mineScope) add("我的技能")
    if (summary.limitedFree) add("限时免费")
    if (summary.isSkillPackage) {
        add("技能包")
    } else if (summary.isDataset) {
        add("数据集")
    }
    // Same billing choice as billingTagText in SkillMetaTags: a free skill adds nothing here.
    if (!summary.free && summary.isSkillPackage) {
        add("含付费")
    } else if (!summary.free) {
        add("付费")
    }
    add("操作：$actionText")
}.joinToString("，")

/**
 * Adds a colour span to the source text for each match range; weight and size stay as the Text
 * style sets them. With no ranges the source comes back unstyled.
 */
private fun toSearchHighlightedText(
    source: String,
    query: String,
    highlightColor: Color,
): AnnotatedString = buildAnnotatedString {
    append(source)
    // searchHighlightRanges yields inclusive IntRanges while addStyle takes an exclusive end,
    // hence last + 1. For example, range 2..4 becomes start 2, end 5.
    searchHighlightRanges(text = source, keyword = query).forEach { range ->
        addStyle(
            style = SpanStyle(color = highlightColor),
            start = range.first,
            end = range.last + 1,
        )
    }
}
