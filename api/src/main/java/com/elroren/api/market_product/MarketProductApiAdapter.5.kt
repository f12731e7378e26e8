package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapter for the market product API. Each call sends its request through the shared
// execute function and turns the reply into a Result; cancellation is rethrown, not wrapped.
class MarketProductApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : MarketProductApi {
    /**
     * A null from fromJson becomes a default-constructed response, so success never carries null
     * and callers cannot tell an empty reply from one with default fields.
     */
    override suspend fun adminGetBotScoreList(req: AdminApiGetBotScoreListRequest): Result<AdminApiGetBotScoreListResponse> = try {
        // The endpoint index picks the entry in MarketProductApiContract.endpoints; the indices
        // are not in method order.
        Result.success(AdminApiGetBotScoreListResponse.fromJson(execute(MarketProductApiContract.endpoints[35], req.toJson())) ?: AdminApiGetBotScoreListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminDeleteTopic(req: AdminApiDeleteTopicRequest): Result<AdminApiDeleteTopicResponse> = try {
        Result.success(AdminApiDeleteTopicResponse.fromJson(execute(MarketProductApiContract.endpoints[41], req.toJson())) ?: AdminApiDeleteTopicResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminGetCustomerCaseTag(req: AdminApiGetCustomerCaseTagRequest): Result<AdminApiGetCustomerCaseTagResponse> = try {
        Result.success(AdminApiGetCustomerCaseTagResponse.fromJson(execute(MarketProductApiContract.endpoints[69], req.toJson())) ?: AdminApiGetCustomerCaseTagResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminDeactivateGlobalProduct(req: AdminApiAdminDeactivateGlobalProductRequest): Result<AdminApiAdminDeactivateGlobalProductResponse> = try {
        Result.success(AdminApiAdminDeactivateGlobalProductResponse.fromJson(execute(MarketProductApiContract.endpoints[110], req.toJson())) ?: AdminApiAdminDeactivateGlobalProductResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminDeleteFeaturedProduct(req: AdminApiDeleteFeaturedProductRequest): Result<AdminApiDeleteFeaturedProductResponse> = try {
        Result.success(AdminApiDeleteFeaturedProductResponse.fromJson(execute(MarketProductApiContract.endpoints[24], req.toJson())) ?: AdminApiDeleteFeaturedProductResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminGetFeaturedProductList(req: AdminApiGetFeaturedProductListRequst): Result<AdminApiGetFeaturedProductListResponse> = try {
        Result.success(AdminApiGetFeaturedProductListResponse.fromJson(execute(MarketProductApiContract.endpoints[25], req.toJson())) ?: AdminApiGetFeaturedProductListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
