package com.elroren.data.media

import com.elroren.domain.media.MediaResourceRepository
import com.elroren.runtime.network.CozeHttpQueryParameter
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeNetworkTargetPolicy
import com.elroren.runtime.network.CozeNetworkTimeouts
import com.elroren.runtime.network.CozeRequestContext
import com.elroren.runtime.network.CozeRequestIdempotency
import java.util.concurrent.CancellationException

class CozeMediaResourceRepository(
    private val httpClient: CozeNetworkService,
    cozeWebBaseUrl: String,
    private val defaultHeaders: () -> Map<String, String> = { emptyMap() },
) : MediaResourceRepository {
    private val baseUrl: String = cozeWebBaseUrl.trimEnd('/')

    override suspend fun resolvePlaybackUrl(resourceUrl: String, accountId: String?): Result<String> = try {
        Result.success(resolvePlaybackUrlOrThrow(resourceUrl, accountId))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    private suspend fun resolvePlaybackUrlOrThrow(resourceUrl: String, accountId: String?): String {
        val normalized = resourceUrl.trim()
        // Blank input resolves to an empty string rather than a failure.
        if (normalized.isEmpty()) return ""

        val parsed = parseMediaResourceUrl(normalized, baseUrl)
        // Only the redirect endpoint needs a server round trip; any other URL is returned in its
        // absolute form.
        if (parsed.path != "/api/coze_claw/resource/redirect_url") {
            return parsed.absoluteUrl
        }

        val uri = parsed.query["uri"]
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?: throw IllegalArgumentException("音频资源缺少 uri")
        // A uri that is already an HTTP URL is returned without a request.
        if (isHttpUrl(uri)) {
            return uri
        }

        // An explicit accountId wins, and a blank one falls back to the x-coze-account query
        // parameter.
        val requestAccountId = accountId?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?: parsed.query["x-coze-account"]
                ?.trim()
                ?.takeIf { it.isNotEmpty() }

        val request = CozeHttpRequest(
            url = "$baseUrl/api/coze_claw/resource/redirect_url",
            headers = resourceHeaders(requestAccountId),
            queryParameters = listOf(CozeHttpQueryParameter("uri", uri)),
            timeouts = CozeNetworkTimeouts(connectMillis = 10_000, readMillis = 10_000, writeMillis = 10_000),
            context = CozeRequestContext(
                operationName = "resolveMediaResourceUrl",
                businessDomain = "a2ui_audio",
                idempotency = CozeRequestIdempotency.IDEMPOTENT,
                targetPolicy = CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP,
            ),
        )
        val response = httpClient.execute(request)
        return resolveResponseUrl(response, "$baseUrl/api/coze_claw/resource/redirect_url")
    }

    private fun resourceHeaders(accountId: String?): Map<String, String> {
        val headers = defaultHeaders()
        if (accountId == null) return headers
        // The case-insensitive match replaces a default header in any casing instead of
        // duplicating it.
        val filtered = headers.filterKeys { !it.equals("x-coze-account", ignoreCase = true) }
        // An account id of "0" drops the account header entirely.
        return accountId.takeUnless { it == "0" }?.let { filtered + ("x-coze-account" to it) } ?: filtered
    }

}
