/*
 * Declares a coroutine-based contract for trade operations covering orders, subscriptions,
 * agreements, benefits, credit bills, invoices and callback handling. Each method takes exactly
 * one request object and returns a Kotlin Result wrapping the matching response, so callers run it
 * from a coroutine and unwrap success or failure from that Result. Where the parameter has a
 * default, the method can be called with no arguments; where it has none, the caller must build
 * the request first. Several methods share request and response types, so one value shape serves
 * more than one call. The interface keeps no state and sets no order in which its methods must be
 * called.
 */
package com.elroren.api.trade

/**
 * Every member is abstract with no body, so any implementing class, including a test fake, must
 * supply all of them, the callback-named ones included. Kotlin does not allow default values on
 * parameters of an overriding function, so overrides inherit the defaults declared here and cannot
 * change them.
 */
interface TradeApi {

    /**
     * The default expression is evaluated on each call that omits the argument, so every such call
     * gets its own fresh request instance. It never shares one across calls. The same holds for
     * every defaulted parameter below.
     */
    suspend fun adminGetSubscriptionProductDetail(req: SubscriptionAdminGetSubscriptionProductDetailRequest = SubscriptionAdminGetSubscriptionProductDetailRequest()): Result<SubscriptionAdminGetSubscriptionProductDetailResponse>

    /**
     * Has no default, so the caller must always pass a request. Its Req/Resp types are separate
     * from the request and response types that publicMGetUserExtraBenefitApplications uses, so the
     * two methods do not share value types.
     */
    suspend fun adminMGetUserExtraBenefitApplications(req: BenefitAdminGetResourceBenefitExtensionReq): Result<BenefitAdminGetResourceBenefitExtensionResp>

    /**
     * Like the other callback-named methods, it requires an explicit request. The Result reports
     * the outcome of handling that request back to whoever invoked it.
     */
    suspend fun chargebackCallback(req: PipoChargebackCallbackRequest): Result<PipoChargebackCallbackResponse>

    /**
     * Requires a request, unlike the plain getters around it. Its types are separate from those of
     * publicCreateChargeOrder and publicIAPCreateChargeOrder.
     */
    suspend fun createChargeOrder(req: OrderCreateChargeOrderRequest): Result<OrderCreateChargeOrderResponse>

    /**
     * Callable with no arguments, which yields the balance for whatever the default request
     * selects.
     */
    suspend fun getAccountBalance(req: AccountGetAccountBalanceRequest = AccountGetAccountBalanceRequest()): Result<AccountGetAccountBalanceResponse>

    /**
     * Also callable with no arguments. The default request carries whatever paging or filter
     * values its no-argument constructor sets.
     */
    suspend fun getAccountBills(req: AccountGetAccountBillsRequest = AccountGetAccountBillsRequest()): Result<AccountGetAccountBillsResponse>

    /**
     * Uses the short Req/Resp suffixes rather than Request/Response, and has no default argument.
     */
    suspend fun getCreditStatByEntity(req: BillGetCreditStatByEntityReq): Result<BillGetCreditStatByEntityResp>

    /**
     * Callable with no arguments through the default request.
     */
    suspend fun getModelCostRules(req: AccountGetModelCostRulesRequest = AccountGetModelCostRulesRequest()): Result<AccountGetModelCostRulesResponse>

    /**
     * Its request and response types are not the ones that publicGetSubscribeRecord uses.
     */
    suspend fun getSubscriptionRecord(req: SubscriptionGetSubscriptionRecordRequest = SubscriptionGetSubscriptionRecordRequest()): Result<SubscriptionGetSubscriptionRecordResponse>

    /**
     * Returns a Result of the Security-prefixed response type. The default request allows a bare
     * call.
     */
    suspend fun getTradeConf(req: SecurityGetTradeConfRequest = SecurityGetTradeConfRequest()): Result<SecurityGetTradeConfResponse>

    /**
     * Its types are not the ones that publicGetMerchantOrder or publicGetPurchaseOrderList use.
     */
    suspend fun getTradeOrder(req: OrderGetTradeOrderRequest = OrderGetTradeOrderRequest()): Result<OrderGetTradeOrderResponse>

    /**
     * The only method here whose types carry the Oapi prefix.
     */
    suspend fun oapiGetEnterpriseBenefit(req: OapiBenefitGetEnterpriseBenefitRequest = OapiBenefitGetEnterpriseBenefitRequest()): Result<OapiBenefitGetEnterpriseBenefitResponse>

