package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.feature.auth.UserInfoEditScreen
import com.elroren.feature.settings.DeviceInfoScreen
import com.elroren.feature.settings.InfoCollectionScreen
import com.elroren.feature.settings.PersonalProfileScreen
import com.elroren.feature.settings.PrivateSettingsScreen
import com.elroren.runtime.CozeRuntimeDepend

@Composable
fun CozeDeviceInfoRoute(
    runtime: CozeRuntimeDepend,
    repositories: CozeProductionRepositories,
    onBack: () -> Unit,
) {
    // Keyed on the device so a new device object resets the id to empty. The screen shows an empty
    // id until loading succeeds, and keeps it empty if loading fails.
    var deviceId by remember(runtime.device) { mutableStateOf("") }
    // Uses the same key, so the load is restarted for a new device and cancelled when the route
    // leaves composition.
    LaunchedEffect(runtime.device) {
        runCatching { runtime.device.deviceInfo().deviceId }
            .onSuccess { deviceId = it }
            .onFailure {
                // On failure, deviceId keeps its previous value. The error is both reported and
                // logged.
                reportDeviceInfoLoadFailure(repositories.slardarReporter, it)
                logWarn(runtime, "Device info load failed")
            }
    }
    DeviceInfoScreen(onBack = onBack, deviceId = deviceId)
}

@Composable
fun CozeInfoCollectionRoute(navigate: (String) -> Unit, onBack: () -> Unit) {
    InfoCollectionScreen(
        onBack = onBack,
        onPersonalizedRecommendations = { openPersonalizedRecommendations(navigate) },
        onViewAll = { openAllCollectedInfo(navigate) },
        onAuthorization = { openAuthorizationSettings(navigate) },
    )
}

@Composable
fun CozePersonalProfileRoute(
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    PersonalProfileScreen(
        repository = repositories.authRepository,
        onBack = onBack,
        onNavigate = { personalProfileNavigateAction(navigate) },
    )
}

@Composable
fun CozePrivateSettingsRoute(
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    PrivateSettingsScreen(
        onBack = onBack,
        onNavigate = { privateSettingsNavigateAction(navigate) },
        onDocument = runtime.rememberPresentedWebPageAction(::openWebPage),
    )
}

@Composable
fun CozeUserInfoEditRoute(
    field: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    routeResultBroker: CozeProductionRouteResultBroker,
    onBack: () -> Unit,
) {
    // This screen is given an empty verification header.
    UserInfoEditScreen(
        repository = repositories.authRepository,
        field = field,
        onFeedback = { kind, message -> userInfoFeedbackAction(runtime, kind, message) },
        verificationHeader = {},
        icons = cozeAuthUserInfoIcons(),
        errorCodeResolver = RuntimeAuthErrorCodeResolver,
        onJobOption = { userInfoJobOptionAction(routeResultBroker, runtime, it) },
        onBack = onBack,
    )
}

private fun clearSeatPurchaseInfo(state: MutableState<TeamSeatPurchaseLaunchInfo?>) {
    setSeatPurchaseInfo(state, null)
}

private fun incrementSettingsCounter(state: MutableIntState) {
    // Plain Int addition, so the counter wraps to Int.MIN_VALUE after Int.MAX_VALUE.
    setSettingsCounter(state, settingsCounter(state) + 1)
}

private fun openSubscriptionDetail(
    navigate: (String) -> Unit,
    purchaseInfoState: MutableState<TeamSeatPurchaseLaunchInfo?>,
) {
    // Any pending seat purchase info is cleared before navigating, so the detail route always
    // opens on the Team tab without it.
    setSeatPurchaseInfo(purchaseInfoState, null)
    navigate(
        cozeSubscriptionDetailRoute(
            source = "account_information_page_number",
            versionTab = SubscriptionVersionTab.Team,
        ),
    )
}

private fun clearSettingsState(state: MutableState<Any?>) {
    resetSettingsState(state, null)
}
