/*
 * Derives the next listening state from the current state and one event, and keeps no state of its
 * own. reduce first drops stale events by session and operation identity. It then dispatches on
 * the event type, either to the shared transitionFrom helper or to a private function for
 * transitions with extra rules. Each path checks the allowed source phases through requirePhase
 * and builds its result with copy or the constructor, so ListeningState's invariants are checked
 * again on every output. Illegal transitions and broken preconditions come back as a failed
 * Result, while stale events and some out-of-phase updates return the state unchanged.
 */
package com.elroren.domain.listening

import kotlin.math.max

/**
 * 旁听状态机只负责业务阶段推导，不触碰录音、上传或运行时控制器。
 * 操作型事件只允许出现在匹配的阶段。
 */
object ListeningStateMachine {
    /**
     * Returns the next state wrapped in Result. The input state is only read, so after a failure
     * the caller's previous state is still current.
     */
    fun reduce(
        state: ListeningState,
        event: ListeningEvent
    ): Result<ListeningState> {
        // In Idle the session is null, so any Owned event with a non-null sessionId is dropped
        // here. The three guards run in order, so an event matching several kinds must pass each
        // of them.
        if (event is ListeningEvent.Owned && state.session?.sessionId != event.sessionId) {
            return Result.success(state) // 事件不属于当前会话，旧异步结果不得改写当前状态。
        }
        // An OperationResult must carry exactly the current operationId. Example: with
        // state.operationId 7, a result for 6 is ignored and only a result for 7 is applied.
        if (event is ListeningEvent.OperationResult && state.operationId != event.operationId) {
            return Result.success(state) // 结果代表的操作已不是当前操作，直接忽略。
        }
        // Example: with state.operationId 5, an event starting operation 5 or 4 returns the state
        // unchanged, while 6 proceeds. Branches that pass operationId = event.operationId then
        // store the new id.
        if (event is ListeningEvent.BeginsOperation && event.operationId <= state.operationId) {
            return Result.success(state) // 操作身份未更新的事件视为过期。
        }
        // runCatching turns IllegalListeningTransitionException from requirePhase, and
        // IllegalArgumentException from require, requireNotNull or the ListeningState init block,
        // into Result.failure, so a bad event never throws out of reduce.
        return runCatching {
            // Branches that call transitionFrom without a failure argument clear the current
            // failure, so entering Preflighting, Pausing, Paused via PauseSucceeded, Resuming,
            // Stopping or Processing starts clean. A session argument such as
            // requireSession(state).copy(...) is evaluated before the phase check, so in Idle
            // those branches fail on the missing session rather than with a transition exception.
            // StopMeetingSucceeded keeps the old meetingId when the event has none and drops the
            // recording. CommerceRevalidated stays in Paused and only clears the failure, which
            // removes a QuotaBlocked failure without leaving Paused.
            when (event) {
                is ListeningEvent.StartRequested -> start(state, event)
                is ListeningEvent.PermissionBlocked -> state.transitionFrom(
                    event,
                    arrayOf(ListeningPhase.Preflighting),
                    ListeningPhase.PermissionBlocked,
                    failure = ListeningFailure(
                        ListeningFailureKind.PermissionDenied,
                        ListeningFailureDisposition.Retryable
                    )
                )
                is ListeningEvent.VoiceprintRequired -> state.transitionFrom(
                    event,
                    arrayOf(ListeningPhase.Preflighting),
                    ListeningPhase.VoiceprintRequired,
                    failure = ListeningFailure(
                        ListeningFailureKind.VoiceprintRequired,
                        ListeningFailureDisposition.Retryable
                    )
                )
                is ListeningEvent.RetryPreflight -> state.transitionFrom(
                    event,
                    arrayOf(
                        ListeningPhase.PermissionBlocked,
                        ListeningPhase.VoiceprintRequired,
                        ListeningPhase.Failed,
                        ListeningPhase.Paused
                    ),
                    ListeningPhase.Preflighting,
                    operationId = event.operationId
                )
                is ListeningEvent.PreflightPassed -> preflightPassed(state, event)
                is ListeningEvent.RecordingActivated -> recordingActivated(state, event)
                is ListeningEvent.AgentResolved -> agentResolved(state, event)
                is ListeningEvent.PauseRequested -> state.transitionFrom(
                    event,
                    arrayOf(ListeningPhase.Recording, ListeningPhase.OfflineRecording),
                    ListeningPhase.Pausing,
                    operationId = event.operationId
                )
                is ListeningEvent.PauseSucceeded -> state.transitionFrom(
                    event,
                    arrayOf(ListeningPhase.Pausing),
                    ListeningPhase.Paused,
                    session = requireSession(state).copy(
                        recording = event.recording
                    )
                )
                is ListeningEvent.ResumeRequested -> state.transitionFrom(
                    event,
                    arrayOf(ListeningPhase.Paused),
                    ListeningPhase.Resuming,
                    operationId = event.operationId
                )
                is ListeningEvent.StopRequested -> state.transitionFrom(
                    event,
                    arrayOf(
                        ListeningPhase.Recording,
                        ListeningPhase.OfflineRecording,
                        ListeningPhase.Paused
                    ),
                    ListeningPhase.Stopping,
                    operationId = event.operationId
                )
                is ListeningEvent.RecordingStopped -> recordingStopped(state, event)
                is ListeningEvent.StopMeetingSucceeded -> state.transitionFrom(
                    event,
                    arrayOf(
                        ListeningPhase.Stopping,
                        ListeningPhase.PendingUpload
                    ),
                    ListeningPhase.Processing,
                    session = requireSession(state).copy(
                        meetingId = event.meetingId ?: requireSession(state).meetingId,
                        endedAtMillis = event.endedAtMillis,
                        recording = null
                    )
                )
                is ListeningEvent.PendingUploadDeferred -> state.transitionFrom(
                    event,
                    arrayOf(ListeningPhase.PendingUpload),
                    ListeningPhase.Completed,
                    session = requireSession(state).copy(
                        endedAtMillis = event.endedAtMillis,
                        recording = null
                    )
                )
                is ListeningEvent.ElapsedUpdated -> elapsedUpdated(state, event)
                is ListeningEvent.QuotaExhausted -> quotaExhausted(state, event)
                is ListeningEvent.CommerceRevalidated -> state.transitionFrom(
                    event,
                    arrayOf(ListeningPhase.Paused),
                    ListeningPhase.Paused,
                    failure = null
                )
                is ListeningEvent.RealtimeLost -> state.transitionFrom(
                    event,
                    arrayOf(ListeningPhase.Recording),
                    ListeningPhase.OfflineRecording,
                    session = requireSession(state).copy(
                        networkMode = ListeningNetworkMode.Offline,
                        localRecordingReason = ListeningLocalRecordingReason.Network
                    )
                )
                is ListeningEvent.AccountBoundarySuspended -> accountBoundarySuspended(state, event)
                is ListeningEvent.RealtimeReconnectRequested -> state.transitionFrom(
                    event,
                    arrayOf(ListeningPhase.OfflineRecording),
                    ListeningPhase.Resuming,
                    operationId = event.operationId
                )
                is ListeningEvent.RealtimeReconnectFailed -> state.transitionFrom(
                    event,
                    arrayOf(ListeningPhase.Resuming),
                    ListeningPhase.OfflineRecording,
                    session = requireSession(state).copy(
                        networkMode = ListeningNetworkMode.Offline,
                        localRecordingReason = event.reason
                    )
                )
                is ListeningEvent.ProcessingCompleted -> processingCompleted(state, event)
                is ListeningEvent.ProcessingFailed -> processingFailed(state, event)
                is ListeningEvent.ProcessingRetryRequested -> state.transitionFrom(
                    event,
                    arrayOf(ListeningPhase.Processing, ListeningPhase.Failed),
                    ListeningPhase.Processing,
                    operationId = event.operationId,
                    failure = null
                )
                is ListeningEvent.OperationFailed -> operationFailed(state, event)
                is ListeningEvent.RecoveryFound -> recoveryFound(state, event)
                is ListeningEvent.PendingUploadRecoveryFound -> pendingUploadRecoveryFound(state, event)
                is ListeningEvent.RecoveryReconciled -> recoveryReconciled(state, event)
                is ListeningEvent.PostProcessingRecoveryFound -> postProcessingRecoveryFound(state, event)
                // Reset has no phase check and returns the default Idle state from any phase it
                // reaches. The session and failure are dropped and operationId returns to 0, so
                // the next BeginsOperation event with any positive id is accepted.
                ListeningEvent.Reset -> ListeningState()
            }
        }
    }

