package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending calls that send a request to an endpoint and turn the reply into a Result.
// Cancellation is rethrown; other failures end up in the Result.
class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {
    /**
     * runCatching also catches CancellationException; rethrowing it from onFailure passes the
     * coroutine's cancellation up instead of returning it as a failed Result.
     */
    override suspend fun getCozeSpaceUserInfo(req: UserGetCozeSpaceUserInfoRequest): Result<UserGetCozeSpaceUserInfoResponse> =
        runCatching {
            // The endpoint is chosen by its position in CozeSpaceApiContract.endpoints, so
            // reordering that list sends this call elsewhere; an index past its end ends up as a
            // failed Result.
            val out = execute(CozeSpaceApiContract.endpoints[40], req.toJson())
            // When fromJson returns null for the reply, a default-constructed response is returned
            // as success, so the caller sees default fields rather than a failure.
            UserGetCozeSpaceUserInfoResponse.fromJson(out) ?: UserGetCozeSpaceUserInfoResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getDeepWritingConf(req: ExpertAgentGetDeepWritingConfRequest): Result<ExpertAgentGetDeepWritingConfResponse> =
        runCatching {
            val out = execute(CozeSpaceApiContract.endpoints[143], req.toJson())
            ExpertAgentGetDeepWritingConfResponse.fromJson(out) ?: ExpertAgentGetDeepWritingConfResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getDerivedProduct(req: ResourceGetDerivedProductRequest): Result<ResourceGetDerivedProductResponse> =
        runCatching {
            val out = execute(CozeSpaceApiContract.endpoints[148], req.toJson())
            ResourceGetDerivedProductResponse.fromJson(out) ?: ResourceGetDerivedProductResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getDirectEditProgress(req: VideoVolcProxyGetDirectEditProgressRequest): Result<VideoVolcProxyGetDirectEditProgressResponse> =
        runCatching {
            val out = execute(CozeSpaceApiContract.endpoints[189], req.toJson())
            VideoVolcProxyGetDirectEditProgressResponse.fromJson(out) ?: VideoVolcProxyGetDirectEditProgressResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getEarliestQuery(req: CompetitionGetEarliestQueryRequest): Result<CompetitionGetEarliestQueryResponse> =
        runCatching {
            val out = execute(CozeSpaceApiContract.endpoints[155], req.toJson())
            CompetitionGetEarliestQueryResponse.fromJson(out) ?: CompetitionGetEarliestQueryResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getFileLock(req: FileLockGetFileLockRequest): Result<FileLockGetFileLockResponse> =
        runCatching {
            val out = execute(CozeSpaceApiContract.endpoints[236], req.toJson())
            FileLockGetFileLockResponse.fromJson(out) ?: FileLockGetFileLockResponse()
        }.onFailure { if (it is CancellationException) throw it }

}
