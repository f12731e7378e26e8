/*
 * Waits until an inbound external share request can be dispatched, then hands it to
 * dispatchInboundExternalShare and acts on the effect it returns: a toast, navigation to a task
 * conversation or to favorites, or waiting for a user action. The composable turns the home
 * recovery, page lifecycle and settled flows into Compose state. One LaunchedEffect, restarted
 * whenever the request, the authentication gate or the account generation changes, does the work
 * in a fixed order. It checks the gate, suspends on a snapshotFlow until the page is ready, claims
 * the request from the coordinator, dispatches it, and releases the claim in a finally block. A
 * pure readiness predicate and a logging helper that swallows logger failures back this flow.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.conversation.SessionId
import com.elroren.feature.home.HomeRecoveryState
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.InputSegment
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach

/**
 * Runs at most one dispatch per launch of its effect, for a request with a positive id.
 * onExternalShareRequestConsumed receives the request id only after a ShowMessage,
 * OpenTaskConversation or OpenFavorites effect. navigate receives either the task conversation
 * route or the favorites route.
 */
@Composable
internal fun CozeProductionExternalShareEffect(
    route: String,
    isTopEntry: Boolean,
    request: CozeExternalShareRequest?,
    homeRecoveryState: StateFlow<HomeRecoveryState>,
    pageLifecycle: StateFlow<CozeProductionPageLifecycleState>,
    pageSettledState: StateFlow<Boolean>,
    accountSessionPhase: AccountSessionPhase,
    accountScopePhase: AccountScopeSwitchPhase,
    accountGeneration: Long,
    hasPrivacyConsent: Boolean,
    platform: String,
    coordinator: ExternalShareCoordinator,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onExternalShareRequestConsumed: (Int) -> Unit,
    navigate: (String) -> Unit
) {
    // Collecting these flows as Compose state lets the snapshotFlow inside the effect observe
    // their changes, and lets log lines read their latest values without restarting the effect.
    val currentHomeRecoveryState by homeRecoveryState.collectAsState()
    val currentPageLifecycle by pageLifecycle.collectAsState()
    val currentPageSettled by pageSettledState.collectAsState()
    // rememberUpdatedState keeps route and isTopEntry out of the effect keys, so a route change
    // re-evaluates readiness inside the running effect instead of cancelling and relaunching it.
    val latestCurrentRoute by rememberUpdatedState(route)
    val latestIsTopEntry by rememberUpdatedState(isTopEntry)
    // Both values come only from request, which is an effect key, so the values captured by a
    // launched effect always match that effect's request.
    val targetTab = externalShareTargetRootTab(request)
    val targetRoute = normalizeCozeRootRoute(externalShareTargetRoute(request))
    // This gate is evaluated on every composition; only its Allowed/not-Allowed outcome feeds the
    // effect keys, through dispatchAllowed.
    val authenticationGate = externalShareAuthenticationGate(
        request = request,
        sessionPhase = accountSessionPhase,
        scopePhase = accountScopePhase,
        hasPrivacyConsent = hasPrivacyConsent
    )
    val dispatchAllowed = authenticationGate == ExternalShareAuthenticationGate.Allowed
    // Changing request, dispatchAllowed or accountGeneration cancels the running block and starts
    // a new one. A request that was waiting on authentication is therefore retried once the gate
    // becomes Allowed.
    LaunchedEffect(request, dispatchAllowed, accountGeneration) {
        // A null request leaves nothing to do, and ids of zero or below are ignored as well.
        val currentRequest = request ?: return@LaunchedEffect
        if (currentRequest.id <= 0) {
            return@LaunchedEffect
        }
        // One diagnostics instance per launch, tied to this request id and account generation;
        // every later record call reuses it.
        val diagnostics = ExternalShareDispatchDiagnostics(
            observer = repositories.transitionObserver,
            requestId = currentRequest.id,
            accountGeneration = accountGeneration
        )
        // A tab mismatch here is only logged as deferred and does not stop the effect. The actual
        // wait for the right route happens in the readiness flow below.
        val activeRootTab = cozeRootTab(latestCurrentRoute)
        if (activeRootTab != targetTab) {
            runtime.logExternalShareDiagnostic(
                "phase=route_gate request_id=${currentRequest.id} outcome=deferred " +
                    "actual_root_tab=${activeRootTab?.name?.lowercase() ?: "none"} " +
                    "expected_root_tab=${targetTab.name.lowercase()} " +
                    "page_lifecycle=${currentPageLifecycle.name.lowercase()} " +
                    "host_active=${currentHomeRecoveryState.isHostActive} " +
                    "app_foreground=${currentHomeRecoveryState.isForeground} " +
                    "page_settled=$currentPageSettled"
            )
        }
        // The start event counts additional items as the number of files, so a request with no
        // files reports zero.
        reportExternalShareTechnicalEvent(
            ExternalShareTechnicalEvent(
                title = "[use-received-file] handleReceivedIntentResult start",
                level = ExternalShareTechnicalLevel.Info,
                platform = platform,
                stage = "dispatch_wait",
                outcome = "started",
                requestAction = currentRequest.action,
                fileCount = currentRequest.files.size,
                hasText = currentRequest.text.isNotBlank(),
                metrics = mapOf("additional_items_count" to currentRequest.files.size)
            )
        )
        // Evaluated with the same account inputs as the composition-time gate but with the
        // non-null request, so its wireValue can be logged; a null gate is logged as "none".
        val dispatchGate = externalShareAuthenticationGate(
            request = currentRequest,
            sessionPhase = accountSessionPhase,
            scopePhase = accountScopePhase,
            hasPrivacyConsent = hasPrivacyConsent
        )
        reportExternalShareTechnicalEvent(
            ExternalShareTechnicalEvent(
                title = "[use-received-file] login & session check completed",
                level = ExternalShareTechnicalLevel.Info,
                platform = platform,
                stage = "authentication_gate",
                outcome = dispatchGate?.wireValue ?: "none",
                requestAction = currentRequest.action,
                fileCount = currentRequest.files.size,
                hasText = currentRequest.text.isNotBlank(),
                attributes = mapOf(
                    "has_session_info" to (accountSessionPhase == AccountSessionPhase.Authenticated).toString()
                )
            )
        )
        // When not allowed, the effect records why and ends without claiming the request. It runs
        // again only when a key changes, for example when dispatchAllowed becomes true or
        // accountGeneration moves.
        if (!dispatchAllowed) {
            diagnostics.record(
                reason = "waiting_authentication",
                isTopEntry = latestIsTopEntry,
                activeRootTab = cozeRootTab(latestCurrentRoute),
                expectedRootTab = targetTab
            )
            runtime.logExternalShareDiagnostic(
                "phase=dispatch_gate request_id=${currentRequest.id} " +
                    "outcome=${dispatchGate?.wireValue ?: "none"} " +
                    "session_phase=${accountSessionPhase.name.lowercase()} " +
                    "scope_phase=${accountScopePhase.name.lowercase()} " +
                    "privacy_consent=$hasPrivacyConsent"
            )
            return@LaunchedEffect
        }
        // snapshotFlow re-runs this block whenever any state it reads changes and emits only
        // changed reasons. The branches are checked in order, so the first unmet condition names
        // the reason. Example: top entry true, routes equal, host active and foreground, but page
        // not settled gives "waiting_settled".
        val readinessFlow = snapshotFlow {
            when {
                !latestIsTopEntry ->
                    "waiting_top_entry"
                // Both sides are normalized, so two routes with the same normalized root form
                // count as the target.
                normalizeCozeRootRoute(latestCurrentRoute) != targetRoute ->
                    "waiting_target"
                !currentHomeRecoveryState.isHostActive || !currentHomeRecoveryState.isForeground ->
                    "waiting_foreground"
                // The predicate repeats the earlier checks and adds page settledness and the page
                // lifecycle check, so "ready" requires every condition at once.
                !shouldDispatchInboundExternalShareAtRoute(
                    currentRoute = latestCurrentRoute,
                    targetRoute = targetRoute,
                    isTopEntry = latestIsTopEntry,
                    pageLifecycleState = currentPageLifecycle,
                    appHostActive = currentHomeRecoveryState.isHostActive,
                    appForeground = currentHomeRecoveryState.isForeground,
                    pageSettled = currentPageSettled
                ) ->
                    "waiting_settled"
                else ->
                    "ready"
            }
        }
        // onEach records and logs every distinct reason, the final "ready" included; first()
        // suspends the effect until "ready" arrives and then stops collecting.
        readinessFlow
            .onEach { reason ->
                diagnostics.record(
                    reason = reason,
                    isTopEntry = latestIsTopEntry,
                    activeRootTab = cozeRootTab(latestCurrentRoute),
                    expectedRootTab = targetTab
                )
                runtime.logExternalShareDiagnostic(
                    "phase=dispatch_route_wait request_id=${currentRequest.id} reason=$reason " +
                        "is_top_entry=$latestIsTopEntry " +
                        "actual_root_tab=${cozeRootTab(latestCurrentRoute)?.name?.lowercase() ?: "none"} " +
                        "target_root_tab=${targetTab.name.lowercase()}"
                )
            }
            .first { reason -> reason == "ready" }
        // A false claim ends the effect as a duplicate without dispatching. Because this return
        // comes before the try block, the finally release does not run for an unclaimed request.
        if (!coordinator.claim(currentRequest)) {
            reportExternalShareTechnicalEvent(
                ExternalShareTechnicalEvent(
                    title = "[use-received-file] duplicate intent detected, skipping",
                    level = ExternalShareTechnicalLevel.Info,
                    platform = platform,
                    stage = "dispatch_gate",
                    outcome = "deduplicated",
                    requestAction = currentRequest.action,
                    fileCount = currentRequest.files.size,
                    hasText = currentRequest.text.isNotBlank()
                )
            )
            diagnostics.record(
                reason = "deduplicated",
                isTopEntry = latestIsTopEntry,
                activeRootTab = cozeRootTab(latestCurrentRoute),
                expectedRootTab = targetTab
            )
            runtime.logExternalShareDiagnostic(
                "phase=dispatch_gate request_id=${currentRequest.id} outcome=deduplicated"
            )
            return@LaunchedEffect
        }
        runtime.logExternalShareDiagnostic(
            "phase=dispatch_started request_id=${currentRequest.id} " +
                "page_lifecycle=${currentPageLifecycle.name.lowercase()} " +
                "host_active=${currentHomeRecoveryState.isHostActive} " +
                "app_foreground=${currentHomeRecoveryState.isForeground} " +
                "page_settled=$currentPageSettled"
        )
        // All three classification metrics report the same value, the raw file count; no filtering
        // happens before this event.
        reportExternalShareTechnicalEvent(
            ExternalShareTechnicalEvent(
                title = "[use-received-file] intent items classified",
                level = ExternalShareTechnicalLevel.Info,
                platform = platform,
                stage = "classify",
                outcome = "completed",
                requestAction = currentRequest.action,
                fileCount = currentRequest.files.size,
                hasText = currentRequest.text.isNotBlank(),
                metrics = mapOf(
                    "all_items_count" to currentRequest.files.size,
                    "valid_items_count" to currentRequest.files.size,
                    "local_file_items_count" to currentRequest.files.size
                )
            )
        )
        // A request with no files is reported as a link/text share, and the link count comes from
        // extracting links out of the request text.
        if (currentRequest.files.isEmpty()) {
            reportExternalShareTechnicalEvent(
                ExternalShareTechnicalEvent(
                    title = "[use-received-file] extracted http links from rawValue",
                    level = ExternalShareTechnicalLevel.Info,
                    platform = platform,
                    stage = "link_extraction",
                    outcome = "completed",
                    requestAction = currentRequest.action,
                    fileCount = 0,
                    hasText = currentRequest.text.isNotBlank(),
                    metrics = mapOf(
                        "raw_value_length" to currentRequest.text.length,
                        "link_count" to currentRequest.text.extractInboundExternalShareLinks().size
                    )
                )
            )
            reportExternalShareTechnicalEvent(
                ExternalShareTechnicalEvent(
                    title = "[use-received-file] handleSharedLink calling readSharedFiles",
                    level = ExternalShareTechnicalLevel.Info,
                    platform = platform,
                    stage = "dispatch_content",
                    outcome = "link",
                    requestAction = currentRequest.action,
                    hasText = currentRequest.text.isNotBlank()
                )
            )
        } else {
            reportExternalShareTechnicalEvent(
                ExternalShareTechnicalEvent(
                    title = "[use-received-file] handleLocalFiles calling readSharedFiles",
                    level = ExternalShareTechnicalLevel.Info,
                    platform = platform,
                    stage = "dispatch_content",
                    outcome = "files",
                    requestAction = currentRequest.action,
                    fileCount = currentRequest.files.size,
                    hasText = currentRequest.text.isNotBlank()
                )
            )
        }
        // From here on the request is claimed. The finally block releases the claim on every exit:
        // normal completion, cancellation or failure.
        try {
            diagnostics.record(
                reason = "dispatching",
                isTopEntry = latestIsTopEntry,
                activeRootTab = cozeRootTab(latestCurrentRoute),
                expectedRootTab = targetTab
            )
            // The dispatcher receives repository operations as callbacks and decides which effect
            // to return; this block only carries out that effect.
            when (val effect = dispatchInboundExternalShare(
                request = currentRequest,
                getDefaultConversationTarget = repositories.shareTaskRepository::getDefaultConversationTarget,
                uploadTaskAttachment = { target, file ->
                    runtime.logExternalShareDiagnostic(
                        "phase=task_upload_target request_id=${currentRequest.id} " +
                            "session_present=${target.sessionId.isNotBlank()} " +
                            "claw_present=${target.clawId.isNotBlank()} " +
                            "actual_endpoint=coze_claw_file_upload expected_endpoint=coze_claw_file_upload"
                    )
                    repositories.conversationRepository.uploadAttachment(
                        target.sessionId,
                        target.clawId,
                        file.name,
                        file.mimeType,
                        file.content
                    )
                },
                uploadFavoriteFile = { file ->
                    val sourceMime = file.mimeType?.trim()?.lowercase()?.take(64) ?: ""
                    val multipartMime = if (sourceMime.isBlank()) "inferred_from_extension" else sourceMime
                    runtime.logExternalShareDiagnostic(
                        "phase=favorite_upload_contract request_id=${currentRequest.id} " +
                            "source_mime=${if (sourceMime.isBlank()) "missing" else sourceMime} " +
                            "actual_multipart_mime=$multipartMime " +
                            "expected_multipart_mime=$multipartMime " +
                            "content_bytes=${file.content.size}"
                    )
                    repositories.filesRepository.uploadChatAttachment(
                        file.name,
                        file.content,
                        sourceMime
                    )
                },
                addTextFavorite = { text ->
                    repositories.favoriteRepository
                        .addUserUploadedTextFavorite("", text, "appopen_link")
                },
                addFileFavorite = { location, name ->
                    repositories.favoriteRepository
                        .addUserUploadedFileFavorite(location, name, "appopen_file")
                        .map { }
                }
            )) {
                // AwaitAction releases the claim right away and neither marks the request consumed
                // nor calls onExternalShareRequestConsumed, so the request can be claimed again
                // later. The finally block then releases it a second time.
                InboundExternalShareDispatchEffect.AwaitAction -> {
                    coordinator.release(currentRequest)
                    diagnostics.record(
                        reason = "waiting_action",
                        isTopEntry = latestIsTopEntry,
                        activeRootTab = cozeRootTab(latestCurrentRoute),
                        expectedRootTab = targetTab
                    )
                    runtime.logExternalShareDiagnostic(
                        "phase=effect_resolved request_id=${currentRequest.id} effect=await_action"
                    )
                    logWarn(
                        runtime,
                        "外部分享等待选择业务动作"
                    )
                }
                is InboundExternalShareDispatchEffect.ShowMessage -> {
                    // A failure is optional on ShowMessage. When present, it is reported under its
                    // operation's stage, and a task attachment upload failure gets an extra
                    // "uploadTaskFile error" event.
                    effect.failure?.let { failure ->
                        reportExternalShareTechnicalEvent(
                            ExternalShareTechnicalEvent(
                                title = "[use-received-file] SendIntent error",
                                level = ExternalShareTechnicalLevel.Error,
                                platform = platform,
                                stage = failure.operation.wireValue,
                                outcome = "failed",
                                requestAction = currentRequest.action,
                                fileCount = currentRequest.files.size,
                                hasText = currentRequest.text.isNotBlank(),
                                error = failure.error
                            )
                        )
                        if (failure.operation == InboundExternalShareFailure.Operation.TaskAttachmentUpload) {
                            reportExternalShareTechnicalEvent(
                                ExternalShareTechnicalEvent(
                                    title = "uploadTaskFile error",
                                    level = ExternalShareTechnicalLevel.Error,
                                    platform = platform,
                                    stage = failure.operation.wireValue,
                                    outcome = "failed",
                                    requestAction = currentRequest.action,
                                    fileCount = currentRequest.files.size,
                                    hasText = currentRequest.text.isNotBlank(),
                                    error = failure.error
                                )
                            )
                        }
                    }
                    diagnostics.record(
                        reason = "show_message",
                        isTopEntry = latestIsTopEntry,
                        activeRootTab = cozeRootTab(latestCurrentRoute),
                        expectedRootTab = targetTab
                    )
                    // The request is marked consumed in the coordinator before the toast and
                    // before the consumed callback.
                    coordinator.markConsumed(currentRequest)
                    runtime.logExternalShareDiagnostic(
                        "phase=effect_resolved request_id=${currentRequest.id} " +
                            "effect=show_message presentation=${effect.presentation.name.lowercase()}"
                    )
                    logWarn(runtime, effect.logMessage)
                    // The presentation alone picks between a plain text toast and an error toast;
                    // both show effect.userMessage.
                    when (effect.presentation) {
                        InboundExternalShareDispatchEffect.ShowMessage.Presentation.Text -> {
                            CozeToastManager.showText(effect.userMessage)
                        }
                        InboundExternalShareDispatchEffect.ShowMessage.Presentation.Error -> {
                            CozeToastManager.showError(effect.userMessage)
                        }
                    }
                    onExternalShareRequestConsumed(currentRequest.id)
                    runtime.logExternalShareDiagnostic(
                        "phase=request_consumed request_id=${currentRequest.id} effect=show_message"
                    )
                }
                is InboundExternalShareDispatchEffect.OpenTaskConversation -> {
                    // Marked consumed first, so the coordinator treats the request as handled even
                    // though the claim is released in finally.
                    coordinator.markConsumed(currentRequest)
                    // A blank prompt becomes null and then an empty segment list. Example: "  "
                    // gives no segments, while "hi" gives one text segment with id
                    // "external-share".
                    val initialText = effect.initialPrompt.takeIf { it.isNotBlank() }
                    val initialSegments = initialText?.let { text ->
                        listOf(
                            InputSegment.Text(
                                id = "external-share",
                                text = text
                            )
                        )
                    }.orEmpty()
                    // The conversation route carries the session id, the draft built from the
                    // prompt and the attachments returned by the dispatcher.
                    val routeForShareTask = cozeConversationRoute(
                        sessionId = effect.sessionId,
                        draft = InputDraft(
                            bodySegments = initialSegments
                        ),
                        attachments = effect.attachments
                    )
                    runtime.logExternalShareDiagnostic(
                        "phase=effect_resolved request_id=${currentRequest.id} " +
                            "effect=open_task_conversation session_present=${effect.sessionId.isNotBlank()} " +
                            "attachment_count=${effect.attachments.size}"
                    )
                    // The consumed callback runs before navigate. If navigation throws, the
                    // request has already been reported consumed and the error goes to the
                    // Throwable handler.
                    onExternalShareRequestConsumed(currentRequest.id)
                    runtime.logExternalShareDiagnostic(
                        "phase=request_consumed request_id=${currentRequest.id} effect=open_task_conversation"
                    )
                    runtime.logExternalShareDiagnostic(
                        "phase=navigation_requested request_id=${currentRequest.id} " +
                            "page_lifecycle=${currentPageLifecycle.name.lowercase()} " +
                            "expected_page_lifecycle=active target=task_conversation"
                    )
                    navigate(routeForShareTask)
                    diagnostics.record(
                        reason = "task_navigation_requested",
                        isTopEntry = latestIsTopEntry,
                        activeRootTab = cozeRootTab(latestCurrentRoute),
                        expectedRootTab = targetTab
                    )
                    runtime.logExternalShareDiagnostic(
                        "phase=navigation_returned request_id=${currentRequest.id} target=task_conversation"
                    )
                }
                // The favorites path has no payload; it marks the request consumed, reports it,
                // then navigates to the "favorite" files route.
                InboundExternalShareDispatchEffect.OpenFavorites -> {
                    coordinator.markConsumed(currentRequest)
                    runtime.logExternalShareDiagnostic(
                        "phase=effect_resolved request_id=${currentRequest.id} effect=open_favorites"
                    )
                    onExternalShareRequestConsumed(currentRequest.id)
                    runtime.logExternalShareDiagnostic(
                        "phase=request_consumed request_id=${currentRequest.id} effect=open_favorites"
                    )
                    runtime.logExternalShareDiagnostic(
                        "phase=navigation_requested request_id=${currentRequest.id} " +
                            "page_lifecycle=${currentPageLifecycle.name.lowercase()} " +
                            "expected_page_lifecycle=active target=favorites"
                    )
                    navigate(CozeRoutes.files("favorite"))
                    diagnostics.record(
                        reason = "favorites_navigation_requested",
                        isTopEntry = latestIsTopEntry,
                        activeRootTab = cozeRootTab(latestCurrentRoute),
                        expectedRootTab = targetTab
                    )
                    runtime.logExternalShareDiagnostic(
                        "phase=navigation_returned request_id=${currentRequest.id} target=favorites"
                    )
                }
            }
        } catch (error: CancellationException) {
            // This clause comes before the Throwable catch, because CancellationException is also
            // a Throwable. Cancellation is recorded, then rethrown so the coroutine cancels
            // normally.
            diagnostics.record(
                reason = "cancelled",
                isTopEntry = latestIsTopEntry,
                activeRootTab = cozeRootTab(latestCurrentRoute),
                expectedRootTab = targetTab
            )
            runtime.logExternalShareDiagnostic(
                "phase=dispatch_cancelled request_id=${currentRequest.id} " +
                    "action=${externalShareDiagnosticValue(currentRequest.action)}"
            )
            throw error
        } catch (error: Throwable) {
            // Reporting must never hide the original failure.
            try {
                // Any other failure is reported as a dispatch-stage error and logged; errors
                // thrown by that reporting are dropped.
                reportExternalShareTechnicalEvent(
                    ExternalShareTechnicalEvent(
                        title = "[use-share-file] useShareFiles error",
                        level = ExternalShareTechnicalLevel.Error,
                        platform = platform,
                        stage = "dispatch",
                        outcome = "failed",
                        requestAction = currentRequest.action,
                        fileCount = currentRequest.files.size,
                        hasText = currentRequest.text.isNotBlank(),
                        error = error
                    )
                )
                logWarn(runtime, "[use-received-file] SendIntent error")
            } catch (ignored: Throwable) {
            }
            // Rethrowing the original error lets the failure leave the LaunchedEffect unchanged.
            throw error
        } finally {
            // Runs after every path inside the try block, including after markConsumed; the
            // coordinator's release is relied on to handle both consumed and AwaitAction requests.
            coordinator.release(currentRequest)
        }
    }
}