    /**
     * One of a run of callback methods whose request types share one prefix. None of them has a
     * default, so each needs a filled-in request.
     */
    suspend fun pipoAgreementDeductionCallback(req: PipoPipoAgreementDeductionCallbackRequest): Result<PipoPipoAgreementDeductionCallbackResponse>

    suspend fun pipoCheckoutCallback(req: PipoPipoCheckoutCallbackRequest): Result<PipoPipoCheckoutCallbackResponse>

    /**
     * The method name ends in Response even though it takes a request and returns a Result of the
     * response type. Callers must use the name as it stands.
     */
    suspend fun pipoGWAgreementDeductionCallbackResponse(req: PipoPipoGWAgreementDeductionCallbackRequest): Result<PipoPipoGWAgreementDeductionCallbackResponse>

    /**
     * Unlike the callback methods in this group, this one and the next have defaulted requests and
     * can be called bare.
     */
    suspend fun pipoGetPaymentMethodManagementURL(req: PipoPipoGetPaymentMethodManagementURLRequest = PipoPipoGetPaymentMethodManagementURLRequest()): Result<PipoPipoGetPaymentMethodManagementURLResponse>

    suspend fun pipoGetUserPaymentMethods(req: PipoPipoGetUserPaymentMethodsRequest = PipoPipoGetUserPaymentMethodsRequest()): Result<PipoPipoGetUserPaymentMethodsResponse>

    suspend fun pipoInstantPayCallback(req: PipoPipoInstantPayCallbackRequest): Result<PipoPipoInstantPayCallbackResponse>

    suspend fun pipoInvoiceCallback(req: PipoPipoInvoiceCallbackRequest): Result<PipoPipoInvoiceCallbackResponse>

    /**
     * Shares BenefitPublicCheckUserLimitRequest and its response with publicCheckUserLimit. Both
     * methods accept and return identical value types, and neither has a default.
     */
    suspend fun publicAdminCheckUserLimit(req: BenefitPublicCheckUserLimitRequest): Result<BenefitPublicCheckUserLimitResponse>

    /**
     * Shares BillGetCreditBillRequest/Response with publicGetCreditBill. Only the method name
     * distinguishes the two calls.
     */
    suspend fun publicAdminGetCreditBill(req: BillGetCreditBillRequest = BillGetCreditBillRequest()): Result<BillGetCreditBillResponse>

    /**
     * Shares BillGetCreditBillSummaryRequest/Response with publicGetCreditBillSummary.
     */
    suspend fun publicAdminGetCreditBillSummary(req: BillGetCreditBillSummaryRequest = BillGetCreditBillSummaryRequest()): Result<BillGetCreditBillSummaryResponse>

    /**
     * Its types differ from those of publicGetCozeSpaceCreditUsageSummary, which reuses the
     * general credit-usage-summary types instead.
     */
    suspend fun publicAdminListCozeSpaceUsageSummary(req: BillPublicAdminListCozeSpaceUsageSummaryRequest = BillPublicAdminListCozeSpaceUsageSummaryRequest()): Result<BillPublicAdminListCozeSpaceUsageSummaryResponse>

    /**
     * One of three methods, along with publicListEntityBenefitLimitation and
     * publicListUserBenefitLimitation, that take and return the same
     * BenefitPublicListEntityBenefitLimitation types.
     */
    suspend fun publicAdminListUserBenefitLimitation(req: BenefitPublicListEntityBenefitLimitationRequest = BenefitPublicListEntityBenefitLimitationRequest()): Result<BenefitPublicListEntityBenefitLimitationResponse>

    /**
     * Requires a request. Its Admin-prefixed types are not shared with any other method here.
     */
    suspend fun publicAdminListUserCredit(req: BillAdminListUserCreditRequest): Result<BillAdminListUserCreditResponse>

    suspend fun publicApplyInvoice(req: OrderPublicApplyInvoiceRequest): Result<OrderPublicApplyInvoiceResponse>

    /**
     * The batch activation request uses the M-prefixed Req/Resp naming with no default, so callers
     * supply the full batch.
     */
    suspend fun publicBatchActivateUserBenefit(req: BenefitPublicMActivateUserBenefitReq): Result<BenefitPublicMActivateUserBenefitResp>

