/*
 * Groups optional input-area hooks: a claw interaction gateway and a composable image renderer
 * that takes a fallback slot. Both default to null, meaning not provided.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.inputarea.ClawInteractionGateway

data class ChatInputAreaInteractions(
    val clawInteractionGateway: ClawInteractionGateway? = null,
    val segmentImageRenderer: (
        @Composable (
            imageUri: String,
            modifier: Modifier,
            fallbackContent: @Composable () -> Unit,
        ) -> Unit
    )? = null,
)
