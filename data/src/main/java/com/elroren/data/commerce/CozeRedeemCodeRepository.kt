/*
 * Previews and confirms redeem codes: each call trims the code, checks the account context, calls
 * the incentive API, checks the business code and maps the reply into a domain result inside a
 * Result. Each step also emits a diagnostic event through the injected reporter, but only when the
 * caller passes a diagnostic context, and a failed preview is also written as one text line
 * through the logger. The HTTP layer can feed observeHttpRequest and observeHttpResponse for the
 * preview endpoint; they fill an instance field that preview reads after the call and in its
 * failure handler. preview clears that field before each attempt, and exceptions thrown by the
 * reporter inside the private helper are swallowed.
 */
package com.elroren.data.commerce

import com.elroren.api.flow_marketplace_incentive.ApiPublicConfirmRedeemCodeRequest
import com.elroren.api.flow_marketplace_incentive.ApiPublicGetRedeemCodePreviewRequest
import com.elroren.api.flow_marketplace_incentive.ApiRedeemCodePreview
import com.elroren.api.flow_marketplace_incentive.FlowMarketplaceIncentiveApi
import com.elroren.data.common.ApiErrorMapper
import com.elroren.data.common.ApiException
import com.elroren.domain.commerce.RedeemCodeConfirmResult
import com.elroren.domain.commerce.RedeemCodePreview
import com.elroren.domain.commerce.RedeemCodeRepository
import com.elroren.domain.commerce.RedeemDiagnosticAction
import com.elroren.domain.commerce.RedeemDiagnosticContext
import com.elroren.domain.commerce.RedeemDiagnosticEnv
import com.elroren.domain.commerce.RedeemDiagnosticEvent
import com.elroren.domain.commerce.RedeemDiagnosticHeaderPresence
import com.elroren.domain.commerce.RedeemDiagnosticHostCategory
import com.elroren.domain.commerce.RedeemDiagnosticRejectCategory
import com.elroren.runtime.network.CozeHttpStatusException

/**
 * With the default account provider returning null, every preview and confirm fails the account
 * gate, and the default metadata provider gives Unknown host, Unknown env and default header
 * presence.
 */
