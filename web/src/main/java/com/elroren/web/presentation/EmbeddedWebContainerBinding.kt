package com.elroren.web.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import com.elroren.web.EmbeddedWebCloseHook
import com.elroren.web.WebContainerService
import com.elroren.web.contract.EmbeddedWebPageConfig
import com.elroren.web.contract.EmbeddedWebSessionStartResult
import com.elroren.web.document.WebHtmlDocument
import com.elroren.web.host.WebColorScheme
import com.elroren.web.host.WebSessionId
import com.elroren.web.session.WebContainerSession
import kotlinx.coroutines.flow.StateFlow

/**
 * Thin adapter over WebContainerService. Rendering is injected as renderSession, so Content stays
 * composable without knowing how a session is drawn.
 */
internal class EmbeddedWebContainerBinding(
    private val service: WebContainerService,
    private val renderSession: @Composable (
        WebSessionId,
        Modifier,
        WebContainerPageMotion,
        Boolean,
        Boolean,
    ) -> Unit,
) {
    internal val sessions: StateFlow<Map<WebSessionId, WebContainerSession>> = service.sessions

    internal suspend fun start(
        config: EmbeddedWebPageConfig,
        onProtocolMessage: (String) -> Unit,
    ): EmbeddedWebSessionStartResult = service.startSession(
        config = config,
        onProtocolMessage = onProtocolMessage,
    )

    internal fun close(
        sessionId: WebSessionId,
        closeHook: EmbeddedWebCloseHook?,
    ) {
        service.closeEmbedded(sessionId, closeHook)
    }

    /**
     * Returns the content id that release expects. Each registration pairs with one release.
     */
    internal fun register(document: WebHtmlDocument): String = service.registerHtmlDocument(document)

    internal fun release(contentId: String) {
        service.releaseHtmlDocument(contentId)
    }

    suspend fun setColorScheme(colorScheme: WebColorScheme) {
        service.setColorScheme(colorScheme)
    }

    @Composable
    fun Content(
        sessionId: WebSessionId,
        modifier: Modifier = Modifier,
        motion: WebContainerPageMotion = WebContainerPageMotion(),
        enablePullRefresh: Boolean = true,
        enableSurfaceDeactivation: Boolean = true,
    ) {
        // Keyed by session id, so remembered state and effects are dropped rather than reused when
        // sessionId changes.
        key(sessionId.value) {
            renderSession(
                sessionId,
                modifier,
                motion,
                enablePullRefresh,
                enableSurfaceDeactivation,
            )
        }
    }

    /**
     * Builds a new controller on every call. It keeps no state beyond the service and this id.
     */
    internal fun controller(sessionId: WebSessionId): EmbeddedWebSessionController =
        EmbeddedWebSessionController(
            service = service,
            sessionId = sessionId,
        )
}
