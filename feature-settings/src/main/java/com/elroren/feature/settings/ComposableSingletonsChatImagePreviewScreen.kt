/*
 * Holds one prebuilt composable lambda that draws a white close icon centred in a Box; since it is
 * an object val, the same instance is reused everywhere.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons

@Suppress("MagicNumber")
internal object ComposableSingletonsChatImagePreviewScreen {
    val closeIconLambda: @Composable () -> Unit = {
        Box(
            contentAlignment = Alignment.Center,
        ) {
            // The label lets screen readers announce this otherwise text-free close button.
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = "关闭",
                modifier = Modifier.size(24.dp),
                tint = Color.White,
            )
        }
    }
}
