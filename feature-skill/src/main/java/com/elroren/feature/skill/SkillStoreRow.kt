/*
 * Renders one row of a skill store list (icon, name, one-line description, optional meta tags and
 * a trailing action button) and reports once when the row first becomes visible enough in the
 * window. SkillStoreRow picks the outer container and where the divider goes, then hands off to
 * SkillStoreRowContent. That function derives sizes, spacing and button styling from the isWide,
 * isCompact and isFocused flags. The action label and kind come from editorChoiceAction, and
 * storeRowDescription builds the spoken description for the detail area. Tapping the detail area
 * calls onClick; tapping the button calls onActionClick, which by default forwards to onClick.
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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.skill.SkillSummary
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

/**
 * Start inset for the divider in the column layout when the row is neither compact nor focused.
 * The wide layout passes the same app(82) value inline instead of reading this constant.
 */
val SkillStoreRowDividerStartPadding: Dp = CozeTokens.Spacing.app(82)

/**
 * onActionClick defaults to a lambda that calls onClick, so a caller who passes only onClick gets
 * the same action from the button. Passing null explicitly makes the button tap do nothing,
 * because the button invokes it with a safe call. onVisible fires at most once per skill id and
 * productId pair while this row stays in composition.
 */
@Composable
fun SkillStoreRow(
    icons: SkillIcons,
    renderSkillImage: @Composable (
        skillName: String,
        modifier: Modifier,
        image: @Composable () -> Unit,
    ) -> Unit,
    skill: SkillSummary,
    isWide: Boolean = false,
    isCompact: Boolean = false,
    isFocused: Boolean = false,
    showDivider: Boolean = true,
    showMetaTags: Boolean = false,
    showStatusTag: Boolean = true,
    onClick: (() -> Unit)? = null,
    onActionClick: (() -> Unit)? = { onClick?.invoke() },
    onVisible: () -> Unit = {},
) {
    // Only the wide branch reads this height: 86 when compact, 90 otherwise. The column branch
    // fixes its height at 86 only when compact or focused, and otherwise sizes to its content.
    val rowHeight = CozeTokens.Spacing.app(if (isCompact) 86 else 90)
    val view = LocalView.current
    // Keyed on id and productId, so a row reused for a different skill starts unreported and can
    // report again. Recompositions for the same skill keep the flag.
    val reportedVisible = remember(skill.id, skill.productId) { mutableStateOf(false) }
    // Reports onVisible once, when at least 20% of the row lies inside the window.
    val onGloballyPositioned =
        Modifier.onGloballyPositioned { coordinates ->
            val bounds = coordinates.boundsInWindow()
            // Window container size in pixels, the same space as boundsInWindow, read after layout.
            val containerSize = view.windowContainerSize()
            // The flag is checked first, so the geometry test is skipped after the first report
            // even though this callback runs on every layout pass, such as during scrolling.
            if (!reportedVisible.value &&
                isSkillStoreCardAtLeastTwentyPercentVisible(
                    left = bounds.left,
                    top = bounds.top,
                    right = bounds.right,
                    bottom = bounds.bottom,
                    viewportWidth = containerSize.width.toFloat(),
                    viewportHeight = containerSize.height.toFloat(),
                )
            ) {
                // Setting the flag before the callback means every later position update for this
                // skill takes the early exit.
                reportedVisible.value = true
                onVisible()
            }
        }
    // Wide rows are a fixed-height Box, and the divider is overlaid on the content's bottom edge.
    // Other rows are a Column that stacks the divider below the content, so the divider adds to
    // the height unless that height is fixed.
    if (isWide) {
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(rowHeight)
                    .then(onGloballyPositioned)
                    .testTag(SkillStoreRowTestTags.row(skill.id)),
            contentAlignment = Alignment.TopStart,
        ) {
            // isFocused is forced to false here, so in the wide layout storeAddAction is always
            // false and the button is never disabled.
            SkillStoreRowContent(
                icons = icons,
                renderSkillImage = renderSkillImage,
                summary = skill,
                isWide = true,
                isCompact = isCompact,
                isFocused = false,
                showMetaTags = showMetaTags,
                showStatusTag = showStatusTag,
                onClick = onClick,
                onActionClick = onActionClick,
                modifier = Modifier.fillMaxSize(),
            )
            if (showDivider) {
                // Aligned to the bottom inside the fixed height, with a 82 start inset and a 12
                // end inset, so it draws over the lower edge of the content rather than below it.
                Divider(
                    modifier =
                        Modifier
                            .align(Alignment.BottomStart)
                            .padding(start = CozeTokens.Spacing.app(82), end = CozeTokens.Spacing.app(12)),
                    thickness = 0.5.dp,
                    color = CozeTokens.Palette.Border.border2,
                )
            }
        }
    } else {
        // Compact or focused rows get a fixed 86 height that holds both the content and the
        // divider. Otherwise the column wraps whatever its children measure.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .then(if (isCompact || isFocused) Modifier.height(CozeTokens.Spacing.app(86)) else Modifier)
                    .then(onGloballyPositioned)
                    .testTag(SkillStoreRowTestTags.row(skill.id)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SkillStoreRowContent(
                icons = icons,
                renderSkillImage = renderSkillImage,
                summary = skill,
                isWide = false,
                isCompact = isCompact,
                isFocused = isFocused,
                showMetaTags = showMetaTags,
                showStatusTag = showStatusTag,
                onClick = onClick,
                onActionClick = onActionClick,
                modifier = if (isCompact || isFocused) Modifier.fillMaxSize() else Modifier.fillMaxWidth(),
            )
            if (showDivider) {
                // Compact or focused rows inset the divider 72 at the start and 12 at the end.
                // Otherwise it starts at SkillStoreRowDividerStartPadding and runs to the right
                // edge.
                Divider(
                    modifier =
                        Modifier.padding(
                            start = if (isCompact || isFocused) CozeTokens.Spacing.app(72) else SkillStoreRowDividerStartPadding,
                            end = if (isCompact || isFocused) CozeTokens.Spacing.app(12) else 0.dp,
                        ),
                    thickness = 0.5.dp,
                    color = CozeTokens.Palette.Border.border2,
                )
            }
        }
    }
}

