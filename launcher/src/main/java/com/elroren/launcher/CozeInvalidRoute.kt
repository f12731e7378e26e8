package com.elroren.launcher

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.empty.CozeEmpty

/**
 * Shown for a route no screen claims: it logs the route's path (never its query) and offers the
 * way back to the home page.
 */
@Composable
internal fun CozeInvalidRoute(
    route: String,
    platform: CozeProductionPlatform,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
) {
    LaunchedEffect(route, platform) {
        runtime.logWarn("Unknown production route platform=${platform.logValue} path=${route.substringBefore('?')}")
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CozeEmpty(
            title = "页面不存在",
            description = "链接可能已失效",
            content = {
                CozeButton(onClick = { navigate("home") }) { Text("返回首页") }
            },
        )
    }
}
