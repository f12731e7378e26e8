/*
 * Draws the footer of the current-subscription card: an optional points entry with a progress bar
 * and reminder tag, followed by up to two icon-and-label actions with a thin divider between them.
 * subscriptionCardV35FooterLayout turns the enterprise, root-user and points flags into a layout
 * object, and the footer composable reads only that object to decide what appears and how it is
 * spaced. The points entry paints a gradient backdrop on a Canvas from variant-specific geometry,
 * then stacks the label, chevron, progress track and tag on top of it. Every size passes through
 * subscriptionFooterCssDp, which turns a number into the same count of dp.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Emits nothing when layout.showFooter is false. Otherwise it builds a single Row and passes each
 * callback unchanged to its click target. The points entry, or a weighted spacer, comes first,
 * then the achievement and plan actions.
 */
@Composable
internal fun CurrentSubscriptionCardV35Footer(
    presentation: SubscriptionCurrentCardPresentation,
    colors: SubscriptionCardV35Colors,
    layout: SubscriptionCardV35FooterLayout,
    onOpenPointsUsage: () -> Unit,
    onOpenAchievement: () -> Unit,
    onOpenPlan: () -> Unit,
) {
    if (!layout.showFooter) {
        return
    }

    // IntrinsicSize.Min gives the Row a definite height equal to its tallest child, which lets the
    // divider's fillMaxHeight stretch to that height instead of staying unbounded.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .padding(
                end = subscriptionFooterCssDp(
                    when {
                        // The first branch wins, so points with no actions get 0 end padding even
                        // when a tag is present. Otherwise a points tag gives 20 and anything else
                        // gives 24. For example, a non-enterprise, non-root user with a points tag
                        // has one action and gets 20.
                        layout.showPoints && layout.actionCount == 0 -> 0f
                        layout.hasPointsTag -> 20f
                        else -> 24f
                    },
                ),
            )
            .testTag("current-subscription-card-v35-footer"),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        if (layout.showPoints) {
            // subscriptionCardV35FooterLayout sets a variant whenever showPoints is true. This
            // check fails only for a layout built some other way with points shown and no variant.
            val pointsRegionVariant = checkNotNull(layout.pointsRegionVariant)
            // weight(1f, fill = false) lets the entry shrink to share the row with the actions
            // without stretching past its content, and it is capped at 256 dp. The two compact
            // variants also get a 174 dp minimum so the region keeps its drawn shape when both
            // actions are present.
            CurrentSubscriptionPointsEntryV35(
                presentation = presentation,
                colors = colors,
                variant = pointsRegionVariant,
                onClick = onOpenPointsUsage,
                modifier = Modifier
                    .weight(1f, fill = false)
                    .widthIn(max = subscriptionFooterCssDp(256f))
                    .then(
                        if (
                            pointsRegionVariant == SubscriptionCardV35PointsRegionVariant.Compact ||
                            pointsRegionVariant == SubscriptionCardV35PointsRegionVariant.CompactTag
                        ) {
                            Modifier.widthIn(min = subscriptionFooterCssDp(174f))
                        } else {
                            Modifier
                        },
                    ),
            )
        } else {
            // With no points entry, this weighted spacer takes all the free width and pushes the
            // actions to the end of the row.
            Spacer(
                modifier = Modifier.weight(1f),
            )
        }

        // The gap before the actions is narrower when both are shown: 22 dp for two actions and 32
        // dp for one. No gap is added when there are none.
        if (layout.actionCount > 0) {
            Spacer(
                modifier = Modifier.width(
                    subscriptionFooterCssDp(
                        if (layout.actionCount >= 2) 22f else 32f,
                    ),
                ),
            )
        }
        // The icon has no content description because the action row sets its own
        // contentDescription to the label.
        if (layout.showAchievement) {
            CurrentSubscriptionFooterActionV35(
                label = "成就",
                tag = "current-subscription-card-v35-achievement",
                onClick = onOpenAchievement,
                modifier = Modifier.align(Alignment.CenterVertically),
                content = {
                    Icon(
                        imageVector = CozeIcons.premium,
                        contentDescription = null,
                        modifier = Modifier.size(
                            subscriptionFooterCssDp(16f),
                        ),
                        tint = SettingsPrimaryText.copy(alpha = 0.5f),
                    )
                },
            )
        }
        // The divider appears only when both actions are visible, with 16 dp on each side, so a
        // single action never gets a stray separator.
        if (layout.showAchievement && layout.showPlan) {
            Spacer(modifier = Modifier.width(subscriptionFooterCssDp(16f)))
            CurrentSubscriptionFooterDividerV35()
            Spacer(modifier = Modifier.width(subscriptionFooterCssDp(16f)))
        }
        if (layout.showPlan) {
            CurrentSubscriptionFooterActionV35(
                label = "套餐",
                tag = "current-subscription-card-v35-plan",
                onClick = onOpenPlan,
                modifier = Modifier.align(Alignment.CenterVertically),
                content = {
                    Icon(
                        imageVector = CozeIcons.table,
                        contentDescription = null,
                        modifier = Modifier.size(
                            subscriptionFooterCssDp(16f),
                        ),
                        tint = SettingsPrimaryText.copy(alpha = 0.5f),
                    )
                },
            )
        }
    }
}

