/*
 * Builds the achievement feature's two bottom-sheet panels (the task list and the badge catalog)
 * and the centered detail dialog for a single task, along with the animation pieces that dialog
 * uses. Both sheets go through AchievementPanelSurface, which fixes a modal sheet's height as a
 * fraction of the root view height and gives its body a ColumnScope, so each list can take the
 * remaining height with weight. The detail dialog passes one flipRequestId to the badge flip, the
 * sheen that follows it, the laser rays and the rolling reward digits, and each of them uses it as
 * a restart key. A new id therefore replays all of them together. Each animated composable reads
 * the MotionDurationScale from its coroutine context and, when the scale is zero, either snaps to
 * its end state or stays still. The plain helper functions hold the arithmetic behind the rolling
 * counter and the subtitle fallback.
 */
package com.elroren.feature.achievement

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.MotionDurationScale
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.elroren.domain.achievement.AchievementDisplayState
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.CozeDialog
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.foundation.rememberCozeModalBottomSheetState
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseBorder
import kotlin.math.min
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/**
 * Drops completed tasks before anything is shown, so a list that holds only completed tasks
 * renders the empty card. All remaining tasks go into a single lazy item as one card, not one item
 * per task, so the card is composed as a whole and the show callback is handed to it unchanged.
 */
@Composable
fun AchievementAllTasksSheet(
    tasks: List<AchievementTaskPresentation>,
    currentTimeMillis: Long,
    formatNextAvailableAt: (Long) -> String,
    onDismiss: () -> Unit,
    onAction: (String) -> Unit,
    onTaskShow: (AchievementTaskPresentation) -> Unit = {},
) {
    val incompleteTasks = tasks.filterNot(AchievementTaskPresentation::completed)

    AchievementPanelSurface(
        title = "全部任务",
        onClose = onDismiss,
        heightFraction = 0.82f,
    ) {
        // weight(1f) is available because AchievementPanelSurface runs this content in a
        // ColumnScope. The list fills the sheet below the header row and scrolls inside it instead
        // of growing the sheet.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(
                start = CozeTokens.Spacing.app(16),
                top = CozeTokens.Spacing.app(14),
                end = CozeTokens.Spacing.app(16),
                bottom = CozeTokens.Spacing.app(24),
            ),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
        ) {
            // This check and the one below are exact opposites, so either the section or the empty
            // card is shown, never both. The stable keys let the lazy list tell the items apart
            // when it switches between them.
            if (incompleteTasks.isNotEmpty()) {
                item(key = "incomplete-title") {
                    AchievementPanelSectionTitle("未完成")
                }
                item(key = "incomplete-list") {
                    AchievementTaskListCard(
                        tasks = incompleteTasks,
                        currentTimeMillis = currentTimeMillis,
                        formatNextAvailableAt = formatNextAvailableAt,
                        onAction = onAction,
                        onTaskShow = onTaskShow,
                    )
                }
            }
            if (incompleteTasks.isEmpty()) {
                item(key = "empty") {
                    // No refresh handler is passed to the empty card from this sheet.
                    AchievementEmptyCard(text = "暂无任务，明天再来看看。", onRefresh = null)
                }
            }
        }
    }
}

/**
 * Shows a summary line and then the full badge grid in a single lazy item. The total comes from
 * badges.size, but the lit count is taken as given by the caller, so the two numbers are never
 * checked against each other.
 */
@Composable
fun AchievementBadgeCatalogSheet(
    badges: List<AchievementBadgePresentation>,
    litCount: Int,
    onDismiss: () -> Unit,
    onOpen: (String) -> Unit,
    onBadgeShow: (AchievementBadgePresentation) -> Unit = {},
) {
    AchievementPanelSurface(
        title = "徽章图鉴",
        onClose = onDismiss,
        heightFraction = 0.77f,
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(
                start = CozeTokens.Spacing.app(16),
                top = CozeTokens.Spacing.app(8),
                end = CozeTokens.Spacing.app(16),
                bottom = CozeTokens.Spacing.app(24),
            ),
        ) {
            item(key = "summary") {
                // Only the two numbers carry extra styling. The total is semibold in blue2, while
                // the lit count is semibold in the surrounding text color.
                Text(
                    text = buildAnnotatedString {
                        append("收集全部仅 ")
                        withStyle(
                            SpanStyle(
                                color = CozeTheme.colorScheme.blue2,
                                fontWeight = FontWeight.SemiBold,
                            ),
                        ) {
                            append(badges.size.toString())
                        }
                        append(" 枚徽章！已点亮 ")
                        withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                            append(litCount.toString())
                        }
                        append(" 枚")
                    },
                    style = achievementTextStyle(14, 20),
                    color = CozeTheme.colorScheme.text3,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )
            }
            item(key = "grid") {
                // The grid sits in one lazy item, so the list scrolls it as one block. The top
                // padding separates it from the summary line.
                AchievementBadgeGrid(
                    badges = badges,
                    modifier = Modifier.padding(top = CozeTokens.Spacing.app(12)),
                    onOpen = onOpen,
                    onBadgeShow = onBadgeShow,
                )
            }
        }
    }
}

/**
 * Shows a single task in a centered dialog with a badge header, an optional reward row, one action
 * button and a link to the badge wall. Whether the task counts as lit decides the rays, the flip,
 * the subtitle, the reward wording and which button appears.
 */
