package com.elroren.api.trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Calls the trade endpoints through the shared execute function, decodes each reply into its
// response type (an empty response when decoding yields null) and returns failures as Result values.
class TradeApiAdapter(private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue) : TradeApi {
    override suspend fun publicGetPricingRules(req: PriceRuleGetPricingRulesRequest): Result<PriceRuleGetPricingRulesResponse> = try {
        // The index selects the endpoint by its position in TradeApiContract.endpoints. Reordering
        // that list sends each request to a different endpoint without any compile error.
        val response = PriceRuleGetPricingRulesResponse.fromJson(execute(TradeApiContract.endpoints[18], req.toJson()))
        // A null decode becomes a default-constructed response, so callers cannot tell an empty
        // reply from a missing one.
        Result.success(response ?: PriceRuleGetPricingRulesResponse())
    } catch (error: CancellationException) {
        // Coroutine cancellation arrives as a CancellationException, so it is rethrown rather than
        // turned into a failed Result. Otherwise a cancelled caller would keep running with a
        // failure value. This catch must stay ahead of the Throwable catch, which would otherwise
        // take it.
        throw error
    } catch (error: Throwable) {
        // Transport and decoding errors both end up here as Result.failure, and nothing is thrown
        // to the caller.
        Result.failure(error)
    }
    override suspend fun adminGetSubscriptionProductDetail(req: SubscriptionAdminGetSubscriptionProductDetailRequest): Result<SubscriptionAdminGetSubscriptionProductDetailResponse> = try {
        val response = SubscriptionAdminGetSubscriptionProductDetailResponse.fromJson(execute(TradeApiContract.endpoints[22], req.toJson()))
        Result.success(response ?: SubscriptionAdminGetSubscriptionProductDetailResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
    override suspend fun adminMGetUserExtraBenefitApplications(req: BenefitAdminGetResourceBenefitExtensionReq): Result<BenefitAdminGetResourceBenefitExtensionResp> = try {
        val response = BenefitAdminGetResourceBenefitExtensionResp.fromJson(execute(TradeApiContract.endpoints[52], req.toJson()))
        Result.success(response ?: BenefitAdminGetResourceBenefitExtensionResp())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
    override suspend fun chargebackCallback(req: PipoChargebackCallbackRequest): Result<PipoChargebackCallbackResponse> = try {
        val response = PipoChargebackCallbackResponse.fromJson(execute(TradeApiContract.endpoints[23], req.toJson()))
        Result.success(response ?: PipoChargebackCallbackResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
    override suspend fun getCreditStatByEntity(req: BillGetCreditStatByEntityReq): Result<BillGetCreditStatByEntityResp> = try {
        val response = BillGetCreditStatByEntityResp.fromJson(execute(TradeApiContract.endpoints[61], req.toJson()))
        Result.success(response ?: BillGetCreditStatByEntityResp())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
    override suspend fun getSubscriptionRecord(req: SubscriptionGetSubscriptionRecordRequest): Result<SubscriptionGetSubscriptionRecordResponse> = try {
        val response = SubscriptionGetSubscriptionRecordResponse.fromJson(execute(TradeApiContract.endpoints[24], req.toJson()))
        Result.success(response ?: SubscriptionGetSubscriptionRecordResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
}
