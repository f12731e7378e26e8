/*
 * Shows the one-based position of the previewed image out of the total count as padded white text;
 * for example, index 2 in a list of five images displays "3/5".
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens

internal class ChatImagePreviewCounter(
    private val images: List<ClawImageRouteItem>,
    private val currentIndex: MutableIntState,
) {
    @Composable
    operator fun invoke() {
        Text(
            text = "${currentIndex.intValue + 1}/${images.size}",
            modifier = Modifier.padding(
                horizontal = 8.dp,
                vertical = 4.dp,
            ),
            color = Color.White,
            style = CozeTokens.Typography.base16Medium,
        )
    }
}
