package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapter that forwards news-server requests to the execution function and converts the replies.
// Cancellation is rethrown; any other failure is returned as a failed Result.
class NewsServerGoApiAdapter(
    private val execute:
        suspend (
            BamEndpoint,
            BamValue.ObjectValue,
        ) -> BamValue.ObjectValue,
) : NewsServerGoApi {
    override suspend fun getHotTopicList(req: TrackGetHotTopicListRequest): Result<TrackGetHotTopicListResponse> {
        return try {
            // The index is a fixed position in the contract's endpoint table and must stay in step
            // with it. The lookup is inside try, so a failing lookup is returned as a failed
            // Result.
            val ep = NewsServerGoApiContract.endpoints[145]
            val res = execute(ep, req.toJson())
            // When fromJson yields null, the caller still gets success with a default-built
            // response, so an unparsable reply is not reported as a failure.
            Result.success(TrackGetHotTopicListResponse.fromJson(res) ?: TrackGetHotTopicListResponse())
        } catch (e: CancellationException) {
            // This catch must stay ahead of the Throwable one. CancellationException is a
            // Throwable, so swapping them would turn cancellation into a failed Result and the
            // caller would carry on as if not cancelled.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Same shape as getHotTopicList; only the endpoint index and the response type differ.
     */
    override suspend fun getIntroduction(req: CozeTopicGetIntroductionRequest): Result<CozeTopicGetIntroductionResponse> {
        return try {
            val ep = NewsServerGoApiContract.endpoints[226]
            val res = execute(ep, req.toJson())
            Result.success(CozeTopicGetIntroductionResponse.fromJson(res) ?: CozeTopicGetIntroductionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getMomentCursor(req: TrackGetMomentCursorRequest): Result<TrackGetMomentCursorResponse> {
        return try {
            val ep = NewsServerGoApiContract.endpoints[169]
            val res = execute(ep, req.toJson())
            Result.success(TrackGetMomentCursorResponse.fromJson(res) ?: TrackGetMomentCursorResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getOnboardingCard(req: CozeUserGetOnboardingCardRequest): Result<CozeUserGetOnboardingCardResponse> {
        return try {
            val ep = NewsServerGoApiContract.endpoints[239]
            val res = execute(ep, req.toJson())
            Result.success(CozeUserGetOnboardingCardResponse.fromJson(res) ?: CozeUserGetOnboardingCardResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getPostDetail(req: PostsPostDetailRequest): Result<PostsPostDetailResponse> {
        return try {
            val ep = NewsServerGoApiContract.endpoints[62]
            val res = execute(ep, req.toJson())
            Result.success(PostsPostDetailResponse.fromJson(res) ?: PostsPostDetailResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getPostsByEventId(req: OperationGetPostsByEventIdRequest): Result<OperationGetPostsByEventIdResponse> {
        return try {
            val ep = NewsServerGoApiContract.endpoints[77]
            val res = execute(ep, req.toJson())
            Result.success(OperationGetPostsByEventIdResponse.fromJson(res) ?: OperationGetPostsByEventIdResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
