/*
 * Keeps an in-memory table of web container sessions and moves each through the phases Created,
 * AwaitingHost, Loading, Active, Closing and Completed, in response to caller calls and host
 * events. Each entry point looks up the session, ignores unknown or unsuitable sessions, stores a
 * modified copy in place of the old value, and returns a WebCoordinatorEffect carrying host
 * commands to run, an accepted bridge call, or a completed result. Most events and bridge actions
 * are checked against the session's current document id, so a stale document cannot change state.
 * Closing usually takes two steps: requestClose stores a pending result and emits Close, and the
 * host's Closed event later passes that result to finishSession. Completed sessions remain in the
 * table until releaseCompletedSession or releaseAllSessions removes them.
 */
package com.elroren.web.session

import com.elroren.web.bridge.AnnieXBridgeAction
import com.elroren.web.contract.WebError
import com.elroren.web.contract.WebResult
import com.elroren.web.host.WebDocumentId
import com.elroren.web.host.WebHostCommand
import com.elroren.web.host.WebHostEvent
import com.elroren.web.host.WebSessionId
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.plan.allowsBrowserNavigationTarget
import com.elroren.web.plan.allowsNavigation
import com.elroren.web.plan.usesBrowserNavigationSemantics
import com.elroren.web.policy.WebUrl

// Rewrites a plain "http" URL on the default port to "https", only when the authority is exactly the host.
private fun WebUrl.secureUpgradeToHttps(): WebUrl? {
    // Only plain http on port 80 qualifies; any other scheme or port returns null and leaves the
    // URL alone.
    if (origin.scheme != "http" || origin.port != 80) return null
    // indexOf gives -1 when "://" is absent, which makes this 2, and the next check rejects that;
    // otherwise it is the index just past "://".
    val authorityStart = value.indexOf("://") + 3
    if (authorityStart < 3) return null
    val pathStart = value.indexOfAny(charArrayOf('/', '?', '#'), authorityStart).let { if (it < 0) value.length else it }
    val authority = value.substring(authorityStart, pathStart)
    // An authority that includes userinfo or an explicit ":80" does not equal the bare host, so
    // such URLs are not rewritten; the host may differ only in letter case.
    if (!authority.equals(origin.host, ignoreCase = true)) return null
    // The rebuilt URL keeps the path, query and fragment but no port; the result is null if
    // WebUrl.parse rejects it.
    return WebUrl.parse("https://${origin.host}${value.substring(pathStart)}")
}

// Returns the lowercased scheme before the first ':' if it is well-formed, otherwise null.
private fun String.safeDeclaredSchemeOrNull(): String? {
    // One whitespace, control or backslash character anywhere in the string, not only in the
    // scheme, rejects the whole string.
    if (any { it.isWhitespace() || it.isISOControl() || it == '\\' }) return null
    val colon = indexOf(':')
    // With no colon, or a colon at index 0 (an empty scheme), there is no scheme.
    if (colon <= 0) return null
    val candidate = take(colon).lowercase()
    // The scheme must start with a letter and contain only letters, digits, '+', '-' or '.'; for
    // example "Intent:foo" gives "intent", and "1abc:x" gives null.
    val valid = candidate.firstOrNull()?.isLetter() == true &&
        candidate.all { it.isLetterOrDigit() || it == '+' || it == '-' || it == '.' }
    return candidate.takeIf { valid }
}

/**
 * Session ids come from idFactory and must not repeat any id still held in the table.
 */
