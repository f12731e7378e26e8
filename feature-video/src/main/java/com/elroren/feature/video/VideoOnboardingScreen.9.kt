package com.elroren.feature.video

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ImagePreviewSheet(imageUrl: String, onDismiss: () -> Unit) {
    CozeModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = Color.Black
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 360.dp)
                .padding(CozeTokens.Spacing.S4),
            contentAlignment = Alignment.Center
        ) {
            RemoteImageTile(
                url = imageUrl,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.76f)
            )
        }
    }
}

/**
 * The player renders exactly when the page is active; no other condition is checked.
 */
fun shouldRenderVideoOnboardingPlayer(
    pageActive: Boolean
): Boolean = pageActive
