/*
 * Draws the radio circle used in the deploy sheets: a 16dp ring outlined in the primary text color
 * when selected or the border color otherwise, faded to 40% opacity when disabled. The filled
 * centre dot comes from a private composable class that the ring builds and invokes at once as its
 * content.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.ui.draw.alpha
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class DeployRadioIndicatorContent(val selected: Boolean) : @Composable () -> Unit {
    @Composable override fun invoke() {
        // When unselected nothing is drawn inside, so only the outer ring's border shows.
        if (selected) {
            Box(
                contentAlignment = Alignment.Center
            ) {
                // A 6.5dp dot, which the outer 16dp box centres inside the ring.
                Box(
                    modifier = Modifier
                        .size(6.5.dp)
                        .background(SettingsPrimaryText, CircleShape)
                )
            }
        }
    }
}

/** Radio circle of the deploy sheets; a disabled one is dimmed. */
@Composable
internal fun DeployRadioIndicator(selected: Boolean, enabled: Boolean = true) {
    // Alpha applies to the border and the dot alike, so a disabled selected indicator dims both.
    Box(
        modifier = Modifier
            .size(16.dp)
            .alpha(if (enabled) 1f else 0.4f)
            .border(1.dp, if (selected) SettingsPrimaryText else SettingsBorderColor, CircleShape),
        contentAlignment = Alignment.Center,
        content = { DeployRadioIndicatorContent(selected)() },
    )
}
