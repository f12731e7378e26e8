/*
 * Drives one presented page from start to finish over a scripted host. The service's open runs in
 * the background while the test reads the session from the presentation controller's first
 * request, attaches the route, and then feeds host events through the Host channel. The page's
 * bridge "close" call must make the engine issue a Close command while open is still pending. Only
 * the host's later Closed event completes open, with WebResult.Closed. The events are sent in this
 * order: the document change and page end come before the bridge call, then Closed comes after the
 * engine asks to close.
 */
package com.elroren.web

import com.elroren.web.bridge.AnnieXBridgeDispatcher
import com.elroren.web.bridge.AnnieXBridgeHandlers
import com.elroren.web.bridge.WebBridgeAppConfiguration
import com.elroren.web.bridge.WebBridgePlatformPort
import com.elroren.web.bridge.WebBridgePorts
import com.elroren.web.contract.AnnieXPageConfig
import com.elroren.web.contract.PresentedWebPagePresets
import com.elroren.web.contract.WebEntryId
import com.elroren.web.contract.WebResult
import com.elroren.web.host.PlatformWebHost
import com.elroren.web.host.WebDocumentId
import com.elroren.web.host.WebHostCommand
import com.elroren.web.host.WebHostEvent
import com.elroren.web.host.WebSessionId
import com.elroren.web.plan.StaticWebSessionContextProvider
import com.elroren.web.plan.WebSessionContext
import com.elroren.web.presentation.WebContainerPresentationController
import com.elroren.web.presentation.WebPresentationRequest
import com.elroren.web.session.WebContainerCoordinator
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A presented page through WebContainerService and its engine, as the app builds them, over a scripted web host. */
class WebContainerServiceTest {
    /**
     * Records every executed command in order and replays events sent into an unlimited channel,
     * so the test's sends never suspend. Because events come from receiveAsFlow, each sent event
     * is consumed by a single collector.
     */
    private class Host : PlatformWebHost {
        val commands = mutableListOf<WebHostCommand>()
        val sent = Channel<WebHostEvent>(Channel.UNLIMITED)
        override val events = sent.receiveAsFlow()
        override fun execute(command: WebHostCommand) { commands += command }
        override fun dispose() {}
    }

    /**
     * Builds a dynamic proxy whose every call throws, so any port the flow touches fails the test
     * loudly instead of returning a default.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> error("unexpected call to ${method.name}") } as T

    @Test
    fun aPresentedPageThatClosesItselfEndsTheCallersOpenAsClosed() = runBlocking {
        // Shares runBlocking's dispatcher but has its own Job, so cancelling it at the end stops
        // the engine's coroutines without cancelling the test coroutine.
        val engineScope = CoroutineScope(coroutineContext + Job())
        val host = Host()
        val presentation = WebContainerPresentationController()
        val handlers = AnnieXBridgeHandlers(
            WebBridgePorts(
                account = unused(), accountUnregister = {}, device = unused(), settings = unused(), network = unused(),
                file = unused(), storage = unused(), tracker = unused(), platform = WebBridgePlatformPort.Unavailable,
                app = WebBridgeAppConfiguration(appName = "test"),
            ),
        )
        // The coordinator lambda hands out the same session id "page" on every call.
        val service = WebContainerService(
            WebContainerEngine(
                engineScope, WebContainerCoordinator { WebSessionId("page") }, host, AnnieXBridgeDispatcher(handlers.asMap()),
                StaticWebSessionContextProvider(WebSessionContext()), presentation,
            ),
        )

        // Started with async because open suspends until the page's result arrives, while the test
        // still has to drive the host.
        val result = async { service.open(PresentedWebPagePresets.annieXPage(AnnieXPageConfig(WebEntryId("help.center"), "https://help.example/center"))) }
        // first() suspends until the controller emits, and the cast asserts that the first request
        // is a Present.
        val session = (presentation.requests.first() as WebPresentationRequest.Present).sessionId
        service.onRouteAttached(session)
        // single() also asserts that attaching the route produced exactly one AttachDocument
        // command.
        val attached = host.commands.filterIsInstance<WebHostCommand.AttachDocument>().single()
        // The events below reuse the plan's own origin so that they match the document the engine
        // expects.
        val origin = attached.plan.initialUrl!!.origin
        val document = WebDocumentId("d1")
        host.sent.send(WebHostEvent.DocumentChanged(session, document, origin))
        host.sent.send(WebHostEvent.PageEnd(session, document, attached.plan.initialUrl))
        // The event's callbackId and the one inside messageJson are the same "cb", so the
        // dispatcher answers that callback.
        host.sent.send(WebHostEvent.BridgeCall(session, document, origin, isMainFrame = true, callbackId = "cb", messageJson = """{"callbackId":"cb","method":"close"}"""))
        // Polls with yield so that engine coroutines on the same thread get to run, and the
        // 5-second timeout turns a hang into a failure.
        withTimeout(5_000) { while (WebHostCommand.Close(session) !in host.commands) yield() }
        // Asking the host to close does not by itself finish open; the result is still pending
        // here.
        assertTrue(result.isActive)

        // Only this Closed event from the host completes the pending open.
        host.sent.send(WebHostEvent.Closed(session))
        assertEquals(WebResult.Closed, withTimeout(5_000) { result.await() })
        engineScope.cancel()
    }
}