@Composable
fun AchievementDetailSheet(
    task: AchievementTaskPresentation,
    badge: AchievementBadgePresentation?,
    flipRequestId: Long,
    currentTimeMillis: Long,
    formatNextAvailableAt: (Long) -> String,
    onDismiss: () -> Unit,
    onOpenBadgeWall: () -> Unit,
    onAction: (String) -> Unit,
    onSharePoster: (String) -> Unit,
) {
    // A given badge's state wins over the task's own state, and the task state is used only when
    // the badge is null. Only the Lit state counts as lit, so every other state takes the not-lit
    // paths below.
    val displayState = badge?.displayState ?: task.displayState
    val isLit = displayState == AchievementDisplayState.Lit
    // The result is used only for the enabled flag of the action button in the last branch below.
    val availability = resolveAchievementTaskAvailability(
        task,
        currentTimeMillis,
        formatNextAvailableAt,
    )
    // Read during composition so that the divider's draw lambda captures only a plain color value.
    val dividerColor = CozeTheme.colorScheme.alphaBlack90

    // The platform default width is turned off so the window does not impose its own width. The
    // inner card caps itself at 320 units and sits inside 16 and 24 units of padding.
    CozeDialog(
        onDismiss,
        DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = CozeTokens.Spacing.app(16), vertical = CozeTokens.Spacing.app(24)),
            contentAlignment = Alignment.Center,
        ) {
            val shape = RoundedCornerShape(CozeTokens.Spacing.app(12))
            // Modifier order matters here. The shadow comes before the clip so it falls outside
            // the rounded shape, and the background and border come after the clip so they follow
            // its corners. The offset lifts the card 50 units above the center of the screen.
            Box(
                modifier = Modifier
                    .offset(y = -CozeTokens.Spacing.app(50))
                    .widthIn(max = CozeTokens.Spacing.app(320))
                    .fillMaxWidth()
                    .heightIn(max = CozeTokens.Spacing.app(640))
                    .shadow(
                        elevation = CozeTokens.Spacing.app(28),
                        shape = shape,
                        ambientColor = CozeTheme.colorScheme.alphaBlack70,
                        spotColor = CozeTheme.colorScheme.alphaBlack70,
                    )
                    .clip(shape)
                    .background(CozeTheme.colorScheme.bg1)
                    .border(CozeTokens.Spacing.app(1), CozeTheme.colorScheme.baseBorder, shape),
            ) {
                // The content scrolls when it is taller than the 640-unit height cap.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(vertical = 0.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The header box is where the rays are drawn. clipToBounds keeps the rotating
                    // rays, which reach up to 128 units from their center, inside this box, and
                    // the box in turn sits inside the 24-unit side padding.
                    Box(
                        modifier = Modifier
                            .padding(horizontal = CozeTokens.Spacing.app(24))
                            .fillMaxWidth()
                            .clipToBounds(),
                    ) {
                        if (isLit) {
                            // matchParentSize sizes the rays to the header column without adding
                            // to the box's measured size, so the rays never make the header
                            // taller. They are declared first, so they are drawn behind the badge
                            // and the texts.
                            AchievementDetailLaserRays(flipRequestId, Modifier.matchParentSize())
                        }
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // The badge flips only when lit. Its 48-unit top padding plus half of
                            // its 96-unit height puts its center 96 units down, which matches
                            // AchievementDetailLaserCenterY, the point the rays and halo are drawn
                            // around.
                            AchievementFlippingBadge(
                                badge = badge,
                                task = task,
                                flipRequestId = flipRequestId,
                                shouldFlip = isLit,
                                modifier = Modifier.padding(top = CozeTokens.Spacing.app(48)),
                            )
                            Text(
                                text = task.name,
                                modifier = Modifier.padding(top = CozeTokens.Spacing.app(20)),
                                style = achievementTextStyle(16, 24, FontWeight.SemiBold),
                                color = CozeTheme.colorScheme.text1,
                                textAlign = TextAlign.Center,
                            )
                            // Shows the badge label when it is not blank, and otherwise a lit or
                            // unlit fallback.
                            Text(
                                text = achievementDetailSubtitle(
                                    isLit = isLit,
                                    badgeLabel = badge?.label,
                                ),
                                modifier = Modifier.padding(
                                    top = CozeTokens.Spacing.app(6),
                                    bottom = CozeTokens.Spacing.app(24),
                                ),
                                style = achievementTextStyle(14, 20),
                                color = CozeTheme.colorScheme.text3,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                    // Dashed divider between the badge header and the reward section.
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = CozeTokens.Spacing.app(24))
                            .height(CozeTokens.Spacing.app(1))
                            .drawBehind {
                                // The stroke alternates 4 units of dash with 4 units of gap. Both
                                // are converted to pixels inside the draw scope.
                                drawLine(
                                    color = dividerColor,
                                    start = Offset.Zero,
                                    end = Offset(size.width, 0f),
                                    strokeWidth = CozeTokens.Spacing.app(1).toPx(),
                                    pathEffect = PathEffect.dashPathEffect(
                                        floatArrayOf(
                                            CozeTokens.Spacing.app(4).toPx(),
                                            CozeTokens.Spacing.app(4).toPx(),
                                        ),
                                    ),
                                )
                            },
                    )

                    // The whole reward row exists only when the task has a reward amount, so a
                    // null amount removes the row rather than showing zero.
                    task.rewardAmount?.let { rewardAmount ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = CozeTokens.Spacing.app(24),
                                    top = CozeTokens.Spacing.app(16),
                                    end = CozeTokens.Spacing.app(24),
                                )
                                .clip(RoundedCornerShape(CozeTokens.Spacing.app(12)))
                                .background(CozeTheme.colorScheme.alphaBlack97)
                                .padding(horizontal = CozeTokens.Spacing.app(12), vertical = CozeTokens.Spacing.app(10)),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = if (isLit) "奖励已发放" else "点亮奖励",
                                style = achievementTextStyle(14, 20),
                                color = CozeTheme.colorScheme.text3,
                            )
                            // The weighted spacer pushes the coin and the amount to the end of the
                            // row.
                            Spacer(Modifier.weight(1f))
                            AchievementPointsCoin(
                                width = CozeTokens.Spacing.app(27),
                                height = CozeTokens.Spacing.app(20),
                            )
                            // When lit, the amount rolls into place, with flipRequestId as its
                            // restart key. Otherwise the same formatted amount is shown as static
                            // text.
                            if (isLit) {
                                AchievementRewardPoints(
                                    points = rewardAmount.toLong(),
                                    startMillis = flipRequestId,
                                    modifier = Modifier.padding(start = CozeTokens.Spacing.app(2)),
                                )
                            } else {
                                Text(
                                    text = formatAchievementPoints(rewardAmount.toLong()) + " 积分",
                                    modifier = Modifier.padding(start = CozeTokens.Spacing.app(2)),
                                    color = CozeTheme.colorScheme.text1,
                                    style = achievementTextStyle(14, 20, FontWeight.Medium),
                                )
                            }
                        }
                    }

                    // One of three buttons is chosen, checked in order. A lit task gets the share
                    // button. A task that cannot run its action and has no click tips gets a
                    // button that only closes the dialog. Every other task gets the action button.
                    if (isLit) {
                        CozeButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = CozeTokens.Spacing.app(24),
                                    top = CozeTokens.Spacing.app(16),
                                    end = CozeTokens.Spacing.app(24),
                                ),
                            size = ButtonSize.Default,
                            onClick = { onSharePoster(task.id) },
                        ) {
                            Text("分享海报")
                        }
                    } else if (!task.capability.canExecuteAction && task.capability.clickTips == null) {
                        // The close-only button uses the task's action label when there is one and
                        // a fixed fallback text when there is not.
                        if (task.capability.actionLabel != null) {
                            val actionLabel = requireNotNull(task.capability.actionLabel)
                            CozeButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        start = CozeTokens.Spacing.app(24),
                                        top = CozeTokens.Spacing.app(16),
                                        end = CozeTokens.Spacing.app(24),
                                    ),
                                size = ButtonSize.Default,
                                onClick = onDismiss,
                            ) {
                                Text(actionLabel)
                            }
                        } else {
                            CozeButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        start = CozeTokens.Spacing.app(24),
                                        top = CozeTokens.Spacing.app(16),
                                        end = CozeTokens.Spacing.app(24),
                                    ),
                                size = ButtonSize.Default,
                                onClick = onDismiss,
                            ) {
                                Text("我知道了")
                            }
                        }
                    } else {
                        // Click tips keep the button enabled whatever the availability says.
                        // Without them, availability.enabled decides. The click only reports the
                        // task id, and the caller decides what happens next.
                        CozeButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = CozeTokens.Spacing.app(24),
                                    top = CozeTokens.Spacing.app(16),
                                    end = CozeTokens.Spacing.app(24),
                                ),
                            size = ButtonSize.Default,
                            enabled = task.capability.clickTips != null || availability.enabled,
                            onClick = { onAction(task.id) },
                        ) {
                            // A fixed fallback label is used when the task has no action label.
                            Text(task.capability.actionLabel ?: "去完成")
                        }
                    }

                    // Opening the badge wall goes through the caller's callback. The dialog does
                    // not close itself here.
                    Row(
                        modifier = Modifier
                            .padding(top = CozeTokens.Spacing.app(16), bottom = CozeTokens.Spacing.app(24))
                            .cozeClickable(role = Role.Button, onClick = onOpenBadgeWall),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = "查看徽章墙",
                            color = CozeTheme.colorScheme.text3,
                            style = achievementTextStyle(14, 20),
                        )
                        Icon(
                            imageVector = CozeIcons.chevronRight,
                            contentDescription = null,
                            modifier = Modifier.size(CozeTokens.Spacing.app(16)),
                            tint = CozeTheme.colorScheme.text3,
                        )
                    }
                }

                // This box is declared after the column in the same box, so it is drawn on top and
                // stays at the top-right corner while the column scrolls beneath it.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = CozeTokens.Spacing.app(16), end = CozeTokens.Spacing.app(16))
                        .size(CozeTokens.Spacing.app(24))
                        .cozeClickable(role = Role.Button, onClick = onDismiss),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = CozeIcons.x,
                        contentDescription = "关闭成就详情",
                        modifier = Modifier.size(CozeTokens.Spacing.app(16)),
                        tint = CozeTheme.colorScheme.text2,
                    )
                }
            }
        }
    }
}

