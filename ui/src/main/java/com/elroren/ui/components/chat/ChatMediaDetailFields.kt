package com.elroren.ui.components.chat

import androidx.compose.runtime.Composable

// Content slot of the media detail view: renders the artifact's detail fields.
internal fun chatMediaDetailFields(
    fields: List<ChatArtifactField>,
): @Composable () -> Unit = {
    ChatDetailFields(fields)
}
