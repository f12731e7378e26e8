/*
 * Builds remembered Compose callbacks that open web pages through the navigator from
 * LocalWebNavigator, either presenting them inside the app or opening them externally. Each opener
 * reads the navigator, and sometimes the platform, from composition locals and caches a lambda
 * with remember keyed on those values. When no navigator is installed or an open fails, it logs a
 * warning through logWarn. External opens and result-returning opens run in a
 * rememberCoroutineScope scope, while present takes an error callback directly. Openers shaped
 * (String, String) -> Unit are built with settingsWebPageOpenHandler, which forwards only the URL.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import com.elroren.feature.settings.aboutPublicInformationWebPageConfig
import com.elroren.feature.settings.inviteRewardPresentedPageConfig
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.web.contract.ExternalWebPageConfig
import com.elroren.web.contract.PlatformWebPageConfig
import com.elroren.web.contract.PresentedWebPageConfig
import com.elroren.web.contract.WebError
import com.elroren.web.contract.WebResult
import com.elroren.web.presentation.LocalWebNavigator
import kotlinx.coroutines.launch

/**
 * The config is remembered with no keys, so it is built on first composition only and reused
 * afterwards.
 */
@Composable
internal fun rememberInvitePageOpener(runtime: CozeRuntimeDepend): () -> Unit =
    rememberPresentedWebPageAction(
        runtime = runtime,
        config = remember { inviteRewardPresentedPageConfig() },
    )

@Composable
internal fun rememberAboutPublicInformationPageOpener(
    runtime: CozeRuntimeDepend,
): (String, String) -> Unit {
    val platform = LocalCozeProductionPlatform.current
    val webNavigator = LocalWebNavigator.current
    val scope = rememberCoroutineScope()
    // Keying on all four captured values makes a changed navigator, platform or scope produce a
    // fresh lambda instead of one holding stale references.
    return remember(runtime, platform, webNavigator, scope) {
        settingsWebPageOpenHandler { url ->
            if (webNavigator == null) {
                logWarn(runtime, "Web container is not installed")
                return@settingsWebPageOpenHandler
            }
            // On iOS these two pages are opened outside the app instead of being presented.
            val shouldOpenExternally = url == "https://www.company.example" ||
                url == "https://www.company.example/cn-business-license"
            val socialPageConfig = aboutPublicInformationWebPageConfig(url)
            // Only these two exact URLs on Ios go external; a URL differing by even a trailing
            // slash, or any platform other than Ios (including a null platform), is presented
            // instead.
            if (shouldOpenExternally && platform == CozeProductionPlatform.Ios) {
                // The launch runs in the composition's scope, so it is cancelled if this
                // composable leaves composition before the open finishes.
                scope.launch {
                    val result = webNavigator.openExternal(socialPageConfig.external)
                    if (result is WebResult.Failed) {
                        logWarn(runtime, "Web page open failed: ${result.error.code}")
                    }
                }
            } else {
                webNavigator.present(socialPageConfig.presented) { error ->
                    logWarn(runtime, "Web page open failed: ${error.code}")
                }
            }
        }
    }
}

/**
 * Plain, non-composable adapter: the returned lambda ignores its first argument, so calling it
 * with ("a", "b") runs launchOpenUrl("b").
 */
internal fun settingsWebPageOpenHandler(
  launchOpenUrl: (String) -> Unit,
): (String, String) -> Unit = { _, url ->
  launchOpenUrl(url)
}

@Composable
internal fun rememberPresentedWebPageAction(
    runtime: CozeRuntimeDepend,
    config: PresentedWebPageConfig,
): () -> Unit {
    val presentConfig = rememberPresentedWebPageConfigAction(runtime)
    // The wrapper is rebuilt whenever the underlying action or the config instance changes.
    return remember(presentConfig, config) { { presentConfig(config) } }
}

@Composable
internal fun rememberExternalWebPageConfigOpener(
    runtime: CozeRuntimeDepend,
): (ExternalWebPageConfig) -> Boolean {
    val webNavigator = LocalWebNavigator.current
    val scope = rememberCoroutineScope()
    return remember(runtime, webNavigator, scope) {
        { config ->
            when {
                // True means the open was launched, not that it succeeded; a later failure is only
                // logged. A blank URL returns false without any warning, and the warning is logged
                // only when the navigator is missing.
                !config.url.isBlank() && webNavigator != null -> {
                    scope.launch {
                        val result = webNavigator.openExternal(config)
                        if (result is WebResult.Failed) {
                            logWarn(
                                runtime = runtime,
                                message = "External web page open failed: ${result.error.code}",
                            )
                        }
                    }
                    true
                }
                else -> {
                    if (webNavigator == null) {
                        logWarn(runtime, "Web container is not installed")
                    }
                    false
                }
            }
        }
    }
}