/**
 * Splits the formatted amount into characters. Each digit becomes a rolling digit, numbered from 0
 * in reading order, and every other character is drawn as static text. clearAndSetSemantics
 * replaces all those per-character children with one description, so accessibility services read
 * the whole amount once.
 */
@Composable
private fun AchievementRewardPoints(
    points: Long,
    startMillis: Long,
    modifier: Modifier = Modifier,
) {
    val totalText = formatAchievementPoints(points)
    Row(
        modifier = modifier.clearAndSetSemantics {
            contentDescription = "$totalText 积分"
        },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only digits advance the counter. If the formatted text were 1,234, the digits would get
        // indices 0 to 3 and the comma would get none.
        var digitIndex = 0
        totalText.forEach { char ->
            if (char.isDigit()) {
                AchievementRewardDigit(
                    displayedDigit = char.digitToInt(),
                    digitIndex = digitIndex,
                    startMillis = startMillis,
                )
                digitIndex += 1
            } else {
                AchievementRewardText(text = char.toString())
            }
        }
        // The unit suffix is drawn after the last character and never animates.
        AchievementRewardText(text = " 积分")
    }
}

/**
 * Shows one digit through a window 9 units wide and 20 units tall that clips a column of step
 * digits. The column slides as progress runs from 0 to 1, and at the end the target digit is left
 * in view.
 */
