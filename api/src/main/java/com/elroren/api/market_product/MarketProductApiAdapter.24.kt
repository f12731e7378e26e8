package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Implements market product API calls: each one sends a request through the shared
// execute function, parses the reply, and wraps the outcome in a Result.
class MarketProductApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : MarketProductApi {

    override suspend fun publicSearchNLSuggest_gIAlu_s(req: PublicApiSearchNLSuggestRequest): Result<PublicApiSearchNLSuggestResponse> = try {
        // The index picks a fixed position in the contract's endpoint list, so reordering that
        // list sends this call to another endpoint without any error.
        val ep = MarketProductApiContract.endpoints[37]
        val input = req.toJson()
        val obj = execute(ep, input)
        // If fromJson returns null, a default response is returned, so success does not mean any
        // reply fields were set.
        Result.success(PublicApiSearchNLSuggestResponse.fromJson(obj) ?: PublicApiSearchNLSuggestResponse())
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation keeps propagating instead of turning into a failed
        // Result.
        throw e
    } catch (e: Throwable) {
        // Any other error from encoding, the call or parsing is returned as Result.failure and is
        // never thrown to the caller.
        Result.failure(e)
    }

    override suspend fun publicSearchProduct_gIAlu_s(req: PublicApiSearchProductRequest): Result<PublicApiSearchProductResponse> = try {
        // Each method here follows the same steps as the one above; only the endpoint index and
        // types differ.
        val ep = MarketProductApiContract.endpoints[30]
        val input = req.toJson()
        val obj = execute(ep, input)
        Result.success(PublicApiSearchProductResponse.fromJson(obj) ?: PublicApiSearchProductResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicSearchSuggest_gIAlu_s(req: PublicApiSearchSuggestRequest): Result<PublicApiSearchSuggestResponse> = try {
        val ep = MarketProductApiContract.endpoints[28]
        val input = req.toJson()
        val obj = execute(ep, input)
        Result.success(PublicApiSearchSuggestResponse.fromJson(obj) ?: PublicApiSearchSuggestResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicSetSkillEnableStatus_gIAlu_s(req: PublicApiSetSkillEnableStatusRequest): Result<PublicApiSetSkillEnableStatusResponse> = try {
        val ep = MarketProductApiContract.endpoints[96]
        val input = req.toJson()
        val obj = execute(ep, input)
        Result.success(PublicApiSetSkillEnableStatusResponse.fromJson(obj) ?: PublicApiSetSkillEnableStatusResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicSetSkillPinStatus_gIAlu_s(req: PublicApiSetSkillPinStatusRequest): Result<PublicApiSetSkillPinStatusResponse> = try {
        val ep = MarketProductApiContract.endpoints[94]
        val input = req.toJson()
        val obj = execute(ep, input)
        Result.success(PublicApiSetSkillPinStatusResponse.fromJson(obj) ?: PublicApiSetSkillPinStatusResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicSetUserSkillEnvVar_gIAlu_s(req: PublicApiSetUserSkillEnvVarRequest): Result<PublicApiSetUserSkillEnvVarResponse> = try {
        val ep = MarketProductApiContract.endpoints[98]
        val input = req.toJson()
        val obj = execute(ep, input)
        Result.success(PublicApiSetUserSkillEnvVarResponse.fromJson(obj) ?: PublicApiSetUserSkillEnvVarResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
