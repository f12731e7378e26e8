/*
 * Wraps the payment calls of a CozeCommerceService so that each launch, result wait and restore
 * reports a start event and an outcome event, while a cancel reports only when it fails. Each
 * public method first builds one identity from the request, the caller's repository generation and
 * the current account generation. It then emits an ONGOING event, times the platform call, and
 * emits the outcome with the elapsed milliseconds. Platform errors are reported as FAILED and
 * rethrown, while coroutine cancellation passes through unreported. Top-level mappers turn runtime
 * statuses, channels, kinds, storefront categories and codes into the domain values each event
 * carries.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommercePaymentDiagnosticChannel
import com.elroren.domain.commerce.CommercePaymentDiagnosticEvent
import com.elroren.domain.commerce.CommercePaymentDiagnosticResult
import com.elroren.domain.commerce.CommercePaymentDiagnosticStage
import com.elroren.domain.commerce.CommercePaymentResultKind
import com.elroren.domain.commerce.CommercePaymentStorefrontCategory
import com.elroren.runtime.commerce.CozeCommerceService
import com.elroren.runtime.commerce.CozeIapPaymentRequest
import com.elroren.runtime.commerce.CozeIapRestoreRequest
import com.elroren.runtime.commerce.CozeNativePayRequest
import com.elroren.runtime.commerce.CozePaymentDiagnosticIdentity
import com.elroren.runtime.commerce.CozePaymentLaunchResult
import com.elroren.runtime.commerce.CozePaymentLaunchStatus
import com.elroren.runtime.commerce.CozePaymentResult
import com.elroren.runtime.commerce.CozePaymentResultCancelRequest
import com.elroren.runtime.commerce.CozePaymentResultChannel
import com.elroren.runtime.commerce.CozePaymentResultKind
import com.elroren.runtime.commerce.CozePaymentResultStatus
import com.elroren.runtime.commerce.CozePaymentResultWaitRequest
import com.elroren.runtime.commerce.CozePaymentStorefrontCategory
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityActionSnapshot
import java.util.concurrent.CancellationException
import kotlinx.datetime.Clock

/**
 * The class holds no mutable state, so concurrent calls only share the injected service, reporter
 * and providers. The nowMillis parameter is injectable so that durations can be controlled, and
 * accountGenerationProvider is read once per public call, when the identity is built.
 */
