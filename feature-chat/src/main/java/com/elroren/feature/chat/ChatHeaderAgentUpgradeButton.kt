/*
 * Draws a 24 dp tappable upgrade icon for the chat header that spins while the entry reports an
 * upgrade in progress. An infinite transition drives a linear rotation from 0 to 360 degrees each
 * second, and the icon's graphics layer applies it. When the entry is not upgrading, the start and
 * target values are both 0, so the icon stays still. Taps always go to the entry's onClick,
 * whatever the upgrade state.
 */
package com.elroren.feature.chat

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.chat.CozeAgentUpgradeHeaderEntry
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
fun ChatHeaderAgentUpgradeButton(entry: CozeAgentUpgradeHeaderEntry) {
    val transition = rememberInfiniteTransition(label = "chatAgentUpgrade")
    // Read lazily inside graphicsLayer so rotation frames skip recomposition
    val rotation by transition.animateFloat(
        initialValue = 0f,
        targetValue = if (entry.upgrading) 360f else 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "chatAgentUpgradeRotation",
    )

    Box(
        modifier = Modifier
            .size(24.dp)
            .clickable(onClick = entry.onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = CozeIcons.circleArrowUp,
            contentDescription = "升级本地 Agent",
            modifier = Modifier
                .size(24.dp)
                .graphicsLayer { rotationZ = rotation },
            tint = CozeTokens.Palette.LowSaturation.Green.green3Dark,
        )
    }
}