    /**
     * Creates a fresh Preflighting state from Idle. The session identity (account key, generation,
     * sessionId, start time) comes from the event, and the claw, carrier, project and source
     * fields come from the request.
     */
    private fun start(
        state: ListeningState,
        event: ListeningEvent.StartRequested
    ): ListeningState {
        requirePhase(state, event, ListeningPhase.Idle)
        // A zero or negative id fails here with a specific message; the constructor's invariant
        // would also reject it, with a generic one.
        require(event.operationId > 0L) { "Listening operationId must be positive" }
        val request = event.request
        // Built with the constructor instead of copy, so failure starts as null and every session
        // field not listed takes its declared default.
        return ListeningState(
            phase = ListeningPhase.Preflighting,
            session = ListeningSession(
                ownerAccountKey = event.ownerAccountKey,
                generation = event.generation,
                sessionId = event.sessionId,
                carrierSessionId = request.carrierSessionId,
                projectId = request.projectId,
                clawId = request.clawId,
                clawName = request.clawName,
                clawAvatarUrl = request.clawAvatarUrl,
                source = request.source,
                startedAtMillis = event.startedAtMillis
            ),
            operationId = event.operationId
        )
    }

    private fun preflightPassed(
        state: ListeningState,
        event: ListeningEvent.PreflightPassed
    ): ListeningState {
        // Moving from Preflighting to Starting keeps the operationId, records the network mode and
        // local recording reason chosen during preflight, and clears any failure.
        requirePhase(state, event, ListeningPhase.Preflighting)
        return state.copy(
            phase = ListeningPhase.Starting,
            session = requireSession(state).copy(
                networkMode = event.networkMode,
                localRecordingReason = event.localRecordingReason
            ),
            failure = null
        )
    }

