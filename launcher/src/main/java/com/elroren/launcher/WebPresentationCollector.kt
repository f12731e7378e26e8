/*
 * Turns the web container binding's presentation requests into navigation: a composable effect
 * collects the request flow, and the collector opens a container route for each Present and backs
 * out of the container for each Dismiss.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.elroren.web.presentation.WebContainerRouteBinding
import com.elroren.web.presentation.WebPresentationRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * Opens and closes the web container route for each presentation request of [webContainer] while
 * this effect is composed.
 */
@Composable
internal fun WebContainerPresentationEffect(
    webContainer: WebContainerRouteBinding,
    navigator: CozeProductionNavigator,
    mapProductionRoute: (String) -> String,
) {
    // Because all three values are keys, a change to any of them cancels the running collection
    // and starts a new one.
    LaunchedEffect(webContainer, navigator, mapProductionRoute) {
        webContainer.requests.collect(WebPresentationCollector(navigator, mapProductionRoute))
    }
}

private class WebPresentationCollector(
    private val navigator: CozeProductionNavigator,
    private val mapRoute: (String) -> String,
) : FlowCollector<WebPresentationRequest> {
    override suspend fun emit(request: WebPresentationRequest) {
        // For Present, the route is built from the session id and chrome, then passed through
        // mapRoute before it is opened.
        when (request) {
            is WebPresentationRequest.Present ->
                navigator.open(mapRoute(cozeWebContainerRoute(request.sessionId, request.chrome)))
            is WebPresentationRequest.Dismiss ->
                navigator.backWebContainerIfCurrent(request.sessionId)
        }
    }
}
