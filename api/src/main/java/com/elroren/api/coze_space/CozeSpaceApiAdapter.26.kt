package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Implements [CozeSpaceApi] by sending each request as JSON to its endpoint through [execute]
 * and parsing the reply into the typed response. A reply that does not parse is replaced by an
 * empty response. Cancellation is rethrown; any other failure is returned as a failed [Result].
 */
class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : CozeSpaceApi {
    override suspend fun getMusicList(req: VideoGetMusicListRequest): Result<VideoGetMusicListResponse> {
        return try {
            // The fixed index ties this call to its entry in CozeSpaceApiContract.endpoints, so
            // that list must keep its order. Every method here follows this pattern with its own
            // index.
            val resp = execute(CozeSpaceApiContract.endpoints[197], req.toJson()).let(VideoGetMusicListResponse::fromJson)
            // A reply that fails to parse gives a default response. Callers see success either way
            // and cannot tell it apart from an empty reply.
            Result.success(resp ?: VideoGetMusicListResponse())
        } catch (e: CancellationException) {
            // Listed before the Throwable clause so a cancelled coroutine keeps cancelling instead
            // of coming back as a failed Result. The coroutines CancellationException is this same
            // class.
            throw e
        } catch (e: Throwable) {
            // Every other error, including one thrown by execute, is returned rather than thrown.
            Result.failure(e)
        }
    }

    override suspend fun getMyCompetitionTaskList(req: CompetitionGetMyCompetitionTaskListRequest): Result<CompetitionGetMyCompetitionTaskListResponse> {
        return try {
            val resp = execute(CozeSpaceApiContract.endpoints[140], req.toJson()).let(CompetitionGetMyCompetitionTaskListResponse::fromJson)
            Result.success(resp ?: CompetitionGetMyCompetitionTaskListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getOutputVideo(req: VideoGetOutputVideoRequest): Result<VideoGetOutputVideoResponse> {
        return try {
            val resp = execute(CozeSpaceApiContract.endpoints[239], req.toJson()).let(VideoGetOutputVideoResponse::fromJson)
            Result.success(resp ?: VideoGetOutputVideoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getPlanTemplates(req: LttGetPlanTemplatesRequest): Result<LttGetPlanTemplatesResponse> {
        return try {
            val resp = execute(CozeSpaceApiContract.endpoints[206], req.toJson()).let(LttGetPlanTemplatesResponse::fromJson)
            Result.success(resp ?: LttGetPlanTemplatesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getPodcastConfig(req: ResourceGetPodcastConfigRequest): Result<ResourceGetPodcastConfigResponse> {
        return try {
            val resp = execute(CozeSpaceApiContract.endpoints[161], req.toJson()).let(ResourceGetPodcastConfigResponse::fromJson)
            Result.success(resp ?: ResourceGetPodcastConfigResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getPopupInfo(req: ResourceGetPopupInfoRequest): Result<ResourceGetPopupInfoResponse> {
        return try {
            val resp = execute(CozeSpaceApiContract.endpoints[100], req.toJson()).let(ResourceGetPopupInfoResponse::fromJson)
            Result.success(resp ?: ResourceGetPopupInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