@Composable
private fun AchievementRewardDigit(
    displayedDigit: Int,
    digitIndex: Int,
    startMillis: Long,
) {
    // Animations are skipped when the system animation scale is zero.
    val coroutineScope = rememberCoroutineScope()
    // When the context has no MotionDurationScale, the scale is taken as 1, so motion is treated
    // as on.
    val motionEnabled = (coroutineScope.coroutineContext[MotionDurationScale]?.scaleFactor ?: 1f) > 0f
    val digits = achievementRewardDigitSteps(displayedDigit, digitIndex)
    // Created once with no keys. Its starting value is 1 when motion is off, so the very first
    // frame already shows the final digit.
    val progress = remember {
        Animatable(if (motionEnabled) 0f else 1f)
    }

    // Runs again whenever a key changes. It snaps to 0 first, so a replay always starts from the
    // beginning of the roll. The delay staggers the digits: index 0 starts after 160 ms and index
    // 3 after 295 ms, and each one then rolls for 720 ms.
    LaunchedEffect(startMillis, displayedDigit, digitIndex, motionEnabled) {
        if (!motionEnabled) {
            progress.snapTo(1f)
            return@LaunchedEffect
        }
        progress.snapTo(0f)
        progress.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = 720,
                delayMillis = digitIndex * 45 + 160,
                easing = CubicBezierEasing(0.33f, 0f, 0.13f, 1f),
            ),
        )
    }

    // Index 0 moves from offset 0 to the full distance, so its column slides up from the first
    // step to the last. All other indices start at the full distance and return to 0, so their
    // columns slide down from the last step to the first. For target 3 at index 0 there are 14
    // steps and 260 units of travel, showing 0 up to 9 and then 0, 1, 2, 3. At index 1 there are
    // 18 steps and 340 units, running from 6 round to 3.
    val offsetDp = achievementRewardDigitDistance(digits) *
        if (digitIndex == 0) progress.value else 1f - progress.value

    Box(
        modifier = Modifier
            .width(CozeTokens.Spacing.app(9))
            .height(CozeTokens.Spacing.app(20))
            .clip(RoundedCornerShape(CozeTokens.Spacing.app(1))),
    ) {
        // Near the end, the column is replaced by plain text, so the final digit is drawn without
        // translation or blur.
        if (progress.value >= 0.999f) {
            AchievementRewardText(text = displayedDigit.toString())
        } else {
            // Blur is applied only in the middle of the roll. Its radius starts at 0.8 units and
            // grows by 0.2 per index up to a cap of 1.6, so index 4 and above all use 1.6.
            val blur = if (progress.value in 0.12f..0.85f) {
                min(1.6f, digitIndex * 0.2f + 0.8f).dp
            } else {
                0.dp
            }
            Column(
                modifier = Modifier
                    .graphicsLayer {
                        // Multiplying by the layer's density turns the dp offset into pixels, and
                        // the minus sign moves the column upward.
                        translationY = -offsetDp * density
                    }
                    .blur(radius = blur),
            ) {
                digits.forEach { digit ->
                    AchievementRewardText(text = digit.toString())
                }
            }
        }
    }
}

/**
 * Turns the medal one full turn around its vertical axis and then sweeps a light band across it.
 * Both animatables run one after the other in a single coroutine, so the sheen can start only
 * after the flip has finished.
 */
