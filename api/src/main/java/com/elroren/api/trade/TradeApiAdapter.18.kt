package com.elroren.api.trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each call runs a request through the shared execute function and wraps the decoded
// response, or any failure other than cancellation, in a Result. A missing response
// decodes to an empty default object.
class TradeApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, body: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : TradeApi {
    override suspend fun publicIAPEscrowPlaceOrder(
        req: OrderPublicIAPEscrowPlaceOrderRequest,
    ): Result<OrderPublicIAPEscrowPlaceOrderResponse> = try {
        // The index selects this operation's entry by position in TradeApiContract.endpoints. If
        // that list is reordered or has entries inserted, every index here must move with it, or
        // calls go to the wrong endpoint.
        val endpoint = TradeApiContract.endpoints[64]
        val body = req.toJson()
        val response = execute(endpoint, body)
        Result.success(
            OrderPublicIAPEscrowPlaceOrderResponse.fromJson(response)
                ?: OrderPublicIAPEscrowPlaceOrderResponse()
        )
    } catch (e: CancellationException) {
        // Cancellation is rethrown rather than wrapped, so the coroutine actually stops instead of
        // carrying on as if the call had just failed. This clause must stay above the Throwable
        // catch, which would otherwise take it first.
        throw e
    } catch (e: Throwable) {
        // Every other Throwable, Errors included, becomes a failed Result, so cancellation is the
        // only exception a caller ever sees from this method.
        Result.failure(e)
    }

    override suspend fun publicListCreditRequestDetail(
        req: BillPublicListCreditRequestDetailRequest,
    ): Result<BillPublicListCreditRequestDetailResponse> = try {
        // Indices here do not follow method order, so each one has to be checked against the
        // contract on its own.
        val endpoint = TradeApiContract.endpoints[115]
        val body = req.toJson()
        val response = execute(endpoint, body)
        Result.success(
            BillPublicListCreditRequestDetailResponse.fromJson(response)
                ?: BillPublicListCreditRequestDetailResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicListEntityBenefitLimitation(
        req: BenefitPublicListEntityBenefitLimitationRequest,
    ): Result<BenefitPublicListEntityBenefitLimitationResponse> = try {
        val endpoint = TradeApiContract.endpoints[38]
        val body = req.toJson()
        val response = execute(endpoint, body)
        Result.success(
            BenefitPublicListEntityBenefitLimitationResponse.fromJson(response)
                ?: BenefitPublicListEntityBenefitLimitationResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicListEntityCreditSummary(
        req: BillPublicListEntityCreditSummaryRequest,
    ): Result<BillPublicListEntityCreditSummaryResponse> = try {
        val endpoint = TradeApiContract.endpoints[79]
        val body = req.toJson()
        val response = execute(endpoint, body)
        Result.success(
            BillPublicListEntityCreditSummaryResponse.fromJson(response)
                ?: BillPublicListEntityCreditSummaryResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicListSkillAPIUsageByDate(
        req: BillPublicListSkillAPIUsageByDateRequest,
    ): Result<BillPublicListSkillAPIUsageByDateResponse> = try {
        val endpoint = TradeApiContract.endpoints[112]
        val body = req.toJson()
        val response = execute(endpoint, body)
        Result.success(
            BillPublicListSkillAPIUsageByDateResponse.fromJson(response)
                ?: BillPublicListSkillAPIUsageByDateResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicListSkillAPIs(
        req: BillPublicListSkillAPIsRequest,
    ): Result<BillPublicListSkillAPIsResponse> = try {
        val endpoint = TradeApiContract.endpoints[111]
        val body = req.toJson()
        val response = execute(endpoint, body)
        Result.success(
            BillPublicListSkillAPIsResponse.fromJson(response)
                ?: BillPublicListSkillAPIsResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
