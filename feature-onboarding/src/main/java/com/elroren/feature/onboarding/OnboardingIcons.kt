package com.elroren.feature.onboarding

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/** Icons the onboarding pages draw that the shared icon set lacks. */
internal object OnboardingIcons {
    /** A framed panel with its left column marked off, stroked like the shared 24dp line icons. */
    val LayoutPanelLeft: ImageVector by lazy {
        ImageVector.Builder(
            name = "LayoutPanelLeft",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            path(
                stroke = SolidColor(Color.Black),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
            ) {
                moveTo(4f, 3f)
                horizontalLineTo(20f)
                verticalLineTo(21f)
                horizontalLineTo(4f)
                close()
                moveTo(10f, 3f)
                verticalLineTo(21f)
            }
        }.build()
    }

    /** A coupon ticket: one solid rounded card with a notch on each side. */
    val BadgeCoupon: ImageVector by lazy {
        ImageVector.Builder(
            name = "BadgeCoupon",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            path(fill = SolidColor(Color.Black)) {
                moveTo(3f, 6f)
                horizontalLineTo(21f)
                verticalLineTo(10f)
                arcTo(2f, 2f, 0f, isMoreThanHalf = false, isPositiveArc = false, x1 = 21f, y1 = 14f)
                verticalLineTo(18f)
                horizontalLineTo(3f)
                verticalLineTo(14f)
                arcTo(2f, 2f, 0f, isMoreThanHalf = false, isPositiveArc = false, x1 = 3f, y1 = 10f)
                close()
            }
        }.build()
    }
}
