/*
 * Queues present and dismiss requests for web sessions in a buffered channel and exposes them as a
 * flow, so each request reaches one collector, in send order.
 */
package com.elroren.web.presentation

import com.elroren.web.host.WebSessionId
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class WebContainerPresentationController {
    private val requestChannel = Channel<WebPresentationRequest>(Channel.BUFFERED)
    val requests: Flow<WebPresentationRequest> = requestChannel.receiveAsFlow()

    suspend fun present(sessionId: WebSessionId, chrome: WebPresentationChrome) {
        requestChannel.send(WebPresentationRequest.Present(sessionId, chrome))
    }

    /**
     * Unlike present, this never suspends: it returns false and drops the request when the buffer
     * is full or the channel is closed.
     */
    internal fun tryPresent(
        sessionId: WebSessionId,
        chrome: WebPresentationChrome,
    ): Boolean = requestChannel.trySend(
        WebPresentationRequest.Present(sessionId, chrome),
    ).isSuccess

    suspend fun dismiss(sessionId: WebSessionId) {
        requestChannel.send(WebPresentationRequest.Dismiss(sessionId))
    }
}
