package com.elroren.launcher

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.feature.settings.SettingsCommerceSnapshotStore
import com.elroren.feature.settings.UnregisterScreen
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.web.contract.PresentedWebPageConfig
import com.elroren.web.presentation.LocalWebNavigator

const val CozeConversationHistoryWebUrl: String =
    "https://www.chat-platform.example/history"

private const val UnauthenticatedClipboardOwnerId: String = "anonymous"

/**
 * With no provider above, readers get ProductionSettingsCommerceSnapshotStore; being static,
 * providing a new value recomposes the whole subtree.
 */
private val LocalSettingsCommerceSnapshotStore: ProvidableCompositionLocal<SettingsCommerceSnapshotStore> =
    staticCompositionLocalOf<SettingsCommerceSnapshotStore> {
        ProductionSettingsCommerceSnapshotStore
    }

@Composable
fun CozeUnregisterRoute(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit,
) {
    // Read here during composition, because a composition local cannot be read from inside the
    // non-composable click callbacks below.
    val webNavigator = LocalWebNavigator.current
    // Only the URL is set; other config fields keep their defaults.
    val onWebPageRequested = rememberPresentedWebPageAction(runtime) { url: String ->
        PresentedWebPageConfig(url = url)
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        UnregisterScreen(
            onBack = onBack,
            onAccessApiRequested = {
                onWebPageRequested(SettingsServiceApiWebLink.DocUrl, null)
            },
            repository = repositories.authRepository,
            openCancelAccountWebView = { config -> webNavigator.openCancelAccount(config, runtime) },
            onToast = { message -> runtime.toast.show(message) },
        )
        // Placed after the screen so that, inside the Box, toasts draw on top of it.
        CozeToastHost()
    }
}