@Composable
private fun AchievementFlippingBadge(
    badge: AchievementBadgePresentation?,
    task: AchievementTaskPresentation,
    flipRequestId: Long,
    shouldFlip: Boolean,
    modifier: Modifier = Modifier,
) {
    val coroutineScope = rememberCoroutineScope()
    val motionEnabled = (coroutineScope.coroutineContext[MotionDurationScale]?.scaleFactor ?: 1f) > 0f
    val rotation = remember { Animatable(0f) }
    val sheenProgress = remember { Animatable(0f) }

    // Both values are reset before any guard, so a new request or a change to unlit always leaves
    // the badge facing forward with no sheen. A flipRequestId of 0 or below, an unlit badge, or
    // motion turned off skips the animation.
    LaunchedEffect(flipRequestId, shouldFlip) {
        rotation.snapTo(0f)
        sheenProgress.snapTo(0f)
        if (!shouldFlip || flipRequestId <= 0L || !motionEnabled) return@LaunchedEffect
        rotation.animateTo(
            targetValue = 360f,
            animationSpec = keyframes {
                durationMillis = AchievementDetailFlipDurationMillis
                delayMillis = AchievementDetailFlipDelayMillis
                0f at 0 using FastOutSlowInEasing
                90f at AchievementDetailFlipQuarterMillis using FastOutSlowInEasing
                270f at AchievementDetailFlipThreeQuarterMillis using FastOutSlowInEasing
                360f at AchievementDetailFlipDurationMillis
            },
        )
        // Starts only once the flip's animateTo has returned. If the effect is cancelled during
        // the flip, no sheen runs.
        sheenProgress.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = AchievementDetailSheenDurationMillis,
                easing = CubicBezierEasing(0.22f, 1f, 0.36f, 1f),
            ),
        )
    }

    // The badge shrinks slightly while it is turned edge-on.
    val scale = when {
        // Scale falls linearly from 1 to 0.96 over the first quarter turn, holds through the
        // edge-on half, and returns over the last quarter. At 45 degrees it is 0.98, and at 300
        // degrees it is about 0.973.
        rotation.value < 90f -> 1f - (rotation.value / 90f) * 0.04f
        rotation.value < 270f -> 0.96f
        else -> 0.96f + ((rotation.value - 270f) / 90f) * 0.04f
    }

    Box(
        modifier = modifier.size(
            width = CozeTokens.Spacing.app(104),
            height = CozeTokens.Spacing.app(96),
        ),
        contentAlignment = Alignment.Center,
    ) {
        // Uses the same badge-over-task state precedence as the dialog, so the medal matches the
        // subtitle and button choice.
        AchievementBadgeMedal(
            displayState = badge?.displayState ?: task.displayState,
            name = task.name,
            imageUrl = achievementPrimaryIconUrl(task.iconUrl, badge?.iconUrl),
            modifier = Modifier
                .graphicsLayer {
                    // The sheen modifier comes after this layer in the chain, so it is drawn
                    // inside the rotated layer and turns with the badge.
                    rotationY = rotation.value
                    scaleX = scale
                    scaleY = scale
                    // cameraDistance is given in pixels, so multiplying 480 by density keeps the
                    // perspective the same across screen densities.
                    cameraDistance = density * AchievementDetailFlipPerspectiveDp
                }
                .achievementBadgeSheen(sheenProgress.value),
            width = CozeTokens.Spacing.app(104),
            height = CozeTokens.Spacing.app(96),
        )
    }
}

/**
 * Draws two stacked canvases behind the badge: a blurred halo that pulses, and then two sets of
 * wedge-shaped rays that turn in opposite directions. Three independent looping effects drive the
 * primary rotation, the ambient rotation and the halo pulse.
 */
