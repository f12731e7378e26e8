/*
 * Declares the client-side contract for a trade service. Each operation is one suspending method
 * that takes a single request object and returns a kotlin Result wrapping its own response type.
 * Callbacks, benefit and credit-bill queries, orders, invoices and subscriptions all share this
 * one shape. The interface declares no properties, so there is no shared state. Nothing in the
 * declarations ties one call to another or fixes the order in which they are made. Whichever
 * implementation is bound to this interface decides how each request is carried and how its
 * response or failure comes back.
 */
package com.elroren.api.flow_marketplace_trade

/**
 * Declares no properties and gives no method bodies, so a concrete implementation must override
 * every method listed here. Adding a method therefore stops each existing implementer from
 * compiling until it supplies a body. Every method is suspend, so callers must run inside a
 * coroutine or another suspend function.
 */
interface FlowMarketplaceTradeApi {

    /**
     * Has no default argument, so the caller must always build the request. The response comes
     * wrapped in Result, so read it with getOrNull, getOrElse, getOrThrow or fold rather than
     * using it directly. The same applies to every method below that lacks a default.
     */
    suspend fun chargebackCallback(req: PipoChargebackCallbackRequest): Result<PipoChargebackCallbackResponse>

    suspend fun pipoAgreementDeductionCallback(req: PipoPipoAgreementDeductionCallbackRequest): Result<PipoPipoAgreementDeductionCallbackResponse>

    suspend fun pipoCheckoutCallback(req: PipoPipoCheckoutCallbackRequest): Result<PipoPipoCheckoutCallbackResponse>

    suspend fun pipoGWAgreementDeductionCallbackResponse(req: PipoPipoGWAgreementDeductionCallbackRequest): Result<PipoPipoGWAgreementDeductionCallbackResponse>

    /**
     * The default is a new request from the no-argument constructor, built again on each call that
     * omits it, so pipoGetPaymentMethodManagementURL() compiles as written. Any field the call
     * needs must be set explicitly, or the constructor's own defaults go out. Kotlin does not let
     * an overriding method redeclare default values, so implementations inherit this default and
     * cannot change it.
     */
    suspend fun pipoGetPaymentMethodManagementURL(
        req: PipoPipoGetPaymentMethodManagementURLRequest = PipoPipoGetPaymentMethodManagementURLRequest(),
    ): Result<PipoPipoGetPaymentMethodManagementURLResponse>

    /**
     * Works like the previous method: it can be called with no argument, and each such call gets
     * its own fresh request object rather than a shared instance.
     */
    suspend fun pipoGetUserPaymentMethods(
        req: PipoPipoGetUserPaymentMethodsRequest = PipoPipoGetUserPaymentMethodsRequest(),
    ): Result<PipoPipoGetUserPaymentMethodsResponse>

    suspend fun pipoInstantPayCallback(req: PipoPipoInstantPayCallbackRequest): Result<PipoPipoInstantPayCallbackResponse>

    suspend fun pipoInvoiceCallback(req: PipoPipoInvoiceCallbackRequest): Result<PipoPipoInvoiceCallbackResponse>

    suspend fun refundOrderCallback(req: PipoRefundOrderCallbackRequest): Result<PipoRefundOrderCallbackResponse>

    suspend fun subscriptionNotify(req: PipoSubscriptionNotifyRequest): Result<PipoSubscriptionNotifyResponse>

    suspend fun publicGetBanner(req: BannerPublicGetBannerRequest): Result<BannerPublicGetBannerResponse>

    suspend fun publicGetNotice(req: NoticePublicGetNoticeRequest): Result<NoticePublicGetNoticeResponse>

    /**
     * Uses exactly the same request and response types as publicCheckUserLimit. A change to either
     * type therefore affects both calls, and only the method chosen, not the data passed, tells
     * the implementation which operation to run.
     */
    suspend fun publicAdminCheckUserLimit(req: BenefitPublicCheckUserLimitRequest): Result<BenefitPublicCheckUserLimitResponse>

    /**
     * Shares BillGetCreditBillRequest and BillGetCreditBillResponse with publicGetCreditBill. Both
     * also default to a no-argument request, so the two calls are interchangeable at compile time
     * and only the method name separates them.
     */
    suspend fun publicAdminGetCreditBill(req: BillGetCreditBillRequest = BillGetCreditBillRequest()): Result<BillGetCreditBillResponse>

