/*
 * Routes JSON-RPC traffic in both directions between the host and a plugin app through a single
 * send function. Each inbound raw message passes a rate gate and the parser. A request then starts
 * a handler coroutine, a cancellation notification cancels one, and a response completes a pending
 * outbound call. Outbound requests register a CompletableDeferred under a generated string id and
 * suspend until the matching response, a timeout or close. All maps, sets, counters and the closed
 * flag are shared state guarded by one Mutex, while sending, observing and handler work happen
 * outside it. close() is terminal: after it, receive drops messages, request and notify throw, and
 * pending parties are answered or failed.
 */
package com.elroren.plugin.runtime.rpc

import com.elroren.web.time.MonotonicWebClock
import com.elroren.web.time.WebClock
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Accepts 1–64 uppercase ASCII letters, digits or underscores; decides whether a code supplied by
 * the app may reach the observer verbatim, e.g. "NOT_FOUND" passes while "not-found" falls back to
 * REMOTE_ERROR.
 */
private fun String.isSafeObservationCode(): Boolean =
    length in 1..64 && all { it in 'A'..'Z' || it in '0'..'9' || it == '_' }

/**
 * Handlers are keyed by exact method name. requestTimeoutMillis bounds each inbound handler run
 * and is also the default wait for outbound requests.
 */