class WebContainerCoordinator(
    private val idFactory: WebSessionIdFactory,
) {
    /**
     * Each state change replaces the stored session with a copy, so a WebContainerSession read
     * earlier is a snapshot that does not see later changes.
     */
    private val mutableSessions = mutableMapOf<WebSessionId, WebContainerSession>()
    /**
     * Every read builds a new map, so later changes to the table do not show through a map already
     * returned.
     */
    val sessions: Map<WebSessionId, WebContainerSession>
        get() = mutableSessions.toMap()

    /**
     * True only if the session exists, still shows documentId, and is neither Closing nor
     * Completed; a null generation skips that comparison, so accountGeneration 3 against a session
     * at 4 gives false.
     */
    fun canReply(
        sessionId: WebSessionId,
        documentId: WebDocumentId,
        accountGeneration: Long? = null,
        ownerGeneration: Long? = null,
    ): Boolean {
        val session = mutableSessions[sessionId] ?: return false
        return session.currentDocumentId == documentId &&
            (accountGeneration == null || session.accountGeneration == accountGeneration) &&
            (ownerGeneration == null || session.ownerGeneration == ownerGeneration) &&
            session.phase != WebSessionPhase.Closing &&
            session.phase != WebSessionPhase.Completed
    }

    fun createSession(
        plan: WebExecutionPlan,
        parentId: WebSessionId? = null,
        accountGeneration: Long = 0,
        ownerGeneration: Long = 0,
    ): WebSessionId {
        // A parent must be in AwaitingHost, Loading or Active; a missing parent gives a null
        // phase, which is not in the set, so require throws IllegalArgumentException.
        require(parentId == null || mutableSessions[parentId]?.phase in ActiveParentPhases) { "Parent session must exist and be active" }
        val id = idFactory.next()
        // A repeated id from the factory throws IllegalStateException instead of overwriting a
        // stored session.
        check(id !in mutableSessions) { "Session id must be unique" }
        mutableSessions[id] = WebContainerSession(id, plan, parentId, accountGeneration, ownerGeneration)
        return id
    }

    /**
     * An unknown id is ignored, but a known session that is not Completed makes check throw, so
     * finishSession must run first.
     */
    fun releaseCompletedSession(sessionId: WebSessionId) {
        val session = mutableSessions[sessionId] ?: return
        check(session.phase == WebSessionPhase.Completed) { "Only completed web sessions can be released" }
        mutableSessions.remove(sessionId)
    }

    /**
     * Removes the session only while it is still Created and has no child outside Completed, and
     * reports whether it was removed.
     */
    internal fun discardCreatedSession(sessionId: WebSessionId): Boolean {
        val session = mutableSessions[sessionId] ?: return false
        if (session.phase != WebSessionPhase.Created || hasActiveChild(sessionId)) return false
        mutableSessions.remove(sessionId)
        return true
    }

    /**
     * Drops every session whatever its phase, without emitting Close commands or completed
     * results.
     */
    fun releaseAllSessions() {
        mutableSessions.clear()
    }

    /**
     * A child counts as active in every phase except Completed, Closing included.
     */
    fun hasActiveChild(sessionId: WebSessionId): Boolean =
        mutableSessions.values.any { it.parentId == sessionId && it.phase != WebSessionPhase.Completed }

    /**
     * Only a Created session proceeds; any other phase or an unknown id gives an empty effect, so
     * a second attach emits nothing.
     */
    fun attach(sessionId: WebSessionId): WebCoordinatorEffect {
        val session = mutableSessions[sessionId] ?: return WebCoordinatorEffect()
        if (session.phase != WebSessionPhase.Created) return WebCoordinatorEffect()
        mutableSessions[sessionId] = session.copy(phase = WebSessionPhase.AwaitingHost)
        // Because this when produces a value, it must cover every plan type: PlatformAuth and
        // External open a system surface, and TrustedDocument attaches a document tagged with the
        // account generation.
        val command = when (val plan = session.plan) {
            is WebExecutionPlan.PlatformAuth,
            is WebExecutionPlan.External,
            -> WebHostCommand.OpenSystemSurface(sessionId, plan)

            is WebExecutionPlan.TrustedDocument -> WebHostCommand.AttachDocument(
                sessionId,
                plan,
                accountGeneration = session.accountGeneration,
            )
        }
        return WebCoordinatorEffect(listOf(command))
    }

    /**
     * Stores the result and reason as pending and asks the host to close; the later Closed event
     * finishes the session with them. If the session is already Closing or Completed, nothing
     * changes, so the first request's result is kept.
     */
    fun requestClose(
        sessionId: WebSessionId,
        result: WebResult = WebResult.Closed,
        reason: WebSessionFinishReason = WebSessionFinishReason.Requested,
    ): WebCoordinatorEffect {
        val session = mutableSessions[sessionId] ?: return WebCoordinatorEffect()
        if (session.phase == WebSessionPhase.Closing || session.phase == WebSessionPhase.Completed) return WebCoordinatorEffect()
        // For CallerCancelled or RouteDismissed, a parent whose child is not yet Completed stays
        // open and nothing is emitted.
        if (reason in ParentPreservingCloseReasons && hasActiveChild(sessionId)) return WebCoordinatorEffect()
        mutableSessions[sessionId] = session.copy(phase = WebSessionPhase.Closing, pendingResult = result, pendingFinishReason = reason)
        return WebCoordinatorEffect(listOf(WebHostCommand.Close(sessionId)))
    }

    /**
     * Finishes at once with reason EmbeddedStartFailed, skipping Closing and emitting no Close
     * command.
     */
    fun abort(sessionId: WebSessionId, result: WebResult): WebCoordinatorEffect =
        finishSession(sessionId, result, WebSessionFinishReason.EmbeddedStartFailed)

    fun goBack(sessionId: WebSessionId): WebCoordinatorEffect {
        val session = mutableSessions[sessionId] ?: return WebCoordinatorEffect()
        // Requires Loading or Active and back history reported by the last HistoryChanged;
        // otherwise the effect is empty.
        if (session.phase !in NavigablePhases || !session.canGoBack) return WebCoordinatorEffect()
        return WebCoordinatorEffect(
            listOf(WebHostCommand.GoBack(sessionId)),
        )
    }

    fun goForward(sessionId: WebSessionId): WebCoordinatorEffect {
        val session = mutableSessions[sessionId] ?: return WebCoordinatorEffect()
        // Same gate as goBack, using the forward flag.
        if (session.phase !in NavigablePhases || !session.canGoForward) return WebCoordinatorEffect()
        return WebCoordinatorEffect(
            listOf(WebHostCommand.GoForward(sessionId)),
        )
    }

    fun onBridgeAction(
        sessionId: WebSessionId,
        documentId: WebDocumentId,
        action: AnnieXBridgeAction,
    ): WebCoordinatorEffect {
        val session = mutableSessions[sessionId] ?: return WebCoordinatorEffect()
        // Actions from a non-current document, or while Closing or Completed, are dropped;
        // OpenChildSession is accepted but yields an empty effect.
        if (!session.isCurrentDocument(documentId) || session.phase == WebSessionPhase.Closing || session.phase == WebSessionPhase.Completed) return WebCoordinatorEffect()
        return when (action) {
            is AnnieXBridgeAction.NavigateCurrentDocument -> {
                // Only TrustedDocument plans take this action, and only for targets
                // allowsNavigation accepts; anything else is ignored without error.
                val current = session.plan as? WebExecutionPlan.TrustedDocument ?: return WebCoordinatorEffect()
                if (!current.allowsNavigation(action.targetUrl)) WebCoordinatorEffect() else WebCoordinatorEffect(
                    listOf(WebHostCommand.NavigateDocument(sessionId, documentId, action.targetUrl)),
                )
            }

            // With back history this behaves like a back button and does not close. Otherwise the
            // close uses reason BridgeAction, which is not a parent-preserving reason, so active
            // children do not block it.
            AnnieXBridgeAction.CloseCurrentSession -> if (session.phase in NavigablePhases && session.canGoBack) goBack(sessionId) else requestClose(
                sessionId,
                reason = WebSessionFinishReason.BridgeAction,
            )

            is AnnieXBridgeAction.OpenChildSession -> WebCoordinatorEffect()
        }
    }

    /**
     * Events for unknown or Completed sessions are dropped here; each handler applies its own
     * document and phase checks. Several event kinds are accepted but change nothing.
     */
    fun onHostEvent(event: WebHostEvent): WebCoordinatorEffect {
        val session = mutableSessions[event.sessionId] ?: return WebCoordinatorEffect()
        if (session.phase == WebSessionPhase.Completed) return WebCoordinatorEffect()
        // AccountGenerationMismatch finishes the session as Cancelled at once and places Close
        // ahead of any parent event. A Closed event uses the pending result and reason from
        // requestClose, or Closed and HostClosed when the host closed by itself.
        return when (event) {
            is WebHostEvent.DocumentChanged -> onDocumentChanged(session, event)
            is WebHostEvent.ResponseReceived,
            is WebHostEvent.SecurityBlocked,
            is WebHostEvent.CapabilityDegraded,
            is WebHostEvent.ExternalNavigationFailed,
            -> WebCoordinatorEffect()

            is WebHostEvent.PageBegin -> updateCurrentDocumentPhase(session, event.documentId, WebSessionPhase.Loading, event.url)
            is WebHostEvent.PageEnd -> updateCurrentDocumentPhase(session, event.documentId, WebSessionPhase.Active, event.url)
            is WebHostEvent.ContentVisible -> updateContentVisible(session, event)
            is WebHostEvent.ContentHeightChanged -> updateContentHeight(session, event)
            is WebHostEvent.LocationChanged -> updateLocation(session, event)
            is WebHostEvent.HistoryChanged -> updateHistory(session, event)
            is WebHostEvent.NavigationRequested -> onNavigationRequested(session, event)
            is WebHostEvent.BridgeCall -> onBridgeCall(session, event)
            is WebHostEvent.ProtocolMessage, is WebHostEvent.JavaScriptResult -> WebCoordinatorEffect()

            is WebHostEvent.PageError -> onPageError(session, event)
            is WebHostEvent.RenderProcessGone -> onRenderProcessGone(session, event)
            is WebHostEvent.AccountGenerationMismatch -> finishSession(session.id, WebResult.Cancelled, WebSessionFinishReason.AccountGenerationChanged).let { effect ->
                effect.copy(commands = listOf(WebHostCommand.Close(session.id)) + effect.commands)
            }

            is WebHostEvent.SystemSurfaceCompleted -> onSystemSurfaceCompleted(session, event)
            is WebHostEvent.Closed -> finishSession(session.id, session.pendingResult ?: WebResult.Closed, session.pendingFinishReason ?: WebSessionFinishReason.HostClosed)
            is WebHostEvent.EventOverflow -> if (event.fatal) {
                // Only a fatal overflow ends the session, failing it with
                // HostFailed("event_overflow") and putting Close first; a non-fatal overflow is
                // ignored.
                finishSession(session.id, WebResult.Failed(WebError.HostFailed("event_overflow")), WebSessionFinishReason.EventOverflow).let { effect ->
                    effect.copy(commands = listOf(WebHostCommand.Close(session.id)) + effect.commands)
                }
            } else {
                WebCoordinatorEffect()
            }
        }
    }

    private fun onDocumentChanged(
        session: WebContainerSession,
        event: WebHostEvent.DocumentChanged,
    ): WebCoordinatorEffect {
        // Unlike the other handlers, this one does not compare document ids, because it installs
        // the new current id; events that name the old id are rejected afterwards. The document
        // generation goes up by one, for example from 2 to 3.
        if (session.phase == WebSessionPhase.Closing) return WebCoordinatorEffect()
        // A new document starts with fresh per-document state.
        mutableSessions[session.id] = session.copy(
            phase = WebSessionPhase.Loading,
            currentDocumentId = event.documentId,
            documentGeneration = session.documentGeneration + 1,
            currentOrigin = event.origin,
            currentUrl = null,
            contentHeight = null,
            contentVisible = false,
            canGoBack = false,
            canGoForward = false,
        )
        return WebCoordinatorEffect()
    }

    private fun updateContentVisible(session: WebContainerSession, event: WebHostEvent.ContentVisible): WebCoordinatorEffect {
        if (!session.isCurrentDocument(event.documentId) || session.phase == WebSessionPhase.Closing) return WebCoordinatorEffect()
        // Visibility only turns on here; the next DocumentChanged resets it to false.
        mutableSessions[session.id] = session.copy(contentVisible = true)
        return WebCoordinatorEffect()
    }

    private fun updateCurrentDocumentPhase(
        session: WebContainerSession,
        documentId: WebDocumentId?,
        phase: WebSessionPhase,
        currentUrl: WebUrl?,
    ): WebCoordinatorEffect {
        // PageBegin sets Loading and PageEnd sets Active from any phase except Closing, so a late
        // PageBegin after PageEnd puts the session back in Loading.
        if (!(session.currentDocumentId == documentId && session.phase != WebSessionPhase.Closing)) return WebCoordinatorEffect()
        // A null url keeps the last known currentUrl.
        mutableSessions[session.id] = session.copy(phase = phase, currentUrl = currentUrl ?: session.currentUrl)
        return WebCoordinatorEffect()
    }

    private fun updateContentHeight(session: WebContainerSession, event: WebHostEvent.ContentHeightChanged): WebCoordinatorEffect {
        if (!session.isCurrentDocument(event.documentId) || session.phase == WebSessionPhase.Closing) return WebCoordinatorEffect()
        // Heights below 1, such as 0 or -5, are stored as 1.
        mutableSessions[session.id] = session.copy(contentHeight = event.height.coerceAtLeast(1))
        return WebCoordinatorEffect()
    }

    private fun updateLocation(session: WebContainerSession, event: WebHostEvent.LocationChanged): WebCoordinatorEffect {
        val document = session.plan as? WebExecutionPlan.TrustedDocument
        // Only TrustedDocument plans track location, and only for URLs that
        // allowsBrowserNavigationTarget accepts; any other location leaves currentUrl as it was
        // instead of clearing it.
        if (!session.isCurrentDocument(event.documentId) || session.phase == WebSessionPhase.Closing || document == null || !document.allowsBrowserNavigationTarget(event.url)) {
            return WebCoordinatorEffect()
        }
        mutableSessions[session.id] = session.copy(currentUrl = event.url)
        return WebCoordinatorEffect()
    }

    private fun updateHistory(session: WebContainerSession, event: WebHostEvent.HistoryChanged): WebCoordinatorEffect {
        if (!session.isCurrentDocument(event.documentId) || session.phase == WebSessionPhase.Closing) return WebCoordinatorEffect()
        // These flags gate goBack, goForward, and the back step that CloseCurrentSession takes in
        // place of closing.
        mutableSessions[session.id] = session.copy(canGoBack = event.canGoBack, canGoForward = event.canGoForward)
        return WebCoordinatorEffect()
    }

    /**
     * Each path returns exactly one ResolveNavigation for the navigation id, sometimes followed by
     * another command.
     */
    private fun onNavigationRequested(session: WebContainerSession, event: WebHostEvent.NavigationRequested): WebCoordinatorEffect {
        val isCurrentMainFrame = session.isCurrentDocument(event.documentId) && event.isMainFrame
        // Navigations from subframes or from a non-current document are denied.
        if (!isCurrentMainFrame) return navigationDecision(event, false)
        val target = WebUrl.parse(event.targetUrl)
        val document = session.plan as? WebExecutionPlan.TrustedDocument ?: return navigationDecision(event, false)
        val rawScheme = event.targetUrl.safeDeclaredSchemeOrNull()
        // Schemes are matched only when WebUrl.parse returned null, so a target that parses as a
        // WebUrl never takes the callback or external path.
        if (target == null && rawScheme in document.navigation.callbackSchemes) {
            // Denies the navigation, then requests a close that carries the full target string as
            // the Callback result. If the session is already Closing, requestClose adds nothing
            // and only the denial is sent.
            return requestClose(session.id, WebResult.Callback(event.targetUrl), WebSessionFinishReason.Callback)
                .let { WebCoordinatorEffect(listOf(WebHostCommand.ResolveNavigation(session.id, event.navigationId, false)) + it.commands) }
        }
        // The in-page navigation is denied and the host is asked to open the target outside the
        // document.
        if (target == null && rawScheme in document.navigation.externalSchemes) {
            return WebCoordinatorEffect(
                listOf(
                    WebHostCommand.ResolveNavigation(session.id, event.navigationId, false),
                    WebHostCommand.OpenExternalScheme(session.id, event.documentId, event.targetUrl),
                ),
            )
        }
        // Cancel the original navigation and reload over https when the upgraded origin is allowed.
        val secureMainFrameUpgrade = target?.takeIf { it.origin in document.navigation.httpsUpgradeOrigins }
            ?.secureUpgradeToHttps()
            ?.takeIf { it.origin in document.navigation.allowedOrigins }
        if (secureMainFrameUpgrade != null) {
            // If the request cannot be replayed losslessly, the navigation is denied outright and
            // does not go ahead over http.
            if (!event.request.canReplayLosslessly) return navigationDecision(event, false)
            return WebCoordinatorEffect(
                listOf(
                    WebHostCommand.ResolveNavigation(session.id, event.navigationId, false),
                    WebHostCommand.NavigateDocument(session.id, event.documentId, secureMainFrameUpgrade),
                ),
            )
        }
        // Even for an accepted target, the host must be able to resume or losslessly replay the
        // request, unless the plan uses browser navigation semantics, in which case it is allowed
        // either way.
        val allowed = target != null &&
            document.allowsBrowserNavigationTarget(target) &&
            (
                event.request.canResumeOriginalRequest ||
                    event.request.canReplayLosslessly ||
                    document.usesBrowserNavigationSemantics()
                )
        return navigationDecision(event, allowed)
    }

    /**
     * Never changes state. The call comes back in acceptedBridgeCall only if it is from the
     * current document's main frame, its origin equals the session's current origin and is in the
     * plan's bridge origins, and the session is not Closing. A non-TrustedDocument plan has no
     * origins, so its calls give a null acceptedBridgeCall.
     */
    private fun onBridgeCall(session: WebContainerSession, event: WebHostEvent.BridgeCall): WebCoordinatorEffect {
        val document = session.plan as? WebExecutionPlan.TrustedDocument
        val allowedOrigins = document?.bridge?.origins ?: emptySet()
        return WebCoordinatorEffect(
            acceptedBridgeCall = event.takeIf {
                session.isCurrentDocument(event.documentId) &&
                    it.isMainFrame &&
                    it.sourceOrigin == session.currentOrigin &&
                    it.sourceOrigin in allowedOrigins &&
                    session.phase != WebSessionPhase.Closing
            },
        )
    }

    /**
     * Errors tied to an old document are ignored, while errors with no document id apply to the
     * session. During Loading, a plan that preserves failed content just becomes Active. An
     * "http_error" with a status, such as 404, is ignored; the same category without a status
     * closes the session as Failed.
     */
    private fun onPageError(session: WebContainerSession, event: WebHostEvent.PageError): WebCoordinatorEffect {
        if (event.documentId != null && !session.isCurrentDocument(event.documentId)) return WebCoordinatorEffect()
        if (event.documentId != null && session.phase == WebSessionPhase.Loading) {
            val document = session.plan as? WebExecutionPlan.TrustedDocument
            if (document?.navigation?.preservesFailedContent == true) {
                mutableSessions[session.id] = session.copy(phase = WebSessionPhase.Active)
                return WebCoordinatorEffect()
            }
        }
        if (event.error.category == "http_error" && event.error.httpStatus != null) return WebCoordinatorEffect()
        return requestClose(session.id, WebResult.Failed(event.error), WebSessionFinishReason.PageError)
    }

    private fun onRenderProcessGone(session: WebContainerSession, event: WebHostEvent.RenderProcessGone): WebCoordinatorEffect {
        // A report for an old document is ignored; otherwise the session finishes at once as
        // Failed, with no Close command.
        if (event.documentId != null && !session.isCurrentDocument(event.documentId)) return WebCoordinatorEffect()
        return finishSession(
            session.id,
            WebResult.Failed(WebError.HostFailed("render_process_gone")),
            WebSessionFinishReason.RenderProcessGone,
        )
    }

    private fun onSystemSurfaceCompleted(session: WebContainerSession, event: WebHostEvent.SystemSurfaceCompleted): WebCoordinatorEffect {
        // Checked in order: error, then callback URL, then the cancelled flag; for example, an
        // event with both an error and a callbackUrl yields Failed.
        val result = when {
            event.error != null -> WebResult.Failed(event.error)
            event.callbackUrl != null -> WebResult.Callback(event.callbackUrl)
            event.cancelled -> WebResult.Cancelled
            else -> WebResult.Closed
        }
        return finishSession(session.id, result, WebSessionFinishReason.SystemSurfaceCompleted)
    }

    /**
     * Repeat calls are no-ops, so completed is reported once. The session stays in the map
     * until releaseCompletedSession.
     */
    fun finishSession(
        sessionId: WebSessionId,
        result: WebResult,
        reason: WebSessionFinishReason,
    ): WebCoordinatorEffect {
        val session = mutableSessions[sessionId] ?: return WebCoordinatorEffect()
        if (session.phase == WebSessionPhase.Completed) return WebCoordinatorEffect()
        // Any earlier phase, such as Closing or Loading, is accepted, and the pending values set
        // by requestClose are cleared.
        mutableSessions[session.id] = session.copy(
            phase = WebSessionPhase.Completed,
            pendingResult = null,
            pendingFinishReason = null,
            result = result,
            finishReason = reason,
        )
        // An active parent is told that its view is visible again.
        val parent = session.parentId?.let(mutableSessions::get)?.takeIf { it.phase == WebSessionPhase.Active }
        // Only a parent in Active with a current document gets the event; otherwise no command is
        // sent, but completed is still set.
        val parentEvent = parent?.currentDocumentId?.let { WebHostCommand.EmitDocumentEvent(parent.id, it, "viewAppeared") }
        return WebCoordinatorEffect(listOfNotNull(parentEvent), completed = session.id to result)
    }

    /**
     * Wraps a single ResolveNavigation; allow false denies the navigation.
     */
    private fun navigationDecision(event: WebHostEvent.NavigationRequested, allow: Boolean): WebCoordinatorEffect =
        WebCoordinatorEffect(listOf(WebHostCommand.ResolveNavigation(event.sessionId, event.navigationId, allow)))

    /**
     * Plain equality, so a null documentId matches a session whose current document id is still
     * null.
     */
    private fun WebContainerSession.isCurrentDocument(documentId: WebDocumentId?): Boolean = currentDocumentId == documentId

    private companion object {
        val ParentPreservingCloseReasons = setOf(WebSessionFinishReason.CallerCancelled, WebSessionFinishReason.RouteDismissed)
        /**
         * createSession refuses a parent in Created, Closing or Completed.
         */
        val ActiveParentPhases = setOf(WebSessionPhase.AwaitingHost, WebSessionPhase.Loading, WebSessionPhase.Active)
        /**
         * Back and forward navigation, including the back step of CloseCurrentSession, are allowed
         * only in these phases.
         */
        val NavigablePhases = setOf(WebSessionPhase.Loading, WebSessionPhase.Active)
    }
}
