/*
 * Shows a banner that slides down to announce a completed achievement, with a badge that flips
 * from its claimable face to its lit face. AchievementCompletionBanner is visible only while the
 * notice is non-null. Its text, label and badge send the notice's achievementId to onOpen, and its
 * close box sends it to onDismiss. The badge keeps its rotation in an Animatable keyed on that id,
 * so a new notice restarts the flip. completionTitle and completionContent pick the first
 * non-blank text in the notice and fall back to fixed strings.
 */
package com.elroren.feature.achievement

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.MotionDurationScale
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.domain.achievement.AchievementDisplayState
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
fun AchievementCompletionBanner(
    notice: AchievementCompletionNotice?,
    onOpen: (String) -> Unit,
    onDismiss: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The offsets of -it move the banner by its full height, so it enters from above and leaves
    // upward.
    AnimatedVisibility(
        visible = notice != null,
        modifier = modifier,
        enter = slideInVertically(initialOffsetY = { -it }) + fadeIn(),
        exit = slideOutVertically(targetOffsetY = { -it }) + fadeOut(),
    ) {
        // The content lambda can still be composed while visibility animates out and notice is
        // already null; in that case nothing inside the banner is drawn.
        val currentNotice = notice ?: return@AnimatedVisibility
        val spacing = CozeTokens.Spacing
        val bannerShape = RoundedCornerShape(spacing.app(30))
        // A polite live region lets accessibility services announce the new banner without
        // interrupting speech. The shadow comes before the clip so it is drawn outside the rounded
        // shape.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .semantics { liveRegion = LiveRegionMode.Polite }
                .shadow(
                    elevation = spacing.app(8),
                    shape = bannerShape,
                )
                .clip(bannerShape)
                .border(spacing.app(1), CozeTokens.Palette.Alpha.white90, bannerShape)
                .background(CozeTokens.Palette.Base.primary)
                .padding(
                    start = spacing.app(12),
                    top = spacing.app(10),
                    end = spacing.app(12),
                    bottom = spacing.app(10),
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The badge is a separate tap target and also opens the achievement.
            AchievementCompletionFlippingBadge(
                notice = currentNotice,
                onOpen = onOpen,
            )
            // weight(1f) gives the two text lines whatever width is left, so the label and close
            // box keep their size. Long text is cut to one line with an ellipsis.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = spacing.app(8))
                    .cozeClickable(
                        role = Role.Button,
                    ) { onOpen(currentNotice.achievementId) },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = currentNotice.completionTitle(),
                    color = CozeTokens.Palette.Base.primaryForeground,
                    style = achievementTextStyle(14, 20, FontWeight.Medium),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = currentNotice.completionContent(),
                    color = CozeTokens.Palette.Alpha.white40,
                    style = achievementTextStyle(12, 16),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Text(
                text = "查看徽章",
                color = CozeTokens.Palette.Alpha.white40,
                style = achievementTextStyle(13, 20),
                modifier = Modifier.cozeClickable(
                    role = Role.Button,
                ) { onOpen(currentNotice.achievementId) },
            )
            // The 24-unit box gives the 14-unit close icon a larger touch area.
            Box(
                modifier = Modifier
                    .padding(start = spacing.app(6))
                    .size(spacing.app(24))
                    .cozeClickable(
                        role = Role.Button,
                    ) { onDismiss(currentNotice.achievementId) },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = CozeIcons.x,
                    contentDescription = "关闭成就提醒",
                    modifier = Modifier.size(spacing.app(14)),
                    tint = CozeTokens.Palette.Alpha.white30,
                )
            }
        }
    }
}

