/*
 * Draws a skill's quota icon through the injected image renderer, which fills its parent.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun SkillQuotaIconContent(
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    iconUrl: String,
    icons: SkillIcons
) {
    renderSkillImage(iconUrl, Modifier.fillMaxSize()) {
        // The fallback icon shown when the image cannot be rendered is fixed at 16dp.
        SkillIconFallback(icons = icons, size = 16.dp)
    }
}
