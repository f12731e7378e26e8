/*
 * Shows the page error state for the Offline failure kind with retry enabled but an empty retry
 * handler, tagged so UI tests can find it.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureKind

@Composable
fun PageErrorGalleryScreen() {
    PageErrorState(
        kind = PageFailureKind.Offline,
        scene = "gallery_page_error",
        modifier = Modifier.testTag("gallery_page_error"),
        showRetry = true,
        onRetry = {},
    )
}
