/*
 * Android implementation that routes back presses to onBack through the AndroidX activity
 * BackHandler, combining the caller's enabled flag with the overlay scope flag.
 */
package com.elroren.ui.components.foundation

import androidx.compose.runtime.Composable

@Composable
fun CozePlatformBackHandler(
    enabled: Boolean,
    onBack: () -> Unit,
    scope: CozePlatformBackHandlerScope = CozePlatformBackHandlerScope.General,
) {
    // 仅在同窗 overlay scope 启用时拦截返回。
    androidx.activity.compose.BackHandler(
        enabled = enabled && LocalCozeSameWindowOverlayScopeEnabled.current,
        onBack = onBack,
    )
}