    /**
     * Has the same types and the same no-argument default as publicGetCreditBillSummary. Keep any
     * edit to BillGetCreditBillSummaryRequest compatible with both callers.
     */
    suspend fun publicAdminGetCreditBillSummary(req: BillGetCreditBillSummaryRequest = BillGetCreditBillSummaryRequest()): Result<BillGetCreditBillSummaryResponse>

    /**
     * The request type here, BillPublicAdminListCozeSpaceUsageSummaryRequest, is not the one taken
     * by publicGetCozeSpaceCreditUsageSummary. A request built for one of these calls cannot be
     * passed to the other.
     */
    suspend fun publicAdminListCozeSpaceUsageSummary(req: BillPublicAdminListCozeSpaceUsageSummaryRequest = BillPublicAdminListCozeSpaceUsageSummaryRequest()): Result<BillPublicAdminListCozeSpaceUsageSummaryResponse>

    /**
     * Three methods take and return the same benefit-limitation types: this one,
     * publicListEntityBenefitLimitation and publicListUserBenefitLimitation. All three default to
     * a no-argument request, so a type change touches all of them at once.
     */
    suspend fun publicAdminListUserBenefitLimitation(req: BenefitPublicListEntityBenefitLimitationRequest = BenefitPublicListEntityBenefitLimitationRequest()): Result<BenefitPublicListEntityBenefitLimitationResponse>

    /**
     * Unlike most admin-prefixed reads above it, this one has no default request, so callers must
     * always construct BillAdminListUserCreditRequest themselves.
     */
    suspend fun publicAdminListUserCredit(req: BillAdminListUserCreditRequest): Result<BillAdminListUserCreditResponse>

    /**
     * These types use the Req and Resp suffix instead of Request and Response. Search for both
     * spellings when locating the matching model classes.
     */
    suspend fun publicBatchActivateUserBenefit(req: BenefitPublicMActivateUserBenefitReq): Result<BenefitPublicMActivateUserBenefitResp>

    /**
     * Takes a request with no default. Its types also differ from those of
     * publicGetCreditBillByLogID, which can be called with no argument.
     */
    suspend fun publicBatchGetCreditBillByLogID(req: BillPublicBatchGetCreditBillByLogIDRequest): Result<BillPublicBatchGetCreditBillByLogIDResponse>

    /**
     * Can be called with no argument. Any identifying field the check depends on then holds
     * whatever the request constructor defaults it to.
     */
    suspend fun publicCheckUserCreditBalance(req: BillPublicCheckUserCreditBalanceRequest = BillPublicCheckUserCreditBalanceRequest()): Result<BillPublicCheckUserCreditBalanceResponse>

    suspend fun publicCheckUserLimit(req: BenefitPublicCheckUserLimitRequest): Result<BenefitPublicCheckUserLimitResponse>

    suspend fun publicCheckUserPluginCommercialWhiteList(req: BenefitPublicCheckUserPluginCommercialWhiteListReq = BenefitPublicCheckUserPluginCommercialWhiteListReq()): Result<BenefitPublicCheckUserPluginCommercialWhiteListResp>

    /**
     * Takes BenefitPublicMCheckUserExtraBenefitReq and returns the matching Resp type. The method
     * name and the type names do not line up word for word, so go by the types when wiring an
     * implementation.
     */
    suspend fun publicCheckUserResourceBenefit(req: BenefitPublicMCheckUserExtraBenefitReq): Result<BenefitPublicMCheckUserExtraBenefitResp>

    /**
     * This read and the write below use separate request and response types. A value read here has
     * to be copied into a BenefitConfPublicCommSetConfBenefitRequest before it can be sent back.
     */
    suspend fun publicCommReadConfBenefit(req: BenefitConfPublicCommReadConfBenefitRequest = BenefitConfPublicCommReadConfBenefitRequest()): Result<BenefitConfPublicCommReadConfBenefitResponse>

    /**
     * No default is given, so a write always requires an explicitly built request.
     */
    suspend fun publicCommSetConfBenefit(req: BenefitConfPublicCommSetConfBenefitRequest): Result<BenefitConfPublicCommSetConfBenefitResponse>

