package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Each suspend call runs one news-server endpoint, decodes the reply,
 * and wraps the outcome in a Result.
 */
class NewsServerGoApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, requestValue: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {

    override suspend fun getCustomizeInfo(req: CustomizeGetCustomizeInfoRequest): Result<CustomizeGetCustomizeInfoResponse> = try {
        // The index picks this call's entry in NewsServerGoApiContract.endpoints and must match
        // that list's order. An out-of-range index throws, and that error comes back as a failure.
        val rawResponse = execute(NewsServerGoApiContract.endpoints[68], req.toJson())
        // When fromJson returns null, the caller gets a success holding a default-constructed
        // response, not a failure.
        Result.success(CustomizeGetCustomizeInfoResponse.fromJson(rawResponse) ?: CustomizeGetCustomizeInfoResponse())
    } catch (cancellation: CancellationException) {
        // This is rethrown before the Throwable catch so coroutine cancellation reaches the caller
        // instead of becoming a Result.failure. Every method keeps this order.
        throw cancellation
    } catch (error: Throwable) {
        // Any other Throwable, including errors from execute or fromJson, is returned as a failure
        // rather than thrown.
        Result.failure(error)
    }

    override suspend fun getDailyReport(req: CozeTopicGetDailyReportRequest): Result<CozeTopicGetDailyReportResponse> = try {
        val rawResponse = execute(NewsServerGoApiContract.endpoints[242], req.toJson())
        Result.success(CozeTopicGetDailyReportResponse.fromJson(rawResponse) ?: CozeTopicGetDailyReportResponse())
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun getDailyReportDetail(req: ApiOldGetDailyReportDetailRequest): Result<ApiOldGetDailyReportDetailResponse> = try {
        val rawResponse = execute(NewsServerGoApiContract.endpoints[35], req.toJson())
        Result.success(ApiOldGetDailyReportDetailResponse.fromJson(rawResponse) ?: ApiOldGetDailyReportDetailResponse())
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun getDailyReportPodcastDetail(req: CozeEventGetDailyReportPodcastDetailRequest): Result<CozeEventGetDailyReportPodcastDetailResponse> = try {
        val rawResponse = execute(NewsServerGoApiContract.endpoints[244], req.toJson())
        Result.success(CozeEventGetDailyReportPodcastDetailResponse.fromJson(rawResponse) ?: CozeEventGetDailyReportPodcastDetailResponse())
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun getEntranceText(req: CozeTopicGetEntranceTextRequest): Result<CozeTopicGetEntranceTextResponse> = try {
        val rawResponse = execute(NewsServerGoApiContract.endpoints[247], req.toJson())
        Result.success(CozeTopicGetEntranceTextResponse.fromJson(rawResponse) ?: CozeTopicGetEntranceTextResponse())
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun getEventItemDetail(req: CozeV25GetEventItemDetailRequest): Result<CozeV25GetEventItemDetailResponse> = try {
        val rawResponse = execute(NewsServerGoApiContract.endpoints[264], req.toJson())
        Result.success(CozeV25GetEventItemDetailResponse.fromJson(rawResponse) ?: CozeV25GetEventItemDetailResponse())
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Throwable) {
        Result.failure(error)
    }
}
