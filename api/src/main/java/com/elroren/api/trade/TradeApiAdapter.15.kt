package com.elroren.api.trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Every call turns errors from serialization, execute or parsing into Result.failure, except
 * cancellation. Each endpoint index is fixed per method.
 */
class TradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : TradeApi {
    override suspend fun publicGetNeedPopUpPlugin(
        req: BenefitPublicGetNeedPopUpPluginReq,
    ): Result<BenefitPublicGetNeedPopUpPluginResp> =
        try {
            // The index must match this call's position in TradeApiContract.endpoints, because
            // reordering that list silently sends the request to another endpoint.
            val endpoint = TradeApiContract.endpoints[56]
            val resp = execute(endpoint, req.toJson())
            // A null from fromJson still counts as success, with a default-constructed response,
            // so callers cannot tell an empty reply from a parsed one.
            Result.success(BenefitPublicGetNeedPopUpPluginResp.fromJson(resp) ?: BenefitPublicGetNeedPopUpPluginResp())
        } catch (e: CancellationException) {
            // Cancellation must escape, not become a failed Result, or the calling coroutine would
            // keep running after being cancelled. The catch below would otherwise take it, since
            // it catches every Throwable.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /** 获取公告 */
    override suspend fun publicGetNotice(req: NoticePublicGetNoticeRequest): Result<NoticePublicGetNoticeResponse> =
        try {
            val endpoint = TradeApiContract.endpoints[98]
            val resp = execute(endpoint, req.toJson())
            Result.success(NoticePublicGetNoticeResponse.fromJson(resp) ?: NoticePublicGetNoticeResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun publicGetPurchaseOrderList(
        req: OrderPublicGetPurchaseOrderListRequest,
    ): Result<OrderPublicGetPurchaseOrderListResponse> =
        try {
            val endpoint = TradeApiContract.endpoints[63]
            val resp = execute(endpoint, req.toJson())
            Result.success(OrderPublicGetPurchaseOrderListResponse.fromJson(resp) ?: OrderPublicGetPurchaseOrderListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun publicGetResourceBillingDetail(
        req: BenefitPublicGetResourceBillingDetailRequest,
    ): Result<BenefitPublicGetResourceBillingDetailResponse> =
        try {
            val endpoint = TradeApiContract.endpoints[53]
            val resp = execute(endpoint, req.toJson())
            Result.success(BenefitPublicGetResourceBillingDetailResponse.fromJson(resp) ?: BenefitPublicGetResourceBillingDetailResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun publicGetSkillAPIUsageSummary(
        req: BillPublicGetSkillAPIUsageSummaryRequest,
    ): Result<BillPublicGetSkillAPIUsageSummaryResponse> =
        try {
            val endpoint = TradeApiContract.endpoints[110]
            val resp = execute(endpoint, req.toJson())
            Result.success(BillPublicGetSkillAPIUsageSummaryResponse.fromJson(resp) ?: BillPublicGetSkillAPIUsageSummaryResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /** 获取空间权益 */
    override suspend fun publicGetSpaceBenefit(
        req: SubscriptionPublicGetSpaceBenefitRequest,
    ): Result<SubscriptionPublicGetSpaceBenefitResponse> =
        try {
            val endpoint = TradeApiContract.endpoints[33]
            val resp = execute(endpoint, req.toJson())
            Result.success(SubscriptionPublicGetSpaceBenefitResponse.fromJson(resp) ?: SubscriptionPublicGetSpaceBenefitResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