class CozeRedeemCodeRepository(
    private val api: FlowMarketplaceIncentiveApi,
    private val commerceMapper: CommerceMapper,
    private val apiErrorMapper: ApiErrorMapper,
    private val accountContextProvider: () -> CommerceAccountContext? = { null },
    private val diagnosticsLogger: (String) -> Unit = {},
    private val diagnosticReporter: suspend (RedeemDiagnosticEvent) -> Result<Unit> = { Result.success(Unit) },
    private val requestMetadataProvider: () -> RedeemRequestMetadata = {
        RedeemRequestMetadata(
            hostCategory = RedeemDiagnosticHostCategory.Unknown,
            env = RedeemDiagnosticEnv.Unknown,
            headerPresence = RedeemDiagnosticHeaderPresence(),
        )
    },
) : RedeemCodeRepository {
    // Written by observeHttpRequest and observeHttpResponse and cleared at the start of each
    // preview, so it holds only what the current attempt's exchange set. A failure that happens
    // before any HTTP call finds it empty.
    private var previewHttpMetadata: RedeemHttpMetadata? = null

    // Runs the steps in a fixed order (input check, account gate, metadata, HTTP call, business
    // check, mapping) and reports a stage event after each one, so the last stage reported shows
    // how far an attempt got.
    override suspend fun preview(
        code: String,
        diagnosticContext: RedeemDiagnosticContext?,
    ): Result<RedeemCodePreview> {
        // Surrounding whitespace is dropped before use, so " AB12 " is sent as "AB12" and a
        // whitespace-only code fails the check below.
        val normalizedCode = code.trim()
        // Cleared before the call so the failure handler never mixes in status, trace or headers
        // from an earlier attempt.
        previewHttpMetadata = null
        // Set only once a response has arrived, so the failure handler can still report the
        // business code and data flag when the business check or mapping throws later.
        var previewDiagnostics: RedeemPreviewDiagnostics? = null
        // Every exception thrown below, including the empty-code check, becomes a failed Result
        // and passes through the preview_failure report and the log line.
        return runCatching {
            require(normalizedCode.isNotEmpty()) { "请输入兑换码" }
            reportDiagnostic(diagnosticContext, "preview_repository_entered", "started", RedeemDiagnosticAction.Preview)
            // The inner runCatching lets an account failure be reported with the AccountGate
            // category before it is rethrown; the outer handler then reports it a second time as
            // preview_failure.
            runCatching {
                requireAccountContext()
            }.onSuccess {
                reportDiagnostic(diagnosticContext, "preview_account_gate_passed", "success", RedeemDiagnosticAction.Preview)
            }.onFailure { error ->
                reportDiagnostic(
                    diagnosticContext,
                    "preview_account_gate_failed",
                    "failure",
                    RedeemDiagnosticAction.Preview,
                    errorType = error.redeemErrorType(),
                    rejectCategory = RedeemDiagnosticRejectCategory.AccountGate,
                )
                // Rethrowing stops the preview, so no HTTP call is made without a valid account
                // context.
                throw error
            }
            // Metadata from the provider only; the values observed on the HTTP exchange are merged
            // in after the call.
            val requestMetadata = requestMetadataProvider()
            reportDiagnostic(
                diagnosticContext = diagnosticContext,
                stage = "preview_headers_built",
                status = "success",
                action = RedeemDiagnosticAction.Preview,
                endpoint = PREVIEW_ENDPOINT,
                metadata = requestMetadata,
            )
            reportDiagnostic(
                diagnosticContext = diagnosticContext,
                stage = "preview_http_started",
                status = "started",
                action = RedeemDiagnosticAction.Preview,
                endpoint = PREVIEW_ENDPOINT,
                metadata = requestMetadata,
            )
            // getOrThrow turns a failed call into an exception; when that is a
            // CozeHttpStatusException, the failure handler takes its status code and trace ids
            // instead of the observed ones.
            val response = api.publicGetRedeemCodePreview(ApiPublicGetRedeemCodePreviewRequest(normalizedCode)).getOrThrow()
            // Read after the call, so it holds whatever the observers recorded during this
            // exchange, or null if they were never called.
            val httpMetadata = previewHttpMetadata
            // When observed metadata exists it replaces host, env and header presence together;
            // otherwise the provider's values stay.
            val responseMetadata = requestMetadata.withHttp(httpMetadata)
            reportDiagnostic(
                diagnosticContext = diagnosticContext,
                stage = "preview_http_completed",
                status = "success",
                action = RedeemDiagnosticAction.Preview,
                endpoint = PREVIEW_ENDPOINT,
                metadata = responseMetadata,
                httpStatus = httpMetadata?.statusCode,
                networkTraceId = httpMetadata?.traceId.orEmpty(),
                logId = httpMetadata?.logId.orEmpty(),
            )
            // Captured before the business check so that a rejected response still reports its
            // code and whether it carried data.
            previewDiagnostics = RedeemPreviewDiagnostics(
                businessCode = response.code?.toString(),
                hasData = response.data != null,
            )
            reportDiagnostic(
                diagnosticContext = diagnosticContext,
                stage = "preview_response_decoded",
                status = "success",
                action = RedeemDiagnosticAction.Preview,
                endpoint = PREVIEW_ENDPOINT,
                metadata = responseMetadata,
                httpStatus = httpMetadata?.statusCode,
                businessCode = response.code?.toString().orEmpty(),
                hasData = response.data != null,
                redeemable = response.data?.redeemable,
                statusEnum = response.data?.status?.name.orEmpty(),
                rejectCategory = response.data?.redeemRejectCategory() ?: RedeemDiagnosticRejectCategory.None,
                networkTraceId = httpMetadata?.traceId.orEmpty(),
                logId = httpMetadata?.logId.orEmpty(),
            )
            // The business code is checked before data is required, so a non-success code is
            // handled here rather than by the null-data check below.
            apiErrorMapper.ensureSuccess(response.code, response.message)
            // This message is the same text that Throwable.redeemRejectCategory matches to give
            // the Mapper category.
            val data = checkNotNull(response.data) { "兑换码信息异常" }
            // A mapping error is reported as its own stage, then getOrThrow rethrows it so the
            // outer handler also reports preview_failure.
            runCatching {
                commerceMapper.mapRedeemCodePreview(data)
            }.onFailure { error ->
                reportPreviewMapperRejected(
                    diagnosticContext = diagnosticContext,
                    data = data,
                    metadata = responseMetadata,
                    httpMetadata = httpMetadata,
                    businessCode = response.code?.toString().orEmpty(),
                    error = error,
                )
            }.getOrThrow()
        }.onFailure { error ->
            reportDiagnostic(
                diagnosticContext = diagnosticContext,
                stage = "preview_failure",
                status = "failure",
                action = RedeemDiagnosticAction.Preview,
                errorType = error.redeemErrorType(),
                rejectCategory = error.redeemRejectCategory(),
                endpoint = PREVIEW_ENDPOINT,
                metadata = requestMetadataProvider().withHttp(previewHttpMetadata),
                httpStatus = (error as? CozeHttpStatusException)?.statusCode ?: previewHttpMetadata?.statusCode,
                businessCode = previewDiagnostics?.businessCode ?: (error as? ApiException)?.code.orEmpty(),
                hasData = previewDiagnostics?.hasData,
                networkTraceId = (error as? CozeHttpStatusException)?.trace?.requestId ?: previewHttpMetadata?.traceId.orEmpty(),
                logId = (error as? CozeHttpStatusException)?.trace?.logId ?: previewHttpMetadata?.logId.orEmpty(),
            )
            // Logged after the diagnostic report, and only for preview; confirm has no text log.
            logPreviewFailure(error, previewDiagnostics)
        }
    }

    // Unlike preview, reports the started stage before the account check, gives no separate
    // account-gate event, and sends no HTTP metadata or trace ids.
    override suspend fun confirm(
        code: String,
        diagnosticContext: RedeemDiagnosticContext?,
    ): Result<RedeemCodeConfirmResult> {
        // Trimmed the same way as in preview.
        val normalizedCode = code.trim()
        return runCatching {
            require(normalizedCode.isNotEmpty()) { "请输入兑换码" }
            reportDiagnostic(
                diagnosticContext = diagnosticContext,
                stage = "confirm_request_started",
                status = "started",
                action = RedeemDiagnosticAction.Confirm,
                endpoint = CONFIRM_ENDPOINT,
            )
            // Errors thrown here carry messages containing "account", so the failure handler
            // classifies them as AccountGate.
            requireAccountContext()
            val response = api.publicConfirmRedeemCode(ApiPublicConfirmRedeemCodeRequest(normalizedCode)).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            // A success business code with no data still fails, with a fixed message.
            val data = checkNotNull(response.data) { "兑换失败，请稍后重试" }
            // Success only when the server's flag is exactly true; null or false both give success
            // = false with the reject reason, or an empty string when none is given.
            val result = RedeemCodeConfirmResult(
                success = data.success == true,
                rejectReason = data.rejectReason.orEmpty(),
            )
            // A server-side rejection is not an exception: the Result is successful with success =
            // false and is reported as confirm_failure with the Business category.
            reportDiagnostic(
                diagnosticContext = diagnosticContext,
                stage = if (result.success) "confirm_success" else "confirm_failure",
                status = if (result.success) "success" else "failure",
                action = RedeemDiagnosticAction.Confirm,
                rejectCategory = if (result.success) {
                    RedeemDiagnosticRejectCategory.None
                } else {
                    RedeemDiagnosticRejectCategory.Business
                },
                endpoint = CONFIRM_ENDPOINT,
                businessCode = response.code?.toString().orEmpty(),
                hasData = true,
            )
            // Returned as the success value, even when result.success is false.
            result
        }.onFailure { error ->
            reportDiagnostic(
                diagnosticContext = diagnosticContext,
                stage = "confirm_failure",
                status = "failure",
                action = RedeemDiagnosticAction.Confirm,
                errorType = error.redeemErrorType(),
                rejectCategory = error.redeemRejectCategory(),
                endpoint = CONFIRM_ENDPOINT,
            )
        }
    }

    // Forwards the caller's event as is, with no diagnostic-context check and without swallowing
    // the reporter's exceptions.
    override suspend fun reportDiagnostic(event: RedeemDiagnosticEvent): Result<Unit> {
        return diagnosticReporter(event)
    }

    // Only preview exchanges are recorded; a new request replaces the whole record, so status and
    // trace ids from a previous response are dropped.
    fun observeHttpRequest(observation: RedeemHttpRequestObservation) {
        if (observation.endpointName != PREVIEW_ENDPOINT) return
        val metadata = requestMetadataProvider()
        // Host comes from the URL text and falls back to the provider's host when neither check
        // matches; env always comes from the provider.
        previewHttpMetadata = RedeemHttpMetadata(
            hostCategory = observation.url.toRedeemHostCategory(metadata.hostCategory),
            env = metadata.env,
            headerPresence = observation.headerNames.toRedeemHeaderPresence(),
        )
    }

    // Keeps host, env and headers from the request observation when one was recorded, else uses
    // the provider's values, and adds the response status and trace ids.
    fun observeHttpResponse(observation: RedeemHttpResponseObservation) {
        if (observation.endpointName != PREVIEW_ENDPOINT) return
        val metadata = requestMetadataProvider()
        val existing = previewHttpMetadata
        previewHttpMetadata = RedeemHttpMetadata(
            hostCategory = existing?.hostCategory ?: metadata.hostCategory,
            env = existing?.env ?: metadata.env,
            headerPresence = existing?.headerPresence ?: metadata.headerPresence,
            statusCode = observation.statusCode,
            traceId = observation.traceId,
            logId = observation.logId,
        )
    }

    // A null context throws IllegalStateException and a blank id throws IllegalArgumentException;
    // both messages contain "account", which drives the AccountGate category.
    private fun requireAccountContext() {
        val context = checkNotNull(accountContextProvider()) {
            "Commerce account context is unavailable"
        }
        require(context.accountId.isNotBlank()) { "Commerce account id is blank" }
    }

    // Builds one key=value line from the exception and whatever response diagnostics were
    // captured, using "n/a" or "unknown" for missing values.
    private fun logPreviewFailure(
        error: Throwable,
        diagnostics: RedeemPreviewDiagnostics?,
    ) {
        val httpError = error as? CozeHttpStatusException
        // Prefers the log id over the request id; a blank choice becomes null and prints as n/a,
        // with no fallback to the other id.
        val traceId = httpError?.trace?.let { trace ->
            (trace.logId ?: trace.requestId)?.takeIf(String::isNotBlank)
        }
        val status = httpError?.statusCode?.toString() ?: "n/a"
        // A business code from the received response wins over the one carried by an ApiException.
        val businessCode = diagnostics?.businessCode ?: (error as? ApiException)?.code ?: "n/a"
        val hasData = diagnostics?.hasData?.toString() ?: "unknown"
        // The endpoint and host fields are fixed text here, whatever host was actually observed.
        diagnosticsLogger(
            "redeem preview failed " +
                "endpoint=PublicGetRedeemCodePreview " +
                "host=coze_web " +
                "http_status=$status " +
                "business_code=$businessCode " +
                "trace_id=${traceId ?: "n/a"} " +
                "has_data=$hasData",
        )
    }

    // Category is Mapper only when the server said the code is redeemable yet mapping still threw;
    // a false or null redeemable gives NotRedeemable.
    private suspend fun reportPreviewMapperRejected(
        diagnosticContext: RedeemDiagnosticContext?,
        data: ApiRedeemCodePreview,
        metadata: RedeemRequestMetadata,
        httpMetadata: RedeemHttpMetadata?,
        businessCode: String,
        error: Throwable,
    ) {
        reportDiagnostic(
            diagnosticContext = diagnosticContext,
            stage = "preview_mapper_rejected",
            status = "failure",
            action = RedeemDiagnosticAction.Preview,
            errorType = error.redeemErrorType(),
            rejectCategory = if (data.redeemable == true) {
                RedeemDiagnosticRejectCategory.Mapper
            } else {
                RedeemDiagnosticRejectCategory.NotRedeemable
            },
            endpoint = PREVIEW_ENDPOINT,
            metadata = metadata,
            httpStatus = httpMetadata?.statusCode,
            businessCode = businessCode,
            hasData = true,
            redeemable = data.redeemable,
            statusEnum = data.status?.name.orEmpty(),
            networkTraceId = httpMetadata?.traceId.orEmpty(),
            logId = httpMetadata?.logId.orEmpty(),
        )
    }

    // Fills every event field from the attempt's context plus the given values; empty strings and
    // null mark fields that do not apply to a stage.
    private suspend fun reportDiagnostic(
        diagnosticContext: RedeemDiagnosticContext?,
        stage: String,
        status: String,
        action: RedeemDiagnosticAction,
        errorType: String = "",
        rejectCategory: RedeemDiagnosticRejectCategory = RedeemDiagnosticRejectCategory.None,
        endpoint: String = "",
        metadata: RedeemRequestMetadata = requestMetadataProvider(),
        httpStatus: Int? = null,
        businessCode: String = "",
        hasData: Boolean? = null,
        redeemable: Boolean? = null,
        statusEnum: String = "",
        networkTraceId: String = "",
        logId: String = "",
    ) {
        // Without a context no event is built and the reporter is not called at all.
        val context = diagnosticContext ?: return
        // Reporter exceptions are swallowed so diagnostics cannot change the preview or confirm
        // result.
        runCatching {
            diagnosticReporter(
                RedeemDiagnosticEvent(
                    stage = stage,
                    result = status,
                    action = action,
                    traceId = context.traceId,
                    attemptId = context.attemptId,
                    errorType = errorType,
                    isRootUser = context.isRootUser,
                    accountKind = context.accountKind,
                    enterpriseGeneration = context.enterpriseGeneration,
                    repositoryGeneration = context.repositoryGeneration,
                    codeLength = context.codeLength,
                    codeHash8 = context.codeHash8,
                    hostCategory = metadata.hostCategory,
                    env = metadata.env,
                    endpoint = endpoint,
                    httpStatus = httpStatus,
                    businessCode = businessCode,
                    hasData = hasData,
                    redeemable = redeemable,
                    statusEnum = statusEnum,
                    rejectCategory = rejectCategory,
                    networkTraceId = networkTraceId,
                    logId = logId,
                    headerPresence = metadata.headerPresence,
                ),
            )
        }
    }

    // All three fields are taken from the observation or none are, so an event never mixes
    // observed and provider values.
    private fun RedeemRequestMetadata.withHttp(
        httpMetadata: RedeemHttpMetadata?,
    ): RedeemRequestMetadata {
        return httpMetadata?.let { copy(hostCategory = it.hostCategory, env = it.env, headerPresence = it.headerPresence) }
            ?: this
    }

    // The first check must come before the second: any URL matching the first substring also
    // matches the second, so swapping them would never yield Coding.
    private fun String.toRedeemHostCategory(
        fallback: RedeemDiagnosticHostCategory,
    ): RedeemDiagnosticHostCategory {
        return when {
            contains("code.coze", ignoreCase = true) -> RedeemDiagnosticHostCategory.Coding
            contains("coze", ignoreCase = true) -> RedeemDiagnosticHostCategory.CozeWeb
            else -> fallback
        }
    }

    // Header names are matched case-insensitively; a header absent from the set gives false.
    private fun Set<String>.toRedeemHeaderPresence(): RedeemDiagnosticHeaderPresence {
        return RedeemDiagnosticHeaderPresence(
            hasAgwJsConv = any { it.equals("Agw-Js-Conv", ignoreCase = true) },
            hasCookie = any { it.equals("Cookie", ignoreCase = true) },
            hasXTtToken = any { it.equals("x-Tt-Token", ignoreCase = true) },
            hasXCozeAccount = any { it.equals("x-coze-account", ignoreCase = true) },
            hasXTtEnv = any { it.equals("x-tt-env", ignoreCase = true) },
            hasXUsePpe = any { it.equals("x-use-ppe", ignoreCase = true) },
        )
    }

    // A null redeemable flag counts as not redeemable.
    private fun ApiRedeemCodePreview.redeemRejectCategory(): RedeemDiagnosticRejectCategory {
        return if (redeemable == true) {
            RedeemDiagnosticRejectCategory.None
        } else {
            RedeemDiagnosticRejectCategory.NotRedeemable
        }
    }

    // Type checks come first, so HTTP and business exceptions are never classified by their
    // message; for other exceptions the first matching text wins, e.g. "Commerce account context
    // is unavailable" matches "account" and gives AccountGate.
    private fun Throwable.redeemRejectCategory(): RedeemDiagnosticRejectCategory {
        val message = message.orEmpty()
        return when {
            this is CozeHttpStatusException -> RedeemDiagnosticRejectCategory.Http
            this is ApiException -> RedeemDiagnosticRejectCategory.Business
            message.contains("account", ignoreCase = true) -> RedeemDiagnosticRejectCategory.AccountGate
            message.contains("context", ignoreCase = true) -> RedeemDiagnosticRejectCategory.AccountGate
            message.contains("JSON", ignoreCase = true) -> RedeemDiagnosticRejectCategory.Decode
            message.contains("兑换码不可兑换") -> RedeemDiagnosticRejectCategory.NotRedeemable
            message.contains("兑换码信息异常") -> RedeemDiagnosticRejectCategory.Mapper
            else -> RedeemDiagnosticRejectCategory.Unknown
        }
    }

    // Anonymous classes have no simple name and report "Unknown".
    private fun Throwable.redeemErrorType(): String {
        return this::class.simpleName ?: "Unknown"
    }

    // These names are compared with the observations' endpoint names and sent as the endpoint
    // field of events.
    private companion object {
        const val PREVIEW_ENDPOINT: String = "publicGetRedeemCodePreview"
        const val CONFIRM_ENDPOINT: String = "publicConfirmRedeemCode"
    }
}
