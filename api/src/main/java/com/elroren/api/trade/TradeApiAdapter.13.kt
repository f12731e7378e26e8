package com.elroren.api.trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each call sends its request through the shared execute function and maps the reply
// to a response, falling back to an empty response when the reply cannot be read.
class TradeApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, request: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : TradeApi {

    override suspend fun publicGetDeviceBenefitDetail(req: BillPublicGetDeviceBenefitDetailRequest): Result<BillPublicGetDeviceBenefitDetailResponse> {
        return try {
            // The number picks this call's entry in TradeApiContract.endpoints; changing it sends
            // the request to a different endpoint.
            val endpoint = TradeApiContract.endpoints.get(31)
            val request = req.toJson()
            val result = execute(endpoint, request)
            // A reply that fromJson cannot read still counts as success, returned as a
            // default-constructed response, so callers cannot tell it from a real empty reply.
            Result.success(BillPublicGetDeviceBenefitDetailResponse.fromJson(result) ?: BillPublicGetDeviceBenefitDetailResponse())
        } catch (err: CancellationException) {
            // Cancellation must be rethrown rather than wrapped, or the Throwable branch below
            // would turn a cancelled coroutine into an ordinary failure result and the caller
            // would never see the cancellation.
            throw err
        } catch (err: Throwable) {
            // Anything else thrown by the endpoint lookup, toJson or execute comes back as
            // Result.failure, so callers never get an exception other than cancellation.
            Result.failure(err)
        }
    }

    /**
     * Same try/catch shape as above, with entry 30; only the endpoint number and the request and
     * response types differ between these methods.
     */
    override suspend fun publicGetDeviceSummary(req: BillPublicGetDeviceSummaryRequest): Result<BillPublicGetDeviceSummaryResponse> {
        return try {
            val endpoint = TradeApiContract.endpoints.get(30)
            val request = req.toJson()
            val result = execute(endpoint, request)
            Result.success(BillPublicGetDeviceSummaryResponse.fromJson(result) ?: BillPublicGetDeviceSummaryResponse())
        } catch (err: CancellationException) {
            throw err
        } catch (err: Throwable) {
            Result.failure(err)
        }
    }

    override suspend fun publicGetDeviceSummaryDetail(req: BillPublicGetDeviceSummaryDetailRequest): Result<BillPublicGetDeviceSummaryDetailResponse> {
        return try {
            val endpoint = TradeApiContract.endpoints.get(32)
            val request = req.toJson()
            val result = execute(endpoint, request)
            Result.success(BillPublicGetDeviceSummaryDetailResponse.fromJson(result) ?: BillPublicGetDeviceSummaryDetailResponse())
        } catch (err: CancellationException) {
            throw err
        } catch (err: Throwable) {
            Result.failure(err)
        }
    }

    override suspend fun publicGetEntityCreditDetail(req: BillPublicGetEntityCreditDetailRequest): Result<BillPublicGetEntityCreditDetailResponse> {
        return try {
            val endpoint = TradeApiContract.endpoints.get(82)
            val request = req.toJson()
            val result = execute(endpoint, request)
            Result.success(BillPublicGetEntityCreditDetailResponse.fromJson(result) ?: BillPublicGetEntityCreditDetailResponse())
        } catch (err: CancellationException) {
            throw err
        } catch (err: Throwable) {
            Result.failure(err)
        }
    }

    override suspend fun publicGetExportTask(req: BillPublicGetExportTaskRequest): Result<BillPublicGetExportTaskResponse> {
        return try {
            val endpoint = TradeApiContract.endpoints.get(101)
            val request = req.toJson()
            val result = execute(endpoint, request)
            Result.success(BillPublicGetExportTaskResponse.fromJson(result) ?: BillPublicGetExportTaskResponse())
        } catch (err: CancellationException) {
            throw err
        } catch (err: Throwable) {
            Result.failure(err)
        }
    }

    override suspend fun publicGetGlobalBenefitLimitation(req: BenefitPublicGetGlobalBenefitLimitationRequest): Result<BenefitPublicGetGlobalBenefitLimitationResponse> {
        return try {
            val endpoint = TradeApiContract.endpoints.get(40)
            val request = req.toJson()
            val result = execute(endpoint, request)
            Result.success(BenefitPublicGetGlobalBenefitLimitationResponse.fromJson(result) ?: BenefitPublicGetGlobalBenefitLimitationResponse())
        } catch (err: CancellationException) {
            throw err
        } catch (err: Throwable) {
            Result.failure(err)
        }
    }

}
