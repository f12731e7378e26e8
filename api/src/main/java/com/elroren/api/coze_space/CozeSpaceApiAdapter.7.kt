package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapter methods that send admin and user requests through the shared execute function,
// decode each reply, and wrap the outcome in a Result. Cancellation is rethrown, not wrapped.
class CozeSpaceApiAdapter internal constructor(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {

    override suspend fun adminDeleteVideoTextStyle(req: AdminDeleteVideoTextStyleRequest): Result<AdminDeleteVideoTextStyleResponse> =
        try {
            // The index must point at this method's entry in CozeSpaceApiContract.endpoints. A
            // wrong index sends the request to another endpoint. An out-of-range index throws, and
            // that surfaces as Result.failure.
            val ep = CozeSpaceApiContract.endpoints[194]
            val res = execute(ep, req.toJson())
            // A reply that fromJson cannot decode becomes success with a default-built response,
            // not failure.
            Result.success(AdminDeleteVideoTextStyleResponse.fromJson(res) ?: AdminDeleteVideoTextStyleResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun adminGetShortcutCommandList(req: AdminGetShortcutCommandListRequest): Result<AdminGetShortcutCommandListResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[104]
            val res = execute(ep, req.toJson())
            Result.success(AdminGetShortcutCommandListResponse.fromJson(res) ?: AdminGetShortcutCommandListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun adminGetTagsByImages(req: ImageGetTagsByImagesRequest): Result<ImageGetTagsByImagesResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[164]
            val res = execute(ep, req.toJson())
            Result.success(ImageGetTagsByImagesResponse.fromJson(res) ?: ImageGetTagsByImagesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun adminGetTaskExampleCategory(req: AdminGetTaskExampleCategoryListRequest): Result<AdminGetTaskExampleCategoryListResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[69]
            val res = execute(ep, req.toJson())
            Result.success(AdminGetTaskExampleCategoryListResponse.fromJson(res) ?: AdminGetTaskExampleCategoryListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun adminGetUserJobList(req: AdminGetUserJobListRequest): Result<AdminGetUserJobListResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[107]
            val res = execute(ep, req.toJson())
            Result.success(AdminGetUserJobListResponse.fromJson(res) ?: AdminGetUserJobListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun adminGetUserScenes(req: UserGetUserScenesRequest): Result<UserGetUserScenesResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[141]
            val res = execute(ep, req.toJson())
            Result.success(UserGetUserScenesResponse.fromJson(res) ?: UserGetUserScenesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

}
