package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Suspend adapter methods that send a request through the execute function, decode the
// response, and wrap the outcome in a Result. Cancellation is rethrown, any other failure
// becomes a failed Result.
class CozeSpaceApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, body: BamValue.ObjectValue) -> BamValue.ObjectValue
) : CozeSpaceApi {
    
    override suspend fun getWebUrl(req: ResourceGetWebUrlRequest): Result<ResourceGetWebUrlResponse> {
        return try {
            // The index picks this method's entry in CozeSpaceApiContract.endpoints. It must stay
            // in step with that table's order. The lookup sits inside the try, so a bad index
            // becomes a failed Result rather than an exception.
            val endpoint = CozeSpaceApiContract.endpoints[33]
            val body = req.toJson()
            val responseJson = execute(endpoint, body)
            // A null from fromJson does not fail the call. It is replaced by a default-constructed
            // response, so a body that cannot be decoded still returns a successful Result.
            val response = ResourceGetWebUrlResponse.fromJson(responseJson) ?: ResourceGetWebUrlResponse()
            Result.success(response)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that coroutine cancellation reaches the caller. Without
            // this clause, the Throwable catch below would swallow it into a failed Result.
            throw e
        } catch (e: Throwable) {
            // This catch takes every other Throwable, Errors included, from the lookup, encoding,
            // execute or decoding, and never throws.
            Result.failure(e)
        }
    }

    override suspend fun imageDownload(req: ImageImageDownloadRequest): Result<ImageImageDownloadResponse> {
        return try {
            // Same pattern as getWebUrl, using entry 82. A null decode still yields a default
            // response.
            val endpoint = CozeSpaceApiContract.endpoints[82]
            val body = req.toJson()
            val responseJson = execute(endpoint, body)
            val response = ImageImageDownloadResponse.fromJson(responseJson) ?: ImageImageDownloadResponse()
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun imageEdit(req: ImageImageEditRequest): Result<ImageImageEditResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[83]
            val body = req.toJson()
            val responseJson = execute(endpoint, body)
            val response = ImageImageEditResponse.fromJson(responseJson) ?: ImageImageEditResponse()
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun intentRecognition(req: ImageIntentRecognitionRequest): Result<ImageIntentRecognitionResponse> {
        return try {
            // Entry 162 of the contract table. The indexes are not in method order, so check each
            // against the table.
            val endpoint = CozeSpaceApiContract.endpoints[162]
            val body = req.toJson()
            val responseJson = execute(endpoint, body)
            val response = ImageIntentRecognitionResponse.fromJson(responseJson) ?: ImageIntentRecognitionResponse()
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun joinWaitList(req: DeprecatedJoinWaitListRequest): Result<DeprecatedJoinWaitListResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[26]
            val body = req.toJson()
            val responseJson = execute(endpoint, body)
            val response = DeprecatedJoinWaitListResponse.fromJson(responseJson) ?: DeprecatedJoinWaitListResponse()
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun listBotChatMessages(req: BotChatListBotChatMessagesRequest): Result<BotChatListBotChatMessagesResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[168]
            val body = req.toJson()
            val responseJson = execute(endpoint, body)
            val response = BotChatListBotChatMessagesResponse.fromJson(responseJson) ?: BotChatListBotChatMessagesResponse()
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun listSnapshots(req: VideoVolcProxyListSnapshotsRequest): Result<VideoVolcProxyListSnapshotsResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[191]
            val body = req.toJson()
            val responseJson = execute(endpoint, body)
            val response = VideoVolcProxyListSnapshotsResponse.fromJson(responseJson) ?: VideoVolcProxyListSnapshotsResponse()
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