    private fun recordingActivated(
        state: ListeningState,
        event: ListeningEvent.RecordingActivated
    ): ListeningState {
        // Resuming is accepted as well, so the same event finishes both a first activation and a
        // resume or realtime reconnect.
        requirePhase(state, event, ListeningPhase.Starting, ListeningPhase.Resuming)
        // Checked before the copy so the error names the cause. Without it, the Recording
        // invariant in ListeningState would still reject a blank meetingId.
        require(
            event.networkMode != ListeningNetworkMode.Realtime ||
                !event.meetingId.isNullOrBlank()
        ) { "Realtime recording cannot activate before meeting binding succeeds" }
        val session = requireSession(state)
        // meetingId is replaced by the event's value, even a null one for offline activation, and
        // is also written onto the recording snapshot so both stay in agreement.
        return state.copy(
            phase = if (event.networkMode == ListeningNetworkMode.Realtime) {
                ListeningPhase.Recording
            } else {
                // Any network mode other than Realtime leads to OfflineRecording.
                ListeningPhase.OfflineRecording
            },
            session = session.copy(
                meetingId = event.meetingId,
                networkMode = event.networkMode,
                localRecordingReason = if (event.networkMode == ListeningNetworkMode.Realtime) {
                    // Realtime recording has no local-only reason, so an earlier Network reason is
                    // cleared.
                    null
                } else {
                    // Example: resuming offline with no reason in the event keeps the session's
                    // earlier reason, such as Network set by RealtimeLost.
                    event.localRecordingReason ?: session.localRecordingReason
                },
                recording = event.recording.copy(meetingId = event.meetingId)
            ),
            failure = null
        )
    }

    /**
     * Updates only the claw identity fields from the resolved agent. There is no phase check, but
     * requireSession makes it fail in Idle. Phase, operationId and failure stay as they are.
     */
    private fun agentResolved(
        state: ListeningState,
        event: ListeningEvent.AgentResolved
    ): ListeningState =
        state.copy(
            session = requireSession(state).copy(
                clawId = event.agent.clawId,
                clawName = event.agent.name,
                clawAvatarUrl = event.agent.avatarUrl
            )
        )

