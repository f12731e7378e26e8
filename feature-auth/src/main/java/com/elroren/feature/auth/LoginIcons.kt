/*
 * Composables that draw the login screen's brand marks and small icons. Most vectors come from the
 * AuthLoginIcons instance provided through LocalAuthLoginIcons, so a provider must sit above any
 * caller or reading it throws. A tint of Color.Unspecified keeps a vector's own colors, while the
 * other marks are tinted with the login text colors. Some marks switch on loginIsDarkTheme.
 * Two-layer brand logos go through BrandLogo, and the hidden-password glyph is drawn directly on a
 * Canvas.
 */
package com.elroren.feature.auth

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons

/**
 * There is no default value: the factory calls error, so reading current without a provider throws
 * IllegalStateException. Because it is a static local, changing the provided value recomposes the
 * whole provided subtree rather than only the readers.
 */
val LocalAuthLoginIcons = staticCompositionLocalOf<AuthLoginIcons> {
    error("AuthLoginIcons must be provided")
}

@Composable
internal fun ExpertDemoFilledMark(modifier: Modifier = Modifier) {
    // In dark theme the vector is flattened to a fixed light gray. In light theme it keeps its own
    // colors.
    Icon(
        imageVector = LocalAuthLoginIcons.current.expertDemoFilled,
        contentDescription = null,
        modifier = modifier,
        tint = if (loginIsDarkTheme) Color(0xFFE4E4E7) else Color.Unspecified,
    )
}

@Composable
internal fun GroupExitFilledMark(modifier: Modifier = Modifier) {
    Icon(
        imageVector = LocalAuthLoginIcons.current.groupExitFilled,
        contentDescription = null,
        modifier = modifier,
        tint = loginText1,
    )
}

@Composable
internal fun GroupFilledMark(modifier: Modifier = Modifier) {
    Icon(
        imageVector = LocalAuthLoginIcons.current.groupFilled,
        contentDescription = null,
        modifier = modifier,
        tint = loginText1,
    )
}

@Composable
internal fun CozeBrandLogo(modifier: Modifier = Modifier) {
    BrandLogo(
        layer = LocalAuthLoginIcons.current.cozeBrandColor,
        text = LocalAuthLoginIcons.current.cozeBrandText,
        modifier = modifier,
    )
}

@Composable
internal fun DouyinMark(modifier: Modifier = Modifier) {
    // Dark theme swaps in a separate vector instead of retinting, so both variants keep their
    // built-in colors.
    Icon(
        imageVector = if (loginIsDarkTheme) LocalAuthLoginIcons.current.douyinDark else LocalAuthLoginIcons.current.douyin,
        contentDescription = null,
        modifier = modifier,
        tint = Color.Unspecified,
    )
}

@Composable
internal fun VolcanoBrandLogo(modifier: Modifier = Modifier) {
    BrandLogo(
        layer = LocalAuthLoginIcons.current.volcanoBrandColor,
        text = LocalAuthLoginIcons.current.volcanoBrandText,
        modifier = modifier,
    )
}

@Composable
internal fun VolcanoMark(modifier: Modifier = Modifier) {
    Icon(
        imageVector = LocalAuthLoginIcons.current.volcano,
        contentDescription = null,
        modifier = modifier,
        tint = Color.Unspecified,
    )
}

@Composable
internal fun LarkMark(modifier: Modifier = Modifier) {
    Icon(
        imageVector = LocalAuthLoginIcons.current.lark,
        contentDescription = null,
        modifier = modifier,
        tint = Color.Unspecified,
    )
}

/**
 * Stacks the untinted brand layer and the text layer tinted with the login text color.
 */
@Composable
private fun BrandLogo(
    layer: ImageVector,
    text: ImageVector,
    modifier: Modifier,
) {
    // Both layers use matchParentSize, so they overlay the same bounds and share the box's size.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Icon(
            imageVector = layer,
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            tint = Color.Unspecified,
        )
        // Drawn second, so the tinted text sits on top of the brand layer.
        Icon(
            imageVector = text,
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            tint = loginText1,
        )
    }
}

/**
 * Closed-eye glyph: a lower arc with three lashes, drawn relative to the canvas size.
 */
@Composable
internal fun PasswordHiddenIcon(modifier: Modifier = Modifier) {
    // Read during composition and captured by the draw lambda below.
    val iconColor = loginText3
    Canvas(modifier = modifier) {
        // The stroke is a fixed 2dp converted to pixels, so line thickness stays constant while
        // the geometry scales with the canvas.
        val stroke = 2.dp.toPx()
        val local = Stroke(width = stroke, cap = StrokeCap.Round)
        // Compose measures angles clockwise from 3 o'clock, so 20°–160° is the lower part of the
        // oval: a downward bowl. On a 100×100 canvas the oval spans x 18–82 and y 8–60, so the
        // bowl bottoms out near y 60.
        drawArc(
            color = iconColor,
            startAngle = 20f,
            sweepAngle = 140f,
            useCenter = false,
            topLeft = Offset(size.width * 0.18f, size.height * 0.08f),
            size = Size(size.width * 0.64f, size.height * 0.52f),
            style = local,
        )
        // The lashes start just under the arc and splay outward. On 100×100 the left lash runs
        // from (24,58) to (14,72), the middle one drops straight from (50,64) to (50,80), and the
        // right one mirrors the left.
        drawLine(iconColor, Offset(size.width * 0.24f, size.height * 0.58f), Offset(size.width * 0.14f, size.height * 0.72f), stroke, StrokeCap.Round)
        drawLine(iconColor, Offset(size.width * 0.5f, size.height * 0.64f), Offset(size.width * 0.5f, size.height * 0.80f), stroke, StrokeCap.Round)
        drawLine(iconColor, Offset(size.width * 0.76f, size.height * 0.58f), Offset(size.width * 0.86f, size.height * 0.72f), stroke, StrokeCap.Round)
    }
}

@Composable
internal fun PhoneFilledIcon(modifier: Modifier = Modifier) {
    // Uses the shared CozeIcons set rather than the provided AuthLoginIcons, so it needs no
    // LocalAuthLoginIcons provider.
    Icon(
        imageVector = CozeIcons.phoneFilled,
        contentDescription = null,
        modifier = modifier,
        tint = loginPrimaryContent,
    )
}
