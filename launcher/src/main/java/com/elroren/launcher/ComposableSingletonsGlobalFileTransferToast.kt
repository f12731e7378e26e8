/*
 * A top-level composable lambda that only shows a toast host.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import com.elroren.ui.components.toast.CozeToastHost

internal val toastHostContent: @Composable () -> Unit = {
    CozeToastHost()
}