    /**
     * The batch variant requires a request. The single lookup, publicGetCreditBillByLogID, has its
     * own defaulted types.
     */
    suspend fun publicBatchGetCreditBillByLogID(req: BillPublicBatchGetCreditBillByLogIDRequest): Result<BillPublicBatchGetCreditBillByLogIDResponse>

    /**
     * Agreement cancellation and subscription cancellation below use separate types, and both
     * require a request.
     */
    suspend fun publicCancelAgreement(req: SubscriptionPublicCancelAgreementRequest): Result<SubscriptionPublicCancelAgreementResponse>

    suspend fun publicCancelSubscription(req: SubscriptionPublicCancelSubscriptionRequest): Result<SubscriptionPublicCancelSubscriptionResponse>

    /**
     * The refundable-order query has a default. The refund call on the next declared method does
     * not, so a refund always needs an explicit request.
     */
    suspend fun publicChannelGetRefundableOrder(req: OrderPublicChannelGetRefundableOrderRequest = OrderPublicChannelGetRefundableOrderRequest()): Result<OrderPublicChannelGetRefundableOrderResponse>

    suspend fun publicChannelRefundOrder(req: OrderPublicChannelRefundOrderRequest): Result<OrderPublicChannelRefundOrderResponse>

    suspend fun publicCheckAgreementSign(req: SubscriptionPublicCheckAgreementSignRequest = SubscriptionPublicCheckAgreementSignRequest()): Result<SubscriptionPublicCheckAgreementSignResponse>

    /**
     * Callable with no arguments. Its types differ from the check-user-limit types used above.
     */
    suspend fun publicCheckUserCreditBalance(req: BillPublicCheckUserCreditBalanceRequest = BillPublicCheckUserCreditBalanceRequest()): Result<BillPublicCheckUserCreditBalanceResponse>

    suspend fun publicCheckUserLimit(req: BenefitPublicCheckUserLimitRequest): Result<BenefitPublicCheckUserLimitResponse>

    suspend fun publicCheckUserPluginCommercialWhiteList(req: BenefitPublicCheckUserPluginCommercialWhiteListReq = BenefitPublicCheckUserPluginCommercialWhiteListReq()): Result<BenefitPublicCheckUserPluginCommercialWhiteListResp>

    suspend fun publicCheckUserResourceBenefit(req: BenefitPublicMCheckUserExtraBenefitReq): Result<BenefitPublicMCheckUserExtraBenefitResp>

    /**
     * The read has a defaulted request, while the paired set below requires one, so writes can
     * never be issued with an implicit empty request.
     */
    suspend fun publicCommReadConfBenefit(req: BenefitConfPublicCommReadConfBenefitRequest = BenefitConfPublicCommReadConfBenefitRequest()): Result<BenefitConfPublicCommReadConfBenefitResponse>

    suspend fun publicCommSetConfBenefit(req: BenefitConfPublicCommSetConfBenefitRequest): Result<BenefitConfPublicCommSetConfBenefitResponse>

    /**
     * Creates an export task. publicGetExportTask has its own defaulted types for reading a task,
     * so the create and read calls use different types.
     */
    suspend fun publicCreateBillExportTask(req: BillPublicCreateBillExportTaskRequest): Result<BillPublicCreateBillExportTaskResponse>

    suspend fun publicCreateChargeOrder(req: OrderPublicCreateChargeOrderRequest): Result<OrderPublicCreateChargeOrderResponse>

    suspend fun publicCreateCreditRequestDetailExportTask(req: BillPublicCreateCreditRequestDetailExportTaskRequest): Result<BillPublicCreateCreditRequestDetailExportTaskResponse>

    /**
     * V1 and V2 creation each have their own request and response types. Switching versions means
     * building a different request type, not just calling a different method.
     */
    suspend fun publicCreateSubscription(req: SubscriptionPublicCreateSubscriptionRequest): Result<SubscriptionPublicCreateSubscriptionResponse>

    suspend fun publicCreateSubscriptionV2(req: SubscriptionPublicCreateSubscriptionV2Request): Result<SubscriptionPublicCreateSubscriptionV2Response>

    /**
     * Creation and the disable call below both require requests and use separate types.
     */
    suspend fun publicCreateUserExtraBenefit(req: BenefitPublicCreateUserExtraBenefitRequest): Result<BenefitPublicCreateUserExtraBenefitResponse>

