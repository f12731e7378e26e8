/*
 * Holds composable lambdas for the launch surface and the back-home and retry button labels, each
 * stored once as a value so every caller reuses the same instance.
 */
package com.elroren

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$EntryActivityKt` {
    internal val launchSurface: @Composable () -> Unit = {
        AndroidStartupLaunchSurface()
    }

    internal val backHomeLabel: @Composable RowScope.() -> Unit = {
        Text("返回首页")
    }

    internal val retryLabel: @Composable RowScope.() -> Unit = {
        Text("重试")
    }
}
