/*
 * Provides Android back navigation for Compose. The back handler delegates to the androidx
 * BackHandler, and the gesture handler does nothing here. The host back request forwards to the
 * activity's back dispatcher.
 */
package com.elroren.launcher

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun CozeProductionPlatformBackHandler(
    enabled: Boolean,
    onBack: () -> Unit,
) {
    BackHandler(enabled = enabled, onBack = onBack)
}

@Composable
fun CozeProductionPlatformBackGestureHandler(
    enabled: Boolean,
    onBack: () -> Unit,
) = Unit

/**
 * Returns null when no back dispatcher owner is in the composition. remember, keyed on the
 * dispatcher, keeps the same lambda across recompositions until the dispatcher changes.
 */
@Composable
fun rememberCozeProductionHostBackRequest(): (() -> Unit)? {
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        ?: return null
    return remember(dispatcher) { { dispatcher.onBackPressed() } }
}
