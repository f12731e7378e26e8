/*
 * Draws a fixed 40dp rounded tile in the subtle skills background color, with the big library icon
 * centered inside it.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTokens

internal class AgentSkillEmptySurface(
    private val icons: AgentSkillsIcons,
) {
    @Composable
    operator fun invoke() {
        Surface(
            modifier = Modifier.size(40.dp),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            color = AgentSkillsSubtleBackground,
        ) {
            // Centering the 24dp icon inside the 40dp surface leaves an 8dp margin on every side.
            Box(contentAlignment = Alignment.Center) {
                // The null content description marks the icon as decorative for accessibility, and
                // the primary text color sets its tint.
                Icon(icons.libraryBig, null, Modifier.size(24.dp), AgentSkillsPrimaryText)
            }
        }
    }
}