internal class PluginJsonRpcDispatcher(
    private val scope: CoroutineScope,
    handlers: Map<String, PluginJsonRpcHandler>,
    private val send: suspend (String) -> Unit,
    private val observer: PluginJsonRpcObserver = NoOpPluginJsonRpcObserver,
    private val clock: WebClock = MonotonicWebClock,
    private val requestTimeoutMillis: Long = 630_000L,
    private val maxIncomingPendingRequests: Int = 32,
) {
    /**
     * Copies the caller's map so later changes to it cannot alter routing.
     */
    private val handlers: Map<String, PluginJsonRpcHandler> = handlers.toMap()
    /**
     * Holds the coroutine running one inbound request so a cancellation notification or close can
     * cancel it.
     */
    data class RequestSlot(val job: Job)
    /**
     * A pending outbound call: the method is kept for the observation family, and the deferred is
     * settled by a response, a timeout or close.
     */
    data class OutboundRequestSlot(
        val method: String,
        val deferred: CompletableDeferred<JsonElement>,
    )
    /**
     * Result of admitRateSample; CLOSED is checked before any rate limiting.
     */
    enum class RateAdmission { ALLOWED, LIMITED, CLOSED }
    /**
     * Copy of pending state taken under the lock so that close can answer and cancel outside it,
     * where send may suspend.
     */
    data class CloseSnapshot(
        val pendingIds: List<PluginJsonRpcId>,
        val jobs: List<Job>,
        val outbound: List<OutboundRequestSlot>,
    )
    /**
     * Guards every mutable field below; it is not held while send runs or while handlers execute.
     */
    private val mutex = Mutex()
    /**
     * Inbound requests with ids that are still running. Notifications, which have a null id, are
     * not tracked here. Insertion order keeps close's error replies in arrival order.
     */
    private val activeRequests = linkedMapOf<PluginJsonRpcId, RequestSlot>()
    private val outboundRequests = linkedMapOf<PluginJsonRpcId, OutboundRequestSlot>()
    /**
     * Every running inbound job, notifications included, so close can cancel all of them.
     */
    private val childJobs = mutableSetOf<Job>()
    /**
     * Bounded history of answered inbound ids; it rejects reuse of an id and classifies stray
     * responses as duplicates.
     */
    private val completedRequestIds = linkedSetOf<PluginJsonRpcId>()
    /**
     * Bounded history of settled outbound ids, so late or repeated responses are logged as
     * DUPLICATE_RESPONSE instead of UNKNOWN_RESPONSE.
     */
    private val completedOutboundIds = linkedSetOf<PluginJsonRpcId>()
    /**
     * Timestamps of admitted inbound messages, oldest first, for the ten-second window.
     */
    private val rateSamples = ArrayDeque<Long>()
    private var closed = false
    /**
     * Counter that gives each outbound request a distinct id within this dispatcher; e.g. the
     * third request gets the suffix 3.
     */
    private var outboundSequence = 0L
    /**
     * Live subscription leases, capped at 32 and reset to zero by close.
     */
    private var subscriptionCount = 0

    /**
     * Construction fails on a non-positive timeout or limit, or on a blank method key.
     */
    init {
        require(requestTimeoutMillis > 0L) { "Plugin JSON-RPC timeout must be positive" }
        require(maxIncomingPendingRequests > 0) { "Plugin JSON-RPC pending request limit must be positive" }
        require(handlers.keys.all { it.isNotBlank() }) { "Plugin JSON-RPC method must not be blank" }
    }

    /**
     * Entry point for each raw inbound frame. The rate check runs before parsing, so malformed
     * frames also count against the 100-per-ten-seconds budget.
     */
    suspend fun receive(raw: String) {
        when (admitRateSample()) {
            RateAdmission.CLOSED -> {
                // After close nothing is parsed; the message is only recorded as dropped.
                observe("transport", PluginJsonRpcDispatchOutcome.DROPPED, "MESSAGE_AFTER_CLOSE")
                return
            }
            RateAdmission.LIMITED -> {
                // Rate-limited messages are discarded with no reply, even when they carry an id.
                observe("invalid", PluginJsonRpcDispatchOutcome.POLICY_VIOLATION, "RATE_LIMIT")
                return
            }
            RateAdmission.ALLOWED -> Unit
        }
        // Parser rejections go to handleRejected; accepted messages are routed by shape to
        // request, success or failure handling.
        when (val parsed = PluginJsonRpcWire.parseViewMessage(raw)) {
            is PluginJsonRpcParseResult.Rejected -> handleRejected(parsed)
            is PluginJsonRpcParseResult.Accepted -> when (val message = parsed.message) {
                is PluginJsonRpcMessage.Request -> receiveRequest(message)
                is PluginJsonRpcMessage.Success -> receiveSuccess(message)
                is PluginJsonRpcMessage.Failure -> receiveFailure(message)
            }
        }
    }

    /**
     * Sends a request to the app and returns the response's result element. A remote error
     * surfaces as PluginJsonRpcRemoteFault, while a timeout, a send failure or close become
     * PluginJsonRpcFault.
     */
    suspend fun request(
        method: String,
        params: JsonElement = JsonObject(emptyMap()),
        timeoutMillis: Long = requestTimeoutMillis,
    ): JsonElement {
        require(method.isNotBlank()) { "Plugin JSON-RPC method must not be blank" }
        require(timeoutMillis > 0L) { "Plugin JSON-RPC timeout must be positive" }
        val deferred = CompletableDeferred<JsonElement>()
        // The slot is registered before sending, so a response that arrives before await begins
        // still finds its deferred.
        val id = mutex.withLock {
            if (closed) throw closedFault()
            // Caps outstanding host-to-app requests at 32, separately from
            // maxIncomingPendingRequests.
            if (outboundRequests.size >= 32) {
                throw PluginJsonRpcFault(
                    -32000,
                    "PENDING_REQUEST_LIMIT",
                    "Plugin App pending Host request limit reached",
                )
            }
            outboundSequence += 1L
            PluginJsonRpcId.StringId("coze-host-$outboundSequence").also {
                outboundRequests[it] = OutboundRequestSlot(method, deferred)
            }
        }
        return try {
            send(PluginJsonRpcWire.request(id, method, params))
            // The timeout covers only the wait for the response, not the send above.
            withTimeout(timeoutMillis) {
                deferred.await()
            }
        } catch (cause: TimeoutCancellationException) {
            // This branch comes before the general cancellation branch because
            // TimeoutCancellationException is a CancellationException. Removing the slot makes a
            // late answer register as a duplicate response.
            forgetOutbound(id)
            observe(
                PluginJsonRpcWire.methodFamily(method),
                PluginJsonRpcDispatchOutcome.TIMED_OUT,
                "HOST_REQUEST_TIMEOUT",
            )
            throw PluginJsonRpcFault(
                -32000,
                "HOST_REQUEST_TIMEOUT",
                "Plugin App response timed out",
            )
        } catch (cause: CancellationException) {
            // Cancellation of the caller removes the slot and then propagates unchanged, so
            // structured concurrency still holds.
            forgetOutbound(id)
            throw cause
        } catch (cause: PluginJsonRpcRemoteFault) {
            // A remote error delivered through the deferred passes through; receiveFailure has
            // already removed the slot.
            throw cause
        } catch (cause: PluginJsonRpcFault) {
            // Covers the closed fault, including the one close puts into the deferred after it has
            // already cleared the slot.
            throw cause
        } catch (cause: Exception) {
            // Any other exception comes from building or sending the frame and is reported as
            // SEND_FAILED with code -32603.
            forgetOutbound(id)
            observe(
                PluginJsonRpcWire.methodFamily(method),
                PluginJsonRpcDispatchOutcome.FAILED,
                "SEND_FAILED",
            )
            throw PluginJsonRpcFault(
                -32603,
                "SEND_FAILED",
                "Plugin App request could not be sent",
            )
        }
    }

    /**
     * Notifications get no id and no pending slot, so the only failures reported to the caller are
     * a closed session and a send error.
     */
    suspend fun notify(method: String, params: JsonElement = JsonObject(emptyMap())) {
        mutex.withLock {
            if (closed) throw closedFault()
        }
        runCatching {
            send(PluginJsonRpcWire.notification(method, params))
        }.getOrElse { cause ->
            if (cause is CancellationException || cause !is Exception) throw cause
            observe(
                PluginJsonRpcWire.methodFamily(method),
                PluginJsonRpcDispatchOutcome.FAILED,
                "SEND_FAILED",
            )
            throw PluginJsonRpcFault(
                -32603,
                "SEND_FAILED",
                "Plugin App notification could not be sent",
            )
        }
    }

    /**
     * Returns null, after recording SUBSCRIPTION_LIMIT, when the dispatcher is closed or 32 leases
     * are already out. Otherwise each lease holds one count until it is released.
     */
    suspend fun reserveSubscription(): PluginJsonRpcSubscriptionLease? {
        val reserved = mutex.withLock {
            if (closed || subscriptionCount >= 32) {
                false
            } else {
                subscriptionCount += 1
                true
            }
        }
        if (!reserved) {
            observe(
                "events",
                PluginJsonRpcDispatchOutcome.POLICY_VIOLATION,
                "SUBSCRIPTION_LIMIT",
            )
            return null
        }
        return SubscriptionLease()
    }

    /**
     * Declared as an inner class so release can reach the dispatcher's lock and counter.
     */
    inner class SubscriptionLease : PluginJsonRpcSubscriptionLease {
        private var released = false
        private val leaseMutex = Mutex()

        override suspend fun release() {
            // leaseMutex makes release idempotent: only the first call decrements, and repeated
            // calls return early.
            val shouldRelease = leaseMutex.withLock {
                if (released) false else {
                    released = true
                    true
                }
            }
            if (!shouldRelease) return
            this@PluginJsonRpcDispatcher.mutex.withLock {
                // Clamped at zero because close resets the counter; e.g. a lease released after
                // close would otherwise take the count from 0 to -1.
                subscriptionCount = (subscriptionCount - 1).coerceAtLeast(0)
            }
        }
    }

    /**
     * The first call sets closed and empties state under the lock. Outside the lock it answers
     * each pending inbound id with error -32000 carrying stableCode, cancels every handler job and
     * fails each outbound deferred. Later calls return immediately.
     */
    suspend fun close(stableCode: String = "SESSION_CLOSED") {
        val snapshot = mutex.withLock {
            if (closed) return
            closed = true
            CloseSnapshot(
                pendingIds = activeRequests.keys.toList(),
                jobs = childJobs.toList(),
                outbound = outboundRequests.values.toList(),
            ).also {
                activeRequests.clear()
                outboundRequests.clear()
                childJobs.clear()
                subscriptionCount = 0
            }
        }
        // Errors are sent before jobs are cancelled. Cancelled jobs then find their ids gone from
        // activeRequests, so completeOnce fails and they send nothing more.
        snapshot.pendingIds.forEach {
            sendSafely(
                PluginJsonRpcWire.error(
                    it,
                    -32000,
                    "Plugin App session closed",
                    stableCode,
                ),
            )
        }
        snapshot.jobs.forEach { it.cancel(CancellationException(stableCode)) }
        snapshot.outbound.forEach { slot ->
            slot.deferred.completeExceptionally(closedFault(stableCode))
        }
    }

    /**
     * Cancellation notifications are handled inline. Every other request gets a lazy job that must
     * pass admission under the lock before it may start.
     */
    private suspend fun receiveRequest(request: PluginJsonRpcMessage.Request) {
        if (request.method == CancelledMethod) {
            handleCancellation(request)
            return
        }
        // LAZY means the job cannot run until admission has recorded it; a rejected job is
        // cancelled without ever executing.
        val job = scope.launch(start = CoroutineStart.LAZY) {
            executeRequest(request)
        }
        val rejection = mutex.withLock {
            // Checks run in this order: closed, id already running, id among the last 256
            // completed, then the pending limit. Only requests with ids count toward that limit;
            // e.g. with a limit of 32 and 32 active, a 33rd request with an id gets
            // PENDING_REQUEST_LIMIT while a notification is still admitted.
            when {
                closed -> "SESSION_CLOSED"
                request.id != null && request.id in activeRequests -> "DUPLICATE_REQUEST_ID"
                request.id in completedRequestIds -> "DUPLICATE_REQUEST_ID"
                request.id != null && activeRequests.size >= maxIncomingPendingRequests ->
                    "PENDING_REQUEST_LIMIT"
                else -> {
                    // Notifications are tracked only in childJobs, so close can cancel them but a
                    // cancellation by id cannot target them.
                    childJobs += job
                    request.id?.let { activeRequests[it] = RequestSlot(job) }
                    null
                }
            }
        }
        if (rejection != null) {
            // Cancelling a lazy job that never started completes it without running
            // executeRequest.
            job.cancel()
            rejectRequest(request, rejection)
            return
        }
        // Completion runs outside the job, so the bookkeeping is relaunched in the scope to take the lock.
        job.invokeOnCompletion {
            scope.launch {
                mutex.withLock {
                    childJobs -= job
                }
            }
        }
        // The job starts last, after its slot is recorded, so completeOnce can find the id when
        // the handler finishes.
        job.start()
    }

    /**
     * Runs one admitted request: it looks up the handler, bounds it with requestTimeoutMillis, and
     * turns the result or each failure kind into at most one reply through completeOnce, or only
     * an observation for notifications.
     */
    private suspend fun executeRequest(request: PluginJsonRpcMessage.Request) {
        val family = PluginJsonRpcWire.methodFamily(request.method)
        val startedAt = clock.nowMillis()
        val handler = handlers[request.method]
        // Unknown methods get a -32601 reply without invoking anything.
        if (handler == null) {
            completeWithError(
                request = request,
                code = -32601,
                message = "Method not found",
                stableCode = "METHOD_NOT_FOUND",
                outcome = PluginJsonRpcDispatchOutcome.METHOD_NOT_FOUND,
                startedAt = startedAt,
            )
            return
        }
        try {
            val result = withTimeout(requestTimeoutMillis) {
                // Absent params are passed as an empty object, so a handler never receives null.
                handler.handle(request.params ?: JsonObject(emptyMap()))
            }
            val requestId = request.id
            if (requestId == null) {
                observe(family, PluginJsonRpcDispatchOutcome.SUCCEEDED, "OK", elapsed(startedAt))
                return
            }
            // The reply is serialized before the id is claimed. A serialization failure therefore
            // reaches the Exception branch while the id is still active and is answered with
            // INTERNAL_ERROR.
            val wire = PluginJsonRpcWire.success(requestId, result)
            // False when close has already removed the id; the built reply is then discarded.
            if (!completeOnce(requestId)) {
                observe(family, PluginJsonRpcDispatchOutcome.DROPPED, "RESPONSE_AFTER_CLOSE")
                return
            }
            sendSafely(wire)
            observe(family, PluginJsonRpcDispatchOutcome.SUCCEEDED, "OK", elapsed(startedAt))
        } catch (cause: TimeoutCancellationException) {
            // Only the handler's own timeout lands here, and the reply is REQUEST_TIMEOUT with
            // code -32000.
            completeWithError(
                request = request,
                code = -32000,
                message = "Plugin App request timed out",
                stableCode = "REQUEST_TIMEOUT",
                outcome = PluginJsonRpcDispatchOutcome.TIMED_OUT,
                startedAt = startedAt,
            )
        } catch (cause: PluginJsonRpcFault) {
            // Faults raised by a handler keep their own code, message, stable code and data, and
            // are recorded as REJECTED.
            completeWithError(
                request = request,
                code = cause.rpcCode,
                message = cause.message,
                stableCode = cause.stableCode,
                outcome = PluginJsonRpcDispatchOutcome.REJECTED,
                startedAt = startedAt,
                details = cause.details,
                errorData = cause.errorData,
            )
        } catch (cause: CancellationException) {
            // NonCancellable lets the cancelled job still take the lock and send its CANCELLED
            // reply. The cause is rethrown so the job ends as cancelled.
            withContext(NonCancellable) {
                completeWithError(
                    request = request,
                    code = -32000,
                    message = "Plugin App request cancelled",
                    stableCode = "CANCELLED",
                    outcome = PluginJsonRpcDispatchOutcome.CANCELLED,
                    startedAt = startedAt,
                )
            }
            throw cause
        } catch (cause: Exception) {
            // Any other handler exception is answered with a generic -32603 INTERNAL_ERROR,
            // without exposing its message.
            completeWithError(
                request = request,
                code = -32603,
                message = "Internal error",
                stableCode = "INTERNAL_ERROR",
                outcome = PluginJsonRpcDispatchOutcome.FAILED,
                startedAt = startedAt,
            )
        }
    }

    /**
     * Builds and sends an error reply for a request with an id, or only records the outcome for a
     * notification.
     */
    private suspend fun completeWithError(
        request: PluginJsonRpcMessage.Request,
        code: Int,
        message: String,
        stableCode: String,
        outcome: PluginJsonRpcDispatchOutcome,
        startedAt: Long,
        details: JsonElement? = null,
        errorData: JsonElement? = null,
    ) {
        val family = PluginJsonRpcWire.methodFamily(request.method)
        val requestId = request.id
        if (requestId == null) {
            observe(family, outcome, stableCode, elapsed(startedAt))
            return
        }
        // If building the error with details and errorData throws, a plain INTERNAL_ERROR reply is
        // used instead.
        val wire = runCatching {
            PluginJsonRpcWire.error(
                id = requestId,
                code = code,
                message = message,
                stableCode = stableCode,
                data = details,
                errorData = errorData,
            )
        }.getOrElse {
            PluginJsonRpcWire.error(
                requestId,
                -32603,
                "Internal error",
                "INTERNAL_ERROR",
            )
        }
        // The id is claimed after the reply is built; false means close already answered it.
        if (!completeOnce(requestId)) {
            observe(family, PluginJsonRpcDispatchOutcome.DROPPED, "RESPONSE_AFTER_CLOSE")
            return
        }
        sendSafely(wire)
        observe(family, outcome, stableCode, elapsed(startedAt))
    }

    /**
     * Records the parser's category in uppercase, then replies only if the parser recovered an id.
     * Policy violations get -32000 WIRE_POLICY, and other invalid messages get -32600
     * INVALID_REQUEST.
     */
    private suspend fun handleRejected(rejected: PluginJsonRpcParseResult.Rejected) {
        val outcome = if (rejected.policyViolation) {
            PluginJsonRpcDispatchOutcome.POLICY_VIOLATION
        } else {
            PluginJsonRpcDispatchOutcome.REJECTED
        }
        observe("invalid", outcome, rejected.category.uppercase())
        val id = rejected.id ?: return
        val code = if (rejected.policyViolation) {
            -32000
        } else {
            -32600
        }
        sendSafely(
            PluginJsonRpcWire.error(
                id = id,
                code = code,
                message = "Invalid request",
                stableCode = if (rejected.policyViolation) "WIRE_POLICY" else "INVALID_REQUEST",
            ),
        )
    }

    /**
     * Admission and cancellation rejections are recorded as POLICY_VIOLATION and answered with
     * -32000 only when the request has an id.
     */
    private suspend fun rejectRequest(request: PluginJsonRpcMessage.Request, stableCode: String) {
        observe(
            PluginJsonRpcWire.methodFamily(request.method),
            PluginJsonRpcDispatchOutcome.POLICY_VIOLATION,
            stableCode,
        )
        val id = request.id ?: return
        sendSafely(
            PluginJsonRpcWire.error(
                id = id,
                code = -32000,
                message = "Plugin App request rejected",
                stableCode = stableCode,
            ),
        )
    }

    /**
     * Reads params.requestId, cancels the matching running job if there is one, and sends a
     * success reply if the cancellation message itself carried an id.
     */
    private suspend fun handleCancellation(request: PluginJsonRpcMessage.Request) {
        val targetId = (request.params as? JsonObject)
            ?.get("requestId")
            ?.let { parseCancellationId(it) }
        if (targetId == null) {
            rejectRequest(request, "INVALID_CANCELLATION")
            return
        }
        // Only ids still in activeRequests can be cancelled; a finished or unknown id is recorded
        // as UNKNOWN_CANCELLATION.
        val cancelled = mutex.withLock { activeRequests[targetId]?.job }
        if (cancelled == null) {
            observe(
                "notification",
                PluginJsonRpcDispatchOutcome.DROPPED,
                "UNKNOWN_CANCELLATION",
            )
        } else {
            // The job's own cancellation branch then sends the CANCELLED error reply for the
            // target request.
            cancelled.cancel(CancellationException("Plugin App request cancelled"))
            observe("notification", PluginJsonRpcDispatchOutcome.SUCCEEDED, "CANCELLED")
        }
        val requestId = request.id ?: return
        // The acknowledgement is sent only when its id is neither running nor recently answered;
        // the id is then remembered like any completed request.
        if (markStandaloneCompleted(requestId)) {
            sendSafely(PluginJsonRpcWire.success(requestId))
        }
    }

    /**
     * Claims an id for a reply that has no job. It returns false after close, or when the id is
     * running or was recently completed.
     */
    private suspend fun markStandaloneCompleted(id: PluginJsonRpcId): Boolean = mutex.withLock {
        if (closed || id in activeRequests || id in completedRequestIds) return@withLock false
        rememberCompleted(id)
        true
    }

    /**
     * Settles the matching outbound call with a PluginJsonRpcRemoteFault. data.code becomes
     * stableCode only when it is a JSON string, and data.details is forwarded.
     */
    private suspend fun receiveFailure(message: PluginJsonRpcMessage.Failure) {
        val slot = mutex.withLock {
            // Removing and remembering under one lock means only the first response for an id
            // settles the deferred; later ones go to dropResponse as duplicates.
            outboundRequests.remove(message.id)?.also {
                rememberOutboundCompleted(message.id)
            }
        } ?: run {
            dropResponse(message.id, "UNKNOWN_RESPONSE")
            return
        }
        val errorData = message.error.data as? JsonObject
        val remoteCode = (errorData?.get("code") as? JsonPrimitive)
            ?.takeIf { it.isString }
            ?.content
        slot.deferred.completeExceptionally(
            PluginJsonRpcRemoteFault(
                rpcCode = message.error.code,
                stableCode = remoteCode,
                message = message.error.message,
                details = errorData?.get("details"),
            ),
        )
        // The remote code reaches the observer only if it passes the format check; otherwise
        // REMOTE_ERROR is used, e.g. for "not_found".
        observe(
            PluginJsonRpcWire.methodFamily(slot.method),
            PluginJsonRpcDispatchOutcome.REJECTED,
            remoteCode?.takeIf { it.isSafeObservationCode() } ?: "REMOTE_ERROR",
        )
    }

    /**
     * Completes the outbound deferred with the result element, which wakes the suspended request
     * call.
     */
    private suspend fun receiveSuccess(message: PluginJsonRpcMessage.Success) {
        val slot = mutex.withLock {
            outboundRequests.remove(message.id)?.also {
                rememberOutboundCompleted(message.id)
            }
        } ?: run {
            dropResponse(message.id, "UNKNOWN_RESPONSE")
            return
        }
        slot.deferred.complete(message.result)
        observe(
            PluginJsonRpcWire.methodFamily(slot.method),
            PluginJsonRpcDispatchOutcome.SUCCEEDED,
            "OK",
        )
    }

    /**
     * Atomically claims a running inbound id for its single reply by removing it and adding it to
     * history. Returns false when the id is not active, e.g. after close cleared it.
     */
    private suspend fun completeOnce(id: PluginJsonRpcId): Boolean = mutex.withLock {
        val active = activeRequests.remove(id)
        if (active != null) {
            rememberCompleted(id)
            true
        } else {
            false
        }
    }

    /**
     * Tells repeats of recently completed ids (DUPLICATE_RESPONSE) apart from ids never seen (the
     * given code). Ids older than the 256-entry history count as unknown.
     */
    private suspend fun dropResponse(id: PluginJsonRpcId, stableCode: String) {
        val actual = mutex.withLock {
            if (id in completedRequestIds || id in completedOutboundIds) {
                "DUPLICATE_RESPONSE"
            } else {
                stableCode
            }
        }
        observe("response", PluginJsonRpcDispatchOutcome.DROPPED, actual)
    }

    /**
     * Evicts the oldest entries first: the linked set keeps insertion order, so the 257th
     * completion removes the first remembered id.
     */
    private fun rememberCompleted(id: PluginJsonRpcId) {
        completedRequestIds += id
        while (completedRequestIds.size > CompletedRequestHistoryLimit) {
            completedRequestIds.remove(completedRequestIds.first())
        }
    }

    /**
     * The same bounded, oldest-first history, kept for outbound ids.
     */
    private fun rememberOutboundCompleted(id: PluginJsonRpcId) {
        completedOutboundIds += id
        while (completedOutboundIds.size > CompletedRequestHistoryLimit) {
            completedOutboundIds.remove(completedOutboundIds.first())
        }
    }

    /**
     * History is added only when this call actually removed the slot, so an id already settled by
     * a response is not recorded twice.
     */
    private suspend fun forgetOutbound(id: PluginJsonRpcId) {
        mutex.withLock {
            if (outboundRequests.remove(id) != null) rememberOutboundCompleted(id)
        }
    }

    // Sliding ten-second window of admitted inbound messages.
    private suspend fun admitRateSample(): RateAdmission = mutex.withLock {
        // Samples ten seconds old or older are evicted first. With 100 samples left in the window,
        // the 101st message is limited and not recorded, so rejected messages do not extend the
        // block.
        if (closed) return@withLock RateAdmission.CLOSED
        val now = clock.nowMillis()
        while (rateSamples.isNotEmpty() && now - rateSamples.first() >= 10_000L) {
            rateSamples.removeFirst()
        }
        if (rateSamples.size >= 100) {
            RateAdmission.LIMITED
        } else {
            rateSamples.addLast(now)
            RateAdmission.ALLOWED
        }
    }

    /**
     * close passes its stableCode, so waiting callers see the same code that is sent to the app.
     */
    private fun closedFault(stableCode: String = "SESSION_CLOSED"): PluginJsonRpcFault =
        PluginJsonRpcFault(-32000, stableCode, "Plugin App session closed")

    /**
     * Returns null for any id the wire parser does not accept, which leads to
     * INVALID_CANCELLATION.
     */
    private fun parseCancellationId(value: JsonElement): PluginJsonRpcId? {
        return PluginJsonRpcWire.parseId(value)
    }

    /**
     * Used for replies: ordinary send exceptions are recorded as SEND_FAILED instead of escaping
     * into handler or receive code, while cancellation and Errors still propagate.
     */
    private suspend fun sendSafely(message: String) {
        runCatching { send(message) }.onFailure { cause ->
            if (cause is CancellationException || cause !is Exception) throw cause
            observe("transport", PluginJsonRpcDispatchOutcome.FAILED, "SEND_FAILED")
        }
    }

    /**
     * runCatching swallows anything the observer throws, so reporting failures cannot interrupt
     * dispatch.
     */
    private fun observe(
        methodFamily: String,
        outcome: PluginJsonRpcDispatchOutcome,
        stableCode: String,
        durationMillis: Long? = null,
    ) {
        runCatching {
            observer.observe(
                PluginJsonRpcDispatchObservation(
                    methodFamily = methodFamily,
                    outcome = outcome,
                    stableCode = stableCode,
                    durationMillis = durationMillis,
                ),
            )
        }
    }

    /**
     * A clock reading below startedAt yields 0, not a negative duration.
     */
    private fun elapsed(startedAt: Long): Long = (clock.nowMillis() - startedAt).coerceAtLeast(0L)

    private companion object {
        // receiveRequest intercepts this method before any handler lookup, so a handler registered
        // under it never runs.
        const val CancelledMethod = "notifications/cancelled"
        // Size limit shared by both completed-id histories.
        const val CompletedRequestHistoryLimit = 256
    }
}