    /**
     * This call and the next one each need an explicit request. Their result types are distinct
     * from BillPublicGetExportTaskResponse, which publicGetExportTask returns.
     */
    suspend fun publicCreateBillExportTask(req: BillPublicCreateBillExportTaskRequest): Result<BillPublicCreateBillExportTaskResponse>

    suspend fun publicCreateCreditRequestDetailExportTask(req: BillPublicCreateCreditRequestDetailExportTaskRequest): Result<BillPublicCreateCreditRequestDetailExportTaskResponse>

    suspend fun publicCreateUserExtraBenefit(req: BenefitPublicCreateUserExtraBenefitRequest): Result<BenefitPublicCreateUserExtraBenefitResponse>

    suspend fun publicDisableUserExtraBenefit(req: BenefitPublicDisableUserExtraBenefitRequest): Result<BenefitPublicDisableUserExtraBenefitResponse>

    suspend fun publicGetBenefitMeta(req: BenefitPublicGetBenefitMetaRequest = BenefitPublicGetBenefitMetaRequest()): Result<BenefitPublicGetBenefitMetaResponse>

    /**
     * Shares BillPublicGetCreditUsageSummaryRequest and its response with
     * publicGetCreditUsageSummary. Both default to a no-argument request.
     */
    suspend fun publicGetCozeSpaceCreditUsageSummary(req: BillPublicGetCreditUsageSummaryRequest = BillPublicGetCreditUsageSummaryRequest()): Result<BillPublicGetCreditUsageSummaryResponse>

    suspend fun publicGetCreditBalance(req: BillPublicGetCreditBalanceRequest = BillPublicGetCreditBalanceRequest()): Result<BillPublicGetCreditBalanceResponse>

    suspend fun publicGetCreditBalanceDetail(req: BillPublicGetCreditBalanceDetailRequest = BillPublicGetCreditBalanceDetailRequest()): Result<BillPublicGetCreditBalanceDetailResponse>

    suspend fun publicGetCreditBill(req: BillGetCreditBillRequest = BillGetCreditBillRequest()): Result<BillGetCreditBillResponse>

    suspend fun publicGetCreditBillByLogID(req: BillPublicGetCreditBillByLogIDRequest = BillPublicGetCreditBillByLogIDRequest()): Result<BillPublicGetCreditBillByLogIDResponse>

    suspend fun publicGetCreditBillSummary(req: BillGetCreditBillSummaryRequest = BillGetCreditBillSummaryRequest()): Result<BillGetCreditBillSummaryResponse>

    suspend fun publicGetCreditUsageByDate(req: BillPublicGetCreditUsageByDateRequest = BillPublicGetCreditUsageByDateRequest()): Result<BillPublicGetCreditUsageByDateResponse>

    /**
     * This is the second method typed on BillPublicGetCreditUsageSummaryRequest. A field added to
     * that request reaches both this call and publicGetCozeSpaceCreditUsageSummary.
     */
    suspend fun publicGetCreditUsageSummary(req: BillPublicGetCreditUsageSummaryRequest = BillPublicGetCreditUsageSummaryRequest()): Result<BillPublicGetCreditUsageSummaryResponse>

    suspend fun publicGetDeviceBenefitDetail(req: BillPublicGetDeviceBenefitDetailRequest = BillPublicGetDeviceBenefitDetailRequest()): Result<BillPublicGetDeviceBenefitDetailResponse>

    suspend fun publicGetDeviceSummary(req: BillPublicGetDeviceSummaryRequest = BillPublicGetDeviceSummaryRequest()): Result<BillPublicGetDeviceSummaryResponse>

    suspend fun publicGetDeviceSummaryDetail(req: BillPublicGetDeviceSummaryDetailRequest = BillPublicGetDeviceSummaryDetailRequest()): Result<BillPublicGetDeviceSummaryDetailResponse>

    suspend fun publicGetEntityCreditDetail(req: BillPublicGetEntityCreditDetailRequest = BillPublicGetEntityCreditDetailRequest()): Result<BillPublicGetEntityCreditDetailResponse>

    /**
     * With the default, the request is sent with only constructor defaults. Set its fields
     * explicitly if the call needs to refer to a particular export task.
     */
    suspend fun publicGetExportTask(req: BillPublicGetExportTaskRequest = BillPublicGetExportTaskRequest()): Result<BillPublicGetExportTaskResponse>

