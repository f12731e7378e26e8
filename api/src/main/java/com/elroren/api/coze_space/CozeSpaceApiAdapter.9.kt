package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Runs admin space requests through the execute function and converts the replies into results.
// Cancellation is rethrown; any other failure becomes a failed Result.

class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {
    override suspend fun adminListVideoTextStyle(
        req: AdminListVideoTextStyleRequest
    ): Result<AdminListVideoTextStyleResponse> {
        // runCatching also catches coroutine cancellation, so onFailure rethrows
        // CancellationException to let a cancel reach the caller instead of coming back as a
        // failed Result.
        return runCatching {
            // The index must match this call's entry in CozeSpaceApiContract.endpoints; reordering
            // that list sends requests to another endpoint, and an out-of-range index throws
            // inside runCatching, giving a failed Result.
            val payload = execute(CozeSpaceApiContract.endpoints[195], req.toJson())
            // When fromJson returns null, an empty default response is returned as success, not as
            // a failure.
            AdminListVideoTextStyleResponse.fromJson(payload) ?: AdminListVideoTextStyleResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Same pattern: fixed endpoint index, empty response when fromJson returns null, cancellation
     * rethrown.
     */
    override suspend fun adminMDelUri(req: AdminMDelUriRequest): Result<AdminMDelUriResponse> {
        return runCatching {
            val payload = execute(CozeSpaceApiContract.endpoints[121], req.toJson())
            AdminMDelUriResponse.fromJson(payload) ?: AdminMDelUriResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun adminMDeleteReferenceImage(
        req: AdminMDeleteReferenceImageRequest
    ): Result<AdminMDeleteReferenceImageResponse> {
        return runCatching {
            val payload = execute(CozeSpaceApiContract.endpoints[174], req.toJson())
            AdminMDeleteReferenceImageResponse.fromJson(payload) ?: AdminMDeleteReferenceImageResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun adminMDeleteRewriteImage(
        req: AdminMDeleteRewriteImageRequest
    ): Result<AdminMDeleteRewriteImageResponse> {
        return runCatching {
            val payload = execute(CozeSpaceApiContract.endpoints[180], req.toJson())
            AdminMDeleteRewriteImageResponse.fromJson(payload) ?: AdminMDeleteRewriteImageResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun adminMDeleteTemplateImage(
        req: AdminMDeleteTemplateImageRequest
    ): Result<AdminMDeleteTemplateImageResponse> {
        return runCatching {
            val payload = execute(CozeSpaceApiContract.endpoints[175], req.toJson())
            AdminMDeleteTemplateImageResponse.fromJson(payload) ?: AdminMDeleteTemplateImageResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun adminParseTaskShareURL(
        req: AdminParseTaskShareURLRequest
    ): Result<AdminParseTaskShareURLResponse> {
        return runCatching {
            val payload = execute(CozeSpaceApiContract.endpoints[67], req.toJson())
            AdminParseTaskShareURLResponse.fromJson(payload) ?: AdminParseTaskShareURLResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }
}
