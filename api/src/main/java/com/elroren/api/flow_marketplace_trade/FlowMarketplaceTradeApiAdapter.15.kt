package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Sends each call to its endpoint through the shared execute function and wraps the decoded response
// in a Result. A null decode falls back to an empty response. Cancellation is rethrown; any other
// error becomes a failed Result.
class FlowMarketplaceTradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : FlowMarketplaceTradeApi {
    /**
     * The CancellationException clause must stay ahead of Throwable, which would also match it;
     * swapped, a cancelled coroutine would come back as a failed Result instead of stopping.
     * Because req.toJson() runs inside the try, an encoding error also becomes a failure.
     */
    override suspend fun publicGetNeedPopUpPlugin_gIAlu_s(req: BenefitPublicGetNeedPopUpPluginReq): Result<BenefitPublicGetNeedPopUpPluginResp> = try { Result.success(BenefitPublicGetNeedPopUpPluginResp.fromJson(execute(FlowMarketplaceTradeApiContract.endpoints[56], req.toJson())) ?: BenefitPublicGetNeedPopUpPluginResp()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    /**
     * Each method picks its endpoint by a fixed position in
     * FlowMarketplaceTradeApiContract.endpoints, here 98. Reordering that list would send calls to
     * the wrong endpoint without any error.
     */
    override suspend fun publicGetNotice_gIAlu_s(req: NoticePublicGetNoticeRequest): Result<NoticePublicGetNoticeResponse> = try { Result.success(NoticePublicGetNoticeResponse.fromJson(execute(FlowMarketplaceTradeApiContract.endpoints[98], req.toJson())) ?: NoticePublicGetNoticeResponse()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    /**
     * Callers cannot tell a null decode from a response that was really empty, since both give a
     * default response.
     */
    override suspend fun publicGetPurchaseOrderList_gIAlu_s(req: OrderPublicGetPurchaseOrderListRequest): Result<OrderPublicGetPurchaseOrderListResponse> = try { Result.success(OrderPublicGetPurchaseOrderListResponse.fromJson(execute(FlowMarketplaceTradeApiContract.endpoints[63], req.toJson())) ?: OrderPublicGetPurchaseOrderListResponse()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    override suspend fun publicGetResourceBillingDetail_gIAlu_s(req: BenefitPublicGetResourceBillingDetailRequest): Result<BenefitPublicGetResourceBillingDetailResponse> = try { Result.success(BenefitPublicGetResourceBillingDetailResponse.fromJson(execute(FlowMarketplaceTradeApiContract.endpoints[53], req.toJson())) ?: BenefitPublicGetResourceBillingDetailResponse()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    override suspend fun publicGetSkillAPIUsageSummary_gIAlu_s(req: BillPublicGetSkillAPIUsageSummaryRequest): Result<BillPublicGetSkillAPIUsageSummaryResponse> = try { Result.success(BillPublicGetSkillAPIUsageSummaryResponse.fromJson(execute(FlowMarketplaceTradeApiContract.endpoints[110], req.toJson())) ?: BillPublicGetSkillAPIUsageSummaryResponse()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    override suspend fun publicGetSpaceBenefit_gIAlu_s(req: SubscriptionPublicGetSpaceBenefitRequest): Result<SubscriptionPublicGetSpaceBenefitResponse> = try { Result.success(SubscriptionPublicGetSpaceBenefitResponse.fromJson(execute(FlowMarketplaceTradeApiContract.endpoints[33], req.toJson())) ?: SubscriptionPublicGetSpaceBenefitResponse()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
}