    suspend fun publicGetGlobalBenefitLimitation(req: BenefitPublicGetGlobalBenefitLimitationRequest = BenefitPublicGetGlobalBenefitLimitationRequest()): Result<BenefitPublicGetGlobalBenefitLimitationResponse>

    suspend fun publicGetItemCreditDetail(req: BillPublicGetItemCreditDetailRequest = BillPublicGetItemCreditDetailRequest()): Result<BillPublicGetItemCreditDetailResponse>

    suspend fun publicGetItemCreditSummary(req: BillPublicGetItemCreditSummaryRequest = BillPublicGetItemCreditSummaryRequest()): Result<BillPublicGetItemCreditSummaryResponse>

    suspend fun publicGetNeedPopUpPlugin(req: BenefitPublicGetNeedPopUpPluginReq = BenefitPublicGetNeedPopUpPluginReq()): Result<BenefitPublicGetNeedPopUpPluginResp>

    suspend fun publicGetResourceBillingDetail(req: BenefitPublicGetResourceBillingDetailRequest = BenefitPublicGetResourceBillingDetailRequest()): Result<BenefitPublicGetResourceBillingDetailResponse>

    suspend fun publicGetSkillAPIUsageSummary(req: BillPublicGetSkillAPIUsageSummaryRequest = BillPublicGetSkillAPIUsageSummaryRequest()): Result<BillPublicGetSkillAPIUsageSummaryResponse>

    suspend fun publicGetUserBenefit(req: BenefitPublicGetUserBenefitRequest = BenefitPublicGetUserBenefitRequest()): Result<BenefitPublicGetUserBenefitResponse>

    suspend fun publicListCreditRequestDetail(req: BillPublicListCreditRequestDetailRequest = BillPublicListCreditRequestDetailRequest()): Result<BillPublicListCreditRequestDetailResponse>

    /**
     * Same request and response types as publicAdminListUserBenefitLimitation and
     * publicListUserBenefitLimitation.
     */
    suspend fun publicListEntityBenefitLimitation(req: BenefitPublicListEntityBenefitLimitationRequest = BenefitPublicListEntityBenefitLimitationRequest()): Result<BenefitPublicListEntityBenefitLimitationResponse>

    suspend fun publicListEntityCreditSummary(req: BillPublicListEntityCreditSummaryRequest = BillPublicListEntityCreditSummaryRequest()): Result<BillPublicListEntityCreditSummaryResponse>

    suspend fun publicListSkillAPIUsageByDate(req: BillPublicListSkillAPIUsageByDateRequest = BillPublicListSkillAPIUsageByDateRequest()): Result<BillPublicListSkillAPIUsageByDateResponse>

    suspend fun publicListSkillAPIs(req: BillPublicListSkillAPIsRequest = BillPublicListSkillAPIsRequest()): Result<BillPublicListSkillAPIsResponse>

    /**
     * The third method sharing BenefitPublicListEntityBenefitLimitationRequest. Its default is
     * likewise rebuilt on every call that omits it.
     */
    suspend fun publicListUserBenefitLimitation(req: BenefitPublicListEntityBenefitLimitationRequest = BenefitPublicListEntityBenefitLimitationRequest()): Result<BenefitPublicListEntityBenefitLimitationResponse>

    /**
     * The method name and its types do not match word for word. It takes
     * BenefitPublicGetResourceBenefitExtensionReq, and adminMGetUserExtraBenefitApplications takes
     * a separate admin type.
     */
    suspend fun publicMGetUserExtraBenefitApplications(req: BenefitPublicGetResourceBenefitExtensionReq): Result<BenefitPublicGetResourceBenefitExtensionResp>

    /**
     * This method and the next take write requests with no default, so each caller must fill in
     * the request in full.
     */
    suspend fun publicModifyUserBenefitLimitation(req: BenefitPublicModifyUserBenefitLimitationRequest): Result<BenefitPublicModifyUserBenefitLimitationResponse>

    suspend fun publicUpdateGlobalBenefitLimitation(req: BenefitPublicUpdateGlobalBenefitLimitationRequest): Result<BenefitPublicUpdateGlobalBenefitLimitationResponse>

    /**
     * Uses OrderCreateChargeOrderRequest, which is a different type from the one taken by
     * publicCreateChargeOrder and publicIAPCreateChargeOrder. A request object for one of these
     * cannot be reused for the others.
     */
    suspend fun createChargeOrder(req: OrderCreateChargeOrderRequest): Result<OrderCreateChargeOrderResponse>

