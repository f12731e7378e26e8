package com.elroren.feature.plugin.runtime

import androidx.compose.runtime.Composable
import com.elroren.ui.components.button.CozeButtonText

/**
 * Held as composable values so they can be passed directly as button content slots.
 */
internal val retryButtonText: @Composable () -> Unit =
    @Composable {
        CozeButtonText("重试")
    }

internal val publishButtonText: @Composable () -> Unit =
    @Composable {
        CozeButtonText("发布")
    }
