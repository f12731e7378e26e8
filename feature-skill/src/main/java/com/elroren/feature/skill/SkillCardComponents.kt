/*
 * Draws the skill cards and small pieces for an account's skill list from a `SkillSummary`. Image
 * loading is left to the caller's `renderSkillImage` lambda, which gets a URL, a modifier and the
 * fallback content to use. `MyAccountSkillCard` puts these together: an icon, the name and status
 * badge, a metadata row, an optional button for the bound agents and an optional action button. It
 * also calls `onVisible` once, when its window bounds pass a visibility check. The theme color
 * getters and the window-size helpers at the end are shared by these composables.
 */
package com.elroren.feature.skill

import android.view.View
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.IntSize
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.skill.SkillAgentBinding
import com.elroren.domain.skill.SkillProductStatus
import com.elroren.domain.skill.SkillSource
import com.elroren.domain.skill.SkillSummary
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.tag.CozeSourceTag
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

private const val MaxBoundAgentAvatars = 7

/**
 * Draws the skill icon inside a rounded surface with a grey fill. The surface is also clipped to
 * the same corner radius, so a square image cannot paint past the rounded corners. If no `stroke`
 * is given, a 0.5dp translucent border is drawn. `SkillIconFallback` is not drawn here; it is
 * passed to `renderSkillImage` as its fallback content.
 */
@Composable
internal fun SkillIcon(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    skill: SkillSummary,
    size: Dp = 56.dp,
    cornerRadius: Dp = CozeTokens.Radius.roundedLg,
    fallbackSize: Dp = 24.dp,
    stroke: BorderStroke? = null,
) {
    Surface(
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(cornerRadius)),
        shape = RoundedCornerShape(cornerRadius),
        color = CozeTheme.colorScheme.greyFill2,
        border = stroke ?: BorderStroke(0.5.dp, CozeTheme.colorScheme.alphaBlack95),
    ) {
        renderSkillImage(skill.iconUrl, Modifier.fillMaxSize()) {
            SkillIconFallback(icons, fallbackSize)
        }
    }
}

/**
 * Fills the whole icon area with a light orange tint and centres the wand icon at `size`, which is
 * 24dp when called through `SkillIcon`'s default. The content description is null, so screen
 * readers skip the icon.
 */
@Composable
internal fun SkillIconFallback(icons: SkillIcons, size: Dp) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.orangeLow1),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icons.wandSparkles,
            contentDescription = null,
            modifier = Modifier.size(size),
            tint = CozeTheme.colorScheme.orange3,
        )
    }
}

/**
 * Card for one skill in the user's own list. Tapping the detail row calls `onClick`. The agents
 * button (third-party skills only) calls `onManageAgents`, the action button calls `onAction`, and
 * the optional more button calls `onMore`. The flags can turn off the detail tap and the agents
 * button on their own, while the card stays visible.
 */