/**
 * A clickable Box with no ripple. The decoration fills the whole Box underneath, and the text
 * column sits on top of it. The bottom padding is 12 dp without a reminder and 8 dp with one,
 * which frees room for the tag line.
 */
@Composable
private fun CurrentSubscriptionPointsEntryV35(
    presentation: SubscriptionCurrentCardPresentation,
    colors: SubscriptionCardV35Colors,
    variant: SubscriptionCardV35PointsRegionVariant,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clamping keeps both fillMaxWidth and ProgressBarRangeInfo within 0..1. For example, 1.3
    // becomes a full bar and -0.2 becomes an empty one.
    val progress = presentation.pointsProgress.coerceIn(0f, 1f)
    val reminder = presentation.pointsReminder
    val verticalPadding = if (reminder == null) {
        12f
    } else {
        8f
    }
    // remember keeps the same interaction source across recompositions, so an in-progress press is
    // not lost.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = modifier
            .testTag("current-subscription-card-v35-points")
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Declared before the Column so it is drawn first and appears behind the text.
        CurrentSubscriptionPointsRegionDecorationV35(
            colors = colors,
            variant = variant,
            modifier = Modifier
                .fillMaxSize()
                .testTag(CurrentSubscriptionCardV35TestTags.pointsRegion(variant)),
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = subscriptionFooterCssDp(20f),
                    top = subscriptionFooterCssDp(12f),
                    end = subscriptionFooterCssDp(24f),
                    bottom = subscriptionFooterCssDp(verticalPadding),
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(subscriptionFooterCssDp(8f)),
            ) {
                // The label comes from settingsPointsLabel using the points text and reminder.
                // weight(1f) keeps the chevron pinned at the end, and long text is cut to one line
                // with an ellipsis.
                Text(
                    text = settingsPointsLabel(
                        pointsText = presentation.pointsText,
                        reminder = reminder,
                    ),
                    modifier = Modifier.weight(1f),
                    color = SettingsPrimaryText.copy(alpha = 0.5f),
                    style = CozeTokens.Typography.cssPx(13, 20, CozeTokens.Weight.medium),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The chevron is tinted translucent white when colors.dark is true and with the
                // muted text color otherwise.
                Icon(
                    imageVector = CozeIcons.chevronRight,
                    contentDescription = null,
                    modifier = Modifier.size(
                        subscriptionFooterCssDp(16f),
                    ),
                    tint = if (colors.dark) {
                        Color.White.copy(alpha = 0.3f)
                    } else {
                        SettingsMutedText
                    },
                )
            }
            Spacer(modifier = Modifier.height(subscriptionFooterCssDp(6f)))
            // The track is 2 dp tall and rounded, and stops 6 dp short of the column's end. Its
            // semantics report the clamped progress against 0..1 for accessibility services.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = subscriptionFooterCssDp(6f))
                    .height(subscriptionFooterCssDp(2f))
                    .clip(CircleShape)
                    .background(colors.progressTrack)
                    .semantics {
                        progressBarRangeInfo = ProgressBarRangeInfo(progress, 0f..1f)
                    }
                    .testTag("current-subscription-card-v35-points-progress"),
                contentAlignment = Alignment.TopStart,
            ) {
                // The fill's width fraction equals the progress, so 0.25 covers a quarter of the
                // track. In light mode, when colors.progress equals that exact constant, the muted
                // text color is used instead; every other color is drawn as given.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(progress)
                        .clip(CircleShape)
                        .background(
                            if (!colors.dark && colors.progress == Color(0xFF808087)) {
                                SettingsMutedText
                            } else {
                                colors.progress
                            },
                        ),
                )
            }
            // The tag line appears only when a reminder exists. It shows the reminder title,
            // colored from its tag color source type.
            if (reminder != null) {
                Spacer(modifier = Modifier.height(subscriptionFooterCssDp(6f)))
                Text(
                    text = reminder.title,
                    modifier = Modifier.testTag("current-subscription-card-v35-points-tag"),
                    color = currentSubscriptionPointsTagColor(reminder.tagColorSourceType),
                    style = CozeTokens.Typography.cssPx(10, 10, CozeTokens.Weight.medium),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * The geometry for the variant and dark flag supplies the fill and stroke gradient angles and the
 * fill's end stop. All measurements inside the Canvas are converted to pixels at the current
 * density.
 */
@Composable
private fun CurrentSubscriptionPointsRegionDecorationV35(
    colors: SubscriptionCardV35Colors,
    variant: SubscriptionCardV35PointsRegionVariant,
    modifier: Modifier = Modifier,
) {
    val geometry = subscriptionCardV35PointsRegionGeometry(variant, colors.dark)
    Canvas(modifier = modifier.fillMaxSize()) {
        val hairline = subscriptionFooterCssDp(1f).toPx()
        // Worked at density 1 with a 60 px height: hairline = 1, fillBottom = 51.7,
        // strokeBottomInset = 60 − 1 − 51.7 = 7.3, and outlineBottom = 52.5. Each floor keeps its
        // value valid when the region is shorter than the dp offsets.
        val fillBottom = (
            size.height - subscriptionFooterCssDp(8.3f).toPx()
            ).coerceAtLeast(Float.MIN_VALUE)
        val strokeBottomInset = (size.height - hairline - fillBottom).coerceAtLeast(0f)
        val outlineBottom = (
            size.height - subscriptionFooterCssDp(7.5f).toPx()
            ).coerceAtLeast(hairline)

        // The fill path is built from the full size, the hairline and outlineBottom. Its brush is
        // offset from the top by one hairline.
        val fillPath = subscriptionPointsRegionFillPath(size.width, size.height, hairline, outlineBottom, variant)
        drawPath(
            path = fillPath,
            brush = SubscriptionCardV35AngleGradientBrush(
                angleDegrees = geometry.fillAngle,
                colors = colors.pointsFill,
                stops = listOf(0f, geometry.fillEndStop),
                topInsetPx = hairline,
            ),
        )

        // The outline is drawn after the fill so it sits on top. It is a hairline-wide stroke
        // whose three-stop gradient is inset from the top by the hairline and from the bottom by
        // strokeBottomInset.
        val strokePath = subscriptionPointsRegionStrokePath(size.width, hairline, outlineBottom, variant)
        drawPath(
            path = strokePath,
            brush = SubscriptionCardV35AngleGradientBrush(
                angleDegrees = geometry.strokeAngle,
                colors = colors.pointsStroke,
                stops = listOf(
                    0f,
                    0.41498f,
                    1f,
                ),
                topInsetPx = hairline,
                bottomInsetPx = strokeBottomInset,
            ),
            style = Stroke(width = hairline),
        )
    }
}

/**
 * Chooses the reminder tag color from its type. Null and any unlisted type fall to the else
 * branch.
 */
@Composable
private fun currentSubscriptionPointsTagColor(type: SettingsPointsReminderType?): Color =
    when (type) {
        SettingsPointsReminderType.Exhausted,
        SettingsPointsReminderType.Expiring,
        -> CozeTokens.Palette.Chromatic.Orange.orange3

        else -> CozeTokens.Palette.Chromatic.Orange.orange3
    }

/**
 * A 1 dp wide slot that fills the row's height and centers a 0.5 × 16 dp line. The color follows
 * the theme's dark flag rather than colors.dark.
 */
@Composable
private fun CurrentSubscriptionFooterDividerV35() {
    Box(
        modifier = Modifier
            .width(subscriptionFooterCssDp(1f))
            .fillMaxHeight()
            .testTag("current-subscription-card-v35-divider"),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .width(subscriptionFooterCssDp(0.5f))
                .height(subscriptionFooterCssDp(16f))
                .testTag("current-subscription-card-v35-divider-line")
                .background(
                    if (CozeTheme.isDark) {
                        Color(0xFFB3C4D8)
                    } else {
                        SettingsPrimaryText.copy(alpha = 0.10f)
                    },
                ),
        )
    }
}

/**
 * The whole row is one click target with no ripple. Its contentDescription is the label, and 12 dp
 * of vertical padding enlarges the tap area. Inside, the content slot (an icon) comes before the
 * label, 4 dp apart.
 */
@Composable
private fun CurrentSubscriptionFooterActionV35(
    label: String,
    tag: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = modifier
            .testTag(tag)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onClick,
            )
            .semantics {
                contentDescription = label
            }
            .padding(vertical = subscriptionFooterCssDp(12f)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(subscriptionFooterCssDp(4f)),
    ) {
        content()
        Text(
            text = label,
            color = SettingsPrimaryText.copy(alpha = 0.5f),
            style = CozeTokens.Typography.cssPx(13, 20, CozeTokens.Weight.medium),
            maxLines = 1,
        )
    }
}

