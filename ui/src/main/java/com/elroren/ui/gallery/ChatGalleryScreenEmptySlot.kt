package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

// Renders the chat gallery screen with a no-op callback.
internal val ChatGalleryScreenEmptySlot: @Composable () -> Unit = run {
    // Built once at initialization, so every use of this slot shares one lambda.
    val f: @Composable () -> Unit = {
      ChatGalleryScreen({})
    }
    f
}
