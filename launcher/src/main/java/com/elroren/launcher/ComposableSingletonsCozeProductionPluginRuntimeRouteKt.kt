/*
 * Holds one shared composable that shows a fixed text label through CozeButtonText, for use as
 * button content.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable

import com.elroren.ui.components.button.CozeButtonText

internal object ComposableSingletonsCozeProductionPluginRuntimeRouteKt {
    @JvmField
    val lambda863009009: @Composable () -> Unit = {
        CozeButtonText("返回")
    }
}