    suspend fun publicDisableUserExtraBenefit(req: BenefitPublicDisableUserExtraBenefitRequest): Result<BenefitPublicDisableUserExtraBenefitResponse>

    /**
     * Starts a run of methods that all require an explicit request. Some use a Public-prefixed
     * type name and others repeat the prefix instead.
     */
    suspend fun publicDoudianCreateOrderPreCheck(req: DoudianPublicCreateOrderPreCheckRequest): Result<DoudianPublicCreateOrderPreCheckResponse>

    suspend fun publicDoudianNotifyHandler(req: DoudianPublicDoudianNotifyHandlerRequest): Result<DoudianPublicDoudianNotifyHandlerResponse>

    suspend fun publicDoudianRedeemConfirm(req: DoudianDoudianRedeemConfirmRequest): Result<DoudianDoudianRedeemConfirmResponse>

    suspend fun publicDoudianRedeemVerifyAccount(req: DoudianDoudianRedeemVerifyAccountRequest): Result<DoudianDoudianRedeemVerifyAccountResponse>

    suspend fun publicDoudianRedeemVerifyOrder(req: DoudianDoudianRedeemVerifyOrderRequest): Result<DoudianDoudianRedeemVerifyOrderResponse>

    suspend fun publicDoudianTopUpCancel(req: DoudianPublicTopUpCancelRequest): Result<DoudianPublicTopUpCancelResponse>

    suspend fun publicDoudianTopUpNotify(req: DoudianPublicTopUpNotifyRequest): Result<DoudianPublicTopUpNotifyResponse>

    suspend fun publicDoudianTopUpQuery(req: DoudianPublicTopUpQueryRequest): Result<DoudianPublicTopUpQueryResponse>

    /**
     * Escrow order placement has types separate from publicPlaceOrder and from
     * publicIAPEscrowPlaceOrder.
     */
    suspend fun publicEscrowPlaceOrder(req: OrderPublicEscrowPlaceOrderRequest): Result<OrderPublicEscrowPlaceOrderResponse>

    suspend fun publicGetAllSubscription(req: SubscriptionPublicGetAllSubscriptionRequest = SubscriptionPublicGetAllSubscriptionRequest()): Result<SubscriptionPublicGetAllSubscriptionResponse>

    /**
     * Banner and notice lookups have no default, unlike most public getters here.
     */
    suspend fun publicGetBanner(req: BannerPublicGetBannerRequest): Result<BannerPublicGetBannerResponse>

    suspend fun publicGetBenefitMeta(req: BenefitPublicGetBenefitMetaRequest = BenefitPublicGetBenefitMetaRequest()): Result<BenefitPublicGetBenefitMetaResponse>

    suspend fun publicGetBenefitTypeInfo(req: SubscriptionPublicGetBenefitTypeInfoRequest): Result<SubscriptionPublicGetBenefitTypeInfoResponse>

    /**
     * Reuses BillPublicGetCreditUsageSummaryRequest/Response from publicGetCreditUsageSummary. A
     * caller can pass the same request value to either method.
     */
    suspend fun publicGetCozeSpaceCreditUsageSummary(req: BillPublicGetCreditUsageSummaryRequest = BillPublicGetCreditUsageSummaryRequest()): Result<BillPublicGetCreditUsageSummaryResponse>

    suspend fun publicGetCreditBalance(req: BillPublicGetCreditBalanceRequest = BillPublicGetCreditBalanceRequest()): Result<BillPublicGetCreditBalanceResponse>

    suspend fun publicGetCreditBalanceDetail(req: BillPublicGetCreditBalanceDetailRequest = BillPublicGetCreditBalanceDetailRequest()): Result<BillPublicGetCreditBalanceDetailResponse>

    suspend fun publicGetCreditBill(req: BillGetCreditBillRequest = BillGetCreditBillRequest()): Result<BillGetCreditBillResponse>

    /**
     * The single lookup is defaulted. The batch counterpart, publicBatchGetCreditBillByLogID, is
     * not.
     */
    suspend fun publicGetCreditBillByLogID(req: BillPublicGetCreditBillByLogIDRequest = BillPublicGetCreditBillByLogIDRequest()): Result<BillPublicGetCreditBillByLogIDResponse>

    suspend fun publicGetCreditBillSummary(req: BillGetCreditBillSummaryRequest = BillGetCreditBillSummaryRequest()): Result<BillGetCreditBillSummaryResponse>

