/*
 * Builds the Compose UI for the achievement screen: an activity card with a monthly summary and a
 * week strip of day circles, a section header with an optional trailing action, and a card that
 * lists tasks. The card, the header and each task row share one visibility rule inside
 * onGloballyPositioned. Each compares its window bounds with the root view height and calls its
 * show callback once, the first time at least 30% of its height is on screen. The task list
 * resolves each task's availability from the caller's currentTimeMillis and hands it to the row,
 * which derives its clickability, points and chevron from it. Small internal helpers build the
 * title text, pick the inactive-day icon, compute the trailing state, group point digits and map
 * periods to labels.
 */
package com.elroren.feature.achievement

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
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
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.toSize
import com.elroren.domain.achievement.AchievementPeriod
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.achievementActivityCurrentInactive
import com.elroren.ui.icons.achievementActivityInactive
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeThemeBoundary
import com.elroren.ui.theme.CozeTokens
import torletor.features_achievement.generated.resources.Res
import torletor.features_achievement.generated.resources.achievement_activity_body
import torletor.features_achievement.generated.resources.achievement_activity_hand
import torletor.features_achievement.generated.resources.achievement_activity_sparkle
import kotlin.math.max
import kotlin.math.min
import org.jetbrains.compose.resources.painterResource

/**
 * Public entry for the activity card. It passes its arguments unchanged to the private content
 * inside CozeThemeBoundary, and onHeroShow becomes the content's one-shot visibility callback. A
 * null activeMap is accepted.
 */
@Composable
fun AchievementActivityCard(
    activeMap: AchievementActiveMapPresentation?,
    modifier: Modifier = Modifier,
    onHeroShow: () -> Unit = {},
) {
    CozeThemeBoundary(false) {
        AchievementActivityCardContent(
            presentation = activeMap,
            modifier = modifier,
            onShow = onHeroShow,
        )
    }
}

/**
 * Draws a bordered purple card with decorative images and a text column layered in one Box. With a
 * null presentation, both text lines show "--" in place of numbers, and the week strip is hidden
 * because its day list comes out empty.
 */
