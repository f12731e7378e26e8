/*
 * Lays out a full-width banner card above the input box, stacked in a column with a filler strip.
 * The top part holds the caller's content with rounded top corners, and the strip below it uses
 * the same colour with square corners. The default colour is the theme's input colour at 80%
 * opacity.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTheme

/**
 * 输入框上方的横幅卡片容器：顶部圆角，下方再延伸一段同色底条。
 */
@Composable
public fun InputTopBannerCard(
    modifier: Modifier = Modifier,
    backgroundColor: Color = CozeTheme.colorScheme.input.copy(alpha = 0.8f),
    content: @Composable () -> Unit
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                .background(backgroundColor)
        ) {
            content()
        }
        // Unclipped, so its square edges carry the card colour downward, and its 20dp adds to the
        // column height, e.g. 40dp of content gives 60dp in total.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp)
                .background(backgroundColor)
        )
    }
}