@Composable
private fun AchievementDetailLaserRays(
    flipRequestId: Long,
    modifier: Modifier = Modifier,
) {
    val coroutineScope = rememberCoroutineScope()
    val motionEnabled = (coroutineScope.coroutineContext[MotionDurationScale]?.scaleFactor ?: 1f) > 0f
    val isDark = CozeTheme.isDark
    val primaryRotation = remember { Animatable(0f) }
    val ambientRotation = remember { Animatable(0f) }
    val haloPulse = remember { Animatable(0f) }

    // Each loop runs until its effect is cancelled, which happens when a key changes or the
    // composable leaves composition. With motion off, the value stays at 0 and the rays are drawn
    // still.
    LaunchedEffect(flipRequestId, motionEnabled) {
        primaryRotation.snapTo(0f)
        if (!motionEnabled) return@LaunchedEffect
        while (true) {
            primaryRotation.animateTo(
                targetValue = 360f,
                animationSpec = tween(
                    durationMillis = AchievementDetailLaserRaysDurationMillis,
                    easing = LinearEasing,
                ),
            )
            // A full turn looks the same as no turn, so snapping back to 0 keeps the loop seamless
            // and keeps the value within 0 to 360.
            primaryRotation.snapTo(0f)
        }
    }

    LaunchedEffect(flipRequestId, motionEnabled) {
        ambientRotation.snapTo(0f)
        if (!motionEnabled) return@LaunchedEffect
        while (true) {
            ambientRotation.animateTo(
                targetValue = 360f,
                animationSpec = tween(
                    durationMillis = AchievementDetailAmbientRaysDurationMillis,
                    easing = LinearEasing,
                ),
            )
            ambientRotation.snapTo(0f)
        }
    }

    // The pulse rises for 2000 ms and falls for 2000 ms, so one full cycle takes 4 seconds.
    LaunchedEffect(flipRequestId, motionEnabled) {
        haloPulse.snapTo(0f)
        if (!motionEnabled) return@LaunchedEffect
        while (true) {
            haloPulse.animateTo(
                targetValue = 1f,
                animationSpec = tween(
                    durationMillis = AchievementDetailHaloPulseHalfDurationMillis,
                    easing = FastOutSlowInEasing,
                ),
            )
            haloPulse.animateTo(
                targetValue = 0f,
                animationSpec = tween(
                    durationMillis = AchievementDetailHaloPulseHalfDurationMillis,
                    easing = FastOutSlowInEasing,
                ),
            )
        }
    }

    // Every color, gradient stop and blur radius below has a dark-theme value and a light-theme
    // value, chosen once per composition from isDark.
    val preciseRayWarmColor = Color(if (isDark) 0x1DFBE9B7 else 0x29FBE9B7)
    val preciseRayGoldColor = if (isDark) Color(0x16F2C14E) else Color(0x1FF2C14E)
    val ambientRayWarmColor = Color(if (isDark) 0x14FBE9B7 else 0x20FBE9B7)
    val ambientRayGoldColor = Color(if (isDark) 0x10F2C14E else 0x19F2C14E)
    val ambientRayFaintWarmColor = Color(if (isDark) 0x0EFBE9B7 else 0x16FBE9B7)
    val ambientRayFaintGoldColor = Color(if (isDark) 0x0EF2C14E else 0x16F2C14E)
    val haloInnerColor = if (isDark) Color(0x50FBE9B7) else Color(0x80FBE9B7)
    val haloOuterColor = Color(if (isDark) 0x28F2C14E else 0x40F2C14E)
    // These stops mark the fraction of each gradient's radius where the color reaches full
    // transparency.
    val preciseRayEndStop = if (isDark) 0.6f else 0.68f
    val ambientRayEndStop = if (isDark) 0.64f else 0.74f
    val haloEndStop = if (isDark) 0.62f else 0.76f
    val laserBlurRadius = if (isDark) AchievementDetailDarkLaserBlurRadius else AchievementDetailLaserBlurRadius
    val haloBlurRadius = if (isDark) AchievementDetailDarkHaloBlurRadius else AchievementDetailHaloBlurRadius

    Box(modifier = modifier) {
        // The halo canvas is heavily blurred, by 12 units in dark theme and 16 in light, and is
        // drawn under the rays.
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .blur(radius = CozeTokens.Spacing.app(haloBlurRadius)),
        ) {
            // Horizontally centered and 96 units down, which is the center of the badge.
            val center = Offset(
                x = size.width / 2f,
                y = CozeTokens.Spacing.app(AchievementDetailLaserCenterY).toPx(),
            )
            // The 64-unit radius shrinks by up to 4 percent, to 61.44 at full pulse. Alpha falls
            // from 0.5 to 0.25 in light theme, or from 0.3 to 0.15 in dark, so the halo dims as it
            // contracts. The alpha multiplies each stop's own alpha rather than replacing it.
            val radius = CozeTokens.Spacing.app(AchievementDetailHaloRadius * (1f - haloPulse.value * 0.04f)).toPx()
            val alpha = if (isDark) {
                0.3f - haloPulse.value * 0.15f
            } else {
                0.5f - haloPulse.value * 0.25f
            }
            drawCircle(
                brush = Brush.radialGradient(
                    colorStops = arrayOf(
                        0f to haloInnerColor.copy(alpha = haloInnerColor.alpha * alpha),
                        0.52f to haloOuterColor.copy(alpha = haloOuterColor.alpha * alpha),
                        haloEndStop to Color.Transparent,
                    ),
                    center = center,
                    radius = radius,
                ),
                radius = radius,
                center = center,
            )
        }
        // The ray canvas is blurred only slightly, by 0.75 or 1.25 units, which softens the wedge
        // edges without smearing them.
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .blur(radius = CozeTokens.Spacing.app(laserBlurRadius)),
        ) {
            val center = Offset(
                x = size.width / 2f,
                y = CozeTokens.Spacing.app(AchievementDetailLaserCenterY).toPx(),
            )
            val preciseRayRadius = CozeTokens.Spacing.app(AchievementDetailLaserRadius).toPx()
            val preciseRayTopLeft = Offset(
                x = center.x - preciseRayRadius,
                y = center.y - preciseRayRadius,
            )
            val preciseRaySize = Size(
                width = preciseRayRadius * 2f,
                height = preciseRayRadius * 2f,
            )
            // Holds solid color out to 20 percent of the 128-unit radius and then fades out by the
            // end stop, which in light theme is 0.68, about 87 units.
            val preciseRayBrush = Brush.radialGradient(
                colorStops = arrayOf(
                    0f to preciseRayWarmColor,
                    0.2f to preciseRayWarmColor,
                    preciseRayEndStop to Color.Transparent,
                ),
                center = center,
                radius = preciseRayRadius,
            )
            val preciseRayGoldBrush = Brush.radialGradient(
                colorStops = arrayOf(
                    0f to preciseRayGoldColor,
                    0.2f to preciseRayGoldColor,
                    preciseRayEndStop to Color.Transparent,
                ),
                center = center,
                radius = preciseRayRadius,
            )
            val ambientRayRadius = CozeTokens.Spacing.app(AchievementDetailAmbientRaysRadius).toPx()
            val ambientRayTopLeft = Offset(
                x = center.x - ambientRayRadius,
                y = center.y - ambientRayRadius,
            )
            val ambientRaySize = Size(
                width = ambientRayRadius * 2f,
                height = ambientRayRadius * 2f,
            )

            // Ambient rays are only visible in a ring away from the center.
            fun ambientRay(color: Color): Brush = Brush.radialGradient(
                colorStops = arrayOf(
                    0f to Color.Transparent,
                    0.38f to Color.Transparent,
                    0.48f to color,
                    ambientRayEndStop to Color.Transparent,
                ),
                center = center,
                radius = ambientRayRadius,
            )

            withTransform({
                rotate(
                    degrees = primaryRotation.value,
                    pivot = center,
                )
            }) {
                // Twelve pairs placed every 30 degrees: a 10-degree warm wedge followed by an
                // 8-degree gold wedge, with 12 degrees left empty. useCenter makes each arc a
                // wedge from the center, and the pairs cover 216 of the 360 degrees.
                repeat(12) { index ->
                    val angle = index * 30f
                    drawArc(
                        brush = preciseRayBrush,
                        startAngle = angle,
                        sweepAngle = 10f,
                        useCenter = true,
                        topLeft = preciseRayTopLeft,
                        size = preciseRaySize,
                    )
                    drawArc(
                        brush = preciseRayGoldBrush,
                        startAngle = angle + 10f,
                        sweepAngle = 8f,
                        useCenter = true,
                        topLeft = preciseRayTopLeft,
                        size = preciseRaySize,
                    )
                }
            }
            // The negated angle turns the ambient rays the opposite way to the primary rays, at
            // one turn per 16 seconds against 9.
            withTransform({
                rotate(
                    degrees = -ambientRotation.value,
                    pivot = center,
                )
            }) {
                // The four wedges form two clusters, from 92 to 132 degrees and from 258 to 302,
                // on roughly opposite sides. Each wedge shows only in its ring between 38 percent
                // of the 100-unit radius and the end stop.
                drawArc(
                    brush = ambientRay(ambientRayWarmColor),
                    startAngle = 92f,
                    sweepAngle = 26f,
                    useCenter = true,
                    topLeft = ambientRayTopLeft,
                    size = ambientRaySize,
                )
                drawArc(
                    brush = ambientRay(ambientRayGoldColor),
                    startAngle = 118f,
                    sweepAngle = 14f,
                    useCenter = true,
                    topLeft = ambientRayTopLeft,
                    size = ambientRaySize,
                )
                drawArc(
                    brush = ambientRay(ambientRayFaintGoldColor),
                    startAngle = 258f,
                    sweepAngle = 22f,
                    useCenter = true,
                    topLeft = ambientRayTopLeft,
                    size = ambientRaySize,
                )
                drawArc(
                    brush = ambientRay(ambientRayFaintWarmColor),
                    startAngle = 280f,
                    sweepAngle = 22f,
                    useCenter = true,
                    topLeft = ambientRayTopLeft,
                    size = ambientRaySize,
                )
            }
        }
    }
}

