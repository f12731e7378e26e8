package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each admin query sends the request to its endpoint through [execute] and wraps the decoded
// reply in a Result. Cancellation is rethrown rather than turned into a failed Result.
internal class MarketProductApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : MarketProductApi {

    override suspend fun adminGetPluginInfo(
        req: AdminApiGetPluginInfoRequest,
    ): Result<AdminApiGetPluginInfoResponse> = try {
        // The index picks this call's entry from the contract table. An index past the end of the
        // table throws inside the try, so it comes back as a failed Result rather than a crash.
        val endpoint = MarketProductApiContract.endpoints[63]
        val responseValue = execute(endpoint, req.toJson())

        // When fromJson yields null, the caller still gets success with a default-constructed
        // response, so an unreadable reply is not reported as a failure.
        Result.success(AdminApiGetPluginInfoResponse.fromJson(responseValue) ?: AdminApiGetPluginInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminGetPartnerTag(
        req: AdminApiGetPartnerTagRequest,
    ): Result<AdminApiGetPartnerTagResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[75]
        val responseValue = execute(endpoint, req.toJson())

        Result.success(AdminApiGetPartnerTagResponse.fromJson(responseValue) ?: AdminApiGetPartnerTagResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminGetProductDetail(
        req: AdminApiGetProductDetailRequest,
    ): Result<AdminApiGetProductDetailResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[99]
        val responseValue = execute(endpoint, req.toJson())

        Result.success(AdminApiGetProductDetailResponse.fromJson(responseValue) ?: AdminApiGetProductDetailResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminGetProductEntityInfo(
        req: AdminApiGetProductEntityInfoRequest,
    ): Result<AdminApiGetProductEntityInfoResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[153]
        val responseValue = execute(endpoint, req.toJson())

        Result.success(AdminApiGetProductEntityInfoResponse.fromJson(responseValue) ?: AdminApiGetProductEntityInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * The other methods follow the same pattern and differ only in endpoint index and types, so a
     * wrong index sends the request to another call's endpoint.
     */
    override suspend fun adminGetTopicList(
        req: AdminApiGetTopicListRequst,
    ): Result<AdminApiGetTopicListResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[42]
        val responseValue = execute(endpoint, req.toJson())

        Result.success(AdminApiGetTopicListResponse.fromJson(responseValue) ?: AdminApiGetTopicListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminGetSubsidyPrices(
        req: AdminApiGetSubsidyPricesRequest,
    ): Result<AdminApiGetSubsidyPricesResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[101]
        val responseValue = execute(endpoint, req.toJson())

        Result.success(AdminApiGetSubsidyPricesResponse.fromJson(responseValue) ?: AdminApiGetSubsidyPricesResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminGetOpLog(
        req: AdminApiGetOpLogRequest,
    ): Result<AdminApiGetOpLogResponse> = try {
        val endpoint = MarketProductApiContract.endpoints[88]
        val responseValue = execute(endpoint, req.toJson())

        Result.success(AdminApiGetOpLogResponse.fromJson(responseValue) ?: AdminApiGetOpLogResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
