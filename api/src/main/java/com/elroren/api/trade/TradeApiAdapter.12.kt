package com.elroren.api.trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Suspend methods that call the credit and billing endpoints, run the request through
// the execute function, and wrap the parsed response or any failure other than
// cancellation in a Result.
class TradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : TradeApi {

    /**
     * The CancellationException clause must stay ahead of the Throwable clause, or cancellation
     * would be caught and returned as a failed Result.
     */
    override suspend fun publicGetCreditBalance(req: BillPublicGetCreditBalanceRequest): Result<BillPublicGetCreditBalanceResponse> = try {
        // A null from fromJson becomes a default-constructed response, so success does not prove
        // the body held any fields. Each method pairs its own endpoint index (72 here, 73, 60, 42,
        // 78, 77 below), which is not in method order.
        Result.success(execute(TradeApiContract.endpoints[72], req.toJson()).let { BillPublicGetCreditBalanceResponse.fromJson(it) ?: BillPublicGetCreditBalanceResponse() })
    } catch (e: CancellationException) {
        // Rethrown so the calling coroutine still cancels instead of treating it as a failure.
        throw e
    } catch (e: Throwable) {
        // This catches Errors too, not only Exceptions.
        Result.failure(e)
    }

    override suspend fun publicGetCreditBalanceDetail(req: BillPublicGetCreditBalanceDetailRequest): Result<BillPublicGetCreditBalanceDetailResponse> = try {
        Result.success(execute(TradeApiContract.endpoints[73], req.toJson()).let { BillPublicGetCreditBalanceDetailResponse.fromJson(it) ?: BillPublicGetCreditBalanceDetailResponse() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicGetCreditBillByLogID(req: BillPublicGetCreditBillByLogIDRequest): Result<BillPublicGetCreditBillByLogIDResponse> = try {
        Result.success(execute(TradeApiContract.endpoints[60], req.toJson()).let { BillPublicGetCreditBillByLogIDResponse.fromJson(it) ?: BillPublicGetCreditBillByLogIDResponse() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicGetCreditBillSummary(req: BillGetCreditBillSummaryRequest): Result<BillGetCreditBillSummaryResponse> = try {
        // Unlike its siblings, this uses the BillGetCreditBillSummary request and response types.
        Result.success(execute(TradeApiContract.endpoints[42], req.toJson()).let { BillGetCreditBillSummaryResponse.fromJson(it) ?: BillGetCreditBillSummaryResponse() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicGetCreditUsageByDate(req: BillPublicGetCreditUsageByDateRequest): Result<BillPublicGetCreditUsageByDateResponse> = try {
        Result.success(execute(TradeApiContract.endpoints[78], req.toJson()).let { BillPublicGetCreditUsageByDateResponse.fromJson(it) ?: BillPublicGetCreditUsageByDateResponse() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicGetCreditUsageSummary(req: BillPublicGetCreditUsageSummaryRequest): Result<BillPublicGetCreditUsageSummaryResponse> = try {
        Result.success(execute(TradeApiContract.endpoints[77], req.toJson()).let { BillPublicGetCreditUsageSummaryResponse.fromJson(it) ?: BillPublicGetCreditUsageSummaryResponse() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
