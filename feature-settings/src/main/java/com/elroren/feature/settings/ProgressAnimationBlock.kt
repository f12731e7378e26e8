/*
 * Raises the progress every 330 ms toward 0.9 until it is at least 0.9.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun progressAnimationBlock(processingProgress: MutableState<Float>) {
    while (processingProgress.value < 0.9f) {
        delay(330)
        processingProgress.value = nextClawImageProcessingProgress(
            processingProgress.value,
            0.9f,
        )
    }
}
