/*
 * Routes a points top-up request either to the global panel or through enterprise checks that end
 * in a Lark CRM block, an external Volcano authorize URL, or an unavailable signal. open cancels
 * any earlier attempt first, then vets the account snapshot and branches on its trimmed edition,
 * launching a coroutine for the Volcano and channel-resolving paths. Each coroutine takes the
 * snapshot again after its suspending load and gives up if it changed meanwhile. Outcomes reach
 * the host through the larkCrmBlocked state and the one-shot effects flow.
 */
package com.elroren.launcher

import com.elroren.feature.settings.PointsV35TopUpRequest
import com.elroren.feature.settings.PointsV35TopUpType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

internal class CozeEnterprisePointsTopUpPolicyOwner(
    private val scope: CoroutineScope,
    private val accountSnapshot: (PointsV35TopUpRequest) -> EnterprisePointsTopUpAccountSnapshot,
    private val loadManagementChannel: suspend () -> Result<EnterprisePointsTopUpManagementChannel?>,
    private val loadVolcanoIdentity: suspend () -> Result<VolcanoPointsTopUpIdentity?>,
    private val openGlobalPanel: (PointsV35TopUpRequest) -> Unit,
    private val reportFailure: (String, Throwable?) -> Unit = { _, _ -> },
) {
    // Holds the single in-flight attempt so a later open, invalidate or close can cancel it.
    private var openJob: Job? = null
    private val mutableLarkCrmBlocked = MutableStateFlow(false)
    // With no replay, effects sent while nothing collects are lost; the one-slot buffer lets
    // tryEmit succeed when a collector is briefly behind.
    private val mutableEffects =
        MutableSharedFlow<EnterprisePointsTopUpHostEffect>(
            replay = 0,
            extraBufferCapacity = 1,
        )

    val larkCrmBlocked: StateFlow<Boolean> = mutableLarkCrmBlocked.asStateFlow()
    internal val effects: SharedFlow<EnterprisePointsTopUpHostEffect> = mutableEffects.asSharedFlow()

    fun open(request: PointsV35TopUpRequest) {
        // Cancelling first keeps an older attempt from emitting after this request, and clears any
        // shown block.
        invalidate()
        if (request.type != PointsV35TopUpType.Enterprise) {
            openGlobalPanel(request)
            return
        }

        val account = accountSnapshot(request)
        if (!account.isEligibleEnterpriseTopUpScope()) {
            emitUnavailable()
            return
        }

        // Trimming lets an edition such as " Volcano " still match; CozeTeam is refused outright,
        // and every other edition resolves its management channel first.
        when (account.edition.trim()) {
            "Volcano" -> {
                openJob =
                    scope.launch {
                        openVolcano(account, request)
                    }
            }

            "CozeTeam" -> {
                emitUnavailable()
            }

            else -> {
                openJob =
                    scope.launch {
                        resolveChannelAndOpen(account, request)
                    }
            }
        }
    }

    fun dismissLarkCrmBlock() {
        mutableLarkCrmBlocked.value = false
    }

    // Shares its reset with close and with the start of every open.
    fun invalidate() {
        openJob?.cancel()
        openJob = null
        mutableLarkCrmBlocked.value = false
    }

    fun close() {
        invalidate()
    }

    private suspend fun resolveChannelAndOpen(
        initialSnapshot: EnterprisePointsTopUpAccountSnapshot,
        request: PointsV35TopUpRequest,
    ) {
        // Cancellation is rethrown so that a job cancelled by invalidate stops quietly instead of
        // being reported as unavailable.
        val channel = loadManagementChannel().getOrElse { throwable ->
            if (throwable is CancellationException) throw throwable
            emitUnavailable(stage = "management_channel", error = throwable)
            return
        }
        // If the account changed during the load, the result is dropped with only a report and no
        // effect reaches the host.
        if (accountSnapshot(request) != initialSnapshot) {
            reportFailureSafely(stage = "stale_scope")
            return
        }

        when (
            decideEnterprisePointsTopUp(
                snapshot = initialSnapshot,
                // An unknown channel goes to the global panel, like an unlisted one.
                channel = channel ?: EnterprisePointsTopUpManagementChannel.Unknown,
            )
        ) {
            EnterprisePointsTopUpDecision.OpenGlobalPanel -> openGlobalPanel(request)
            EnterprisePointsTopUpDecision.BlockLarkCrm -> mutableLarkCrmBlocked.value = true
            // This path loads the identity and checks the snapshot again, so a second change is
            // also caught.
            EnterprisePointsTopUpDecision.OpenVolcanoConsole -> openVolcano(initialSnapshot, request)
            EnterprisePointsTopUpDecision.Denied -> emitUnavailable()
        }
    }

    private suspend fun openVolcano(
        initialSnapshot: EnterprisePointsTopUpAccountSnapshot,
        request: PointsV35TopUpRequest,
    ) {
        val identity = loadVolcanoIdentity().getOrElse { throwable ->
            if (throwable is CancellationException) throw throwable
            emitUnavailable(stage = "volcano_identity", error = throwable)
            return
        }
        if (accountSnapshot(request) != initialSnapshot) {
            reportFailureSafely(stage = "stale_scope")
            return
        }
        // A null identity and a null URL from the builder both end as unavailable.
        val url = identity?.let { buildVolcanoPointsTopUpAuthorizeUrl(identity = it) }
            ?: run {
                emitUnavailable(stage = "volcano_identity_fields")
                return
            }
        // Unlike tryEmit elsewhere, emit suspends while the buffer is full instead of dropping the
        // URL.
        mutableEffects.emit(EnterprisePointsTopUpHostEffect.OpenExternal(url))
    }

    private fun emitUnavailable(
        stage: String = "policy",
        error: Throwable? = null,
    ) {
        reportFailureSafely(stage = stage, error = error)
        mutableEffects.tryEmit(EnterprisePointsTopUpHostEffect.Unavailable)
    }

    private fun reportFailureSafely(
        stage: String,
        error: Throwable? = null,
    ) {
        // A throwing reporter is swallowed so that it cannot stop the unavailable effect or the
        // coroutine.
        runCatching { reportFailure(stage, error) }
    }
}
