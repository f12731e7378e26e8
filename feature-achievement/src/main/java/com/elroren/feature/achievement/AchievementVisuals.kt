/*
 * Draws the achievement feature's visuals in Compose: task symbol tiles, badge medals and a points
 * coin, plus a text-style builder and URL and icon pickers. A medal's look comes from its
 * AchievementDisplayState, which picks its opacity, whether a grayscale layer is drawn, the
 * accessibility text and the local fallback drawable. Remote badge art goes through
 * CozeAnimatedImage. The same fallback drawable shows while the image loads, when loading fails,
 * or when the URL is null or blank. achievementPrimaryIconUrl chooses which URL reaches the medal,
 * preferring the badge URL over the task URL.
 */
package com.elroren.feature.achievement

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.achievement.AchievementDisplayState
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.chartNoAxesColumnIncreasing
import com.elroren.ui.icons.film
import com.elroren.ui.icons.squareCode
import com.elroren.ui.icons.briefcase
import com.elroren.ui.icons.calendarDays
import com.elroren.ui.image.CozeAnimatedImage
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import torletor.features_achievement.generated.resources.Res
import torletor.features_achievement.generated.resources.achievement_default_badge
import torletor.features_achievement.generated.resources.locked_badge
import torletor.features_achievement.generated.resources.points_coin

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * A saturation of 0 maps every drawn color to gray and leaves alpha alone. The filter is built
 * once at file level and shared by every grayscale medal.
 */
private val AchievementBadgeGrayscaleFilter: ColorFilter =
    ColorFilter.colorMatrix(
        ColorMatrix().apply {
            setToSaturation(0f)
        },
    )

/**
 * The integers are read as sp, so (14, 20) gives 14.sp text on a 20.sp line height. Weight
 * defaults to the token normal weight, and the font family is always the token family.
 */
internal fun achievementTextStyle(
    fontSize: Int,
    lineHeight: Int,
    fontWeight: FontWeight = CozeTokens.Weight.normal,
): TextStyle =
    TextStyle(
        fontSize = fontSize.sp,
        fontWeight = fontWeight,
        fontFamily = CozeTokens.Font.family,
        lineHeight = lineHeight.sp,
    )

/**
 * Draws a 36dp rounded indigo tile with an 18dp brand-tinted glyph centered in it. The glyph is
 * decorative, so its description is null. A null or unknown symbol still shows an icon, because
 * achievementSymbolIcon always returns one.
 */
@Composable
internal fun AchievementTaskIcon(
    task: AchievementTaskPresentation,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier =
            modifier
                .size(36.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(CozeTheme.colorScheme.indigoLow1),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = achievementSymbolIcon(task.symbol),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = CozeTheme.colorScheme.brand4,
        )
    }
}

/**
 * width and height default to size, so passing only size gives a square. Passing only width keeps
 * height at size, for example (width = 120.dp) gives 120×88. Both the grayscale and the opacity
 * follow displayState.
 */
@Composable
internal fun AchievementBadgeMedal(
    displayState: AchievementDisplayState,
    name: String,
    imageUrl: String?,
    modifier: Modifier = Modifier,
    size: Dp = 88.dp,
    width: Dp = size,
    height: Dp = size,
) {
    val allowGrayscale = displayState.usesAchievementBadgeGrayscale()
    // Locked and Unknown share the dimmest value. Claimable at 0.80 sits between them and a fully
    // opaque Lit badge.
    val alpha =
        when (displayState) {
            AchievementDisplayState.Lit -> 1f
            AchievementDisplayState.Claimable -> 0.80f
            AchievementDisplayState.Locked,
            AchievementDisplayState.Unknown,
            -> 0.58f
        }
    Box(
        modifier =
            modifier
                .size(width, height)
                .drawWithContent {
                    // The whole box is drawn into one layer whose paint carries the grayscale
                    // filter.
                    if (allowGrayscale) {
                        // The layer bounds are the box size. Content drawn between saveLayer and
                        // restore is composited through the paint, so restore must come after
                        // drawContent, or the filter is not applied and the canvas save stack is
                        // left unbalanced.
                        drawIntoCanvas { canvas ->
                            canvas.saveLayer(this@drawWithContent.size.toRect(), Paint().apply { colorFilter = AchievementBadgeGrayscaleFilter })
                            drawContent()
                            canvas.restore()
                        }
                    } else {
                        drawContent()
                    }
                }
                .alpha(alpha),
        contentAlignment = Alignment.Center,
    ) {
        AchievementRemoteOrFallbackImage(
            url = imageUrl,
            contentDescription = achievementBadgeContentDescription(
                name = name,
                displayState = displayState,
            ),
            fallbackResource = achievementBadgeFallbackResource(displayState),
            width = width,
            height = height,
        )
    }
}

/**
 * Only Locked and Unknown are drawn gray. The when has no else branch, so every state must be
 * listed here. This grouping matches achievementBadgeFallbackResource, so the locked drawable is
 * gray as well.
 */
internal fun AchievementDisplayState.usesAchievementBadgeGrayscale(): Boolean =
    when (this) {
        AchievementDisplayState.Locked,
        AchievementDisplayState.Unknown,
        -> true
        AchievementDisplayState.Claimable,
        AchievementDisplayState.Lit,
        -> false
    }

