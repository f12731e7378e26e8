package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.elroren.feature.settings.AccountSecurityScreen
import com.elroren.feature.settings.AppInfoCollectionScreen
import com.elroren.feature.settings.AppearanceSettingsScreen
import com.elroren.feature.settings.BindPhoneScreen
import com.elroren.feature.settings.SettingsAppearance
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.settings.CozeAppearance
import kotlinx.coroutines.CoroutineScope

@Composable
fun CozeAccountSecurityRoute(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // The lambdas are rebuilt only when navigate or runtime changes, and the navigation target is
    // always "bind_phone".
    AccountSecurityScreen(
        authRepository = repositories.authRepository,
        onBack = onBack,
        onNavigate = remember(navigate) { { navigate("bind_phone") } },
        onMessage = remember(runtime) { { message: String -> runtime.device.clipboard.copyText(message) } },
    )
}

@Composable
fun CozeAppInfoRoute(
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit,
) {
    // Both states are keyed on runtime.device, so a different device instance resets them to the
    // defaults until the effect fills them again.
    val versionName = remember(runtime.device) { mutableStateOf(appVersionNameFromCode("305020100")) }
    val appChannel = remember(runtime.device) { mutableStateOf("") }
    // Replaces the default version and the channel with what the device reports; failures keep the defaults.
    LaunchedEffect(
        runtime.device,
        remember<suspend CoroutineScope.() -> Unit>(runtime, versionName, appChannel) {
            {
                // A blank reported version name keeps the current one, but the channel is always
                // taken as reported, even when blank.
                runCatching { runtime.device.deviceInfo() }.getOrNull()?.let { info ->
                    info.appVersionName.ifBlank { null }?.let { name ->
                        versionName.value = name
                    }
                    appChannel.value = info.appChannel
                }
            }
        },
    )
    // A blank channel, whether the default or a reported one, is shown as "未知下载渠道".
    AppInfoCollectionScreen(
        developer = "扣子",
        downloadChannel = appChannel.value.ifBlank { "未知下载渠道" },
        version = versionName.value,
        onBack = onBack,
    )
}

@Composable
fun CozeAppearanceSettingsRoute(
    runtime: CozeRuntimeDepend,
    appearance: CozeAppearance,
    onAppearanceChanged: (CozeAppearance) -> Unit,
    onBack: () -> Unit,
) {
    // Each change reaches two callbacks: the suspend one persists it through runtime.settings, and
    // the local one hands the converted value to the caller.
    AppearanceSettingsScreen(
        appearance = appearance.toSettingsAppearance(),
        onAppearanceChanged = remember<suspend (SettingsAppearance) -> Unit>(runtime) {
            { next ->
                runtime.settings.updateAppearance(next.toRuntimeAppearance())
            }
        },
        onAppearanceChangedLocal = remember(onAppearanceChanged) { { next: SettingsAppearance -> onAppearanceChanged(next.toRuntimeAppearance()) } },
        onBack = onBack,
    )
}

@Composable
fun CozeBindPhoneRoute(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit,
) {
    // With no key, remember keeps the first reference for as long as this call stays in the
    // composition.
    val openWebPage = remember { URLConst::userAgreement }
    val openPresentedWebPage = rememberPresentedWebPageAction(runtime, openWebPage)
    BindPhoneScreen(
        authRepository = repositories.authRepository,
        onBack = onBack,
        onMessage = remember(runtime) { { message: String -> runtime.device.clipboard.copyText(message) } },
        onOpenUserAgreement = openPresentedWebPage,
        onOpenPrivacyPolicy = remember(runtime) { { message: String -> runtime.device.clipboard.copyText(message) } },
        onOpenMinorsPrivacyPolicy = remember(runtime) { { message: String -> runtime.device.clipboard.copyText(message) } },
    )
}