    suspend fun publicGetCreditUsageByDate(req: BillPublicGetCreditUsageByDateRequest = BillPublicGetCreditUsageByDateRequest()): Result<BillPublicGetCreditUsageByDateResponse>

    suspend fun publicGetCreditUsageSummary(req: BillPublicGetCreditUsageSummaryRequest = BillPublicGetCreditUsageSummaryRequest()): Result<BillPublicGetCreditUsageSummaryResponse>

    suspend fun publicGetDeviceBenefitDetail(req: BillPublicGetDeviceBenefitDetailRequest = BillPublicGetDeviceBenefitDetailRequest()): Result<BillPublicGetDeviceBenefitDetailResponse>

    suspend fun publicGetDeviceSummary(req: BillPublicGetDeviceSummaryRequest = BillPublicGetDeviceSummaryRequest()): Result<BillPublicGetDeviceSummaryResponse>

    suspend fun publicGetDeviceSummaryDetail(req: BillPublicGetDeviceSummaryDetailRequest = BillPublicGetDeviceSummaryDetailRequest()): Result<BillPublicGetDeviceSummaryDetailResponse>

    suspend fun publicGetEntityCreditDetail(req: BillPublicGetEntityCreditDetailRequest = BillPublicGetEntityCreditDetailRequest()): Result<BillPublicGetEntityCreditDetailResponse>

    suspend fun publicGetExportTask(req: BillPublicGetExportTaskRequest = BillPublicGetExportTaskRequest()): Result<BillPublicGetExportTaskResponse>

    /**
     * The read is defaulted. publicUpdateGlobalBenefitLimitation requires a request.
     */
    suspend fun publicGetGlobalBenefitLimitation(req: BenefitPublicGetGlobalBenefitLimitationRequest = BenefitPublicGetGlobalBenefitLimitationRequest()): Result<BenefitPublicGetGlobalBenefitLimitationResponse>

    suspend fun publicGetImageUploadToken(req: SecurityGetImageUploadTokenRequest = SecurityGetImageUploadTokenRequest()): Result<SecurityGetImageUploadTokenResponse>

    suspend fun publicGetInvoiceDetails(req: OrderPublicGetInvoiceDetailsRequest = OrderPublicGetInvoiceDetailsRequest()): Result<OrderPublicGetInvoiceDetailsResponse>

    suspend fun publicGetInvoiceRecords(req: OrderPublicGetInvoiceRecordsRequest = OrderPublicGetInvoiceRecordsRequest()): Result<OrderPublicGetInvoiceRecordsResponse>

    suspend fun publicGetItemCreditDetail(req: BillPublicGetItemCreditDetailRequest = BillPublicGetItemCreditDetailRequest()): Result<BillPublicGetItemCreditDetailResponse>

    suspend fun publicGetItemCreditSummary(req: BillPublicGetItemCreditSummaryRequest = BillPublicGetItemCreditSummaryRequest()): Result<BillPublicGetItemCreditSummaryResponse>

    suspend fun publicGetMerchantOrder(req: OrderPublicGetMerchantOrderRequest = OrderPublicGetMerchantOrderRequest()): Result<OrderPublicGetMerchantOrderResponse>

    suspend fun publicGetNeedPopUpPlugin(req: BenefitPublicGetNeedPopUpPluginReq = BenefitPublicGetNeedPopUpPluginReq()): Result<BenefitPublicGetNeedPopUpPluginResp>

    suspend fun publicGetNotice(req: NoticePublicGetNoticeRequest): Result<NoticePublicGetNoticeResponse>

    /**
     * Returns a Result of the PriceRule-prefixed response, the only use of that prefix here.
     */
    suspend fun publicGetPricingRules(req: PriceRuleGetPricingRulesRequest = PriceRuleGetPricingRulesRequest()): Result<PriceRuleGetPricingRulesResponse>

    suspend fun publicGetPurchaseOrderList(req: OrderPublicGetPurchaseOrderListRequest = OrderPublicGetPurchaseOrderListRequest()): Result<OrderPublicGetPurchaseOrderListResponse>

    suspend fun publicGetResourceBillingDetail(req: BenefitPublicGetResourceBillingDetailRequest = BenefitPublicGetResourceBillingDetailRequest()): Result<BenefitPublicGetResourceBillingDetailResponse>