class CozeCommerceDiagnosticService(
    private val commerce: CozeCommerceService,
    private val stability: CozeStability?,
    private val accountGenerationProvider: () -> Long,
    private val nowMillis: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) {
    // Emits PAY_REQUEST_READY, then PLATFORM_LAUNCHED with either the mapped launch status or
    // FAILED, and returns the platform result unchanged, with null replaced by an Unavailable
    // result.
    suspend fun launchNativePay(
        request: CozeNativePayRequest,
        repositoryGeneration: Long,
    ): CozePaymentLaunchResult {
        // The identity is built once so both events of this call share the same account
        // generation, even if the provider's value changes during the await.
        val diagnosticIdentity = request.diagnosticIdentity.withIdentity(repositoryGeneration)
        emit(
            stage = CommercePaymentDiagnosticStage.PAY_REQUEST_READY,
            result = CommercePaymentDiagnosticResult.ONGOING,
            channel = CommercePaymentDiagnosticChannel.NATIVE_PAY,
            identity = diagnosticIdentity,
        )
        // The start time is taken after the first emit, so the reported duration covers only the
        // platform call and not the reporting work.
        val startedAt = nowMillis()
        val result = try {
            // A platform that gives no result has no payment to offer, like the no-op service.
            commerce.launchNativePay(request) ?: CozePaymentLaunchResult(CozePaymentLaunchStatus.Unavailable)
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Throwable) {
            emit(
                stage = CommercePaymentDiagnosticStage.PLATFORM_LAUNCHED,
                result = CommercePaymentDiagnosticResult.FAILED,
                channel = CommercePaymentDiagnosticChannel.NATIVE_PAY,
                identity = diagnosticIdentity,
                durationMs = nowMillis() - startedAt,
            )
            // The original exception is rethrown after reporting, so callers still see the
            // platform error; the diagnostic layer never turns a throw into a result.
            throw cause
        }
        emit(
            stage = CommercePaymentDiagnosticStage.PLATFORM_LAUNCHED,
            result = result.toDiagnosticResult(),
            channel = CommercePaymentDiagnosticChannel.NATIVE_PAY,
            identity = diagnosticIdentity,
            durationMs = nowMillis() - startedAt,
        )
        return result
    }

    // Follows the same pattern as launchNativePay but tags events with the IAP channel; a null
    // from the platform is likewise treated as an Unavailable launch.
    suspend fun startIapPayment(
        request: CozeIapPaymentRequest,
        repositoryGeneration: Long,
    ): CozePaymentLaunchResult {
        val diagnosticIdentity = request.diagnosticIdentity.withIdentity(repositoryGeneration)
        emit(
            stage = CommercePaymentDiagnosticStage.PAY_REQUEST_READY,
            result = CommercePaymentDiagnosticResult.ONGOING,
            channel = CommercePaymentDiagnosticChannel.IAP,
            identity = diagnosticIdentity,
        )
        val startedAt = nowMillis()
        val result = try {
            commerce.startIapPayment(request) ?: CozePaymentLaunchResult(CozePaymentLaunchStatus.Unavailable)
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Throwable) {
            emit(
                stage = CommercePaymentDiagnosticStage.PLATFORM_LAUNCHED,
                result = CommercePaymentDiagnosticResult.FAILED,
                channel = CommercePaymentDiagnosticChannel.IAP,
                identity = diagnosticIdentity,
                durationMs = nowMillis() - startedAt,
            )
            throw cause
        }
        emit(
            stage = CommercePaymentDiagnosticStage.PLATFORM_LAUNCHED,
            result = result.toDiagnosticResult(),
            channel = CommercePaymentDiagnosticChannel.IAP,
            identity = diagnosticIdentity,
            durationMs = nowMillis() - startedAt,
        )
        return result
    }

    // The channel comes from the request rather than being fixed, so one wait path serves both
    // native pay and IAP. Only the RESULT_RECEIVED success event passes paymentResult, which is
    // what fills the code, kind and storefront category fields.
    suspend fun awaitPaymentResult(
        request: CozePaymentResultWaitRequest,
        repositoryGeneration: Long,
        source: String = "payment_wait",
    ): CozePaymentResult {
        val channel = request.channel.toDiagnosticChannel()
        val diagnosticIdentity = request.diagnosticIdentity(repositoryGeneration, source)
        emit(
            stage = CommercePaymentDiagnosticStage.WAITING_RESULT,
            result = CommercePaymentDiagnosticResult.ONGOING,
            channel = channel,
            identity = diagnosticIdentity,
        )
        val startedAt = nowMillis()
        val result = try {
            // A null from the platform becomes an Unavailable result, which maps to UNAVAILABLE
            // with an unknown kind and category in the event.
            commerce.awaitPaymentResult(request) ?: CozePaymentResult(CozePaymentResultStatus.Unavailable)
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Throwable) {
            emit(
                stage = CommercePaymentDiagnosticStage.RESULT_RECEIVED,
                result = CommercePaymentDiagnosticResult.FAILED,
                channel = channel,
                identity = diagnosticIdentity,
                durationMs = nowMillis() - startedAt,
            )
            throw cause
        }
        emit(
            stage = CommercePaymentDiagnosticStage.RESULT_RECEIVED,
            result = result.toDiagnosticResult(),
            channel = channel,
            identity = diagnosticIdentity,
            durationMs = nowMillis() - startedAt,
            paymentResult = result,
        )
        return result
    }

    // Emits no start event and nothing on success, so a completed cancel leaves no trace; only a
    // thrown error produces a RESULT_RECEIVED FAILED event, which is then rethrown.
    suspend fun cancelPaymentResult(
        request: CozePaymentResultCancelRequest,
        repositoryGeneration: Long,
        source: String = "payment_cancel",
    ) {
        val diagnosticIdentity = request.diagnosticIdentity(repositoryGeneration, source)
        val startedAt = nowMillis()
        try {
            commerce.cancelPaymentResult(request)
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Throwable) {
            emit(
                stage = CommercePaymentDiagnosticStage.RESULT_RECEIVED,
                result = CommercePaymentDiagnosticResult.FAILED,
                channel = request.channel.toDiagnosticChannel(),
                identity = diagnosticIdentity,
                durationMs = nowMillis() - startedAt,
            )
            throw cause
        }
    }

    // Restore has no request identity to read, so the trace, attempt, payment and flow fields are
    // fixed values, and only the repository generation, account generation and source vary. Its
    // first event uses the ORDER_CREATED stage, not PAY_REQUEST_READY.
    suspend fun restoreIapPayment(
        request: CozeIapRestoreRequest,
        repositoryGeneration: Long,
        source: String = "restore_iap",
    ): CozePaymentResult {
        val diagnosticIdentity =
            DiagnosticEventIdentity(
                paymentTraceId = "",
                attemptId = 0,
                paymentGeneration = 0,
                repositoryGeneration = repositoryGeneration,
                flowGeneration = 0,
                accountGeneration = accountGenerationProvider(),
                source = source,
            )
        emit(
            stage = CommercePaymentDiagnosticStage.ORDER_CREATED,
            result = CommercePaymentDiagnosticResult.ONGOING,
            channel = CommercePaymentDiagnosticChannel.IAP,
            identity = diagnosticIdentity,
        )
        val startedAt = nowMillis()
        val result = try {
            // Unlike the other platform calls, the result is used directly with no null fallback.
            commerce.restoreIapPayment(request)
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Throwable) {
            emit(
                stage = CommercePaymentDiagnosticStage.RESULT_RECEIVED,
                result = CommercePaymentDiagnosticResult.FAILED,
                channel = CommercePaymentDiagnosticChannel.IAP,
                identity = diagnosticIdentity,
                durationMs = nowMillis() - startedAt,
            )
            throw cause
        }
        emit(
            stage = CommercePaymentDiagnosticStage.RESULT_RECEIVED,
            result = result.toDiagnosticResult(),
            channel = CommercePaymentDiagnosticChannel.IAP,
            identity = diagnosticIdentity,
            durationMs = nowMillis() - startedAt,
            paymentResult = result,
        )
        return result
    }

    // A zero repository generation falls back to the caller's value.
    private fun CozePaymentDiagnosticIdentity.withIdentity(
        repositoryGeneration: Long,
    ): DiagnosticEventIdentity =
        DiagnosticEventIdentity(
            paymentTraceId = paymentTraceId,
            attemptId = attemptId,
            paymentGeneration = paymentGeneration,
            repositoryGeneration = this.repositoryGeneration.takeIf { it != 0L } ?: repositoryGeneration,
            flowGeneration = attemptId,
            accountGeneration = accountGenerationProvider(),
            source = source,
        )

    // For example, a request repository generation of 0 with a caller value of 7 yields 7, while 3
    // stays 3. A blank request source such as "  " takes the caller's default, for example
    // "payment_wait"; withIdentity keeps its own source with no such fallback.
    private fun CozePaymentResultWaitRequest.diagnosticIdentity(
        repositoryGeneration: Long,
        source: String,
    ): DiagnosticEventIdentity =
        DiagnosticEventIdentity(
            paymentTraceId = paymentTraceId,
            attemptId = attemptId,
            paymentGeneration = paymentGeneration,
            repositoryGeneration = this.repositoryGeneration.takeIf { it != 0L } ?: repositoryGeneration,
            flowGeneration = attemptId,
            accountGeneration = accountGenerationProvider(),
            source = this.source.ifBlank { source },
        )

    // Mirrors the wait-request identity so cancel failures carry the same trace, attempt and
    // generation fields as the wait they cancel; flowGeneration again copies attemptId.
    private fun CozePaymentResultCancelRequest.diagnosticIdentity(
        repositoryGeneration: Long,
        source: String,
    ): DiagnosticEventIdentity =
        DiagnosticEventIdentity(
            paymentTraceId = paymentTraceId,
            attemptId = attemptId,
            paymentGeneration = paymentGeneration,
            repositoryGeneration = this.repositoryGeneration.takeIf { it != 0L } ?: repositoryGeneration,
            flowGeneration = attemptId,
            accountGeneration = accountGenerationProvider(),
            source = this.source.ifBlank { source },
        )

    // Every event goes through here so that the field mapping lives in one place. When
    // paymentResult is null, the code maps to blank and the kind and storefront category map to
    // Unknown, so start, cancel and failure events never carry result details.
    private fun emit(
        stage: CommercePaymentDiagnosticStage,
        result: CommercePaymentDiagnosticResult,
        channel: CommercePaymentDiagnosticChannel,
        identity: DiagnosticEventIdentity,
        actionSnapshotProvider: () -> StabilityActionSnapshot? = { null },
        durationMs: Long? = null,
        paymentResult: CozePaymentResult? = null,
    ) {
        reportCommercePaymentDiagnostics(
            stability = stability,
            event =
                CommercePaymentDiagnosticEvent(
                    stage = stage,
                    result = result,
                    channel = channel,
                    source = identity.source,
                    durationMs = durationMs,
                    paymentTraceId = identity.paymentTraceId,
                    attemptId = identity.attemptId,
                    paymentGeneration = identity.paymentGeneration,
                    repositoryGeneration = identity.repositoryGeneration,
                    flowGeneration = identity.flowGeneration,
                    accountGeneration = identity.accountGeneration,
                    code = paymentResult?.code.orEmpty().toStablePaymentCode(),
                    kind = paymentResult?.kind.toDomainKind(),
                    storefrontCategory = paymentResult?.storefrontCategory.toDomainCategory(),
                ),
            actionSnapshotProvider = actionSnapshotProvider,
        )
    }
}

