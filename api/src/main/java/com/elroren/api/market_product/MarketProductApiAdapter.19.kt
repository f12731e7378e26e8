package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each call sends the request JSON to its contract endpoint and parses the reply into a Result.
// Cancellation is rethrown; any other failure becomes a failed Result.
public class MarketProductApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : MarketProductApi {
    /**
     * Endpoint indices are positions in MarketProductApiContract.endpoints and do not follow
     * method order, so reordering that list sends each call to whatever endpoint now sits at its
     * index.
     */
    override suspend fun publicGetProductFilter(req: PublicApiGetProductFilterRequest): Result<PublicApiGetProductFilterResponse> =
        try {
            // When fromJson returns null, the caller gets a default-constructed response wrapped
            // in success rather than a failure.
            Result.success(
                PublicApiGetProductFilterResponse.fromJson(
                    execute(MarketProductApiContract.endpoints[31], req.toJson())
                ) ?: PublicApiGetProductFilterResponse()
            )
        } catch (e: CancellationException) {
            // Rethrowing lets coroutine cancellation propagate; otherwise the Throwable catch
            // below would turn it into a failed Result.
            throw e
        } catch (e: Throwable) {
            // Failures from toJson, execute and fromJson all end up here, including Errors,
            // because Throwable is caught.
            Result.failure(e)
        }

    /**
     * Same shape as above; only the endpoint index and response type differ.
     */
    override suspend fun publicGetProductManageList(req: PublicApiGetProductManageListRequest): Result<PublicApiGetProductManageListResponse> =
        try {
            Result.success(
                PublicApiGetProductManageListResponse.fromJson(
                    execute(MarketProductApiContract.endpoints[73], req.toJson())
                ) ?: PublicApiGetProductManageListResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun publicGetProductShareDetail(req: PublicApiGetProductShareDetailRequest): Result<PublicApiGetProductShareDetailResponse> =
        try {
            Result.success(
                PublicApiGetProductShareDetailResponse.fromJson(
                    execute(MarketProductApiContract.endpoints[44], req.toJson())
                ) ?: PublicApiGetProductShareDetailResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun publicGetSkillEnvVar(req: PublicApiGetSkillEnvVarRequest): Result<PublicApiGetSkillEnvVarResponse> =
        try {
            Result.success(
                PublicApiGetSkillEnvVarResponse.fromJson(
                    execute(MarketProductApiContract.endpoints[105], req.toJson())
                ) ?: PublicApiGetSkillEnvVarResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun publicGetSkillSourceOptions(req: PublicApiGetSkillSourceOptionsRequest): Result<PublicApiGetSkillSourceOptionsResponse> =
        try {
            Result.success(
                PublicApiGetSkillSourceOptionsResponse.fromJson(
                    execute(MarketProductApiContract.endpoints[144], req.toJson())
                ) ?: PublicApiGetSkillSourceOptionsResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun publicGetSkillStats(req: PublicApiGetSkillStatsRequest): Result<PublicApiGetSkillStatsResponse> =
        try {
            Result.success(
                PublicApiGetSkillStatsResponse.fromJson(
                    execute(MarketProductApiContract.endpoints[108], req.toJson())
                ) ?: PublicApiGetSkillStatsResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

}
