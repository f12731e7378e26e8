package com.elroren.launcher

import androidx.compose.foundation.layout.fillMaxSize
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
 * dismissal, sends system back to the page's history (or closes it) and draws the session's page.
 */
@Composable
internal fun CozeWebContainerRouteContent(
    binding: WebContainerRouteBinding,
    route: CozeWebContainerRoute,
    onBack: () -> Unit,
) {
    val sessionId = route.sessionId
    val sessions = binding.sessions.collectAsState()
    val latestSession = rememberUpdatedState(sessions.value[sessionId])
    val latestOnBack = rememberUpdatedState(onBack)
    val scope = rememberCoroutineScope()
    LaunchedEffect(binding, sessionId) { binding.onRouteAttached(sessionId) }
    DisposableEffect(binding, sessionId) { RouteDismissedDisposable(binding, sessionId) }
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
    binding.Content(sessionId, Modifier.fillMaxSize(), currentCozePlatformPageLayerMotion())
}