/**
 * Pure readiness predicate. It is true only when the entry is on top, both routes normalize to the
 * same root, and the page is settled. The app host must also be active and in the foreground, and
 * shouldDispatchInboundExternalShare must accept the lifecycle state. isTopEntry defaults to true.
 */
fun shouldDispatchInboundExternalShareAtRoute(
    currentRoute: String,
    targetRoute: String,
    isTopEntry: Boolean = true,
    pageLifecycleState: CozeProductionPageLifecycleState,
    appHostActive: Boolean,
    appForeground: Boolean,
    pageSettled: Boolean
): Boolean {
    return isTopEntry &&
        normalizeCozeRootRoute(currentRoute) == normalizeCozeRootRoute(targetRoute) &&
        pageSettled &&
        appHostActive &&
        appForeground &&
        shouldDispatchInboundExternalShare(
            pageLifecycleState,
            appHostActive,
            appForeground,
            pageSettled
        )
}

/**
 * Logs at Info level under the "ExternalShareDiag" tag. runCatching drops any exception from the
 * logger, so a diagnostic log can never interrupt the dispatch flow that calls it.
 */
fun CozeRuntimeDepend.logExternalShareDiagnostic(message: String) {
    runCatching {
        logger.log(
            level = CozeLogLevel.Info,
            tag = "ExternalShareDiag",
            message = message
        )
    }
}
