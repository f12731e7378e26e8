package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Implements the marketplace interaction API by running each call through a shared execute
// function. Cancellation is rethrown; any other failure is returned as a failed Result.
public class FlowMarketplaceInteractionApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : FlowMarketplaceInteractionApi {

    public override suspend fun publicGetImgURL(req: PublicApiGetImgURLRequest):
        Result<PublicApiGetImgURLResponse> = try {
        // Each method picks its endpoint by a fixed number, and the numbers do not follow method
        // order. Reordering endpoints sends calls to the wrong endpoint.
        val ep = FlowMarketplaceInteractionApiContract.endpoints.get(36)
        val params = req.toJson()
        val raw = execute(ep, params)
        // A null parse turns into a default response, so success never holds null. An empty reply
        // and an unreadable one look the same to callers.
        Result.success(PublicApiGetImgURLResponse.fromJson(raw) ?: PublicApiGetImgURLResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Any failure here, including a thrown Error, becomes a failed Result.
        Result.failure(e)
    }

    public override suspend fun publicGetMeta(req: PublicApiGetMetaRequest):
        Result<PublicApiGetMetaResponse> = try {
        val ep = FlowMarketplaceInteractionApiContract.endpoints.get(19)
        val params = req.toJson()
        val raw = execute(ep, params)
        Result.success(PublicApiGetMetaResponse.fromJson(raw) ?: PublicApiGetMetaResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    public override suspend fun publicGetFollowerList(req: PublicApiGetFollowerListRequest):
        Result<PublicApiGetFollowerListResponse> = try {
        val ep = FlowMarketplaceInteractionApiContract.endpoints.get(46)
        val params = req.toJson()
        val raw = execute(ep, params)
        Result.success(PublicApiGetFollowerListResponse.fromJson(raw) ?: PublicApiGetFollowerListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    public override suspend fun publicGetFolloweeList(req: PublicApiGetFolloweeListRequest):
        Result<PublicApiGetFolloweeListResponse> = try {
        val ep = FlowMarketplaceInteractionApiContract.endpoints.get(47)
        val params = req.toJson()
        val raw = execute(ep, params)
        Result.success(PublicApiGetFolloweeListResponse.fromJson(raw) ?: PublicApiGetFolloweeListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    public override suspend fun publicGetItemRating(req: PublicApiGetItemRatingRequest):
        Result<PublicApiGetItemRatingResponse> = try {
        val ep = FlowMarketplaceInteractionApiContract.endpoints.get(50)
        val params = req.toJson()
        val raw = execute(ep, params)
        Result.success(PublicApiGetItemRatingResponse.fromJson(raw) ?: PublicApiGetItemRatingResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    public override suspend fun publicGetLikeStatisticsList(req: PublicApiGetLikeStatisticsListRequest):
        Result<PublicApiGetLikeStatisticsListResponse> = try {
        val ep = FlowMarketplaceInteractionApiContract.endpoints.get(44)
        val params = req.toJson()
        val raw = execute(ep, params)
        Result.success(PublicApiGetLikeStatisticsListResponse.fromJson(raw) ?: PublicApiGetLikeStatisticsListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
