package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each call builds its request, runs it through the injected executor, and maps the reply to a Result.
class MarketProductApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : MarketProductApi {
    override suspend fun publicGetUserProductCount(req: PublicApiGetUserProductCountRequest): Result<PublicApiGetUserProductCountResponse> {
        return try {
            // The index selects this operation's entry in the contract's endpoint list. Every
            // method here hard-codes its own index, so reordering that list means updating them
            // all.
            val ep = MarketProductApiContract.endpoints[52]
            val result = execute(ep, req.toJson())
            // When fromJson returns null, a default-constructed response is returned as success,
            // so callers get empty fields instead of a failure.
            Result.success(PublicApiGetUserProductCountResponse.fromJson(result) ?: PublicApiGetUserProductCountResponse())
        } catch (e: CancellationException) {
            // Cancellation is rethrown, not wrapped, so the calling coroutine stops as cancelled
            // and does not carry on with a failed Result. This catch must stay ahead of the
            // Throwable catch, or the second one would swallow it.
            throw e
        } catch (e: Throwable) {
            // Any other throwable, whether from toJson, the executor or parsing, is returned as a
            // failure instead of thrown.
            Result.failure(e)
        }
    }

    override suspend fun publicGetUserProductList(req: PublicApiGetUserProductListRequest): Result<PublicApiGetUserProductListResponse> {
        return try {
            val ep = MarketProductApiContract.endpoints[51]
            val result = execute(ep, req.toJson())
            Result.success(PublicApiGetUserProductListResponse.fromJson(result) ?: PublicApiGetUserProductListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun publicGetUserSkillCounter(req: PublicApiGetUserSkillCounterRequest): Result<PublicApiGetUserSkillCounterResponse> {
        return try {
            val ep = MarketProductApiContract.endpoints[149]
            val result = execute(ep, req.toJson())
            Result.success(PublicApiGetUserSkillCounterResponse.fromJson(result) ?: PublicApiGetUserSkillCounterResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun publicGetUserSkills(req: PublicApiGetUserSkillsRequest): Result<PublicApiGetUserSkillsResponse> {
        return try {
            val ep = MarketProductApiContract.endpoints[95]
            val result = execute(ep, req.toJson())
            Result.success(PublicApiGetUserSkillsResponse.fromJson(result) ?: PublicApiGetUserSkillsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun publicInstallProduct(req: PublicApiInstallProductRequest): Result<PublicApiInstallProductResponse> {
        return try {
            val ep = MarketProductApiContract.endpoints[152]
            val result = execute(ep, req.toJson())
            Result.success(PublicApiInstallProductResponse.fromJson(result) ?: PublicApiInstallProductResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun publicInstallSkill(req: PublicApiInstallSkillRequest): Result<PublicApiInstallSkillResponse> {
        return try {
            val ep = MarketProductApiContract.endpoints[93]
            val result = execute(ep, req.toJson())
            Result.success(PublicApiInstallSkillResponse.fromJson(result) ?: PublicApiInstallSkillResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun publicInstallUserSkillToAgent(req: PublicApiInstallUserSkillToAgentRequest): Result<PublicApiInstallUserSkillToAgentResponse> {
        return try {
            val ep = MarketProductApiContract.endpoints[143]
            val result = execute(ep, req.toJson())
            Result.success(PublicApiInstallUserSkillToAgentResponse.fromJson(result) ?: PublicApiInstallUserSkillToAgentResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