    private fun recordingStopped(
        state: ListeningState,
        event: ListeningEvent.RecordingStopped
    ): ListeningState {
        // After the recorder stops, a recording that needs upload moves to PendingUpload.
        // Otherwise the phase stays Stopping, where StopMeetingSucceeded can later move it to
        // Processing. In both cases the final recording snapshot is stored.
        requirePhase(state, event, ListeningPhase.Stopping)
        return state.copy(
            phase = if (event.requiresUpload) {
                ListeningPhase.PendingUpload
            } else {
                ListeningPhase.Stopping
            },
            session = requireSession(state).copy(recording = event.recording)
        )
    }

    private fun elapsedUpdated(
        state: ListeningState,
        event: ListeningEvent.ElapsedUpdated
    ): ListeningState {
        // A negative duration always fails, even in phases where the update would otherwise be
        // ignored, because this check runs first.
        require(event.elapsedMillis >= 0L) { "旁听录音时长不能为负数" }
        // Outside these phases (for example Idle, Preflighting, PendingUpload, Processing or
        // Completed), late ticks are dropped without an error.
        if (state.phase !in setOf(
                ListeningPhase.Starting,
                ListeningPhase.Recording,
                ListeningPhase.OfflineRecording,
                ListeningPhase.Pausing,
                ListeningPhase.Paused,
                ListeningPhase.Resuming,
                ListeningPhase.Stopping
            )
        ) {
            return state
        }
        val session = requireSession(state)
        // Example: with the session at 12000 ms, a late event of 9000 ms keeps 12000, and an event
        // of 15000 raises it to 15000.
        val elapsed = max(session.elapsedMillis, event.elapsedMillis)
        return state.copy(
            session = session.copy(
                elapsedMillis = elapsed,
                recording = session.recording?.let {
                    // The recording's local duration is raised to at least the elapsed value but
                    // is kept if it is already longer. A null recording stays null.
                    it.copy(
                        localAudioDurationMillis = max(
                            it.localAudioDurationMillis,
                            elapsed
                        )
                    )
                }
            )
        )
    }

    private fun quotaExhausted(
        state: ListeningState,
        event: ListeningEvent.QuotaExhausted
    ): ListeningState {
        // Moves any active phase from Starting through PendingUpload into Paused. Preflighting,
        // Idle and the terminal phases are rejected as illegal transitions.
        requirePhase(
            state,
            event,
            ListeningPhase.Starting,
            ListeningPhase.Recording,
            ListeningPhase.OfflineRecording,
            ListeningPhase.Pausing,
            ListeningPhase.Paused,
            ListeningPhase.Resuming,
            ListeningPhase.Stopping,
            ListeningPhase.PendingUpload
        )
        val session = requireSession(state)
        // operationId is kept. A null recording in the event keeps the session's existing
        // recording instead of erasing it. The QuotaBlocked failure stays until
        // CommerceRevalidated or a later transition clears it.
        return state.copy(
            phase = ListeningPhase.Paused,
            session = if (event.recording == null) session else session.copy(
                recording = event.recording
            ),
            failure = ListeningFailure(
                kind = ListeningFailureKind.QuotaExhausted,
                disposition = ListeningFailureDisposition.QuotaBlocked,
                message = event.message
            )
        )
    }

    private fun accountBoundarySuspended(
        state: ListeningState,
        event: ListeningEvent.AccountBoundarySuspended
    ): ListeningState {
        // Unlike most handlers, this one returns the state unchanged for phases outside this set
        // instead of failing. That includes Idle, Recovering, Processing, Completed and Failed.
        if (state.phase !in setOf(
                ListeningPhase.Preflighting,
                ListeningPhase.Starting,
                ListeningPhase.Recording,
                ListeningPhase.OfflineRecording,
                ListeningPhase.Pausing,
                ListeningPhase.Paused,
                ListeningPhase.Resuming,
                ListeningPhase.Stopping,
                ListeningPhase.PendingUpload
            )
        ) {
            return state
        }
        val recording = event.recording
        // Example: a finalized recording goes to PendingUpload, an unfinalized one to Paused, and
        // no recording at all to Failed.
        val nextPhase = when {
            recording?.isFinalized == true -> ListeningPhase.PendingUpload
            // recording and event.recording hold the same value, so this branch is reached only
            // when it is null.
            event.recording == null -> ListeningPhase.Failed
            else -> ListeningPhase.Paused
        }
        val session = requireSession(state)
        // With no recording, the old session is kept as it is; otherwise the event's recording
        // replaces the stored one. A failure is set only in the Failed case and is cleared in the
        // other two.
        return state.copy(
            phase = nextPhase,
            session = if (recording == null) session else session.copy(recording = recording),
            failure = if (event.recording == null) {
                ListeningFailure(
                    kind = ListeningFailureKind.RecordingUnavailable,
                    disposition = ListeningFailureDisposition.Retryable,
                    message = "账号已切换，当前旁听未能保留可恢复录音"
                )
            } else {
                null
            }
        )
    }