/**
 * The when has no else branch, so adding a launch status forces a new mapping here at compile
 * time.
 */
private fun CozePaymentLaunchResult.toDiagnosticResult(): CommercePaymentDiagnosticResult {
    return when (status) {
        CozePaymentLaunchStatus.Started -> CommercePaymentDiagnosticResult.SUCCESS
        CozePaymentLaunchStatus.Unavailable -> CommercePaymentDiagnosticResult.UNAVAILABLE
        CozePaymentLaunchStatus.Failed -> CommercePaymentDiagnosticResult.FAILED
    }
}

/**
 * Processing is reported as ONGOING, the same value as the start events, so a still-processing
 * payment is not counted as finished. Each of the seven statuses has its own branch, with no else.
 */
private fun CozePaymentResult.toDiagnosticResult(): CommercePaymentDiagnosticResult {
    return when (status) {
        CozePaymentResultStatus.Success -> CommercePaymentDiagnosticResult.SUCCESS
        CozePaymentResultStatus.Canceled -> CommercePaymentDiagnosticResult.CANCELED
        CozePaymentResultStatus.ShowCounter -> CommercePaymentDiagnosticResult.SHOW_COUNTER
        CozePaymentResultStatus.Processing -> CommercePaymentDiagnosticResult.ONGOING
        CozePaymentResultStatus.Failed -> CommercePaymentDiagnosticResult.FAILED
        CozePaymentResultStatus.Unavailable -> CommercePaymentDiagnosticResult.UNAVAILABLE
        CozePaymentResultStatus.Unknown -> CommercePaymentDiagnosticResult.UNKNOWN
    }
}

