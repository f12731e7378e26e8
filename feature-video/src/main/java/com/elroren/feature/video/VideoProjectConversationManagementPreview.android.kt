/*
 * Provides an IDE preview of the conversation management sheet, filled from the fixture
 * conversation list.
 */
package com.elroren.feature.video

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun VideoProjectConversationManagementPreviewContent() {
    // Arguments are positional, so their order must match the sheet's parameter list. Every
    // callback is a no-op, so interactions in the preview do nothing.
    VideoProjectConversationManagementSheet(
        VideoConversationManagementFixtures.conversations,
        "current",
        emptySet(),
        "",
        false,
        null,
        null,
        "",
        true,
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        modifier = Modifier.fillMaxSize(),
    )
}