    private fun processingCompleted(
        state: ListeningState,
        event: ListeningEvent.ProcessingCompleted
    ): ListeningState {
        requirePhase(state, event, ListeningPhase.Processing)
        // endedAtMillis is overwritten with the event's time, replacing any value set by
        // StopMeetingSucceeded.
        return state.copy(
            phase = ListeningPhase.Completed,
            session = requireSession(state).copy(endedAtMillis = event.endedAtMillis),
            failure = null
        )
    }

    private fun processingFailed(
        state: ListeningState,
        event: ListeningEvent.ProcessingFailed
    ): ListeningState {
        requirePhase(state, event, ListeningPhase.Processing)
        // Any disposition other than Retryable yields Result.failure, and the caller keeps the
        // Processing state.
        require(event.failure.disposition == ListeningFailureDisposition.Retryable) {
            "纪要生成失败必须允许重新查询"
        }
        // The session is kept, so ProcessingRetryRequested can return to Processing with the same
        // meeting data.
        return state.copy(
            phase = ListeningPhase.Failed,
            failure = event.failure
        )
    }

    private fun operationFailed(
        state: ListeningState,
        event: ListeningEvent.OperationFailed
    ): ListeningState {
        // Paused, Idle and the terminal phases are not accepted, so a failure report arriving in
        // one of them is an illegal transition.
        requirePhase(
            state,
            event,
            ListeningPhase.Preflighting,
            ListeningPhase.Starting,
            ListeningPhase.Recording,
            ListeningPhase.OfflineRecording,
            ListeningPhase.Pausing,
            ListeningPhase.Resuming,
            ListeningPhase.Stopping,
            ListeningPhase.PendingUpload,
            ListeningPhase.Processing,
            ListeningPhase.Recovering
        )
        // Example: a Retryable failure while Recording with a recording snapshot lands in Paused,
        // from which ResumeRequested or StopRequested can continue. A Terminal failure, or a
        // session without a recording, goes to Failed.
        val hasPausedRecording = event.failure.disposition != ListeningFailureDisposition.Terminal &&
            state.session?.recording != null
        // Session and operationId are kept; only the phase and the failure change.
        return state.copy(
            phase = if (hasPausedRecording) ListeningPhase.Paused else ListeningPhase.Failed,
            failure = event.failure
        )
    }

    private fun recoveryFound(
        state: ListeningState,
        event: ListeningEvent.RecoveryFound
    ): ListeningState {
        // Restores an interrupted session into Recovering, from Idle only. A null snapshot session
        // would fail ListeningState's invariant for a non-idle phase.
        requirePhase(state, event, ListeningPhase.Idle)
        require(event.operationId > 0L) { "Listening operationId must be positive" }
        // Only the snapshot's session is taken. The phase, a null failure and the operationId all
        // come from this call.
        return ListeningState(
            phase = ListeningPhase.Recovering,
            session = event.snapshot.session,
            operationId = event.operationId
        )
    }

    private fun pendingUploadRecoveryFound(
        state: ListeningState,
        event: ListeningEvent.PendingUploadRecoveryFound
    ): ListeningState {
        requirePhase(state, event, ListeningPhase.Idle)
        require(event.operationId > 0L) { "Listening operationId must be positive" }
        // A snapshot in any other phase is rejected here and has to go through recoveryFound or
        // postProcessingRecoveryFound instead.
        require(event.snapshot.phase == ListeningPhase.PendingUpload) {
            "PendingUploadRecoveryFound 只能恢复 PendingUpload 快照"
        }
        // The session, including any recording still waiting for upload, is taken over unchanged.
        return ListeningState(
            phase = ListeningPhase.PendingUpload,
            session = event.snapshot.session,
            operationId = event.operationId
        )
    }