    /**
     * This is one of the few order reads with a no-argument default. Every order-creating or
     * refunding method around it requires an explicit request.
     */
    suspend fun getTradeOrder(req: OrderGetTradeOrderRequest = OrderGetTradeOrderRequest()): Result<OrderGetTradeOrderResponse>

    suspend fun publicApplyInvoice(req: OrderPublicApplyInvoiceRequest): Result<OrderPublicApplyInvoiceResponse>

    suspend fun publicChannelGetRefundableOrder(req: OrderPublicChannelGetRefundableOrderRequest = OrderPublicChannelGetRefundableOrderRequest()): Result<OrderPublicChannelGetRefundableOrderResponse>

    /**
     * No default is given, so a refund request must always be built by the caller. Its types are
     * separate from those of publicChannelGetRefundableOrder just above.
     */
    suspend fun publicChannelRefundOrder(req: OrderPublicChannelRefundOrderRequest): Result<OrderPublicChannelRefundOrderResponse>

    suspend fun publicCreateChargeOrder(req: OrderPublicCreateChargeOrderRequest): Result<OrderPublicCreateChargeOrderResponse>

    /**
     * This and the next seven declarations, down to the one taking DoudianPublicTopUpQueryRequest,
     * all lack a default. Each takes its own request type, so none of them can be called without a
     * built request.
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
     * The escrow and IAP escrow calls use separate request types:
     * OrderPublicEscrowPlaceOrderRequest here and OrderPublicIAPEscrowPlaceOrderRequest below.
     */
    suspend fun publicEscrowPlaceOrder(req: OrderPublicEscrowPlaceOrderRequest): Result<OrderPublicEscrowPlaceOrderResponse>

    suspend fun publicGetInvoiceDetails(req: OrderPublicGetInvoiceDetailsRequest = OrderPublicGetInvoiceDetailsRequest()): Result<OrderPublicGetInvoiceDetailsResponse>

    suspend fun publicGetInvoiceRecords(req: OrderPublicGetInvoiceRecordsRequest = OrderPublicGetInvoiceRecordsRequest()): Result<OrderPublicGetInvoiceRecordsResponse>

    suspend fun publicGetMerchantOrder(req: OrderPublicGetMerchantOrderRequest = OrderPublicGetMerchantOrderRequest()): Result<OrderPublicGetMerchantOrderResponse>

    suspend fun publicGetPurchaseOrderList(req: OrderPublicGetPurchaseOrderListRequest = OrderPublicGetPurchaseOrderListRequest()): Result<OrderPublicGetPurchaseOrderListResponse>

    suspend fun publicGetTemplatePurchaseOrderList(req: OrderPublicGetTemplatePurchaseOrderListRequest = OrderPublicGetTemplatePurchaseOrderListRequest()): Result<OrderPublicGetTemplatePurchaseOrderListResponse>

    /**
     * Defaults to a no-argument request, like the other invoice reads here. The invoice writes,
     * publicApplyInvoice, publicReApplyInvoice and publicSendInvoiceEmail, require explicit
     * requests.
     */
    suspend fun publicGetUnInvoicedOrder(req: OrderPublicGetUnInvoicedOrderRequest = OrderPublicGetUnInvoicedOrderRequest()): Result<OrderPublicGetUnInvoicedOrderResponse>

    suspend fun publicIAPCreateChargeOrder(req: OrderPublicIAPCreateChargeOrderRequest): Result<OrderPublicIAPCreateChargeOrderResponse>

    suspend fun publicIAPEscrowPlaceOrder(req: OrderPublicIAPEscrowPlaceOrderRequest): Result<OrderPublicIAPEscrowPlaceOrderResponse>

    /**
     * Requires an explicit request. OrderPublicPlaceOrderRequest is a different type from both
     * escrow place-order requests.
     */
    suspend fun publicPlaceOrder(req: OrderPublicPlaceOrderRequest): Result<OrderPublicPlaceOrderResponse>

    suspend fun publicReApplyInvoice(req: OrderPublicReApplyInvoiceRequest): Result<OrderPublicReApplyInvoiceResponse>

    suspend fun publicSendInvoiceEmail(req: OrderPublicSendInvoiceEmailRequest): Result<OrderPublicSendInvoiceEmailResponse>

