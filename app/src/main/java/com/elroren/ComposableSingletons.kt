package com.elroren

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Kept as object vals so every use shares one lambda instance.
 */
internal object `ComposableSingletons$EntryActivityKt` {
    internal val `lambda$461839770`: @Composable () -> Unit = {
        AndroidStartupLaunchSurface()
    }

    internal val `lambda$-1252578528`: @Composable RowScope.() -> Unit = {
        Text("返回首页")
    }

    /**
     * Retry button label.
     */
    internal val `lambda$-1821157723`: @Composable RowScope.() -> Unit = {
        Text("重试")
    }
}
