package com.elroren.launcher

import com.elroren.web.presentation.WebPresentationRequest
import kotlinx.coroutines.flow.FlowCollector

private class WebPresentationCollector(
    private val navigator: CozeProductionNavigator,
    private val mapRoute: (String) -> String,
) : FlowCollector<WebPresentationRequest> {
    override suspend fun emit(request: WebPresentationRequest) {
        // Present routes always pass through mapRoute before the navigator opens them; Dismiss is
        // keyed to the request's session id.
        when (request) {
            is WebPresentationRequest.Present ->
                navigator.open(mapRoute(cozeWebContainerRoute(request.sessionId, request.chrome)))
            is WebPresentationRequest.Dismiss ->
                navigator.backWebContainerIfCurrent(request.sessionId)
        }
    }
}
