/*
 * Sends a feedback form, with an optional PNG screenshot, as one multipart POST and turns every
 * outcome into a Result. submit rejects a blank description, builds the parts through
 * toMultipartParts and addTextPart, and hands one request to the injected network service. The
 * 30-second limit is applied twice: as a coroutine timeout around the call and as the request's
 * own call timeout. Responses and exceptions are then sorted into success, HTTP failures built by
 * feedbackHttpFailure, connectivity, policy and generic failures, while coroutine cancellation is
 * passed through.
 */
package com.elroren.data.feedback

import com.elroren.domain.feedback.FeedbackRepository
import com.elroren.domain.feedback.FeedbackSubmission
import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpMultipartPart
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpResponse
import com.elroren.runtime.network.CozeHttpStatusException
import com.elroren.runtime.network.CozeNetworkPolicyException
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeNetworkTimeouts
import com.elroren.runtime.network.CozeRequestContext
import com.elroren.runtime.network.CozeTransportException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

class CozeFeedbackRepository(
    private val httpClient: CozeNetworkService,
    endpoint: String? = null,
) : FeedbackRepository {
    // Only an absolute http(s) URL overrides the built-in feedback endpoint.
    private val endpoint = endpoint
        ?.trim()
        ?.takeIf { it.startsWith("http://") || it.startsWith("https://") }
        ?: INTERNAL_FEEDBACK_ENDPOINT

    override suspend fun submit(submission: FeedbackSubmission): Result<Unit> {
        // Checked before any network work, so a blank form never reaches the server;
        // whitespace-only text also counts as blank.
        if (submission.description.isBlank()) {
            return Result.failure(IllegalArgumentException("请填写问题描述"))
        }
        return try {
            // A null result means the coroutine timeout fired first, and that case is reported as
            // a timeout failure rather than an exception.
            val response: CozeHttpResponse = withTimeoutOrNull(FEEDBACK_REQUEST_TIMEOUT_MILLIS) {
                httpClient.execute(
                    CozeHttpRequest(
                        url = endpoint,
                        method = CozeHttpMethod.POST,
                        body = CozeHttpBody.Multipart(submission.toMultipartParts()),
                        timeouts = CozeNetworkTimeouts(
                            callMillis = FEEDBACK_REQUEST_TIMEOUT_MILLIS,
                        ),
                        context = CozeRequestContext(
                            scene = "internal_feedback",
                            endpointName = "feedback",
                            accountScoped = false,
                        ),
                    ),
                )
            } ?: return Result.failure(IllegalStateException("反馈上传超时，请稍后重试"))
            // Only 2xx is success; a non-2xx status the service returns without throwing is still
            // turned into an HTTP failure from its body.
            when (response.statusCode) {
                in 200..299 -> Result.success(Unit)
                else -> Result.failure(feedbackHttpFailure(response.statusCode, response.body))
            }
        } catch (cancellation: CancellationException) {
            // Rethrown so that cancelling the caller's coroutine is not swallowed into a failed
            // Result by the generic catch below, which is why it must stay ahead of that catch.
            throw cancellation
        } catch (httpError: CozeHttpStatusException) {
            Result.failure(feedbackHttpFailure(httpError.statusCode, httpError.responseBody, httpError))
        } catch (transportError: CozeTransportException) {
            // A real non-2xx status is reported as an HTTP failure; anything else is a connectivity failure.
            val statusCode = transportError.statusCode?.takeIf { it in 100..599 && it !in 200..299 }
            // For example 503 takes the HTTP path, while a missing status, 0 or 200 gives the
            // connectivity message, with the platform code appended when one is present.
            if (statusCode != null) {
                Result.failure(feedbackHttpFailure(statusCode, transportError.responseBody, transportError))
            } else {
                Result.failure(
                    IllegalStateException(
                        "无法连接反馈服务，请检查公司内网或 VPN 连接${transportError.platformCode?.let { "（错误码 $it）" }.orEmpty()}",
                        transportError,
                    ),
                )
            }
        } catch (policyError: CozeNetworkPolicyException) {
            Result.failure(IllegalStateException("反馈请求被网络安全策略拦截，请联系开发同学", policyError))
        } catch (exception: Exception) {
            // Last resort for any other exception, so submit throws nothing but cancellation.
            Result.failure(IllegalStateException("反馈提交异常，请重试或联系开发同学", exception))
        }
    }

    private companion object {
        // Upper bound for a whole feedback submission.
        const val FEEDBACK_REQUEST_TIMEOUT_MILLIS = 30_000L
    }

    /**
     * Every text field is sent even when empty, in this fixed order, and the screenshot, when
     * present, is always the last part.
     */
    private fun FeedbackSubmission.toMultipartParts(): List<CozeHttpMultipartPart> = buildList {
        addTextPart("description", description)
        addTextPart("steps", steps)
        addTextPart("contact", contact)
        addTextPart("current_route", currentRoute)
        addTextPart("version_name", versionName)
        addTextPart("device_model", deviceModel)
        addTextPart("environment", environment)
        addTextPart("user_id", userId)
        addTextPart("nickname", nickname)
        // Falls back to the submission time when no screenshot time is recorded, while the file
        // name below uses "unknown" in that case.
        addTextPart("captured_at_millis", (screenshotCapturedAtMillis ?: submittedAtMillis).toString())

        screenshotPng?.let { screenshot ->
            add(
                CozeHttpMultipartPart(
                    name = "screenshot",
                    value = screenshot,
                    fileName = "feedback-${screenshotCapturedAtMillis ?: "unknown"}.png",
                    contentType = "image/png",
                ),
            )
        }
    }

    /**
     * Text is sent as UTF-8 bytes with no file name or content type.
     */
    private fun MutableList<CozeHttpMultipartPart>.addTextPart(name: String, value: String) {
        add(
            CozeHttpMultipartPart(
                name = name,
                value = value.encodeToByteArray(),
            ),
        )
    }

}