/**
 * The default platform is resolved during composition and throws if LocalCozeProductionPlatform
 * provides null.
 */
@Composable
internal fun rememberPlatformWebPageConfigOpener(
    runtime: CozeRuntimeDepend,
    platform: CozeProductionPlatform =
        LocalCozeProductionPlatform.current
            ?: error("Production platform is not available"),
    onFailure: (WebError) -> Unit = {},
): (PlatformWebPageConfig) -> Unit {
    val webNavigator = LocalWebNavigator.current
    val scope = rememberCoroutineScope()
    // rememberUpdatedState lets the cached lambda call the latest onFailure without making
    // onFailure a remember key, so new failure lambdas do not rebuild the opener.
    val currentOnFailure = rememberUpdatedState(onFailure)
    return remember(runtime, platform, webNavigator, scope) {
        { pageConfig ->
            if (webNavigator == null) {
                logWarn(runtime, "Web container is not installed")
            } else if (platform == CozeProductionPlatform.Ios || pageConfig.requiresExternal) {
                scope.launch {
                    val result = webNavigator.openExternal(pageConfig.external)
                    if (result is WebResult.Failed) {
                        logWarn(runtime, "Web page open failed: ${result.error.code}")
                        // onFailure runs on both the external and the presented failure paths, but
                        // not when the navigator is missing.
                        currentOnFailure.value(result.error)
                    }
                }
            } else {
                webNavigator.present(pageConfig.presented) { error ->
                    logWarn(runtime, "Web page open failed: ${error.code}")
                    currentOnFailure.value(error)
                }
            }
        }
    }
}

@Composable
internal fun rememberPlatformWebPageOpener(
    runtime: CozeRuntimeDepend,
    config: (String) -> PlatformWebPageConfig,
    platform: CozeProductionPlatform =
        LocalCozeProductionPlatform.current
            ?: error("Production platform is not available"),
    onFailure: (WebError) -> Unit = {},
): (String, String) -> Unit {
    val openPlatformWebPageConfig =
        rememberPlatformWebPageConfigOpener(
            runtime = runtime,
            platform = platform,
            onFailure = onFailure,
        )
    // Because config is a remember key, passing a new lambda instance on each recomposition
    // rebuilds this opener each time.
    return remember(openPlatformWebPageConfig, config) {
        settingsWebPageOpenHandler { url ->
            openPlatformWebPageConfig(config(url))
        }
    }
}

/**
 * Overload that maps each URL to a presented config at click time, so config(url) runs once per
 * open, not at composition.
 */
@Composable
internal fun rememberPresentedWebPageAction(
    runtime: CozeRuntimeDepend,
    config: (String) -> PresentedWebPageConfig,
): (String, String) -> Unit {
    val webNavigator = LocalWebNavigator.current
    return remember(runtime, webNavigator, config) {
        settingsWebPageOpenHandler { url ->
            if (webNavigator == null) {
                logWarn(runtime, "Web container is not installed")
            } else {
                webNavigator.present(config(url)) { error ->
                    logWarn(runtime, "Web page open failed: ${error.code}")
                }
            }
        }
    }
}

@Composable
internal fun rememberPresentedWebPageConfigAction(
    runtime: CozeRuntimeDepend,
): (PresentedWebPageConfig) -> Unit {
    val webNavigator = LocalWebNavigator.current
    return remember(runtime, webNavigator) {
        { config ->
            if (webNavigator == null) {
                logWarn(runtime, "Web container is not installed")
            } else {
                webNavigator.present(config) { error ->
                    logWarn(runtime, "Web page open failed: ${error.code}")
                }
            }
        }
    }
}

/**
 * onResult receives whatever open returns, failures included, but is never called when the
 * navigator is missing.
 */
@Composable
internal fun rememberPresentedWebPageResultOpener(
    runtime: CozeRuntimeDepend,
    config: (String) -> PresentedWebPageConfig,
    onResult: (WebResult?) -> Unit,
): (String, String) -> Unit {
    val webNavigator = LocalWebNavigator.current
    val scope = rememberCoroutineScope()
    val currentOnResult = rememberUpdatedState(onResult)
    return remember(runtime, webNavigator, config, scope) {
        settingsWebPageOpenHandler { url ->
            if (webNavigator == null) {
                logWarn(runtime, "Web container is not installed")
            } else {
                scope.launch {
                    val result = webNavigator.open(config(url))
                    if (result is WebResult.Failed) {
                        logWarn(runtime, "Web page open failed: ${result.error.code}")
                    }
                    // Runs after the failure log, so callers see the same result that was just
                    // logged.
                    currentOnResult.value(result)
                }
            }
        }
    }
}