@Composable
private fun AchievementActivityCardContent(
    presentation: AchievementActiveMapPresentation?,
    modifier: Modifier = Modifier,
    onShow: () -> Unit = {},
) {
    val shape = RoundedCornerShape(CozeTokens.Spacing.app(16))
    val rootView = LocalView.current.rootView
    // This remember has no key, so the flag stays true for as long as the card stays in
    // composition. Scrolling away and back does not report again.
    var reportedVisible by remember { mutableStateOf(false) }

    // onGloballyPositioned comes before clip and padding, so the measured bounds cover the whole
    // card including its padding. Children draw in order: the body and sparkle images sit under
    // the text column, and the hand image, added last, draws on top of it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = CozeTokens.Spacing.app(152))
            .onGloballyPositioned { coordinates ->
                // Reports once when at least 30% of the card is inside the window.
                val bounds = Rect(coordinates.positionInWindow(), coordinates.size.toSize())
                // Only the vertical range is clipped to the window. Example: top 1000 px, height
                // 200 px and a root view 1100 px tall give visibleTop 1000 and visibleBottom 1100.
                // That is 100 px visible, which passes the 60 px threshold. A card wholly above or
                // below the window yields a negative visible height and never passes.
                val visibleTop = max(bounds.top, 0f)
                val visibleBottom = min(bounds.bottom, rootView.height.toFloat())
                val visibleHeight = visibleBottom - visibleTop
                val cardHeight = bounds.bottom - bounds.top
                // The flag is tested first, so every later layout pass skips the callback once it
                // has fired.
                if (!reportedVisible && visibleHeight >= cardHeight * 0.3f) {
                    reportedVisible = true
                    onShow()
                }
            }
            .clip(shape)
            .background(CozeTheme.colorScheme.brandPurpleFill1)
            .border(CozeTokens.Spacing.app(1), CozeTheme.colorScheme.brand7, shape)
            .padding(
                start = CozeTokens.Spacing.app(16),
                top = CozeTokens.Spacing.app(17),
                end = CozeTokens.Spacing.app(16),
                bottom = CozeTokens.Spacing.app(14),
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The image is anchored to the top end and then moved with absoluteOffset. A negative x
        // shifts it left of the end edge, and that shift is not mirrored in right-to-left layouts.
        Image(
            painter = painterResource(Res.drawable.achievement_activity_body),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .absoluteOffset(x = CozeTokens.Spacing.app(-18), y = CozeTokens.Spacing.app(16))
                .size(width = CozeTokens.Spacing.app(70), height = CozeTokens.Spacing.app(62)),
            contentScale = ContentScale.Fit,
        )
        Image(
            painter = painterResource(Res.drawable.achievement_activity_sparkle),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .absoluteOffset(x = CozeTokens.Spacing.app(-82), y = CozeTokens.Spacing.app(12))
                .size(width = CozeTokens.Spacing.app(23), height = CozeTokens.Spacing.app(22)),
            contentScale = ContentScale.Fit,
        )
        Column(modifier = Modifier.fillMaxWidth()) {
            // fontSize 14 + 6 and lineHeight 20 + 8 resolve to 20 and 28. The single-line title
            // ellipsizes when it is too long.
            Text(
                text = achievementCurrentConsecutiveTitle(presentation?.currentConsecutive),
                color = CozeTheme.colorScheme.text1,
                style = achievementTextStyle(
                    fontSize = 14 + 6,
                    lineHeight = 20 + 8,
                    fontWeight = FontWeight.SemiBold,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Each number falls back to "--" on its own whenever its expression is null, so a null
            // presentation shows "--" in both places.
            Text(
                text = "本月已活跃 ${presentation?.monthActiveDays ?: "--"} 天，连续 ${presentation?.monthMaxConsecutive ?: "--"} 天",
                modifier = Modifier.padding(top = CozeTokens.Spacing.app(8)),
                color = CozeTheme.colorScheme.text3,
                style = achievementTextStyle(fontSize = 12, lineHeight = 16),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // orEmpty turns a null presentation into an empty list, and the strip then draws
            // nothing.
            AchievementActivityWeekProgress(
                days = presentation?.days.orEmpty(),
                modifier = Modifier.padding(top = CozeTokens.Spacing.app(8)),
            )
        }
        Image(
            painter = painterResource(Res.drawable.achievement_activity_hand),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .absoluteOffset(x = CozeTokens.Spacing.app(-94), y = CozeTokens.Spacing.app(46))
                .size(width = CozeTokens.Spacing.app(9), height = CozeTokens.Spacing.app(11)),
            contentScale = ContentScale.Fit,
        )
    }
}

/**
 * Lays out one column per day, spread with SpaceBetween, each with its label above a 20 dp circle.
 * An active day gets a brand ring and a check icon. An inactive day gets an icon that fills the
 * circle, tinted text5, with a separate icon and description for today.
 */
@Composable
private fun AchievementActivityWeekProgress(
    days: List<AchievementActiveDayPresentation>,
    modifier: Modifier = Modifier,
) {
    // Returning early keeps an empty list from drawing a bare rounded background strip.
    if (days.isEmpty()) return
    val shape = RoundedCornerShape(CozeTokens.Spacing.app(16))
    val inactiveRingColor = CozeTheme.colorScheme.text5
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = CozeTokens.Spacing.app(64))
            .clip(shape)
            .background(CozeTheme.colorScheme.bg1)
            .padding(horizontal = CozeTokens.Spacing.app(8), vertical = CozeTokens.Spacing.app(8)),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        days.forEach { day ->
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = day.label,
                    color = CozeTheme.colorScheme.text1,
                    style = achievementTextStyle(fontSize = 12, lineHeight = 16),
                )
                Box(
                    modifier = Modifier
                        .padding(top = CozeTokens.Spacing.app(7))
                        .size(CozeTokens.Spacing.app(20))
                        .clip(CircleShape)
                        .then(
                            if (day.active) {
                                // Only active days get the 2 dp brand ring; the else branch adds
                                // nothing to the chain.
                                Modifier.border(CozeTokens.Spacing.app(2), CozeTheme.colorScheme.brand5, CircleShape)
                            } else {
                                Modifier
                            },
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    if (day.active) {
                        // A 12 dp check mark sits centered in the 20 dp circle. Its description
                        // appends 已活跃 ("active") to the day label for screen readers.
                        Icon(
                            imageVector = CozeIcons.check,
                            contentDescription = "${day.label}已活跃",
                            modifier = Modifier.size(CozeTokens.Spacing.app(12)),
                            tint = CozeTheme.colorScheme.brand5,
                        )
                    } else {
                        // The icon fills the whole circle. isToday picks both the icon variant and
                        // the description, so today reads 今日未活跃 and other days read 未活跃.
                        Icon(
                            imageVector = achievementInactiveDayIcon(day.isToday),
                            contentDescription = if (day.isToday) {
                                "${day.label}今日未活跃"
                            } else {
                                "${day.label}未活跃"
                            },
                            modifier = Modifier.fillMaxSize(),
                            tint = inactiveRingColor,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows a title, optional supporting text and a trailing action. onEntryShow reports once through
 * the 30% rule, and the whole header row is measured for it, including the action.
 */
@Composable
fun AchievementSectionHeader(
    title: String,
    actionText: String?,
    onAction: (() -> Unit)?,
    modifier: Modifier = Modifier,
    supportingText: String? = null,
    onEntryShow: () -> Unit = {},
) {
    // The window height is read at each positioning, so the check uses the current height.
    val rootView = LocalView.current.rootView
    var reportedVisible by remember { mutableStateOf(false) }
    // The same 30% rule as the activity card, but it fires onEntryShow once per composition of this
    // header, not per title.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .onGloballyPositioned { coordinates ->
                // Reports once when at least 30% of the header is inside the window.
                val bounds = Rect(coordinates.positionInWindow(), coordinates.size.toSize())
                // Example: a header 40 px tall reports once at least 12 px of it lies between the
                // window top and the root view's height.
                val visibleTop = max(bounds.top, 0f)
                val visibleBottom = min(bounds.bottom, rootView.height.toFloat())
                val visibleHeight = visibleBottom - visibleTop
                val height = bounds.bottom - bounds.top
                if (!reportedVisible && visibleHeight >= height * 0.3f) {
                    reportedVisible = true
                    onEntryShow()
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            color = CozeTheme.colorScheme.text2,
            style = achievementTextStyle(
                fontSize = 14,
                lineHeight = 20,
                fontWeight = FontWeight.Medium,
            ),
        )
        if (supportingText != null) {
            Text(
                text = supportingText,
                modifier = Modifier.padding(start = CozeTokens.Spacing.app(8)),
                color = CozeTheme.colorScheme.text3,
                style = achievementTextStyle(fontSize = 12, lineHeight = 20),
            )
        }
        // Pushes the action to the trailing edge while the title and supportingText stay at the start.
        Spacer(Modifier.weight(1f))
        // The action is drawn only when both values are present. Text without a handler, or a
        // handler without text, hides it entirely, so no unlabeled or inert control appears.
        if (actionText != null && onAction != null) {
            // The click target is this inner row, which covers only the action text and chevron,
            // not the whole header.
            Row(
                modifier = Modifier.cozeClickable(role = Role.Button, onClick = onAction),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = actionText,
                    color = CozeTheme.colorScheme.text1,
                    style = achievementTextStyle(
                        fontSize = 12,
                        lineHeight = 16,
                        fontWeight = FontWeight.Medium,
                    ),
                )
                Icon(
                    imageVector = CozeIcons.chevronRight,
                    contentDescription = null,
                    modifier = Modifier.size(CozeTokens.Spacing.app(16)),
                    tint = CozeTheme.colorScheme.text1,
                )
            }
        }
    }
}

/**
 * Renders one task: an icon, the name with an optional period chip, a description and a hint, then
 * the trailing points and chevron. Clickability and the chevron use the same expression, so a row
 * shows a chevron exactly when it is clickable. onVisible fires once per task id under the 30%
 * rule.
 */
@Composable
private fun AchievementTaskRow(
    presentation: AchievementTaskPresentation,
    availability: AchievementTaskAvailability,
    onClick: () -> Unit,
    onVisible: () -> Unit,
) {
    // && binds tighter than ||. A row is clickable when the task is not completed and it either
    // has clickTips, or is both available and able to run its action. Example: completed false,
    // clickTips null, enabled true and canExecuteAction false give false. With clickTips set, the
    // result is true whatever the availability.
    val clickEnabled = !presentation.completed &&
        (presentation.capability.clickTips != null || availability.enabled && presentation.capability.canExecuteAction)
    val trailingPresentation = achievementTaskTrailingPresentation(
        task = presentation,
        availability = availability,
    )
    val rootView = LocalView.current.rootView
    // The flag is keyed on the task id. The list emits rows without keys, so when a different task
    // lands in this position the flag resets and the new task can report. The same task keeps its
    // flag across recompositions.
    var reportedVisible by remember(presentation.id) { mutableStateOf(false) }
    // The clickable follows onGloballyPositioned and precedes padding, so the 16 dp padding lies
    // inside the touch area. The row is at least 74 dp tall.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = CozeTokens.Spacing.app(74))
            .onGloballyPositioned { coordinates ->
                // Reports once when at least 30% of the row is inside the window.
                val bounds = Rect(coordinates.positionInWindow(), coordinates.size.toSize())
                val visibleTop = max(bounds.top, 0f)
                val visibleBottom = min(bounds.bottom, rootView.height.toFloat())
                val visibleHeight = visibleBottom - visibleTop
                val height = bounds.bottom - bounds.top
                if (!reportedVisible && visibleHeight >= height * 0.3f) {
                    reportedVisible = true
                    onVisible()
                }
            }
            .cozeClickable(enabled = clickEnabled, role = Role.Button, onClick = onClick)
            .padding(CozeTokens.Spacing.app(16)),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the leading content whatever space is left after the trailing group is
        // measured. Long names therefore ellipsize instead of pushing the points out.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AchievementTaskIcon(task = presentation)
            Column(modifier = Modifier.weight(1f)) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight with fill = false lets the name shrink to make room for the period
                    // chip without stretching when it is short, so the chip sits right after the
                    // name.
                    Text(
                        text = presentation.name,
                        modifier = Modifier.weight(1f, fill = false),
                        color = CozeTheme.colorScheme.text1,
                        style = achievementTextStyle(
                            fontSize = 14,
                            lineHeight = 20,
                            fontWeight = FontWeight.Medium,
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // Periods that map to null, which are Unknown and Once, get no chip.
                    achievementPeriodLabel(presentation.period)?.let { label ->
                        Text(
                            text = label,
                            modifier = Modifier
                                .clip(RoundedCornerShape(50))
                                .background(CozeTokens.Palette.Base.secondary)
                                .padding(horizontal = CozeTokens.Spacing.app(6)),
                            color = CozeTheme.colorScheme.text3,
                            style = achievementTextStyle(
                                fontSize = 10,
                                lineHeight = 18,
                                fontWeight = FontWeight.Medium,
                            ),
                        )
                    }
                }
                // A null description falls back to a fixed line saying that completing the task
                // lights up the achievement.
                Text(
                    text = presentation.description ?: "完成任务即可点亮成就",
                    modifier = Modifier.padding(top = CozeTokens.Spacing.app(2)),
                    color = CozeTheme.colorScheme.text3,
                    style = achievementTextStyle(fontSize = 13, lineHeight = 20),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The hint is read from the resolved availability, not from the task itself, and
                // is hidden when null.
                availability.hint?.let { hint ->
                    Text(
                        text = hint,
                        modifier = Modifier.padding(top = CozeTokens.Spacing.app(1)),
                        color = CozeTheme.colorScheme.text3,
                        style = achievementTextStyle(fontSize = 10, lineHeight = 14),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }
        // The trailing group is left out when there is neither a reward nor a chevron, so no 16 dp
        // spacedBy gap is left at the row's end.
        if (trailingPresentation.pointsText != null || trailingPresentation.showChevron) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null reward hides both the coin and the number.
                trailingPresentation.pointsText?.let { points ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(2)),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        AchievementPointsCoin(width = CozeTokens.Spacing.app(19), height = CozeTokens.Spacing.app(14))
                        Text(
                            text = points,
                            color = CozeTheme.colorScheme.text1,
                            style = achievementTextStyle(
                                fontSize = 14,
                                lineHeight = 20,
                                fontWeight = FontWeight.Medium,
                            ),
                        )
                    }
                }
                if (trailingPresentation.showChevron) {
                    Icon(
                        imageVector = CozeIcons.chevronRight,
                        contentDescription = null,
                        modifier = Modifier.size(CozeTokens.Spacing.app(16)),
                        tint = CozeTheme.colorScheme.text1,
                    )
                }
            }
        }
    }
}

/**
 * Stacks one row per task in a bordered, rounded column, with dividers only between rows. Three
 * tasks give two dividers, and an empty list gives an empty bordered box. A click reports the task
 * id, while visibility reports the whole task object.
 */
@Composable
fun AchievementTaskListCard(
    tasks: List<AchievementTaskPresentation>,
    currentTimeMillis: Long,
    formatNextAvailableAt: (Long) -> String,
    onAction: (String) -> Unit,
    onTaskShow: (AchievementTaskPresentation) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(CozeTokens.Spacing.app(16))
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(CozeTheme.colorScheme.bg1)
            .border(CozeTokens.Spacing.app(1), CozeTheme.colorScheme.alphaBlack90, shape),
    ) {
        tasks.forEachIndexed { index, task ->
            if (index > 0) {
                Divider(
                    modifier = Modifier.padding(horizontal = CozeTokens.Spacing.app(16)),
                    color = CozeTheme.colorScheme.alphaBlack90,
                )
            }
            // Resolved on every recomposition from currentTimeMillis. Time-dependent state only
            // updates when the caller passes a new currentTimeMillis.
            val availability = resolveAchievementTaskAvailability(
                task = task,
                currentTimeMillis = currentTimeMillis,
                formatNextAvailableAt = formatNextAvailableAt,
            )
            AchievementTaskRow(
                presentation = task,
                availability = availability,
                onClick = { onAction(task.id) },
                onVisible = { onTaskShow(task) },
            )
        }
    }
}

/**
 * A null count shows "--". For example, 5 gives 已连续活跃5天 and null gives 已连续活跃--天.
 */
internal fun achievementCurrentConsecutiveTitle(currentConsecutive: Int?): String =
    "已连续活跃${currentConsecutive ?: "--"}天"

/**
 * The current-day variant marks today's unfilled circle apart from other inactive days.
 */
internal fun achievementInactiveDayIcon(isToday: Boolean): ImageVector =
    if (isToday) CozeIcons.achievementActivityCurrentInactive else CozeIcons.achievementActivityInactive

/**
 * showChevron uses the same expression as clickEnabled in AchievementTaskRow, which keeps the
 * chevron on clickable rows only. pointsText is the plain toString of rewardAmount, so 1500 shows
 * as "1500".
 */
internal fun achievementTaskTrailingPresentation(
    task: AchievementTaskPresentation,
    availability: AchievementTaskAvailability,
): AchievementTaskTrailingPresentation =
    AchievementTaskTrailingPresentation(
        pointsText = task.rewardAmount?.toString(),
        showChevron = !task.completed &&
            (task.capability.clickTips != null || availability.enabled && task.capability.canExecuteAction),
    )

/**
 * Groups digits in threes from the right by reversing, chunking and reversing back. Example:
 * 1234567 becomes "7654321", which chunks into 765, 432 and 1, joins to "765,432,1" and reverses
 * to "1,234,567". A value of 999 stays "999".
 */
internal fun formatAchievementPoints(value: Long): String = value.toString()
    .reversed()
    .chunked(3)
    .joinToString(",")
    .reversed()

/**
 * Unknown and Once map to null, which the row reads as "no chip". This when has no else branch, so
 * every AchievementPeriod value needs a branch here for it to compile.
 */
private fun achievementPeriodLabel(period: AchievementPeriod): String? =
    when (period) {
        AchievementPeriod.Daily -> "每日"
        AchievementPeriod.Weekly -> "每周"
        AchievementPeriod.Monthly -> "每月"
        AchievementPeriod.CustomDays -> "周期"
        AchievementPeriod.Unknown,
        AchievementPeriod.Once,
        -> null
    }