    suspend fun publicCancelAgreement(req: SubscriptionPublicCancelAgreementRequest): Result<SubscriptionPublicCancelAgreementResponse>

    suspend fun publicCancelSubscription(req: SubscriptionPublicCancelSubscriptionRequest): Result<SubscriptionPublicCancelSubscriptionResponse>

    /**
     * Agreement checking defaults to a no-argument request. Signing and cancelling an agreement,
     * publicSignAgreement and publicCancelAgreement, require explicit requests.
     */
    suspend fun publicCheckAgreementSign(req: SubscriptionPublicCheckAgreementSignRequest = SubscriptionPublicCheckAgreementSignRequest()): Result<SubscriptionPublicCheckAgreementSignResponse>

    /**
     * This and the V2 method below are separate declarations with separate types. An
     * implementation must override both, and a request built for one cannot be passed to the
     * other.
     */
    suspend fun publicCreateSubscription(req: SubscriptionPublicCreateSubscriptionRequest): Result<SubscriptionPublicCreateSubscriptionResponse>

    suspend fun publicCreateSubscriptionV2(req: SubscriptionPublicCreateSubscriptionV2Request): Result<SubscriptionPublicCreateSubscriptionV2Response>

    suspend fun publicGetAllSubscription(req: SubscriptionPublicGetAllSubscriptionRequest = SubscriptionPublicGetAllSubscriptionRequest()): Result<SubscriptionPublicGetAllSubscriptionResponse>

    /**
     * Unlike most subscription reads here, this one has no default, so the caller must always
     * supply a SubscriptionPublicGetBenefitTypeInfoRequest.
     */
    suspend fun publicGetBenefitTypeInfo(req: SubscriptionPublicGetBenefitTypeInfoRequest): Result<SubscriptionPublicGetBenefitTypeInfoResponse>

    suspend fun publicGetSpaceBenefit(req: SubscriptionPublicGetSpaceBenefitRequest = SubscriptionPublicGetSpaceBenefitRequest()): Result<SubscriptionPublicGetSpaceBenefitResponse>

    suspend fun publicGetSubscribeRecord(req: SubscriptionPublicGetSubscribeRecordRequest = SubscriptionPublicGetSubscribeRecordRequest()): Result<SubscriptionPublicGetSubscribeRecordResponse>

    suspend fun publicGetSubscriptionDetail(req: SubscriptionPublicGetSubscriptionDetailRequest = SubscriptionPublicGetSubscriptionDetailRequest()): Result<SubscriptionPublicGetSubscriptionDetailResponse>

    /**
     * Like the V1 method above, it defaults to a no-argument request. Its request and response
     * types are separate from V1's.
     */
    suspend fun publicGetSubscriptionDetailV2(req: SubscriptionPublicGetSubscriptionDetailV2Request = SubscriptionPublicGetSubscriptionDetailV2Request()): Result<SubscriptionPublicGetSubscriptionDetailV2Response>

    suspend fun publicGetSubscriptionPreviewInfo(req: SubscriptionPublicGetSubscriptionPreviewInfoRequest = SubscriptionPublicGetSubscriptionPreviewInfoRequest()): Result<SubscriptionPublicGetSubscriptionPreviewInfoResponse>

    suspend fun publicGetSubscriptionProductDetail(req: SubscriptionPublicGetSubscriptionProductDetailRequest = SubscriptionPublicGetSubscriptionProductDetailRequest()): Result<SubscriptionPublicGetSubscriptionProductDetailResponse>

    suspend fun publicGetSubscriptionProductDetailV2(req: SubscriptionPublicGetSubscriptionProductDetailV2Request = SubscriptionPublicGetSubscriptionProductDetailV2Request()): Result<SubscriptionPublicGetSubscriptionProductDetailV2Response>

    /**
     * Three product-detail methods, V1 to V3, each have their own request and response types, and
     * an implementation must override all of them. The admin variant further down is typed
     * separately again.
     */
    suspend fun publicGetSubscriptionProductDetailV3(req: SubscriptionPublicGetSubscriptionProductDetailV3Request = SubscriptionPublicGetSubscriptionProductDetailV3Request()): Result<SubscriptionPublicGetSubscriptionProductDetailV3Response>

