package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Suspending adapter methods that send a request to an endpoint, then decode the reply or fall
 * back to an empty response. Failures are returned as a failed [Result]; cancellation is rethrown.
 */
class MarketProductApiAdapter(private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue) : MarketProductApi {
    /**
     * runCatching would also catch cancellation, so onFailure rethrows CancellationException out
     * of this call instead of returning it as a failed Result. Other errors from execute or
     * decoding become a failed Result.
     */
    override suspend fun publicAddPublicProductToEnterpriseStore(req: PublicApiAddPublicProductToEnterpriseStoreRequest): Result<PublicApiAddPublicProductToEnterpriseStoreResponse> = runCatching {
        // Endpoints are looked up by position in MarketProductApiContract.endpoints, so reordering
        // that list silently points these methods at other endpoints. An index past its end fails
        // as a failed Result, not a crash.
        val ep = MarketProductApiContract.endpoints[85]
        val raw = execute(ep, req.toJson())
        // A reply that fromJson cannot decode yields a default-constructed response, which still
        // counts as success.
        PublicApiAddPublicProductToEnterpriseStoreResponse.fromJson(raw) ?: PublicApiAddPublicProductToEnterpriseStoreResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicApproveListingProduct(req: PublicApiApproveListingProductRequest): Result<PublicApiApproveListingProductResponse> = runCatching {
        val ep = MarketProductApiContract.endpoints[91]
        val raw = execute(ep, req.toJson())
        PublicApiApproveListingProductResponse.fromJson(raw) ?: PublicApiApproveListingProductResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicBatchGetDesktopSkillSyncStatus(req: PublicApiBatchGetDesktopSkillSyncStatusRequest): Result<PublicApiBatchGetDesktopSkillSyncStatusResponse> = runCatching {
        val ep = MarketProductApiContract.endpoints[150]
        val raw = execute(ep, req.toJson())
        PublicApiBatchGetDesktopSkillSyncStatusResponse.fromJson(raw) ?: PublicApiBatchGetDesktopSkillSyncStatusResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicBatchUnlistingEnterpriseProduct(req: PublicApiBatchUnlistingEnterpriseProductRequest): Result<PublicApiBatchUnlistingEnterpriseProductResponse> = runCatching {
        val ep = MarketProductApiContract.endpoints[84]
        val raw = execute(ep, req.toJson())
        PublicApiBatchUnlistingEnterpriseProductResponse.fromJson(raw) ?: PublicApiBatchUnlistingEnterpriseProductResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicCalcSubscriptionPrices(req: PublicApiCalcSubscriptionPricesRequest): Result<PublicApiCalcSubscriptionPricesResponse> = runCatching {
        val ep = MarketProductApiContract.endpoints[107]
        val raw = execute(ep, req.toJson())
        PublicApiCalcSubscriptionPricesResponse.fromJson(raw) ?: PublicApiCalcSubscriptionPricesResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicCheckSkillsInstalled(req: PublicApiCheckSkillsInstalledRequest): Result<PublicApiCheckSkillsInstalledResponse> = runCatching {
        val ep = MarketProductApiContract.endpoints[136]
        val raw = execute(ep, req.toJson())
        PublicApiCheckSkillsInstalledResponse.fromJson(raw) ?: PublicApiCheckSkillsInstalledResponse()
    }.onFailure { if (it is CancellationException) throw it }
}