@Composable
internal fun MyAccountSkillCard(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    skill: SkillSummary,
    sourceTag: String?,
    action: SkillPrimaryAction?,
    onClick: () -> Unit,
    onAction: () -> Unit,
    onManageAgents: () -> Unit,
    onMore: (() -> Unit)? = null,
    detailInteractionsEnabled: Boolean = true,
    manageAgentsEnabled: Boolean = true,
    onVisible: () -> Unit = {},
) {
    // Keyed by the skill id and product id, so a card slot reused for another skill or product
    // starts out not yet seen. This lets that skill report its own first visibility.
    var visibleOnce by remember(skill.id, skill.productId) { mutableStateOf(false) }
    val detailInteractionSource = remember { MutableInteractionSource() }
    val detailPressed by detailInteractionSource.collectIsPressedAsState()
    // First-party skills never show the pressed background, even though their detail row can still
    // be clicked.
    val pressed = detailInteractionsEnabled &&
        skill.source != SkillSource.FirstParty &&
        detailPressed
    val view = LocalView.current
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned { coordinates ->
                val bounds = coordinates.boundsInWindow()
                // The view is captured during composition because this callback runs outside
                // composition.
                val containerSize = view.windowContainerSize()
                if (!visibleOnce && isSkillStoreCardAtLeastTwentyPercentVisible(
                        left = bounds.left,
                        top = bounds.top,
                        right = bounds.right,
                        bottom = bounds.bottom,
                        viewportWidth = containerSize.width.toFloat(),
                        viewportHeight = containerSize.height.toFloat(),
                    )
                ) {
                    visibleOnce = true
                    onVisible()
                }
            }
            .then(Modifier.testTag(SkillCardTestTags.card(skill.id))),
        shape = RoundedCornerShape(15.dp),
        color = if (pressed) SkillPressedBackground else SkillCardBackground,
    ) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("skill-card-detail")
                    .semantics(mergeDescendants = false) {
                        // Screen readers read the detail row as one sentence built from the skill
                        // fields. The row does not merge its children, so the more button keeps
                        // its own node.
                        contentDescription = skillCardContentDescription(skill, sourceTag)
                    }
                    .cozeClickable(
                        enabled = detailInteractionsEnabled,
                        interactionSource = detailInteractionSource,
                        role = if (detailInteractionsEnabled) Role.Button else null,
                        onClick = onClick,
                    ),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
                verticalAlignment = Alignment.Top,
            ) {
                SkillIcon(skill = skill, icons = icons, renderSkillImage = renderSkillImage, size = 52.dp)
                // The 66dp minimum keeps the text column taller than the 52dp icon, so cards keep
                // the same height when the metadata row is missing.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = 66.dp),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = skill.name,
                            color = SkillPrimaryText,
                            style = CozeTokens.Typography.base16Medium.copy(
                                fontSize = 15.sp,
                                lineHeight = 18.sp,
                            ),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f, fill = false),
                        )
                        skill.mineStatusTagText()?.let { statusText ->
                            SkillStatusBadge(statusText)
                        }
                    }
                    Text(
                        text = skill.description.ifBlank { "暂无技能介绍" },
                        color = SkillTertiaryText,
                        style = CozeTokens.Typography.mini13.copy(fontSize = 12.sp, lineHeight = 14.sp),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // A blank source tag is treated like a missing one, both here and in the
                    // content description.
                    val visibleSourceTag = sourceTag?.takeIf(String::isNotBlank)
                    val hasVersion = skill.version.isNotBlank()
                    // The metadata row is drawn only when at least one of its three items (source
                    // tag, version, paid marker) is present.
                    if (visibleSourceTag != null || hasVersion || !skill.free) {
                        Row(
                            modifier = Modifier.heightIn(min = 22.dp),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            visibleSourceTag?.let {
                                CozeSourceTag(it)
                            }
                            // A divider goes only between items that are both present. For
                            // example, tag "X", blank version and a paid skill draw "X | 付费": the
                            // first divider is drawn because the skill is paid, and the version
                            // and second divider are skipped.
                            if (visibleSourceTag != null && (hasVersion || !skill.free)) {
                                SkillMetadataDivider()
                            }
                            if (hasVersion) {
                                Text(
                                    text = skill.version,
                                    color = SkillTertiaryText,
                                    style = CozeTokens.Typography.xs12,
                                )
                            }
                            if (hasVersion && !skill.free) {
                                SkillMetadataDivider()
                            }
                            if (!skill.free) {
                                Text(
                                    text = "付费",
                                    color = SkillPaidText,
                                    style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.SemiBold),
                                )
                            }
                        }
                    }
                }
                // The more button is drawn only when `onMore` is given. Its interaction source is
                // remembered inside this branch, so its press state only exists while the button
                // is drawn.
                if (onMore != null) {
                    val moreInteractionSource = remember { MutableInteractionSource() }
                    val morePressed by moreInteractionSource.collectIsPressedAsState()
                    Surface(
                        modifier = Modifier
                            .size(32.dp)
                            .semantics(mergeDescendants = false) {
                                role = Role.Button
                                // Read aloud as the skill name followed by "更多操作" ("more
                                // actions").
                                contentDescription = "${skill.name} 更多操作"
                            }
                            .cozeClickable(
                                interactionSource = moreInteractionSource,
                                role = Role.Button,
                                onClick = onMore,
                            ),
                        shape = RoundedCornerShape(10.dp),
                        color = if (morePressed) SkillPressedBackground else SkillCardBackground,
                        border = BorderStroke(1.dp, CozeTokens.Palette.Border.border2),
                    ) {}
                }
            }
            // The bottom row appears for third-party skills (to show bound agents) or when there
            // is an action. A first-party skill with no action ends right after the detail row.
            if (skill.source != SkillSource.FirstParty || action != null) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (skill.source != SkillSource.FirstParty) {
                        SkillBoundAgentInfo(
                            agents = skill.installedAgents,
                            onClick = onManageAgents,
                            enabled = manageAgentsEnabled,
                            icons = icons,
                            renderSkillImage = renderSkillImage,
                            modifier = Modifier.weight(1f),
                        )
                    } else {
                        // The spacer takes the agents button's weight, so the action button stays
                        // at the end of the row.
                        Spacer(Modifier.weight(1f))
                    }
                    if (action != null) {
                        CozeButton(
                            modifier = Modifier.width(68.dp),
                            variant = if (action.kind == SkillPrimaryActionKind.Add) ButtonVariant.Outline else ButtonVariant.Secondary,
                            size = ButtonSize.Small,
                            contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.s4, vertical = 0.dp),
                            onClick = onAction,
                        ) {
                            CozeButtonText(action.label)
                        }
                    }
                }
            }
        }
    }
}