    /**
     * 恢复对账后统一进入暂停状态，优先采用对账得到的录音。
     */
    private fun recoveryReconciled(
        state: ListeningState,
        event: ListeningEvent.RecoveryReconciled
    ): ListeningState {
        requirePhase(state, event, ListeningPhase.Recovering)
        val session = requireSession(state)
        // meetingId is replaced even when the event's value is null, while a null recording keeps
        // the session's existing one. Paused has no meetingId requirement, so either result is
        // valid.
        return state.copy(
            phase = ListeningPhase.Paused,
            session = session.copy(
                meetingId = event.meetingId,
                recording = event.recording ?: session.recording
            ),
            failure = null
        )
    }

    private fun postProcessingRecoveryFound(
        state: ListeningState,
        event: ListeningEvent.PostProcessingRecoveryFound
    ): ListeningState {
        // Accepts Recovering as well as Idle, so a recovery already in progress can switch to this
        // path.
        requirePhase(state, event, ListeningPhase.Idle, ListeningPhase.Recovering)
        require(event.operationId > 0L) { "Listening operationId must be positive" }
        val snapshot = event.snapshot
        // Processing, Failed and Completed carry over unchanged. Every other snapshot phase, for
        // example Stopping or PendingUpload, is treated as Processing.
        val phase = when (snapshot.phase) {
            ListeningPhase.Processing -> ListeningPhase.Processing
            ListeningPhase.Failed -> ListeningPhase.Failed
            ListeningPhase.Completed -> ListeningPhase.Completed
            else -> ListeningPhase.Processing
        }
        // The recording is removed from the restored session, the same way StopMeetingSucceeded
        // clears it on entry to Processing.
        return ListeningState(
            phase = phase,
            session = snapshot.session.copy(recording = null),
            operationId = event.operationId,
            failure = if (phase == ListeningPhase.Failed) {
                // Only Failed gets a failure, marked ServiceUnavailable and Retryable. Its message
                // is the snapshot's postFailureReason, or the default text when the post-meeting
                // data or its reason is null.
                ListeningFailure(
                    ListeningFailureKind.ServiceUnavailable,
                    ListeningFailureDisposition.Retryable,
                    snapshot.postMeeting?.postFailureReason ?: "会议纪要生成失败"
                )
            } else {
                null
            }
        )
    }
}

/**
 * 校验并创建状态转换结果。
 *
 * @receiver 转换前的快照。
 * @param event 触发转换的当前事件。
 * @param expected 允许的前置状态。
 * @param to 目标状态。
 * @param session 默认继承转换前会话。
 * @param operationId 默认继承转换前操作 ID。
 */
private fun ListeningState.transitionFrom(
    event: ListeningEvent,
    expected: Array<out ListeningPhase>,
    to: ListeningPhase,
    session: ListeningSession? = this.session,
    operationId: Long = this.operationId,
    failure: ListeningFailure? = null,
): ListeningState {
    // failure defaults to null, so a caller that leaves it out clears the previous failure. All
    // arguments, including a session built with requireSession, are evaluated before this phase
    // check runs.
    requirePhase(this, event, *expected)
    // The copy runs ListeningState's init checks, so a transition that would break them fails with
    // IllegalArgumentException inside reduce's runCatching.
    return copy(
        phase = to,
        session = session,
        operationId = operationId,
        failure = failure,
    )
}

/** 校验事件合法性，非法转换不会被静默接受。 */
private fun requirePhase(
    state: ListeningState,
    event: ListeningEvent,
    vararg expected: ListeningPhase,
) {
    // The exception carries the current phase and the event, and reduce's runCatching returns it
    // as Result.failure.
    if (state.phase !in expected) {
        throw IllegalListeningTransitionException(state.phase, event)
    }
}

/** 获取活动会话，缺失时抛出异常。 */
private fun requireSession(state: ListeningState): ListeningSession =
    requireNotNull(state.session) { "Listening phase ${state.phase} must own a session" }