/**
 * Achievement is hidden for enterprise accounts, and plan is shown only for root users. The local
 * actionCount is used here only to pick the variant: Wide for zero or one action, and CompactTag
 * or Compact when both actions are shown. For example, a non-enterprise root user with points and
 * a tag gets CompactTag. hasPointsTag is stored as showPoints && hasPointsTag, so a tag never
 * counts without points. An enterprise non-root user without points gets showFooter false.
 */
internal fun subscriptionCardV35FooterLayout(
    isEnterprise: Boolean,
    isRootUser: Boolean,
    showPoints: Boolean,
    hasPointsTag: Boolean,
): SubscriptionCardV35FooterLayout {
    val showAchievement = !isEnterprise
    val showPlan = isRootUser
    val actionCount = (if (showAchievement) 1 else 0) + if (showPlan) 1 else 0
    val showPointsTag = showPoints && hasPointsTag
    val pointsRegionVariant = when {
        !showPoints -> null
        actionCount == 0 || actionCount == 1 -> SubscriptionCardV35PointsRegionVariant.Wide
        showPointsTag -> SubscriptionCardV35PointsRegionVariant.CompactTag
        else -> SubscriptionCardV35PointsRegionVariant.Compact
    }
    return SubscriptionCardV35FooterLayout(
        showFooter = showPoints || showAchievement || showPlan,
        showPoints = showPoints,
        showAchievement = showAchievement,
        showPlan = showPlan,
        hasPointsTag = showPointsTag,
        pointsRegionVariant = pointsRegionVariant,
    )
}

/**
 * The number is used as dp unchanged, so 16f becomes 16 dp.
 */
internal fun subscriptionFooterCssDp(value: Float): Dp = Dp(value)
