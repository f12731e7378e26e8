package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.web.contract.WebResult
import com.elroren.web.presentation.LocalWebNavigator

// Opens the settings web page for a route and calls back when it is done.
@Composable
public fun CozeSettingsPresentedH5Route(route: String, runtime: CozeRuntimeDepend, onBack: () -> Unit) {
    val config = remember(route) { settingsPresentedWebPageConfig(route) }
    val navigator = LocalWebNavigator.current

    // A changed route or navigator restarts this effect and opens the page again.
    LaunchedEffect(navigator, config) {
        if (navigator == null) {
            logWarn(runtime, "Web container is not installed")
            onBack()
            return@LaunchedEffect
        }

        val result = navigator.open(config)
        if (result is WebResult.Failed) {
            logWarn(runtime, "Settings web page open failed: ${result.error.code}")
        }

        // Runs after success and failure alike, so the route always closes once open returns.
        onBack()
    }
}