/**
 * A 30dp clickable pill that shows the agents bound to a skill. When `enabled` is false, it has no
 * click handler and no button role, but its content is still drawn.
 */
@Composable
internal fun SkillBoundAgentInfo(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    agents: List<SkillAgentBinding>,
    onClick: () -> Unit,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier
            .height(30.dp)
            .testTag("skill-bound-agents")
            .semantics(mergeDescendants = false) {
                // With no agents it reads "添加 Agent" ("add Agent"). Otherwise it gives the count,
                // for example three bindings read "3个 Agent 已添加".
                contentDescription = if (agents.isEmpty()) "添加 Agent" else "${agents.size}个 Agent 已添加"
            }
            .cozeClickable(
                enabled = enabled,
                role = if (enabled) Role.Button else null,
                onClick = onClick,
            ),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = SkillSubtleBackground,
    ) {
        // `SkillBoundAgentInfoContent` returns composable content, and the trailing `()` invokes
        // it at once inside the surface.
        SkillBoundAgentInfoContent(
            agents = agents,
            enabled = enabled,
            icons = icons,
            renderSkillImage = renderSkillImage,
        )()
    }
}

@Composable
private fun SkillMetadataDivider() {
    Box(
        modifier = Modifier
            .width(0.5.dp)
            .height(10.dp)
            .background(CozeTokens.Palette.Border.border2),
    )
}

@Composable
internal fun SkillStatusBadge(text: String) {
    // A red pill, 20dp high, sized to its text plus 6dp padding on each side.
    Surface(
        modifier = Modifier.height(20.dp),
        shape = CircleShape,
        color = CozeTheme.colorScheme.redLow1,
    ) {
        Box(
            modifier = Modifier
                .padding(horizontal = 6.dp, vertical = 0.dp)
                .fillMaxHeight(),
            contentAlignment = Alignment.Center,
        ) {
            // The 16dp text box uses centred line height with no trimming and is moved up 1dp to
            // line up inside the 20dp pill.
            Text(
                text = text,
                color = CozeTheme.colorScheme.redLow3,
                style = CozeTokens.Typography.xs12.copy(
                    lineHeight = 16.sp,
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.None,
                    ),
                ),
                maxLines = 1,
                modifier = Modifier
                    .height(16.dp)
                    .offset(y = (-1).dp),
            )
        }
    }
}

/**
 * A pill-shaped label. `color` chooses the fill, text and border colors; `compact` makes it
 * smaller.
 */
