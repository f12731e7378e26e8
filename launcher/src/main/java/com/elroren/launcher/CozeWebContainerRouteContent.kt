/*
 * The attach effect and the dismissal disposable are both keyed on binding and sessionId, so a
 * change to either one reruns the attach and disposes the previous RouteDismissedDisposable. Back
 * and toolbar callbacks run in a composition-bound coroutine scope. They read the session and
 * onBack through rememberUpdatedState holders, so a press handled after a recomposition sees the
 * newest values.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import com.elroren.ui.components.foundation.CozePlatformBackHandler
import com.elroren.web.policy.WebChromeProfile
import com.elroren.web.presentation.WebContainerRouteBinding
import kotlinx.coroutines.launch

/**
 * Renders a web-container route: attaches the route to its presented session, reports the route's
 * dismissal, sends system back to the page's history (or closes it) and draws the session's page, with the legacy
 * browser toolbar under it when the route's chrome asks for it.
 */
@Composable
internal fun CozeWebContainerRouteContent(
    binding: WebContainerRouteBinding,
    route: CozeWebContainerRoute,
    onBack: () -> Unit,
) {
    val sessionId = route.sessionId
    val sessions = binding.sessions.collectAsState()
    // Null while the session map has no entry for sessionId, and the back coroutine reads it when
    // it runs.
    val latestSession = rememberUpdatedState(sessions.value[sessionId])
    val latestOnBack = rememberUpdatedState(onBack)
    val scope = rememberCoroutineScope()
    LaunchedEffect(binding, sessionId) { binding.onRouteAttached(sessionId) }
    DisposableEffect(binding, sessionId) { RouteDismissedDisposable(binding, sessionId) }
    // Always enabled, so this route handles system back itself. handleWebBack is told whether the
    // legacy toolbar profile is in use and decides between page history and closing.
    CozePlatformBackHandler(enabled = true, onBack = {
        scope.launch {
            handleWebBack(
                route.chrome.profile == WebChromeProfile.LegacyBrowserToolbar,
                latestSession,
                binding,
                sessionId,
                latestOnBack,
            )
        }
    })
    Column(Modifier.fillMaxSize().then(platformWebRouteTopInsetModifier(route.chrome.appliesPlatformTopInset))) {
        // weight(1f) gives the page all the height the toolbar leaves.
        binding.Content(sessionId, Modifier.weight(1f).fillMaxWidth(), currentCozePlatformPageLayerMotion())
        if (route.chrome.profile == WebChromeProfile.LegacyBrowserToolbar) {
            // A session missing from the map passes false for both history flags.
            PlatformLegacyWebBrowserToolbar(
                canGoBack = sessions.value[sessionId]?.canGoBack == true,
                canGoForward = sessions.value[sessionId]?.canGoForward == true,
                onGoBack = { scope.launch { handleLegacyWebBack(latestSession, binding, sessionId) } },
                onGoForward = { scope.launch { binding.goForward(sessionId) } },
                onClose = { scope.launch { binding.close(sessionId) } },
            )
        }
    }
}
