/*
 * Renders the inside of the creator chip. When an avatar painter is given, it is drawn cropped to
 * fill the chip. Otherwise the first character of the creator's name is centered as a letter.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import com.elroren.ui.theme.CozeTokens
import java.util.Locale

@Composable
fun ProjectProfileCreatorChipContent(avatar: Painter?, project: ProjectProfileData) {
    if (avatar != null) {
        Image(painter = avatar, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
    } else {
        Box(contentAlignment = Alignment.Center) {
            // For an empty name, take(1) yields an empty string, so no letter is drawn.
            // Locale.ROOT keeps the uppercasing the same on every device locale.
            Text(project.creatorName.take(1).uppercase(Locale.ROOT), color = SettingsPrimaryText, style = CozeTokens.Typography.xs12)
        }
    }
}
