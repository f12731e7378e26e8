/*
 * Draws a full-screen background image and lays the caller's content over it inside one Box. The
 * image resource follows CozeTheme.isDark and is chosen by the plain function below.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.elroren.ui.theme.CozeTheme
import torletor.features_settings.generated.resources.Res
import torletor.features_settings.generated.resources.points_v35_background
import torletor.features_settings.generated.resources.points_v35_background_dark
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

@Composable
fun PointsV35PageBackground(
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The Image is declared before content, so it draws underneath. Crop fills the box and may
        // trim edges to keep the aspect ratio, and a null contentDescription leaves the image out
        // of accessibility descriptions.
        Image(
            painter = painterResource(pointsV35PageBackgroundResource(CozeTheme.isDark)),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // Content runs in the Box's BoxScope, so it can align its own children against the
        // full-screen area.
        content()
    }
}

/**
 * This is not composable, so the dark/light choice can also be made outside composition.
 */
fun pointsV35PageBackgroundResource(isDark: Boolean): DrawableResource =
    if (isDark) Res.drawable.points_v35_background_dark else Res.drawable.points_v35_background
