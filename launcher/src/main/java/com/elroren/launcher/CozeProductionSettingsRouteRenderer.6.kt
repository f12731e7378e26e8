package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.settings.AppUpdate
import com.elroren.feature.settings.AboutScreen
import com.elroren.runtime.CozeRuntimeDepend
import kotlinx.coroutines.launch

// Renders the about screen: collects the available update, keeps the version strings
// in sync with the device info, and wires the screen's callbacks.
@Composable
fun CozeAboutRoute(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val tracker = runtime.tracker
    val routeState = repositories.productTrackingRouteState
    // The reporter is rebuilt only when the tracker, scope or route state changes. It gets the
    // route state's current function rather than a value, so each report reads the route as it is
    // at that moment.
    val reporter = remember(tracker, scope, routeState) {
        createProductionSettingsProductTrackingReporter(
            runtime.tracker,
            scope,
            repositories.productTrackingRouteState::current,
        )
    }
    val availableUpdate by repositories.commonSettingsRepository.availableAppUpdate
        .collectAsStateWithLifecycle()
    val deviceService = runtime.device
    // The built-in code is shown until device info arrives. Both strings go back to it whenever
    // the device service changes.
    var appVersionName by remember(deviceService) { mutableStateOf(appVersionNameFromCode("305020100")) }
    var appVersionCode by remember(deviceService) { mutableStateOf("305020100") }
    var isCheckingUpdate by remember { mutableStateOf(false) }
    var updateInfo by remember { mutableStateOf<AppUpdate?>(null) }
    val openPublicInfoPage = rememberAboutPublicInformationPageOpener(runtime)

    // Replace the built-in version strings with the device's, when it reports non-blank ones.
    LaunchedEffect(deviceService) {
        // If the device lookup fails, the built-in strings stay.
        runCatching { runtime.device.deviceInfo() }
            .onSuccess { deviceInfo ->
                deviceInfo.appVersionName
                    .takeUnless { it.isBlank() }
                    ?.let { appVersionName = it }
                deviceInfo.appVersionCode
                    .takeUnless { it.isBlank() }
                    ?.let { appVersionCode = it }
            }
    }

    AboutScreen(
        appVersionName = appVersionName,
        hasUpdate = availableUpdate != null,
        isCheckingUpdate = isCheckingUpdate,
        updateInfo = updateInfo,
        onNavigateBack = onBack,
        onCheckUpdate = {
            scope.launch {
                isCheckingUpdate = true
                // This sends whatever version code is held when the button is tapped: the device's
                // code once it has loaded, otherwise the built-in one.
                updateInfo = repositories.commonSettingsRepository.checkAppUpdate(appVersionCode)
                isCheckingUpdate = false
            }
        },
        onClearUpdateInfo = { updateInfo = null },
        onOpenPublicInfoPage = openPublicInfoPage,
        onNavigateRawUrl = { navigate("settings/about/licenses") },
        productTrackingReporter = reporter,
    )
}
