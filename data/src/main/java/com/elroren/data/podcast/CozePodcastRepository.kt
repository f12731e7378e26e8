/*
 * Builds a podcast's detail either by downloading JSON from a remote address or by parsing JSON
 * passed inline, then maps that JSON into a PodcastDetail. A resource id that is not a full
 * http(s) address is turned into a URL by one of two APIs, chosen by isClaw. This covers the file
 * address, the audio and the cover. Any failure becomes a failed Result, except cancellation,
 * which is rethrown. A non-2xx download fails, but a blank or unparsable downloaded body is only
 * reported and replaced by an empty object, so the detail ends up with empty fields.
 */
package com.elroren.data.podcast

import com.elroren.api.claw.ClawApi
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.ResourceGetUrlRequest
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.longValue
import com.elroren.data.common.json.objectValues
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.podcast.PodcastCaption
import com.elroren.domain.podcast.PodcastContentSource
import com.elroren.domain.podcast.PodcastDetail
import com.elroren.domain.podcast.PodcastRepository
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import java.util.concurrent.CancellationException

class CozePodcastRepository(
    private val cozeSpaceApi: CozeSpaceApi,
    private val clawApi: ClawApi,
    private val httpClient: CozeNetworkService,
    private val defaultHeaders: () -> Map<String, String> = { emptyMap() },
    private val jsonDecodeReporter: PodcastJsonDecodeReporter = PodcastJsonDecodeReporter.None,
) : PodcastRepository {

    override suspend fun getPodcastDetail(
        source: PodcastContentSource,
        isClaw: Boolean,
        shareId: String?,
    ): Result<PodcastDetail> = try {
        val payload = when (source) {
            is PodcastContentSource.Remote -> {
                // A blank remote address fails before any network call, and the thrown exception
                // becomes a failed Result below.
                if (source.value.isBlank()) throw IllegalArgumentException("播客文件地址为空")
                fetchJson(resolveUrl(source.value, isClaw, shareId))
            }

            is PodcastContentSource.InlineJson -> {
                // Blank inline text and text that does not parse as a JSON object both fail here,
                // unlike the remote path, which falls back to an empty object.
                source.value.takeIf(String::isNotBlank)
                    ?.let(::parseDataJsonObjectOrNull)
                    ?: throw IllegalStateException("播客内容解析失败")
            }
        }
        val audioUri = payload.stringValue("audio_uri")?.takeIf(String::isNotBlank)
        // A non-blank audio_uri wins and is resolved to a URL; otherwise audio_url is used as is,
        // and with neither the URL is empty. The cover below follows the same rule.
        val audioUrl = audioUri?.let { resolveUrl(it, isClaw, shareId) }
            ?: payload.stringValue("audio_url")
            ?: ""
        val coverUri = payload.stringValue("cover_uri")?.takeIf(String::isNotBlank)
        val coverUrl = coverUri?.let { resolveUrl(it, isClaw, shareId) }
            ?: payload.stringValue("cover_url")
            ?: ""
        Result.success(payload.toPodcastDetail(audioUrl, coverUrl))
    } catch (e: CancellationException) {
        // Cancellation must propagate instead of becoming a failed result.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    private suspend fun fetchJson(url: String): DataJsonValue.ObjectValue {
        val response = httpClient.execute(CozeHttpRequest(url = url, headers = defaultHeaders()))
        // The error message carries the status code and the body, or fallback text when the body
        // is blank.
        if (response.statusCode !in 200..299) {
            error("HTTP ${response.statusCode}: ${response.body.decodeToString().ifBlank { "播客内容加载失败" }}")
        }
        val raw = response.body.decodeToString()
        // The reason is chosen before parsing so the reporter can tell an empty body from
        // malformed JSON.
        val failureReason = if (raw.isBlank()) {
            PodcastJsonDecodeFailureReason.EmptyBody
        } else {
            PodcastJsonDecodeFailureReason.MalformedJson
        }
        return raw.takeIf(String::isNotBlank)?.let(::parseDataJsonObjectOrNull) ?: run {
            jsonDecodeReporter.reportSafely(failureReason)
            DataJsonValue.ObjectValue(emptyMap())
        }
    }

    private suspend fun resolveUrl(
        uri: String,
        isClaw: Boolean,
        shareId: String?,
    ): String {
        // Full addresses need no lookup and are returned unchanged.
        if (uri.startsWith("http://") || uri.startsWith("https://")) return uri
        if (!isClaw) {
            // getOrThrow turns a failed call into an exception, and ensureSuccess then rejects a
            // non-zero service code.
            val response = cozeSpaceApi.getUrl(ResourceGetUrlRequest(uri)).getOrThrow()
            ensureSuccess(response.code, response.msg, "播客地址获取失败")
            return response.data?.url?.takeIf { it.isNotBlank() } ?: error("播客地址为空")
        }
        // A blank or literal "undefined" share id is not sent.
        val normalizedShareId = shareId?.takeIf { it.isNotBlank() && it != "undefined" }
        // This API takes a list of ids, and only the first URL it returns is used.
        val response = clawApi.getUrl(
            com.elroren.api.claw.ResourceGetUrlRequest(listOf(uri), normalizedShareId),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "播客地址获取失败")
        return response.data?.urls?.firstOrNull()?.takeIf { it.isNotBlank() } ?: error("播客地址为空")
    }

    private fun DataJsonValue.ObjectValue.toPodcastDetail(
        audioUrl: String,
        coverUrl: String,
    ): PodcastDetail {
        // Missing text fields become empty strings and a missing duration becomes 0.
        return PodcastDetail(
            title = stringValue("title").orEmpty(),
            digest = stringValue("digest").orEmpty(),
            audioUri = stringValue("audio_uri").orEmpty(),
            audioUrl = audioUrl,
            coverUri = stringValue("cover_uri").orEmpty(),
            coverUrl = coverUrl,
            durationMillis = longValue("duration_ms") ?: 0L,
            captions = arrayValue("captions").toCaptions(),
        )
    }

    private fun DataJsonValue.ArrayValue?.toCaptions(): List<PodcastCaption> {
        // Captions without text are dropped, a missing start time becomes 0, and a missing
        // captions array gives an empty list.
        return this?.objectValues()?.mapNotNull { caption ->
            val text = caption.stringValue("text") ?: return@mapNotNull null
            PodcastCaption(
                startMillis = caption.longValue("start_ms") ?: 0L,
                text = text,
            )
        } ?: emptyList()
    }

    // A null code counts as success, and any code other than "0" fails. The service message is
    // used unless it is blank.
    private fun ensureSuccess(code: String?, message: String?, fallback: String) {
        if (code != null && code != "0") {
            throw IllegalStateException(message?.takeIf(String::isNotBlank) ?: fallback)
        }
    }

    // Applies the same rule to numeric codes, where 0.0 means success; the overload is picked by
    // the declared type of the response's code.
    private fun ensureSuccess(code: Double?, message: String?, fallback: String) {
        if (code != null && code != 0.0) {
            throw IllegalStateException(message?.takeIf(String::isNotBlank) ?: fallback)
        }
    }

}
