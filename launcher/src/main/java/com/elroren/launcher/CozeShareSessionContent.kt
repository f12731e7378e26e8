/*
 * Shows a shared session screen with the production share UI capability provided through a
 * composition local, and wires up back, home and attachment navigation.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.elroren.feature.share.LocalShareSessionUiCapability
import com.elroren.feature.share.ShareSessionScreen

@Composable
internal fun CozeShareSessionContent(
    shareSessionUiCapability: CozeProductionShareSessionUiCapability,
    repositories: CozeProductionRepositories,
    shareId: String,
    canReadFile: Boolean,
    onBack: () -> Unit,
    navigate: (String) -> Unit
) {
    // Makes the capability readable within the screen's composition tree.
    CompositionLocalProvider(
        LocalShareSessionUiCapability provides shareSessionUiCapability
    ) {
        ShareSessionScreen(
            repositories.shareSessionRepository,
            shareId,
            canReadFile,
            onBack,
            { navigate("home") },
            { attachment ->
                if (canReadFile) {
                    cozeShareSessionAttachmentRoute(attachment.toChatAttachmentRoute(), shareId)?.let(navigate)
                }
            }
        )
    }
}
