/*
 * Turns deployment-list screen input into the next state: reduceIntent handles user intents and
 * reduceAction handles results of earlier work. Each returns a DeploymentTransition holding the
 * new DeploymentStoreState plus commands to run and effects to show. Commands such as Load,
 * ResolveDomain, Stop, Resume and Delete are only listed here; their outcomes come back as
 * DeploymentAction values into reduceAction. Two fields tie the halves together: loadRequestId
 * decides which list reply is current, and busyApplicationIds marks applications with a request in
 * flight, so replies for unmarked ids come back as IgnoredStale. Requests the state cannot serve
 * return it unchanged with RejectedInvalid.
 */
package com.elroren.feature.deployment

/**
 * Holds no fields of its own. Each transition is built from the state and input passed in, so the
 * caller must keep the returned state and pass it to the next call.
 */
object DeploymentReducer {
    /**
     * Maps one user intent to a transition. A failed guard returns the given state untouched, with
     * RejectedInvalid and no commands or effects. Branches that succeed pass no outcome and so use
     * DeploymentTransition's default. Many guards refuse while busyApplicationIds is non-empty, so
     * one request in flight blocks card taps, link copies and confirmations for every application.
     */
    fun reduceIntent(
        state: DeploymentStoreState,
        intent: DeploymentIntent,
    ): DeploymentTransition =
        when (intent) {
            // A fresh load replaces whatever is shown with Loading and wipes pagination and any
            // open overlay. loadRequestId is left as is. Once a LoadStarted action records a new
            // id, replies carrying an older id no longer match and are ignored as stale.
            DeploymentIntent.ScreenVisible,
            DeploymentIntent.Retry,
            ->
                DeploymentTransition(
                    state = state.copy(
                        content = DeploymentContent.Loading,
                        overlay = null,
                        refreshing = false,
                        loadingMore = false,
                        hasMore = false,
                        nextPageToken = null,
                    ),
                    commands = listOf(DeploymentCommand.Load()),
                )

            // Refresh keeps the current content on screen and only sets refreshing. A failure can
            // then be shown as a message over the old list instead of the error screen (see
            // LoadFailed). Pagination fields stay until LoadSucceeded replaces them.
            DeploymentIntent.Refresh ->
                DeploymentTransition(
                    state = state.copy(
                        overlay = null,
                        refreshing = true,
                        loadingMore = false,
                    ),
                    commands = listOf(DeploymentCommand.Load()),
                )

            // Paging is allowed only from a loaded list that reports more pages and has a token,
            // and only with no refresh, page load or tracked request running. Example: right after
            // Refresh, refreshing is true, so LoadMore is rejected until a load reply clears it.
            DeploymentIntent.LoadMore ->
                if (
                    state.nextPageToken == null ||
                    state.content !is DeploymentContent.Loaded ||
                    !state.hasMore ||
                    state.refreshing ||
                    state.loadingMore ||
                    state.loadRequestId != null
                ) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.RejectedInvalid,
                    )
                } else {
                    // loadingMore is set here, before any LoadStarted arrives, so a second
                    // LoadMore in between already fails the loadingMore check. The stored token
                    // and append = true are handed to Load. LoadSucceeded merges only when its own
                    // action reports append.
                    DeploymentTransition(
                        state = state.copy(loadingMore = true),
                        commands = listOf(
                            DeploymentCommand.Load(
                                pageToken = state.nextPageToken,
                                append = true,
                            ),
                        ),
                    )
                }

            // Back drops any overlay before navigating. Busy ids and a pending QR save are left
            // alone.
            DeploymentIntent.Back ->
                DeploymentTransition(
                    state = state.copy(overlay = null),
                    effects = listOf(DeploymentEffect.NavigateBack),
                )

            // Only opens the create chooser; nothing is loaded or marked busy.
            DeploymentIntent.CreateRequested ->
                DeploymentTransition(
                    state = state.copy(overlay = DeploymentOverlay.Create),
                )

            // Picking an option closes the chooser and hands off to the agent picker with a mode
            // naming what to create. The two create branches differ only in that mode.
            DeploymentIntent.CreateDeploymentRequested ->
                DeploymentTransition(
                    state = state.copy(overlay = null),
                    effects = listOf(
                        DeploymentEffect.OpenAgentPicker(
                            mode = DeploymentAgentPickerMode.CreateDeployment,
                        ),
                    ),
                )

            // Same as the deployment option, with the page mode.
            DeploymentIntent.CreatePageRequested ->
                DeploymentTransition(
                    state = state.copy(overlay = null),
                    effects = listOf(
                        DeploymentEffect.OpenAgentPicker(
                            mode = DeploymentAgentPickerMode.CreatePage,
                        ),
                    ),
                )

            is DeploymentIntent.CardRequested -> {
                // A tap resolves the card by its applicationId in the current state. An id that
                // matches no card, for example after a reload dropped it, is rejected.
                val card = state.findCard(intent.applicationId)
                // The busy check is global: while any application has a request in flight, taps on
                // every card are refused, not only taps on the busy one.
                if (card == null || state.busyApplicationIds.isNotEmpty()) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.RejectedInvalid,
                    )
                } else {
                    // What a tap does depends on the card kind. For Web, App and MiniProgram it
                    // also depends on whether deployUnitId holds non-blank text; without it those
                    // kinds take a path that sends no request.
                    when (card.kind) {
                        DeploymentCardKind.Web ->
                            if (card.deployUnitId.isNotBlank()) {
                                // The domain lookup and the busy marker both use the card's own
                                // applicationId. Every domain result is checked against
                                // busyApplicationIds.
                                DeploymentTransition(
                                    state = state.copy(
                                        overlay = null,
                                        busyApplicationIds = state.busyApplicationIds + intent.applicationId,
                                    ),
                                    commands = listOf(
                                        DeploymentCommand.ResolveDomain(
                                            applicationId = intent.applicationId,
                                            purpose = DeploymentDomainPurpose.Open,
                                        ),
                                    ),
                                )
                            } else {
                                // Web card without a deploy unit: no domain lookup is made, and
                                // the transition from openContinuePicker is returned as is.
                                state.openContinuePicker(card)
                            }

                        DeploymentCardKind.App ->
                            if (card.deployUnitId.isNotBlank()) {
                                // App cards clear the overlay and wait. The QR overlay first
                                // appears when QrCodeResolved arrives, because that handler opens
                                // it for any non-MiniProgram card.
                                DeploymentTransition(
                                    state = state.copy(
                                        overlay = null,
                                        busyApplicationIds = state.busyApplicationIds + intent.applicationId,
                                    ),
                                    commands = listOf(card.resolveQrCodeCommand()),
                                )
                            } else {
                                state.openContinuePicker(card)
                            }

                        DeploymentCardKind.MiniProgram ->
                            if (card.deployUnitId.isNotBlank()) {
                                // MiniProgram cards open the QrCode overlay at once with only the
                                // id, before the code is known, and mark the id busy. The QR
                                // result handlers fill this overlay only while it still shows this
                                // id; otherwise they just free the id.
                                DeploymentTransition(
                                    state = state.copy(
                                        overlay = DeploymentOverlay.QrCode(intent.applicationId),
                                        busyApplicationIds = state.busyApplicationIds + intent.applicationId,
                                    ),
                                    commands = listOf(card.resolveQrCodeCommand()),
                                )
                            } else {
                                // No request is made here: a fixed message is shown and the
                                // overlay closed.
                                DeploymentTransition(
                                    state = state.copy(overlay = null),
                                    effects = listOf(DeploymentEffect.ShowMessage("微信平台审核中")),
                                )
                            }

                        DeploymentCardKind.Page -> {
                            // Page cards need no request: a non-blank primaryDomain is opened
                            // directly. takeIf maps whitespace-only text to null, so such a domain
                            // counts as missing and reaches the message branch.
                            val primaryDomain = card.primaryDomain?.takeIf(String::isNotBlank)
                            when {
                                primaryDomain != null ->
                                    DeploymentTransition(
                                        state = state.copy(overlay = null),
                                        effects = listOf(DeploymentEffect.OpenUrl(primaryDomain)),
                                    )

                                else ->
                                    DeploymentTransition(
                                        state = state.copy(overlay = null),
                                        effects = listOf(DeploymentEffect.ShowMessage("暂无可用链接")),
                                    )
                            }
                        }

                        // Agent and Workflow cards go to the continue picker whatever their deploy
                        // unit.
                        DeploymentCardKind.Agent,
                        DeploymentCardKind.Workflow,
                        -> state.openContinuePicker(card)
                    }
                }
            }

            is DeploymentIntent.MoreRequested ->
                if (state.findCard(intent.applicationId) == null) {
                    // More opens a per-card menu overlay for a card that still exists. It does not
                    // check busyApplicationIds, so it can replace a QrCode overlay while a QR
                    // request is in flight. For a MiniProgram card, QrCodeResolved and
                    // QrCodeFailed then only free the id.
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.RejectedInvalid,
                    )
                } else {
                    DeploymentTransition(
                        state = state.copy(overlay = DeploymentOverlay.More(intent.applicationId)),
                    )
                }

            DeploymentIntent.ContinueRequested -> {
                // Continue, CopyLink, Stop, Resume and Delete all act on selectedCard(), and each
                // is rejected when it yields null. Continue returns the transition from
                // openContinuePicker unchanged.
                val card = state.selectedCard()
                if (card == null) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.RejectedInvalid,
                    )
                } else {
                    state.openContinuePicker(card)
                }
            }

            DeploymentIntent.CopyLinkRequested -> {
                val card = state.selectedCard()
                // Copying a link works only for Web and Page cards and, like card taps, only while
                // no application is busy.
                if (
                    card == null ||
                    state.busyApplicationIds.isNotEmpty() ||
                    card.kind !in setOf(DeploymentCardKind.Web, DeploymentCardKind.Page)
                ) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.RejectedInvalid,
                    )
                } else {
                    // Page cards copy their stored domain locally. Web cards must fetch one first.
                    val primaryDomain = card.primaryDomain?.takeIf(String::isNotBlank)
                    // The else branch can only be Web: the guard admits Web and Page, and both
                    // Page cases come first. It marks the id busy and asks for a domain with
                    // purpose Copy, which DomainResolved turns into CopyText.
                    when {
                        // CopyText carries both the text to copy and the confirmation message to
                        // show.
                        card.kind == DeploymentCardKind.Page && primaryDomain != null ->
                            DeploymentTransition(
                                state = state.copy(overlay = null),
                                effects = listOf(
                                    DeploymentEffect.CopyText(primaryDomain, "链接已复制"),
                                ),
                            )

                        // A Page card whose domain is missing or blank gets a message and no copy.
                        card.kind == DeploymentCardKind.Page ->
                            DeploymentTransition(
                                state = state.copy(overlay = null),
                                effects = listOf(DeploymentEffect.ShowMessage("暂无可复制的访问链接")),
                            )

                        else ->
                            DeploymentTransition(
                                state = state.copy(
                                    overlay = null,
                                    busyApplicationIds = state.busyApplicationIds + card.applicationId,
                                ),
                                commands = listOf(
                                    DeploymentCommand.ResolveDomain(
                                        applicationId = card.applicationId,
                                        purpose = DeploymentDomainPurpose.Copy,
                                    ),
                                ),
                            )
                    }
                }
            }

            DeploymentIntent.SaveQrCodeRequested -> {
                val overlay = state.overlay as? DeploymentOverlay.QrCode
                // Saving needs a QR overlay whose qrCode is set. qrCodeSaving blocks a second save
                // until QrCodeSaveSucceeded or QrCodeSaveFailed clears it.
                if (overlay?.qrCode == null || state.qrCodeSaving) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.RejectedInvalid,
                    )
                } else {
                    // The flag is set in the same transition as the SaveQrCode effect, so a
                    // repeated tap is rejected while the save runs. requireNotNull only restates
                    // what the guard above has checked.
                    DeploymentTransition(
                        state = state.copy(qrCodeSaving = true),
                        effects = listOf(DeploymentEffect.SaveQrCode(requireNotNull(overlay.qrCode))),
                    )
                }
            }

            // Save results only reset the flag and report. They do not look at the overlay, so
            // they apply even if it has been replaced meanwhile.
            DeploymentIntent.QrCodeSaveSucceeded ->
                DeploymentTransition(
                    state = state.copy(qrCodeSaving = false),
                    effects = listOf(DeploymentEffect.ShowMessage("二维码已保存到相册")),
                )

            // Failure is reported with a fixed message. The overlay is not touched, so the user
            // can try saving again.
            DeploymentIntent.QrCodeSaveFailed ->
                DeploymentTransition(
                    state = state.copy(qrCodeSaving = false),
                    effects = listOf(DeploymentEffect.ShowMessage("二维码保存失败，请稍后重试")),
                )

            DeploymentIntent.RetryQrCodeRequested -> {
                val overlay = state.overlay as? DeploymentOverlay.QrCode
                // Retry is allowed only on a QR overlay that shows an error. The busy check here
                // covers just this overlay's id, not whether any application is busy.
                if (
                    overlay == null ||
                    overlay.errorMessage == null ||
                    overlay.applicationId in state.busyApplicationIds
                ) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.RejectedInvalid,
                    )
                } else {
                    // Clearing errorMessage takes the error off the overlay, and the id is marked
                    // busy again so the QR result handlers accept the reply. listOfNotNull yields
                    // an empty command list when the card is no longer found.
                    DeploymentTransition(
                        state = state.copy(
                            overlay = overlay.copy(errorMessage = null),
                            busyApplicationIds = state.busyApplicationIds + overlay.applicationId,
                        ),
                        commands = listOfNotNull(
                            state.findCard(overlay.applicationId)?.resolveQrCodeCommand(),
                        ),
                    )
                }
            }

            DeploymentIntent.StopRequested -> {
                val card = state.selectedCard()
                // Stop, Resume and Delete each open a confirmation carrying the id and name
                // captured now, and only if the card's own flag (canStop, canResume, canDelete)
                // allows it. Nothing is sent until the matching Confirmed intent.
                if (card == null || !card.canStop) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.RejectedInvalid,
                    )
                } else {
                    DeploymentTransition(
                        state = state.copy(
                            overlay = DeploymentOverlay.StopConfirmation(
                                applicationId = card.applicationId,
                                applicationName = card.name,
                            ),
                        ),
                    )
                }
            }

            DeploymentIntent.StopConfirmed -> {
                val overlay = state.overlay as? DeploymentOverlay.StopConfirmation
                // Confirming sends Stop only while nothing else is busy. The confirmation overlay
                // is left open while the request runs: StopSucceeded closes it, while StopFailed
                // only frees the id and leaves the dialog up with a message.
                if (overlay == null || state.busyApplicationIds.isNotEmpty()) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.RejectedInvalid,
                    )
                } else {
                    // Marking the id busy lets StopSucceeded and StopFailed be accepted later. It
                    // also blocks StopConfirmationDismissed while the request runs.
                    DeploymentTransition(
                        state = state.copy(
                            busyApplicationIds = state.busyApplicationIds + overlay.applicationId,
                        ),
                        commands = listOf(DeploymentCommand.Stop(overlay.applicationId)),
                    )
                }
            }

            // Same shape as Stop, gated on canResume.
            DeploymentIntent.ResumeRequested -> {
                val card = state.selectedCard()
                if (card == null || !card.canResume) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.RejectedInvalid,
                    )
                } else {
                    DeploymentTransition(
                        state = state.copy(
                            overlay = DeploymentOverlay.ResumeConfirmation(
                                applicationId = card.applicationId,
                                applicationName = card.name,
                            ),
                        ),
                    )
                }
            }

            DeploymentIntent.ResumeConfirmed -> {
                val overlay = state.overlay as? DeploymentOverlay.ResumeConfirmation
                // Mirrors StopConfirmed: Resume is sent only when no application is busy, and the
                // dialog stays open until ResumeSucceeded closes it.
                if (overlay == null || state.busyApplicationIds.isNotEmpty()) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.RejectedInvalid,
                    )
                } else {
                    DeploymentTransition(
                        state = state.copy(
                            busyApplicationIds = state.busyApplicationIds + overlay.applicationId,
                        ),
                        commands = listOf(DeploymentCommand.Resume(overlay.applicationId)),
                    )
                }
            }

            DeploymentIntent.DeleteRequested -> {
                val card = state.selectedCard()
                if (card == null || !card.canDelete) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.RejectedInvalid,
                    )
                } else {
                    // stopBeforeDelete is decided from the card when the dialog opens and stored
                    // in the overlay. DeleteConfirmed sends that stored value rather than asking
                    // the card again.
                    DeploymentTransition(
                        state = state.copy(
                            overlay = DeploymentOverlay.DeleteConfirmation(
                                applicationId = card.applicationId,
                                applicationName = card.name,
                                stopBeforeDelete = card.shouldStopBeforeDelete(),
                            ),
                        ),
                    )
                }
            }

            DeploymentIntent.DeleteConfirmed -> {
                val overlay = state.overlay as? DeploymentOverlay.DeleteConfirmation
                if (overlay == null || state.busyApplicationIds.isNotEmpty()) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.RejectedInvalid,
                    )
                } else {
                    // The card is looked up again because the list may have been reloaded while
                    // the dialog was open. A card that vanished or lost canDelete is refused
                    // rather than deleted.
                    val card = state.findCard(overlay.applicationId)
                    if (card == null || !card.canDelete) {
                        DeploymentTransition(
                            state = state,
                            outcome = DeploymentTransitionOutcome.RejectedInvalid,
                        )
                    } else {
                        // Delete takes the card's id and the overlay's stopBeforeDelete. The
                        // dialog stays open until DeleteSucceeded clears it.
                        DeploymentTransition(
                            state = state.copy(
                                busyApplicationIds = state.busyApplicationIds + overlay.applicationId,
                            ),
                            commands = listOf(
                                DeploymentCommand.Delete(
                                    applicationId = card.applicationId,
                                    stopBeforeDelete = overlay.stopBeforeDelete,
                                ),
                            ),
                        )
                    }
                }
            }

            DeploymentIntent.OverlayDismissed -> {
                val qrOverlay = state.overlay as? DeploymentOverlay.QrCode
                // A QR overlay cannot be dismissed this way while its image is being saved, so it
                // stays up until the save result arrives.
                if (qrOverlay != null && state.qrCodeSaving) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.RejectedInvalid,
                    )
                } else {
                    // When a QR overlay is closed, its id is dropped from busyApplicationIds so a
                    // later QR reply for it is returned as IgnoredStale instead of reopening the
                    // overlay. Example: busy {a} with the QR overlay for a; dismiss gives busy {};
                    // QrCodeResolved(a) is then stale. Closing any other overlay leaves the busy
                    // set unchanged.
                    DeploymentTransition(
                        state = state.copy(
                            // Confirmation dialogs have their own dismiss intents and stay open here.
                            overlay = when {
                                // Generic dismissal closes menus, the create chooser and QR
                                // overlays, but leaves the three confirmation dialogs untouched.
                                state.overlay is DeploymentOverlay.StopConfirmation -> state.overlay
                                state.overlay is DeploymentOverlay.ResumeConfirmation -> state.overlay
                                state.overlay is DeploymentOverlay.DeleteConfirmation -> state.overlay
                                else -> null
                            },
                            busyApplicationIds = qrOverlay?.applicationId
                                ?.let { state.busyApplicationIds - it }
                                ?: state.busyApplicationIds,
                        ),
                    )
                }
            }

            DeploymentIntent.StopConfirmationDismissed -> {
                val overlay = state.overlay as? DeploymentOverlay.StopConfirmation
                // The dialog cannot be closed while the Stop request for its id is in flight. In
                // every other case, including when a different overlay is showing, the overlay is
                // set to null.
                if (overlay != null && overlay.applicationId in state.busyApplicationIds) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.RejectedInvalid,
                    )
                } else {
                    DeploymentTransition(state = state.copy(overlay = null))
                }
            }

            // Same rule for the resume dialog and its Resume request.
            DeploymentIntent.ResumeConfirmationDismissed -> {
                val overlay = state.overlay as? DeploymentOverlay.ResumeConfirmation
                if (overlay != null && overlay.applicationId in state.busyApplicationIds) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.RejectedInvalid,
                    )
                } else {
                    DeploymentTransition(state = state.copy(overlay = null))
                }
            }

            // Same rule for the delete dialog and its Delete request.
            DeploymentIntent.DeleteConfirmationDismissed -> {
                val overlay = state.overlay as? DeploymentOverlay.DeleteConfirmation
                if (overlay != null && overlay.applicationId in state.busyApplicationIds) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.RejectedInvalid,
                    )
                } else {
                    DeploymentTransition(state = state.copy(overlay = null))
                }
            }
        }

    /**
     * Maps a result of earlier work to a transition. LoadStarted records the request id and copies
     * action.append into loadingMore, which also clears that flag when a full load starts.
     * Per-application results require their id in busyApplicationIds, otherwise the state is
     * returned unchanged with IgnoredStale. Each accepted result removes the id again, except
     * QrCodeUnavailable for Web cards, which keeps it for the follow-up domain lookup.
     */
    fun reduceAction(
        state: DeploymentStoreState,
        action: DeploymentAction,
    ): DeploymentTransition =
        when (action) {
            is DeploymentAction.LoadStarted ->
                DeploymentTransition(
                    state = state.copy(
                        loadRequestId = action.requestId,
                        loadingMore = action.append,
                    ),
                )

            is DeploymentAction.LoadSucceeded ->
                if (state.loadRequestId != action.requestId) {
                    // Only a reply whose requestId equals the stored loadRequestId counts. After a
                    // newer LoadStarted, or once a finished load has set loadRequestId to null, an
                    // earlier reply with another id is dropped.
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.IgnoredStale,
                    )
                } else {
                    // An appended page is merged into the cards already loaded. If the content is
                    // not Loaded, the merge starts from an empty list. A non-append reply replaces
                    // the list outright.
                    val cards = if (action.append) {
                        mergeDeploymentCards(
                            (state.content as? DeploymentContent.Loaded)?.cards.orEmpty(),
                            action.cards,
                        )
                    } else {
                        action.cards
                    }
                    // Emptiness is judged after merging: no cards gives Empty, otherwise Loaded.
                    // All in-flight flags are cleared, and hasMore and nextPageToken come straight
                    // from the reply.
                    DeploymentTransition(
                        state = state.copy(
                            content = if (cards.isEmpty()) {
                                DeploymentContent.Empty
                            } else {
                                DeploymentContent.Loaded(cards)
                            },
                            loadRequestId = null,
                            refreshing = false,
                            loadingMore = false,
                            hasMore = action.hasMore,
                            nextPageToken = action.nextPageToken,
                        ),
                    )
                }

            is DeploymentAction.LoadFailed ->
                if (state.loadRequestId != action.requestId) {
                    // Same staleness rule as for a successful load.
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.IgnoredStale,
                    )
                } else if (action.append) {
                    // A failed page keeps the loaded list, hasMore and the token. Once loadingMore
                    // and loadRequestId are cleared, LoadMore passes its guard again and can retry
                    // the same page.
                    DeploymentTransition(
                        state = state.copy(
                            loadRequestId = null,
                            loadingMore = false,
                        ),
                        effects = listOf(DeploymentEffect.ShowMessage(action.message)),
                    )
                } else if (state.refreshing && state.content is DeploymentContent.Loaded) {
                    // A failed refresh over a loaded list also keeps it and just reports the
                    // message.
                    DeploymentTransition(
                        state = state.copy(
                            loadRequestId = null,
                            refreshing = false,
                            loadingMore = false,
                        ),
                        effects = listOf(DeploymentEffect.ShowMessage(action.message)),
                    )
                } else {
                    // Anything else ends on the error screen with pagination reset, for example a
                    // first load or a refresh over Empty or Error content. Retry starts over from
                    // there.
                    DeploymentTransition(
                        state = state.copy(
                            content = DeploymentContent.Error(action.message),
                            loadRequestId = null,
                            refreshing = false,
                            loadingMore = false,
                            hasMore = false,
                            nextPageToken = null,
                        ),
                    )
                }

            is DeploymentAction.QrCodeResolved ->
                if (action.applicationId !in state.busyApplicationIds) {
                    // A QR reply for an id that is not busy is ignored, for example after its QR
                    // overlay was dismissed.
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.IgnoredStale,
                    )
                } else {
                    val resolvedCard = state.findCard(action.applicationId)
                    val overlay = state.overlay as? DeploymentOverlay.QrCode
                    // The code is shown for any card that is not a MiniProgram, including when the
                    // card can no longer be found, since a null kind also differs from
                    // MiniProgram. A MiniProgram code is shown only if its own QR overlay is still
                    // the one displayed.
                    if (
                        resolvedCard?.kind != DeploymentCardKind.MiniProgram ||
                        overlay?.applicationId == action.applicationId
                    ) {
                        // A new QrCode overlay replaces whatever is shown, so for App cards this
                        // is where the overlay first appears.
                        DeploymentTransition(
                            state = state.copy(
                                overlay = DeploymentOverlay.QrCode(
                                    applicationId = action.applicationId,
                                    qrCode = action.qrCode,
                                ),
                                busyApplicationIds = state.busyApplicationIds - action.applicationId,
                            ),
                        )
                    } else {
                        // The MiniProgram's QR overlay was replaced meanwhile: the id is freed but
                        // nothing is shown.
                        DeploymentTransition(
                            state = state.copy(
                                busyApplicationIds = state.busyApplicationIds - action.applicationId,
                            ),
                            outcome = DeploymentTransitionOutcome.IgnoredStale,
                        )
                    }
                }

            is DeploymentAction.QrCodeUnavailable ->
                if (action.applicationId !in state.busyApplicationIds) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.IgnoredStale,
                    )
                } else {
                    val sourceCard = state.findCard(action.applicationId)
                    // A missing card still has its id freed, so the busy set keeps no id that
                    // nothing would clear.
                    if (sourceCard == null) {
                        DeploymentTransition(
                            state = state.copy(busyApplicationIds = state.busyApplicationIds - action.applicationId),
                            outcome = DeploymentTransitionOutcome.RejectedInvalid,
                        )
                    } else {
                        when (sourceCard.kind) {
                            // App cards end here: overlay closed, id freed, fixed message.
                            DeploymentCardKind.App ->
                                DeploymentTransition(
                                    state = state.copy(
                                        overlay = null,
                                        busyApplicationIds = state.busyApplicationIds - action.applicationId,
                                    ),
                                    effects = listOf(DeploymentEffect.ShowMessage("暂无可用二维码")),
                                )

                            // MiniProgram gets its own fixed message and also loses the QR overlay
                            // opened at tap time.
                            DeploymentCardKind.MiniProgram ->
                                DeploymentTransition(
                                    state = state.copy(
                                        overlay = null,
                                        busyApplicationIds = state.busyApplicationIds - action.applicationId,
                                    ),
                                    effects = listOf(DeploymentEffect.ShowMessage("微信平台审核中")),
                                )

                            // Web falls back to resolving a domain and leaves the application
                            // busy. DomainResolved, DomainFailed or DomainUnavailable will free
                            // it. Here the domain is keyed by the card's applicationId, as on the
                            // direct open path.
                            DeploymentCardKind.Web ->
                                DeploymentTransition(
                                    state = state,
                                    commands = listOf(
                                        DeploymentCommand.ResolveDomain(
                                            applicationId = action.applicationId,
                                            purpose = DeploymentDomainPurpose.Open,
                                        ),
                                    ),
                                )

                            // Page frees the id, shows a message and leaves the overlay as it is.
                            // The remaining kinds, such as Agent or Workflow, free the id and open
                            // a chat draft built by continueDraft.
                            DeploymentCardKind.Page ->
                                DeploymentTransition(
                                    state = state.copy(
                                        busyApplicationIds = state.busyApplicationIds - action.applicationId,
                                    ),
                                    effects = listOf(DeploymentEffect.ShowMessage("暂无可用链接")),
                                )

                            else ->
                                DeploymentTransition(
                                    state = state.copy(
                                        busyApplicationIds = state.busyApplicationIds - action.applicationId,
                                    ),
                                    effects = listOf(
                                        DeploymentEffect.OpenChatDraft(sourceCard.continueDraft()),
                                    ),
                                )
                        }
                    }
                }

            is DeploymentAction.QrCodeFailed ->
                if (action.applicationId !in state.busyApplicationIds) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.IgnoredStale,
                    )
                } else {
                    val card = state.findCard(action.applicationId)
                    val overlay = state.overlay as? DeploymentOverlay.QrCode
                    // A QR error is shown inside the overlay only for a MiniProgram whose QR
                    // overlay is still displayed. This errorMessage is what RetryQrCodeRequested
                    // requires.
                    if (card?.kind == DeploymentCardKind.MiniProgram && overlay?.applicationId == action.applicationId) {
                        DeploymentTransition(
                            state = state.copy(
                                overlay = DeploymentOverlay.QrCode(
                                    applicationId = action.applicationId,
                                    errorMessage = action.message,
                                ),
                                busyApplicationIds = state.busyApplicationIds - action.applicationId,
                            ),
                        )
                    } else if (card?.kind == DeploymentCardKind.MiniProgram) {
                        // A MiniProgram whose overlay was replaced has its id freed without any
                        // message.
                        DeploymentTransition(
                            state = state.copy(
                                busyApplicationIds = state.busyApplicationIds - action.applicationId,
                            ),
                            outcome = DeploymentTransitionOutcome.IgnoredStale,
                        )
                    } else {
                        // Other kinds, or a card no longer found, close any overlay and show the
                        // failure message.
                        DeploymentTransition(
                            state = state.copy(
                                overlay = null,
                                busyApplicationIds = state.busyApplicationIds - action.applicationId,
                            ),
                            effects = listOf(DeploymentEffect.ShowMessage(action.message)),
                        )
                    }
                }

            is DeploymentAction.DomainResolved ->
                if (action.applicationId !in state.busyApplicationIds) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.IgnoredStale,
                    )
                } else {
                    DeploymentTransition(
                        state = state.copy(
                            busyApplicationIds = state.busyApplicationIds - action.applicationId,
                        ),
                        effects = listOf(
                            when (action.purpose) {
                                // The purpose set when the lookup was requested picks the effect:
                                // Open for Web card taps and the Web QR fallback, Copy for
                                // CopyLinkRequested.
                                DeploymentDomainPurpose.Open -> DeploymentEffect.OpenUrl(action.url)
                                DeploymentDomainPurpose.Copy -> DeploymentEffect.CopyText(action.url, "链接已复制")
                            },
                        ),
                    )
                }

            is DeploymentAction.DomainFailed ->
                if (action.applicationId !in state.busyApplicationIds) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.IgnoredStale,
                    )
                } else {
                    // A failed lookup frees the id and reports the message; the overlay is not
                    // changed.
                    DeploymentTransition(
                        state = state.copy(
                            busyApplicationIds = state.busyApplicationIds - action.applicationId,
                        ),
                        effects = listOf(DeploymentEffect.ShowMessage(action.message)),
                    )
                }

            is DeploymentAction.DomainUnavailable ->
                if (action.applicationId !in state.busyApplicationIds) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.IgnoredStale,
                    )
                } else {
                    val sourceCard = state.findCard(action.applicationId)
                    // An Open lookup on a card still in the list emits whatever effects
                    // openContinuePicker returns. A Copy lookup, or a card no longer found, gets a
                    // fixed message instead.
                    DeploymentTransition(
                        state = state.copy(
                            busyApplicationIds = state.busyApplicationIds - action.applicationId,
                        ),
                        // Only the effects of the continue picker are taken over, not its state.
                        effects = if (action.purpose == DeploymentDomainPurpose.Open && sourceCard != null) {
                            state.openContinuePicker(sourceCard).effects
                        } else {
                            listOf(DeploymentEffect.ShowMessage("暂无可复制的访问链接"))
                        },
                    )
                }

            is DeploymentAction.StopSucceeded ->
                if (action.applicationId !in state.busyApplicationIds) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.IgnoredStale,
                    )
                } else {
                    val content = state.content
                    // Closing the overlay here is what dismisses the stop confirmation that
                    // StopConfirmed left open.
                    DeploymentTransition(
                        state = state.copy(
                            content = if (content is DeploymentContent.Loaded) {
                                // The card is updated in place instead of reloading the list.
                                // Stopping marks it Paused and swaps its flags so it can be
                                // resumed or deleted but not stopped. Content that is not Loaded
                                // is kept as is.
                                content.copy(
                                    content.cards.map { card ->
                                        if (card.applicationId == action.applicationId) {
                                            card.copy(
                                                status = DeploymentCardStatus.Paused,
                                                canStop = false,
                                                canResume = true,
                                                canDelete = true,
                                            )
                                        } else {
                                            card
                                        }
                                    },
                                )
                            } else {
                                content
                            },
                            overlay = null,
                            busyApplicationIds = state.busyApplicationIds - action.applicationId,
                        ),
                        effects = listOf(DeploymentEffect.ShowMessage("服务已暂停")),
                    )
                }

            is DeploymentAction.StopFailed ->
                if (action.applicationId !in state.busyApplicationIds) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.IgnoredStale,
                    )
                } else {
                    // After a failure the dialog stays open. Only the id is freed, so the user can
                    // confirm again or dismiss it.
                    DeploymentTransition(
                        state = state.copy(
                            busyApplicationIds = state.busyApplicationIds - action.applicationId,
                        ),
                        effects = listOf(DeploymentEffect.ShowMessage(action.message)),
                    )
                }

            is DeploymentAction.ResumeSucceeded ->
                if (action.applicationId !in state.busyApplicationIds) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.IgnoredStale,
                    )
                } else {
                    val content = state.content
                    DeploymentTransition(
                        state = state.copy(
                            content = if (content is DeploymentContent.Loaded) {
                                content.copy(
                                    content.cards.map { card ->
                                        if (card.applicationId == action.applicationId) {
                                            // Resuming marks it Running: Page cards still cannot
                                            // be stopped, and a running card can neither be
                                            // resumed nor deleted until it is stopped again.
                                            card.copy(
                                                status = DeploymentCardStatus.Running,
                                                canStop = card.kind != DeploymentCardKind.Page,
                                                canResume = false,
                                                canDelete = false,
                                            )
                                        } else {
                                            card
                                        }
                                    },
                                )
                            } else {
                                content
                            },
                            overlay = null,
                            busyApplicationIds = state.busyApplicationIds - action.applicationId,
                        ),
                        effects = listOf(DeploymentEffect.ShowMessage("服务已恢复")),
                    )
                }

            is DeploymentAction.ResumeFailed ->
                if (action.applicationId !in state.busyApplicationIds) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.IgnoredStale,
                    )
                } else {
                    // As with StopFailed, the confirmation stays open and only the id is freed.
                    DeploymentTransition(
                        state = state.copy(
                            busyApplicationIds = state.busyApplicationIds - action.applicationId,
                        ),
                        effects = listOf(DeploymentEffect.ShowMessage(action.message)),
                    )
                }

            is DeploymentAction.DeleteSucceeded ->
                if (action.applicationId !in state.busyApplicationIds) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.IgnoredStale,
                    )
                } else {
                    // The whole content is passed to removeCard with this id, and the delete
                    // dialog is closed.
                    DeploymentTransition(
                        state = state.copy(
                            content = state.content.removeCard(action.applicationId),
                            overlay = null,
                            busyApplicationIds = state.busyApplicationIds - action.applicationId,
                        ),
                        effects = listOf(DeploymentEffect.ShowMessage("已删除")),
                    )
                }

            is DeploymentAction.DeleteFailed ->
                if (action.applicationId !in state.busyApplicationIds) {
                    DeploymentTransition(
                        state = state,
                        outcome = DeploymentTransitionOutcome.IgnoredStale,
                    )
                } else {
                    // Failure frees the id and keeps the delete dialog open with the message
                    // shown.
                    DeploymentTransition(
                        state = state.copy(
                            busyApplicationIds = state.busyApplicationIds - action.applicationId,
                        ),
                        effects = listOf(DeploymentEffect.ShowMessage(action.message)),
                    )
                }
        }
}
