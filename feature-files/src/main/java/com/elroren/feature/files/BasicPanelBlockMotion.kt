package com.elroren.feature.files

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import com.elroren.ui.components.basicpanel.BasicPanelMotion

/**
 * A block inside a basic panel (a share-task file row) fades in once, with the panel's own
 * duration and easing, when it first appears.
 */
@Composable
internal fun Modifier.cozeBasicPanelBlockMotion(): Modifier {
    val alpha = remember { Animatable(0f) }
    LaunchedEffect(alpha) {
        alpha.animateTo(1f, tween(BasicPanelMotion.durationMillis, easing = BasicPanelMotion.easing))
    }
    return graphicsLayer { this.alpha = alpha.value }
}