/**
 * listOfNotNull drops a null state text. Claimable therefore yields just the name, and every other
 * state yields the name, a full-width comma, then the state text.
 */
internal fun achievementBadgeContentDescription(
    name: String,
    displayState: AchievementDisplayState,
): String =
    listOfNotNull(
        name,
        achievementBadgeStateContentDescription(displayState),
    ).joinToString("，")

/**
 * Claimable returns null, so its description adds no state wording to the name.
 */
internal fun achievementBadgeStateContentDescription(displayState: AchievementDisplayState): String? =
    when (displayState) {
        AchievementDisplayState.Lit -> "已点亮"
        AchievementDisplayState.Claimable -> null
        AchievementDisplayState.Locked,
        AchievementDisplayState.Unknown,
        -> "未解锁"
    }

@Composable
private fun AchievementRemoteOrFallbackImage(
    url: String?,
    contentDescription: String?,
    fallbackResource: DrawableResource,
    width: Dp,
    height: Dp,
) {
    // isNullOrBlank treats null, empty and whitespace-only URLs alike, and skips the remote load
    // for all of them.
    if (url.isNullOrBlank()) {
        AchievementFallbackImage(
            contentDescription = contentDescription,
            resource = fallbackResource,
            width = width,
            height = height,
        )
    } else {
        // The loading and error slots render the same fallback, so the local drawable shows until
        // the remote image arrives and stays if the load fails. The measurement callback does
        // nothing.
        CozeAnimatedImage(
            url = url,
            contentDescription = contentDescription,
            modifier = Modifier.size(width, height),
            contentScale = ContentScale.Fit,
            loading = {
                AchievementFallbackImage(
                    contentDescription = contentDescription,
                    resource = fallbackResource,
                    width = width,
                    height = height,
                )
            },
            onMeasured = { _, _ -> },
            cacheScope = null,
            error = {
                AchievementFallbackImage(
                    contentDescription = contentDescription,
                    resource = fallbackResource,
                    width = width,
                    height = height,
                )
            },
        )
    }
}

/**
 * Lit and Claimable share the default badge, while Locked and Unknown share the locked badge. The
 * when lists every state without an else branch.
 */
internal fun achievementBadgeFallbackResource(displayState: AchievementDisplayState): DrawableResource =
    when (displayState) {
        AchievementDisplayState.Lit,
        AchievementDisplayState.Claimable,
        -> Res.drawable.achievement_default_badge
        AchievementDisplayState.Locked,
        AchievementDisplayState.Unknown,
        -> Res.drawable.locked_badge
    }

@Composable
private fun AchievementFallbackImage(
    contentDescription: String?,
    resource: DrawableResource,
    width: Dp,
    height: Dp,
) {
    Image(
        painter = painterResource(resource),
        contentDescription = contentDescription,
        modifier = Modifier.size(width, height),
        contentScale = ContentScale.Fit,
    )
}

/**
 * A decorative coin with a null description. It uses the same size, width and height defaulting as
 * the medal, with a 20dp default.
 */
@Composable
internal fun AchievementPointsCoin(
    modifier: Modifier = Modifier,
    size: Dp = 20.dp,
    width: Dp = size,
    height: Dp = size,
) {
    Image(
        painter = painterResource(Res.drawable.points_coin),
        contentDescription = null,
        modifier = modifier.size(width, height),
        contentScale = ContentScale.Fit,
    )
}

/**
 * The badge URL wins over the task URL, and a blank value counts as absent. A badge of "  " with a
 * task of "x" yields "x". Both blank or null yields null, which the medal turns into its fallback
 * drawable.
 */
internal fun achievementPrimaryIconUrl(
    taskIconUrl: String?,
    badgeIconUrl: String?,
): String? = badgeIconUrl?.takeIf(String::isNotBlank) ?: taskIconUrl?.takeIf(String::isNotBlank)

/**
 * Keys must match exactly, in lowercase snake_case. Null and any unmatched symbol fall through to
 * wandSparkles, the same icon the "wand_sparkles" key returns.
 */
internal fun achievementSymbolIcon(symbol: String?): ImageVector =
    when (symbol) {
        "trophy" -> CozeIcons.trophy
        "calendar" -> CozeIcons.calendar
        "calendar_days" -> CozeIcons.calendarDays
        "calendar_check" -> CozeIcons.calendarCheck
        "message_square" -> CozeIcons.messageSquare
        "messages_square" -> CozeIcons.messagesSquare
        "smartphone" -> CozeIcons.smartphone
        "chart_no_axes_column_increasing" -> CozeIcons.chartNoAxesColumnIncreasing
        "wand_sparkles" -> CozeIcons.wandSparkles
        "folder" -> CozeIcons.folder
        "laptop" -> CozeIcons.laptop
        "rocket" -> CozeIcons.rocket
        "box" -> CozeIcons.box
        "tag" -> CozeIcons.tag
        "film" -> CozeIcons.film
        "cloud" -> CozeIcons.cloud
        "square_code" -> CozeIcons.squareCode
        "party_popper" -> CozeIcons.partyPopper
        "briefcase" -> CozeIcons.briefcase
        else -> CozeIcons.wandSparkles
    }