@Composable
private fun AchievementRewardText(text: String) {
    Text(
        text = text,
        color = CozeTheme.colorScheme.text1,
        maxLines = 1,
        style = achievementTextStyle(14, 20, FontWeight.Medium),
    )
}

/**
 * Returns the digits stacked in a rolling column. A target outside 0 to 9 fails the require check
 * with IllegalArgumentException.
 */
fun achievementRewardDigitSteps(targetDigit: Int, digitIndex: Int): List<Int> {
    require(targetDigit in 0..9)
    // The lowest digit rolls upwards through a full cycle, the others roll downwards.
    val count = (if (digitIndex == 0) targetDigit + 10 else (10 - targetDigit) % 10 + 10) + 1
    // At index 0 the steps count up from 0 through one full cycle to the target, so 3 gives 0 to 9
    // and then 0 to 3, 14 entries. At any other index they count down from the target, and adding
    // 100 keeps the modulo input non-negative, since step never exceeds 19. Target 0 gives 11
    // entries, 0, 9, down to 1, then 0.
    return List(count) { step ->
        if (digitIndex == 0) step % 10 else (targetDigit - step + 100) % 10
    }
}

/**
 * Each step is 20 units apart, so 14 entries give 260. An empty list has a lastIndex of -1, which
 * is clamped to 0.
 */
fun achievementRewardDigitDistance(steps: List<Int>): Float {
    return steps.lastIndex.coerceAtLeast(0) * 20f
}

fun achievementDetailSubtitle(isLit: Boolean, badgeLabel: String?): String {
    // A null, empty or whitespace-only label falls through to the lit or unlit fallback text.
    return badgeLabel?.takeIf { it.isNotBlank() } ?: if (isLit) "已点亮" else "未点亮"
}

/**
 * Draws a slanted band of light across the content, with its position and alpha driven by
 * progress. At 0 or below it returns the receiver unchanged, so no offscreen layer exists before
 * the sheen starts or after a reset.
 */
private fun Modifier.achievementBadgeSheen(progress: Float): Modifier {
    if (progress <= 0f) return this
    return this
        .graphicsLayer {
            // An offscreen layer makes the SrcAtop blend below work against the badge's own
            // pixels. The band then shows only where the badge drew something, and transparent
            // areas stay clear.
            compositingStrategy = CompositingStrategy.Offscreen
        }
        .drawWithContent {
            drawContent()

            val bandWidth = CozeTokens.Spacing.app(12.5f).toPx()
            // bandWidth is half the band. Its center starts at minus bandWidth, fully off the left
            // edge, and ends at width plus bandWidth, fully off the right. For a width of 104
            // units, travel is 129 units, and at progress 0.5 the center sits at 52.
            val travelWidth = size.width + bandWidth * 2f
            val centerX = -bandWidth + travelWidth * progress
            // Alpha rises over the first 20 percent of progress and falls over the remaining 80
            // percent. Both 0.1 and 0.6 give 0.5, and 1 gives 0, which is then scaled by the 0.7
            // cap.
            val alpha = if (progress < AchievementDetailSheenFadeInFraction) {
                progress / AchievementDetailSheenFadeInFraction
            } else {
                (1f - progress) / (1f - AchievementDetailSheenFadeInFraction)
            }.coerceIn(0f, 1f)
            val color = CozeTokens.Palette.Base.primaryForeground

            // Rotated 18 degrees around the layer center to slant the band. The rectangle spans
            // the full layer height before rotation.
            withTransform({
                rotate(
                    degrees = 18f,
                    pivot = center,
                )
            }) {
                drawRect(
                    brush = Brush.horizontalGradient(
                        colorStops = arrayOf(
                            0f to Color.Transparent,
                            0.5f to color.copy(alpha = AchievementDetailSheenMaxAlpha * alpha),
                            1f to Color.Transparent,
                        ),
                        startX = centerX - bandWidth,
                        endX = centerX + bandWidth,
                    ),
                    topLeft = Offset(centerX - bandWidth, 0f),
                    size = Size(bandWidth * 2f, size.height),
                    blendMode = BlendMode.SrcAtop,
                )
            }
        }
}