@Composable
private fun AchievementCompletionFlippingBadge(
    notice: AchievementCompletionNotice,
    onOpen: (String) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // A scale of zero in MotionDurationScale means animations are turned off. When the context has
    // no such element, the scale defaults to 1 and motion stays on.
    val motionScale = scope.coroutineContext[MotionDurationScale]?.scaleFactor ?: 1f
    val motionEnabled = motionScale > 0f
    // Keying on the id and the motion flag creates a fresh Animatable for each new notice. With
    // motion off it starts already at the full turn.
    val flipRotation = remember(notice.achievementId, motionEnabled) {
        Animatable(if (motionEnabled) 0f else CompletionFlipDegrees)
    }
    // The effect relaunches whenever the id or the motion flag changes. With motion on, snapTo(0f)
    // restarts the flip from the front face, and the badge then waits 320 ms and turns for 700 ms,
    // so the flip ends about 1020 ms after launch.
    LaunchedEffect(notice.achievementId, motionEnabled) {
        if (!motionEnabled) {
            flipRotation.snapTo(CompletionFlipDegrees)
            return@LaunchedEffect
        }

        flipRotation.snapTo(0f)
        flipRotation.animateTo(
            targetValue = CompletionFlipDegrees,
            animationSpec = tween(
                durationMillis = CompletionFlipDurationMillis,
                delayMillis = CompletionFlipDelayMillis,
                easing = FastOutSlowInEasing,
            ),
        )
    }

    // Past the half turn the badge shows its lit face, rotated back so it doesn't render mirrored.
    val isFrontFace = flipRotation.value < CompletionFlipHalfDegrees
    // Example: at 60 degrees the front face turns by 60. At 120 degrees the back face turns by 120
    // - 180 = -60, and it reaches 0 when the animation ends at 180.
    val rotation = if (isFrontFace) {
        flipRotation.value
    } else {
        flipRotation.value - CompletionFlipDegrees
    }
    // The face switches from Claimable to Lit exactly as the turn passes 90 degrees, when the
    // badge is edge-on.
    val displayState = if (isFrontFace) {
        AchievementDisplayState.Claimable
    } else {
        AchievementDisplayState.Lit
    }
    val spacing = CozeTokens.Spacing

    AchievementBadgeMedal(
        displayState = displayState,
        name = notice.name,
        imageUrl = notice.iconUrl,
        size = spacing.app(44),
        modifier = Modifier
            .graphicsLayer {
                this.rotationY = rotation
                // cameraDistance is in pixels, so the dp constant is scaled by density, giving
                // 1440 px at density 3. A larger distance softens the perspective stretch during
                // the turn.
                cameraDistance = density * CompletionFlipPerspectiveDp
            }
            .cozeClickable(
                role = Role.Button,
            ) { onOpen(notice.achievementId) },
    )
}

/**
 * Title order: a non-blank title first, then a template built from a non-blank name, then a fixed
 * fallback. A title of only spaces counts as missing.
 */
fun AchievementCompletionNotice.completionTitle(): String {
    val title = title?.takeIf { it.isNotBlank() }
    if (title != null) return title
    val name = name.takeIf { it.isNotBlank() }
    return if (name != null) "「$name」已完成" else "成就已完成"
}

/**
 * Content order: non-blank content, then non-blank description, then a reward line when
 * rewardAmount is non-null, then a fixed fallback.
 */
fun AchievementCompletionNotice.completionContent(): String {
    val content = content?.takeIf { it.isNotBlank() }
    if (content != null) return content
    val description = description?.takeIf { it.isNotBlank() }
    if (description != null) return description
    val rewardAmount = rewardAmount
    return if (rewardAmount != null) "获得 ${formatAchievementPoints(rewardAmount)} 积分奖励" else "获得任务徽章"
}

/**
 * The flip waits this long after the effect starts before turning.
 */
private const val CompletionFlipDelayMillis = 320
private const val CompletionFlipDurationMillis = 700
private const val CompletionFlipDegrees = 180f
/**
 * The rotation at which the badge switches from its front face to its back face.
 */
private const val CompletionFlipHalfDegrees = 90f
private const val CompletionFlipPerspectiveDp = 480f
