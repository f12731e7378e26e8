package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Implements CozeSpaceApi by running endpoint calls through a suspend executor and
 * parsing the replies. Cancellation is passed on; other failures come back as a failed Result.
 */
class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {

    override suspend fun getTagsByImages(req: ImageGetTagsByImagesRequest): Result<ImageGetTagsByImagesResponse> {
        // runCatching also catches CancellationException, so onFailure rethrows it. Without that,
        // a cancelled coroutine would get back an ordinary failed Result and carry on. Errors from
        // toJson, execute or fromJson all become the failure.
        return runCatching {
            // The index picks this operation's entry in the contract. Each method uses its own,
            // and a wrong index sends the request to another endpoint.
            val endpoint = CozeSpaceApiContract.endpoints[165]
            val requestJson = req.toJson()
            val responseJson = execute(endpoint, requestJson)
            // A reply that fromJson cannot map still succeeds with an all-default response, so
            // callers cannot tell it from an empty reply.
            ImageGetTagsByImagesResponse.fromJson(responseJson) ?: ImageGetTagsByImagesResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Same steps as getTagsByImages; only the endpoint index and the request and response types
     * differ.
     */
    override suspend fun getTaskExample(req: TaskGetTaskExampleRequest): Result<TaskGetTaskExampleResponse> {
        return runCatching {
            val endpoint = CozeSpaceApiContract.endpoints[58]
            val requestJson = req.toJson()
            val responseJson = execute(endpoint, requestJson)
            TaskGetTaskExampleResponse.fromJson(responseJson) ?: TaskGetTaskExampleResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun getTaskExampleCategory(req: TaskGetTaskExampleCategoryListRequest): Result<TaskGetTaskExampleCategoryListResponse> {
        return runCatching {
            val endpoint = CozeSpaceApiContract.endpoints[65]
            val requestJson = req.toJson()
            val responseJson = execute(endpoint, requestJson)
            TaskGetTaskExampleCategoryListResponse.fromJson(responseJson) ?: TaskGetTaskExampleCategoryListResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun getTaskExampleList(req: TaskGetTaskExampleListRequest): Result<TaskGetTaskExampleListResponse> {
        return runCatching {
            val endpoint = CozeSpaceApiContract.endpoints[62]
            val requestJson = req.toJson()
            val responseJson = execute(endpoint, requestJson)
            TaskGetTaskExampleListResponse.fromJson(responseJson) ?: TaskGetTaskExampleListResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun getTaskInfo(req: TaskGetTaskInfoRequest): Result<TaskGetTaskInfoResponse> {
        return runCatching {
            val endpoint = CozeSpaceApiContract.endpoints[49]
            val requestJson = req.toJson()
            val responseJson = execute(endpoint, requestJson)
            TaskGetTaskInfoResponse.fromJson(responseJson) ?: TaskGetTaskInfoResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun getTaskItemList(req: LttGetTaskItemListRequest): Result<LttGetTaskItemListResponse> {
        return runCatching {
            val endpoint = CozeSpaceApiContract.endpoints[203]
            val requestJson = req.toJson()
            val responseJson = execute(endpoint, requestJson)
            LttGetTaskItemListResponse.fromJson(responseJson) ?: LttGetTaskItemListResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }
}