    suspend fun publicGetSkillAPIUsageSummary(req: BillPublicGetSkillAPIUsageSummaryRequest = BillPublicGetSkillAPIUsageSummaryRequest()): Result<BillPublicGetSkillAPIUsageSummaryResponse>

    suspend fun publicGetSpaceBenefit(req: SubscriptionPublicGetSpaceBenefitRequest = SubscriptionPublicGetSpaceBenefitRequest()): Result<SubscriptionPublicGetSpaceBenefitResponse>

    suspend fun publicGetSubscribeRecord(req: SubscriptionPublicGetSubscribeRecordRequest = SubscriptionPublicGetSubscribeRecordRequest()): Result<SubscriptionPublicGetSubscribeRecordResponse>

    /**
     * V1 and V2 detail lookups each have their own types, and both can be called without
     * arguments.
     */
    suspend fun publicGetSubscriptionDetail(req: SubscriptionPublicGetSubscriptionDetailRequest = SubscriptionPublicGetSubscriptionDetailRequest()): Result<SubscriptionPublicGetSubscriptionDetailResponse>

    suspend fun publicGetSubscriptionDetailV2(req: SubscriptionPublicGetSubscriptionDetailV2Request = SubscriptionPublicGetSubscriptionDetailV2Request()): Result<SubscriptionPublicGetSubscriptionDetailV2Response>

    suspend fun publicGetSubscriptionPreviewInfo(req: SubscriptionPublicGetSubscriptionPreviewInfoRequest = SubscriptionPublicGetSubscriptionPreviewInfoRequest()): Result<SubscriptionPublicGetSubscriptionPreviewInfoResponse>

    /**
     * V1, V2 and V3 product-detail lookups each use distinct types. The admin variant,
     * adminGetSubscriptionProductDetail, has its own types too.
     */
    suspend fun publicGetSubscriptionProductDetail(req: SubscriptionPublicGetSubscriptionProductDetailRequest = SubscriptionPublicGetSubscriptionProductDetailRequest()): Result<SubscriptionPublicGetSubscriptionProductDetailResponse>

    suspend fun publicGetSubscriptionProductDetailV2(req: SubscriptionPublicGetSubscriptionProductDetailV2Request = SubscriptionPublicGetSubscriptionProductDetailV2Request()): Result<SubscriptionPublicGetSubscriptionProductDetailV2Response>

    suspend fun publicGetSubscriptionProductDetailV3(req: SubscriptionPublicGetSubscriptionProductDetailV3Request = SubscriptionPublicGetSubscriptionProductDetailV3Request()): Result<SubscriptionPublicGetSubscriptionProductDetailV3Response>

    suspend fun publicGetTeamSeatPrice(req: SubscriptionPublicGetTeamSeatPriceRequest = SubscriptionPublicGetTeamSeatPriceRequest()): Result<SubscriptionPublicGetTeamSeatPriceResponse>

    suspend fun publicGetTemplatePurchaseOrderList(req: OrderPublicGetTemplatePurchaseOrderListRequest = OrderPublicGetTemplatePurchaseOrderListRequest()): Result<OrderPublicGetTemplatePurchaseOrderListResponse>

    suspend fun publicGetUnInvoicedOrder(req: OrderPublicGetUnInvoicedOrderRequest = OrderPublicGetUnInvoicedOrderRequest()): Result<OrderPublicGetUnInvoicedOrderResponse>

    suspend fun publicGetUserBenefit(req: BenefitPublicGetUserBenefitRequest = BenefitPublicGetUserBenefitRequest()): Result<BenefitPublicGetUserBenefitResponse>

    /**
     * The three IAP-prefixed methods each require a request. Their types are separate from their
     * non-IAP counterparts: publicCreateChargeOrder, publicCreateSubscription and
     * publicEscrowPlaceOrder.
     */
    suspend fun publicIAPCreateChargeOrder(req: OrderPublicIAPCreateChargeOrderRequest): Result<OrderPublicIAPCreateChargeOrderResponse>

    suspend fun publicIAPCreateSubscription(req: SubscriptionPublicIAPCreateSubscriptionRequest): Result<SubscriptionPublicIAPCreateSubscriptionResponse>

    suspend fun publicIAPEscrowPlaceOrder(req: OrderPublicIAPEscrowPlaceOrderRequest): Result<OrderPublicIAPEscrowPlaceOrderResponse>

