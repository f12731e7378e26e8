package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Suspending calls that send each request to its endpoint and decode the reply.
 * A missing reply body decodes to an empty response; any other failure, except
 * cancellation, is returned as a failed [Result].
 */
class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {
    override suspend fun blockBot(req: ManagementBlockBotRequest): Result<ManagementBlockBotResponse> =
        try {
            // The index selects the endpoint by position, so reordering or inserting entries in
            // NewsServerGoApiContract.endpoints silently sends this request elsewhere.
            val value = execute(NewsServerGoApiContract.endpoints[71], req.toJson())
            // A null from fromJson becomes a default response, so success never carries null.
            Result.success(ManagementBlockBotResponse.fromJson(value) ?: ManagementBlockBotResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun botCategoryInfo(req: BotBotCategoryInfoRequest): Result<BotBotCategoryInfoResponse> =
        try {
            val value = execute(NewsServerGoApiContract.endpoints[89], req.toJson())
            Result.success(BotBotCategoryInfoResponse.fromJson(value) ?: BotBotCategoryInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun bytegraphInsert(req: BytegraphBytegraphInsertRequest): Result<BytegraphBytegraphInsertResponse> =
        try {
            val value = execute(NewsServerGoApiContract.endpoints[135], req.toJson())
            Result.success(BytegraphBytegraphInsertResponse.fromJson(value) ?: BytegraphBytegraphInsertResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun bytegraphRecall(req: BytegraphBytegraphRecallRequest): Result<BytegraphBytegraphRecallResponse> =
        try {
            // Recall uses 134 and insert uses 135; the adjacent indices are easy to swap.
            val value = execute(NewsServerGoApiContract.endpoints[134], req.toJson())
            Result.success(BytegraphBytegraphRecallResponse.fromJson(value) ?: BytegraphBytegraphRecallResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun cdnPreload(req: InternalCommonCdnPreloadRequest): Result<InternalCommonCdnPreloadResponse> =
        try {
            val value = execute(NewsServerGoApiContract.endpoints[54], req.toJson())
            Result.success(InternalCommonCdnPreloadResponse.fromJson(value) ?: InternalCommonCdnPreloadResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun checkDouyinValid(req: SystemCheckDouyinValidRequest): Result<SystemCheckDouyinValidResponse> =
        try {
            val value = execute(NewsServerGoApiContract.endpoints[163], req.toJson())
            Result.success(SystemCheckDouyinValidResponse.fromJson(value) ?: SystemCheckDouyinValidResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun checkDouyinValidWithMoment(req: SystemCheckDouyinValidWithMomentRequest): Result<SystemCheckDouyinValidWithMomentResponse> =
        try {
            val value = execute(NewsServerGoApiContract.endpoints[201], req.toJson())
            Result.success(SystemCheckDouyinValidWithMomentResponse.fromJson(value) ?: SystemCheckDouyinValidWithMomentResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
