/*
 * Routes system back presses to onBack through the AndroidX Compose BackHandler, and only while
 * enabled is true.
 */
package com.elroren.feature.chat

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable

@Composable
fun ChatPlatformBackHandler(
    enabled: Boolean,
    onBack: () -> Unit
) {
    BackHandler(
        enabled = enabled,
        onBack = onBack
    )
}