    /**
     * Its types are not the ones used by publicCreateCreditRequestDetailExportTask.
     */
    suspend fun publicListCreditRequestDetail(req: BillPublicListCreditRequestDetailRequest = BillPublicListCreditRequestDetailRequest()): Result<BillPublicListCreditRequestDetailResponse>

    suspend fun publicListEntityBenefitLimitation(req: BenefitPublicListEntityBenefitLimitationRequest = BenefitPublicListEntityBenefitLimitationRequest()): Result<BenefitPublicListEntityBenefitLimitationResponse>

    suspend fun publicListEntityCreditSummary(req: BillPublicListEntityCreditSummaryRequest = BillPublicListEntityCreditSummaryRequest()): Result<BillPublicListEntityCreditSummaryResponse>

    suspend fun publicListSkillAPIUsageByDate(req: BillPublicListSkillAPIUsageByDateRequest = BillPublicListSkillAPIUsageByDateRequest()): Result<BillPublicListSkillAPIUsageByDateResponse>

    suspend fun publicListSkillAPIs(req: BillPublicListSkillAPIsRequest = BillPublicListSkillAPIsRequest()): Result<BillPublicListSkillAPIsResponse>

    /**
     * Same types as publicListEntityBenefitLimitation and publicAdminListUserBenefitLimitation.
     */
    suspend fun publicListUserBenefitLimitation(req: BenefitPublicListEntityBenefitLimitationRequest = BenefitPublicListEntityBenefitLimitationRequest()): Result<BenefitPublicListEntityBenefitLimitationResponse>

    /**
     * Uses the Public-prefixed Req/Resp types, not the Admin-prefixed ones that
     * adminMGetUserExtraBenefitApplications takes.
     */
    suspend fun publicMGetUserExtraBenefitApplications(req: BenefitPublicGetResourceBenefitExtensionReq): Result<BenefitPublicGetResourceBenefitExtensionResp>

    /**
     * The modify call requires a request, while the list calls for the same limitations are
     * defaulted.
     */
    suspend fun publicModifyUserBenefitLimitation(req: BenefitPublicModifyUserBenefitLimitationRequest): Result<BenefitPublicModifyUserBenefitLimitationResponse>

    suspend fun publicPlaceOrder(req: OrderPublicPlaceOrderRequest): Result<OrderPublicPlaceOrderResponse>

    suspend fun publicPurchaseTeamSeats(req: SubscriptionPublicPurchaseTeamSeatsRequest): Result<SubscriptionPublicPurchaseTeamSeatsResponse>

    /**
     * The re-apply call has its own types, separate from publicApplyInvoice, and both require a
     * request.
     */
    suspend fun publicReApplyInvoice(req: OrderPublicReApplyInvoiceRequest): Result<OrderPublicReApplyInvoiceResponse>

    suspend fun publicReSubscription(req: SubscriptionPublicReSubscriptionRequest): Result<SubscriptionPublicReSubscriptionResponse>

    suspend fun publicSendInvoiceEmail(req: OrderPublicSendInvoiceEmailRequest): Result<OrderPublicSendInvoiceEmailResponse>

    suspend fun publicSignAgreement(req: SubscriptionPublicSignAgreementRequest): Result<SubscriptionPublicSignAgreementResponse>

    /**
     * Requires a request carrying the decision. It has no defaulted form.
     */
    suspend fun publicSubmitUpgradeRefundDecision(req: SubscriptionPublicSubmitUpgradeRefundDecisionRequest): Result<SubscriptionPublicSubmitUpgradeRefundDecisionResponse>

    suspend fun publicUpdateGlobalBenefitLimitation(req: BenefitPublicUpdateGlobalBenefitLimitationRequest): Result<BenefitPublicUpdateGlobalBenefitLimitationResponse>

    /**
     * The only Incentive-prefixed method here, and it is callable with no arguments.
     */
    suspend fun publicValidateDistActivity(req: IncentivePublicValidateDistActivityRequest = IncentivePublicValidateDistActivityRequest()): Result<IncentivePublicValidateDistActivityResponse>

    /**
     * This callback and the last one both require explicit requests, matching the other
     * callback-named methods.
     */
    suspend fun refundOrderCallback(req: PipoRefundOrderCallbackRequest): Result<PipoRefundOrderCallbackResponse>

    suspend fun subscriptionNotify(req: PipoSubscriptionNotifyRequest): Result<PipoSubscriptionNotifyResponse>
}
