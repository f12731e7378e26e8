package com.elroren.data.file

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.ResourceGetUrlRequest
import com.elroren.data.common.ApiErrorMapper
import com.elroren.domain.file.FilePreviewData
import com.elroren.domain.file.FilePreviewRepository
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import java.util.concurrent.CancellationException

/**
 * Loads a file for preview: the URL comes from the file's uri through the claw API (fresh signed
 * URLs for agent and shared files), else the given URL; the content is downloaded only when text
 * or bytes are asked for.
 */
class CozeFilePreviewRepository(
    private val clawApi: ClawApi,
    private val httpClient: CozeNetworkService,
) : FilePreviewRepository {
    private val errors = ApiErrorMapper()

    override suspend fun getFilePreview(
        fileUri: String,
        fileUrl: String,
        fileName: String,
        loadText: Boolean,
        loadBytes: Boolean,
        isClaw: Boolean,
        shareId: String,
        clawId: String,
    ): Result<FilePreviewData> =
        try {
            val givenUrl = fileUrl.trim()
            // Agent and shared files get a freshly signed URL; others use the given one when
            // there is one.
            val resolveByUri = fileUri.isNotBlank() && (isClaw || shareId.isNotBlank() || givenUrl.isEmpty())
            val url = (if (resolveByUri) resolveUrl(fileUri, shareId, clawId, fallback = givenUrl) else givenUrl)
                .ifEmpty { throw IllegalStateException("文件地址为空") }
            val content = if (loadText || loadBytes) download(url) else ByteArray(0)
            Result.success(
                FilePreviewData(
                    uri = fileUri,
                    name = fileName,
                    url = url,
                    textContent = if (loadText) content.decodeToString() else "",
                    binaryContent = if (loadBytes) content else ByteArray(0),
                ),
            )
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (error: Throwable) {
            Result.failure(error)
        }

    /** A failed lookup falls back to the given URL when there is one. */
    private suspend fun resolveUrl(fileUri: String, shareId: String, clawId: String, fallback: String): String {
        val resolved = clawApi.getUrl(
            ResourceGetUrlRequest(
                uris = listOf(fileUri),
                shareId = shareId.takeIf { it.isNotBlank() },
                clawId = clawId.takeIf { it.isNotBlank() },
            ),
        ).mapCatching { response ->
            errors.ensureSuccess(response.code, response.msg)
            response.data?.urls?.firstOrNull()?.trim().orEmpty()
        }
        val url = resolved.getOrNull()?.takeIf { it.isNotEmpty() } ?: fallback
        if (url.isEmpty()) throw resolved.exceptionOrNull() ?: IllegalStateException("文件地址获取失败")
        return url
    }

    private suspend fun download(url: String): ByteArray {
        val response = httpClient.execute(CozeHttpRequest(url = url))
        if (response.statusCode !in 200..299) throw IllegalStateException("文件下载失败：${response.statusCode}")
        return response.body
    }
}