/**
 * Shared shell for both sheets: a modal sheet with a fixed height, a top gap, a title row with an
 * optional close icon, and then the caller's content in the sheet's column scope.
 */
@Composable
private fun AchievementPanelSurface(
    title: String,
    onClose: () -> Unit,
    heightFraction: Float,
    showCloseButton: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    val density = LocalDensity.current
    // The root view height is in pixels, so it is converted to dp before applying the fraction. For
    // example, 2000 px at density 2.5 is 800 dp, and 0.82 of that is 656 dp.
    val maxHeightDp = with(density) { LocalView.current.rootView.height.toDp() } * heightFraction
    // The sheet has no partial state, so it opens straight to its full height.
    val sheetState = rememberCozeModalBottomSheetState()

    // The height is fixed rather than capped, so the sheet keeps this height even when its content
    // is short. The caller's weighted lists then fill whatever space remains.
    CozeModalBottomSheet(
        onDismissRequest = onClose,
        modifier = Modifier.height(maxHeightDp),
        state = sheetState,
        shape = RoundedCornerShape(
            topStart = CozeTokens.Spacing.app(28),
            topEnd = CozeTokens.Spacing.app(28),
        ),
        containerColor = CozeTheme.colorScheme.bg2,
        scrimColor = CozeTheme.colorScheme.alphaBlack70,
        dragHandle = null,
    ) {
        // This gap takes the place of the drag handle, which is turned off.
        Spacer(Modifier.height(CozeTokens.Spacing.app(24)))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.app(16)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = CozeTheme.colorScheme.text1,
                style = achievementTextStyle(16, 24, FontWeight.SemiBold),
            )
            // Both sheets in this file keep the default, so the close icon is shown in each.
            // Tapping it calls the same callback as dismissing the sheet.
            if (showCloseButton) {
                Icon(
                    imageVector = CozeIcons.x,
                    contentDescription = null,
                    modifier = Modifier
                        .size(CozeTokens.Spacing.app(24))
                        .cozeClickable(role = Role.Button, onClick = onClose),
                    tint = CozeTheme.colorScheme.text2,
                )
            }
        }
        // Content is placed after the header row in the sheet's column, which is why the callers
        // can use weight.
        content()
    }
}

@Composable
internal fun AchievementPanelSectionTitle(text: String) {
    Text(
        text = text,
        color = CozeTheme.colorScheme.text3,
        style = achievementTextStyle(14, 20, FontWeight.Medium),
    )
}

/**
 * Durations are in milliseconds. The center, radius and blur values are passed through
 * CozeTokens.Spacing.app before use.
 */
private const val AchievementDetailLaserRaysDurationMillis: Int = 9000
private const val AchievementDetailAmbientRaysDurationMillis: Int = 16000
/**
 * 96 equals the badge's 48-unit top padding plus half of its 96-unit height.
 */
private const val AchievementDetailLaserCenterY: Int = 96
private const val AchievementDetailLaserRadius: Int = 128
private const val AchievementDetailAmbientRaysRadius: Int = 100
private const val AchievementDetailHaloRadius: Int = 64
private const val AchievementDetailHaloPulseHalfDurationMillis: Int = 2000
private const val AchievementDetailDarkHaloBlurRadius: Int = 12
private const val AchievementDetailHaloBlurRadius: Int = 16
private const val AchievementDetailLaserBlurRadius: Float = 1.25f
private const val AchievementDetailDarkLaserBlurRadius: Float = 0.75f

/**
 * Keyframe times are counted from the end of the delay. 140 and 420 split the 560 ms turn into
 * equal-speed segments of 90, 180 and 90 degrees.
 */
private const val AchievementDetailFlipDelayMillis: Int = 320
private const val AchievementDetailFlipDurationMillis: Int = 560
private const val AchievementDetailFlipQuarterMillis: Int = 140
private const val AchievementDetailFlipThreeQuarterMillis: Int = 420
/**
 * Multiplied by density to get the camera distance in pixels.
 */
private const val AchievementDetailFlipPerspectiveDp: Float = 480f
private const val AchievementDetailSheenDurationMillis: Int = 800
/**
 * The sheen reaches full strength at 20 percent of its run, and its alpha never goes above 0.7.
 */
private const val AchievementDetailSheenFadeInFraction: Float = 0.2f
private const val AchievementDetailSheenMaxAlpha: Float = 0.7f