/**
 * Lays out a weighted, clickable detail area and a fixed-width action button side by side. Any of
 * isWide, isCompact or isFocused selects the app-scaled sizing through CozeTokens.Spacing.app.
 * With none set, plain dp values and the s-series spacing tokens are used.
 */
@Composable
private fun SkillStoreRowContent(
    icons: SkillIcons,
    renderSkillImage: @Composable (
        skillName: String,
        modifier: Modifier,
        image: @Composable () -> Unit,
    ) -> Unit,
    summary: SkillSummary,
    isWide: Boolean,
    isCompact: Boolean,
    isFocused: Boolean,
    showMetaTags: Boolean,
    showStatusTag: Boolean,
    onClick: (() -> Unit)?,
    onActionClick: (() -> Unit)?,
    modifier: Modifier,
) {
    val action = editorChoiceAction(summary)
    val actionText = action.label
    // True only in the focused view for an Add action. It disables the button and gives it a
    // FlatOutline look, a 66 by 32 size, 10 corners and medium mini13 text.
    val storeAddAction = isFocused && action.kind == SkillPrimaryActionKind.Add
    // This source is handed to the detail clickable only in the default and wide layouts, so
    // pressing the detail area tints the whole row. In compact or focused layouts the clickable
    // gets its own source, isPressed stays false, and the background stays transparent.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState().value
    Row(
        modifier =
            modifier
                .background(
                    if (onClick != null && !isFocused && !isCompact && isPressed) {
                        SkillPressedBackground
                    } else {
                        Color.Transparent
                    },
                ).padding(
                    horizontal =
                        if (isCompact || isFocused) {
                            CozeTokens.Spacing.app(12)
                        } else if (isWide) {
                            CozeTokens.Spacing.app(16)
                        } else {
                            0.dp
                        },
                ),
        horizontalArrangement =
            Arrangement.spacedBy(
                if (isWide || isCompact || isFocused) CozeTokens.Spacing.app(16) else CozeTokens.Spacing.s4,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the detail area all the width the button leaves over. fillMaxHeight
        // makes the touch target span the fixed row height in the sized layouts.
        val detailModifier =
            Modifier
                .weight(1f)
                .then(if (isWide || isCompact || isFocused) Modifier.fillMaxHeight() else Modifier)
                .then(
                    if (onClick != null) {
                        if (isFocused || isCompact) {
                            Modifier.cozeClickable(onClick = onClick)
                        } else {
                            Modifier.cozeClickable(
                                interactionSource = interactionSource,
                                onClick = onClick,
                            )
                        }
                    } else {
                        Modifier
                    },
                ).testTag(SkillStoreRowTestTags.detail(summary.id))
        // Semantics are added after the clickable, with mergeDescendants off. The Button role is
        // set only when onClick exists, so a row without a click handler is announced as plain
        // content with the description.
        Row(
            modifier =
                detailModifier
                    .semantics(mergeDescendants = false) {
                        if (onClick != null) {
                            role = Role.Button
                        }
                        contentDescription = storeRowDescription(summary)
                    }.padding(
                        vertical = if (isWide || isCompact || isFocused) 6.5.dp else CozeTokens.Spacing.s3,
                    ),
            horizontalArrangement =
                Arrangement.spacedBy(
                    if (isWide || isCompact || isFocused) CozeTokens.Spacing.app(16) else CozeTokens.Spacing.s4,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is 56 square with 12 corners and a 24 fallback glyph. The sized layouts
            // scale these through app(), and the default layout uses fixed dp and the roundedLg
            // radius.
            SkillIcon(
                icons = icons,
                renderSkillImage = renderSkillImage,
                skill = summary,
                size = if (isWide || isCompact || isFocused) CozeTokens.Spacing.app(56) else 56.dp,
                cornerRadius = if (isWide || isCompact || isFocused) CozeTokens.Spacing.app(12) else CozeTokens.Radius.roundedLg,
                fallbackSize = if (isWide || isCompact || isFocused) CozeTokens.Spacing.app(24) else 24.dp,
            )
            // The minimum height of 70 keeps the text column at least icon-sized plus padding
            // whether or not the meta tag line is shown.
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .heightIn(min = if (isWide || isCompact || isFocused) CozeTokens.Spacing.app(70) else 70.dp),
                verticalArrangement =
                    Arrangement.spacedBy(
                        if (isWide || isCompact || isFocused) CozeTokens.Spacing.app(4) else CozeTokens.Spacing.s1,
                    ),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = summary.name,
                    style =
                        if (isCompact || isFocused) {
                            CozeTokens.Typography.sm14.copy(
                                fontWeight = CozeTokens.Weight.medium,
                                lineHeight = 20.sp,
                            )
                        } else {
                            CozeTokens.Typography.base16Medium.copy(lineHeight = 20.sp)
                        },
                    color = SkillPrimaryText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // An empty or whitespace-only description falls back to the same fixed string
                // storeRowDescription uses, so the shown and the spoken text agree.
                Text(
                    text = summary.description.ifBlank { "\u6682\u65e0\u6280\u80fd\u4ecb\u7ecd" },
                    style = if (isCompact || isFocused) CozeTokens.Typography.mini13 else CozeTokens.Typography.sm14,
                    color = SkillTertiaryText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                if (showMetaTags) {
                    SkillMetaTags(
                        skill = summary,
                        mineScope = false,
                        compact = isCompact || isFocused,
                    )
                }
            }
        }
        // Width is 66 for the store add case or compact and focused rows, app 48 for wide rows and
        // 48 dp otherwise. The 32 height is set only in the non-default cases; the default row
        // keeps the button's own Small height.
        CozeButton(
            modifier =
                Modifier
                    .width(
                        if (storeAddAction) {
                            CozeTokens.Spacing.app(66)
                        } else {
                            when {
                                isCompact || isFocused -> CozeTokens.Spacing.app(66)
                                isWide -> CozeTokens.Spacing.app(48)
                                else -> 48.dp
                            }
                        },
                    ).then(
                        if (storeAddAction || isWide || isCompact || isFocused) {
                            Modifier.height(CozeTokens.Spacing.app(32))
                        } else {
                            Modifier
                        },
                    ).testTag(SkillStoreRowTestTags.action(summary.id))
                    .semantics(mergeDescendants = false) {
                        role = Role.Button
                        // The label and the skill name are joined with a full-width colon, so each
                        // row's button is announced with the skill it acts on.
                        contentDescription = "$actionText\uff1a${summary.name}"
                    },
            onClick = { onActionClick?.invoke() },
            enabled = !storeAddAction,
            variant =
                when {
                    // storeAddAction is checked before installed, so the disabled add button keeps
                    // the FlatOutline variant whatever the install state.
                    storeAddAction -> ButtonVariant.FlatOutline
                    summary.installed -> ButtonVariant.Secondary
                    else -> ButtonVariant.Outline
                },
            size = ButtonSize.Small,
            shape = if (storeAddAction || isCompact) RoundedCornerShape(CozeTokens.Spacing.app(10)) else null,
            contentPadding =
                PaddingValues(
                    horizontal =
                        if (storeAddAction) {
                            // Both sized branches use 8. Only the default layout falls back to
                            // Spacing.s2.
                            CozeTokens.Spacing.app(8)
                        } else if (isWide || isCompact || isFocused) {
                            CozeTokens.Spacing.app(8)
                        } else {
                            CozeTokens.Spacing.s2
                        },
                ),
        ) {
            CozeButtonText(
                actionText,
                maxLines = 1,
                style =
                    if (storeAddAction) {
                        CozeTokens.Typography.mini13.copy(
                            fontWeight = CozeTokens.Weight.medium,
                            lineHeight = 20.sp,
                        )
                    } else {
                        // Non-add buttons keep the ambient text style, which is whatever the
                        // button provides around its content.
                        LocalTextStyle.current
                    },
            )
        }
    }
}

/**
 * Builds the spoken description as segments in a fixed order: the name with a prefix, the
 * description or its fallback, then package, dataset, limited-free, paid, member, install state
 * and expired labels, joined with a full-width comma. For example, an installed, enabled, free
 * skill with no other flags yields three segments: the name, the description and the enabled
 * label.
 */
private fun storeRowDescription(summary: SkillSummary): String =
    buildList {
        add("\u6280\u80fd\uff1a${summary.name}")
        add(summary.description.ifBlank { "\u6682\u65e0\u6280\u80fd\u4ecb\u7ecd" })
        if (summary.isSkillPackage) {
            add("\u6280\u80fd\u5305")
        }
        if (summary.isDataset) {
            add("\u6570\u636e\u96c6")
        }
        if (summary.limitedFree) {
            add("\u9650\u65f6\u514d\u8d39")
        }
        // The paid label has two wordings, one for packages and one for single skills. It can
        // appear together with the limited-free label, since the two flags are checked separately.
        if (!summary.free) {
            add(if (summary.isSkillPackage) "\u542b\u4ed8\u8d39" else "\u4ed8\u8d39")
        }
        if (summary.memberLimitedFree) {
            add("\u4f1a\u5458\u6743\u76ca")
        }
        // Install state adds exactly one segment, chosen by enabled. A skill that is not installed
        // adds none, even if enabled is set.
        if (summary.installed) {
            add(if (summary.enabled) "\u5df2\u6dfb\u52a0" else "\u5df2\u505c\u7528")
        }
        if (summary.expired) {
            add("\u5df2\u8fc7\u671f")
        }
    }.joinToString("\uff0c")
