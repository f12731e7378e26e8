/*
 * Draws a project card icon centered in a Box, using the supplied painter when present and a fixed
 * code icon otherwise.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

internal class ProjectCardIcon(
    private val projectIcon: Painter?,
) {
    @Composable
    operator fun invoke() {
        // The Box has no size of its own, so its size comes from the caller's constraints and its
        // content.
        Box(modifier = Modifier, contentAlignment = Alignment.Center) {
            if (projectIcon != null) {
                // With a painter, the image fills the Box, is clipped to rounded corners and is
                // cropped to keep its aspect ratio.
                Image(
                    painter = projectIcon,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(CozeTokens.Radius.roundedMd)),
                    contentScale = ContentScale.Crop,
                )
            } else {
                // Without a painter, a 20dp code icon tinted with the primary text color is
                // centered instead of filling the Box.
                Icon(
                    imageVector = CozeIcons.codeXml,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = SettingsPrimaryText,
                )
            }
        }
    }
}