/**
 * Used by both the wait and cancel paths to pick the event channel from the request.
 */
internal fun CozePaymentResultChannel.toDiagnosticChannel(): CommercePaymentDiagnosticChannel {
    return when (this) {
        CozePaymentResultChannel.NativePay -> CommercePaymentDiagnosticChannel.NATIVE_PAY
        CozePaymentResultChannel.Iap -> CommercePaymentDiagnosticChannel.IAP
    }
}

// Known payment codes pass through; anything else collapses to "other" (or "" when blank).
internal fun String.toStablePaymentCode(): String {
    // The value is trimmed before matching, so " 101 " reports as "101". An unlisted value such as
    // "abc" becomes "other", which keeps the reported codes to a fixed, small set. Whitespace-only
    // input becomes blank, because isBlank on the untrimmed string matches the trimmed check.
    return when (trim()) {
        "0", "101", "110", "707", "709", "711" -> trim()
        else -> if (isBlank()) "" else "other"
    }
}

/**
 * A null kind, as when an event has no payment result, is folded into Unknown together with the
 * explicit Unknown value.
 */
internal fun CozePaymentResultKind?.toDomainKind(): CommercePaymentResultKind {
    return when (this) {
        CozePaymentResultKind.None -> CommercePaymentResultKind.None
        CozePaymentResultKind.UserCanceled -> CommercePaymentResultKind.UserCanceled
        CozePaymentResultKind.ProductNotFound -> CommercePaymentResultKind.ProductNotFound
        CozePaymentResultKind.IapUnavailable -> CommercePaymentResultKind.IapUnavailable
        CozePaymentResultKind.Failed -> CommercePaymentResultKind.Failed
        CozePaymentResultKind.Unknown, null -> CommercePaymentResultKind.Unknown
    }
}

/**
 * A null category is folded into Unknown, as with the kind mapping, so events without a result
 * still carry a non-null category.
 */
internal fun CozePaymentStorefrontCategory?.toDomainCategory(): CommercePaymentStorefrontCategory {
    return when (this) {
        CozePaymentStorefrontCategory.China -> CommercePaymentStorefrontCategory.China
        CozePaymentStorefrontCategory.NonChina -> CommercePaymentStorefrontCategory.NonChina
        CozePaymentStorefrontCategory.Unknown, null -> CommercePaymentStorefrontCategory.Unknown
    }
}
