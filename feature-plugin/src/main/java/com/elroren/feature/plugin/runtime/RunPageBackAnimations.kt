/*
 * Runs the active and previous page offset animations concurrently and returns only when both have
 * finished, since coroutineScope waits for its children.
 */
package com.elroren.feature.plugin.runtime

import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun runPageBackAnimations(
    activeOffset: MutableFloatState,
    previousOffset: MutableFloatState,
): Unit = coroutineScope {
    launch { PluginRuntimeAnimateBackOffset(activeOffset) }
    launch { animatePreviousOffset(previousOffset) }
}