    suspend fun publicGetTeamSeatPrice(req: SubscriptionPublicGetTeamSeatPriceRequest = SubscriptionPublicGetTeamSeatPriceRequest()): Result<SubscriptionPublicGetTeamSeatPriceResponse>

    suspend fun publicIAPCreateSubscription(req: SubscriptionPublicIAPCreateSubscriptionRequest): Result<SubscriptionPublicIAPCreateSubscriptionResponse>

    /**
     * Seat purchase requires an explicit request. The price lookup above it can be called with no
     * argument.
     */
    suspend fun publicPurchaseTeamSeats(req: SubscriptionPublicPurchaseTeamSeatsRequest): Result<SubscriptionPublicPurchaseTeamSeatsResponse>

    suspend fun publicReSubscription(req: SubscriptionPublicReSubscriptionRequest): Result<SubscriptionPublicReSubscriptionResponse>

    suspend fun publicSignAgreement(req: SubscriptionPublicSignAgreementRequest): Result<SubscriptionPublicSignAgreementResponse>

    /**
     * As with every method here, any failure from the decision submission comes back through
     * Result. Callers must check it before treating the submission as done.
     */
    suspend fun publicSubmitUpgradeRefundDecision(req: SubscriptionPublicSubmitUpgradeRefundDecisionRequest): Result<SubscriptionPublicSubmitUpgradeRefundDecisionResponse>

    /**
     * Default arguments apply here as above: an omitted request becomes a freshly constructed
     * OapiBenefitGetEnterpriseBenefitRequest.
     */
    suspend fun oapiGetEnterpriseBenefit(req: OapiBenefitGetEnterpriseBenefitRequest = OapiBenefitGetEnterpriseBenefitRequest()): Result<OapiBenefitGetEnterpriseBenefitResponse>

    suspend fun publicGetPricingRules(req: PriceRuleGetPricingRulesRequest = PriceRuleGetPricingRulesRequest()): Result<PriceRuleGetPricingRulesResponse>

    suspend fun publicValidateDistActivity(req: IncentivePublicValidateDistActivityRequest = IncentivePublicValidateDistActivityRequest()): Result<IncentivePublicValidateDistActivityResponse>

    suspend fun adminGetSubscriptionProductDetail(req: SubscriptionAdminGetSubscriptionProductDetailRequest = SubscriptionAdminGetSubscriptionProductDetailRequest()): Result<SubscriptionAdminGetSubscriptionProductDetailResponse>

    /**
     * Requires an explicit admin request. Its types are separate from those of
     * publicMGetUserExtraBenefitApplications.
     */
    suspend fun adminMGetUserExtraBenefitApplications(req: BenefitAdminGetResourceBenefitExtensionReq): Result<BenefitAdminGetResourceBenefitExtensionResp>

    suspend fun publicGetImageUploadToken(req: SecurityGetImageUploadTokenRequest = SecurityGetImageUploadTokenRequest()): Result<SecurityGetImageUploadTokenResponse>

    /**
     * Can be called with no argument, and each such call builds its own
     * SecurityGetTradeConfRequest.
     */
    suspend fun getTradeConf(req: SecurityGetTradeConfRequest = SecurityGetTradeConfRequest()): Result<SecurityGetTradeConfResponse>

    suspend fun getAccountBills(req: AccountGetAccountBillsRequest = AccountGetAccountBillsRequest()): Result<AccountGetAccountBillsResponse>

    suspend fun getAccountBalance(req: AccountGetAccountBalanceRequest = AccountGetAccountBalanceRequest()): Result<AccountGetAccountBalanceResponse>

    suspend fun getModelCostRules(req: AccountGetModelCostRulesRequest = AccountGetModelCostRulesRequest()): Result<AccountGetModelCostRulesResponse>

    /**
     * This is the only account-area method here without a default. Its types use the Req and Resp
     * suffix, like the benefit requests above.
     */
    suspend fun getCreditStatByEntity(req: BillGetCreditStatByEntityReq): Result<BillGetCreditStatByEntityResp>

    /**
     * The last declaration follows the same rule as the rest: it suspends, can be called with no
     * argument, and returns its response inside Result.
     */
    suspend fun getSubscriptionRecord(req: SubscriptionGetSubscriptionRecordRequest = SubscriptionGetSubscriptionRecordRequest()): Result<SubscriptionGetSubscriptionRecordResponse>

}