@Composable
internal fun SkillTag(
    text: String,
    color: SkillTagColor,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
) {
    // This `when` is used as a value and has no else branch, so a new `SkillTagColor` constant
    // must also be added here. The border `when` below falls back to null.
    val (background, foreground) = when (color) {
        SkillTagColor.Green -> CozeTheme.colorScheme.green1 to CozeTheme.colorScheme.green3
        SkillTagColor.GreenOutline -> Color.Transparent to CozeTheme.colorScheme.green3
        SkillTagColor.Grey -> CozeTheme.colorScheme.greyFill2 to SkillSecondaryText
        SkillTagColor.MutedOutline -> Color.Transparent to SkillTertiaryText
        SkillTagColor.Primary -> CozeTheme.colorScheme.brand1 to CozeTheme.colorScheme.brand5
        SkillTagColor.PrimaryOutline -> Color.Transparent to CozeTheme.colorScheme.baseHighlight
    }
    // The compact size goes through `CozeTokens.Spacing.app`, while the regular size uses plain dp
    // values.
    val tagHeight = if (compact) CozeTokens.Spacing.app(18) else 20.dp
    val textHeight = if (compact) CozeTokens.Spacing.app(16) else 16.dp
    // Only the outline variants draw a border
    val border = when (color) {
        SkillTagColor.GreenOutline -> BorderStroke(0.5.dp, CozeTheme.colorScheme.green3)
        SkillTagColor.MutedOutline -> BorderStroke(0.5.dp, CozeTheme.colorScheme.alphaBlack90)
        SkillTagColor.PrimaryOutline -> BorderStroke(0.5.dp, CozeTheme.colorScheme.alphaBlack90)
        else -> null
    }
    Surface(
        modifier = modifier.height(tagHeight),
        shape = RoundedCornerShape(999.dp),
        color = background,
        border = border,
    ) {
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = if (compact) CozeTokens.Spacing.app(6) else CozeTokens.Spacing.s2),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = text,
                color = foreground,
                style = CozeTokens.Typography.xs12.copy(
                    fontSize = (if (compact) 11 else 12).sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 16.sp,
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.None,
                    ),
                ),
                maxLines = 1,
                modifier = Modifier.height(textHeight),
            )
        }
    }
}

/**
 * Status text for the badge beside the skill name. Expiry wins over being unlisted: a skill that
 * is both shows "已过期" (expired). Null means no badge.
 */
internal fun SkillSummary.mineStatusTagText(): String? = when {
    expired -> "已过期"
    productStatus == SkillProductStatus.Unlisted -> "已下架"
    else -> null
}

/**
 * Builds the spoken description in this order: name, description or placeholder, expiry, non-blank
 * source tag, version, paid. The parts are joined with a full-width comma. For example, name "A",
 * blank description, version "1.0" and a free skill give "技能：A，暂无技能介绍，1.0".
 */
private fun skillCardContentDescription(skill: SkillSummary, sourceTag: String?): String = buildList {
    add("技能：${skill.name}")
    add(skill.description.ifBlank { "暂无技能介绍" })
    if (skill.expired) {
        add("已过期")
    }
    sourceTag?.takeIf(String::isNotBlank)?.let(::add)
    if (skill.version.isNotBlank()) add(skill.version)
    if (!skill.free) add("付费")
}.joinToString("，")

/**
 * These colors are composable getters, so they read the current theme each time and can only be
 * read during composition.
 */
internal val SkillPageBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg2
internal val SkillCardBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg1
internal val SkillSubtleBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack95
internal val SkillPressedBackground: Color
    @Composable get() = CozeTheme.colorScheme.input
internal val SkillPrimaryText: Color
    @Composable get() = CozeTheme.colorScheme.text1
internal val SkillSecondaryText: Color
    @Composable get() = CozeTheme.colorScheme.text2
internal val SkillTertiaryText: Color
    @Composable get() = CozeTheme.colorScheme.text3
internal val SkillPaidText: Color
    @Composable get() = CozeTheme.colorScheme.orange3

/** The window's size in pixels, taken from the root view (Compose 1.7 has no LocalWindowInfo.containerSize). */
@Composable
internal fun currentWindowContainerSize(): IntSize = LocalView.current.windowContainerSize()

/** The window's size in pixels at the time of the call, for layout callbacks that run outside composition. */
internal fun View.windowContainerSize(): IntSize = rootView.let { IntSize(it.width, it.height) }
