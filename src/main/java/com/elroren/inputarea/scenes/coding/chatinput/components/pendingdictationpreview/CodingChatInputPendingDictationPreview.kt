/*
 * Shows the voice input store's pending dictation preview, if there is one, by passing it to a
 * renderer read from a composition local, so an ancestor can replace the default plain-text look
 * by providing its own renderer.
 */
@file:JvmName("CodingChatInputPendingDictationPreview")

package com.elroren.inputarea.scenes.coding.chatinput.components.pendingdictationpreview

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.sp
import com.elroren.inputarea.PendingDictationPreviewValue
import com.elroren.inputarea.useVoiceInputStore
import com.elroren.ui.theme.CozeTheme

// Renders the pending dictation text; defaults to plain text in the theme's secondary text color.
val LocalPendingDictationPreviewRenderer: ProvidableCompositionLocal<@Composable (PendingDictationPreviewValue) -> Unit> = compositionLocalOf {
    { preview ->
        Text(
            text = preview.text,
            color = CozeTheme.colorScheme.text3,
            fontSize = 14.sp,
            lineHeight = 22.sp,
        )
    }
}

@Composable
fun PendingDictationPreview() {
    // Collecting the state makes this recompose when the store changes; a null preview returns
    // early and emits nothing.
    val pendingDictationPreview = useVoiceInputStore().state.collectAsState().value.pendingDictationPreview
        ?: return
    // Reads the nearest provided renderer, or the default if none is provided.
    val renderer = LocalPendingDictationPreviewRenderer.current
    renderer(pendingDictationPreview)
}
