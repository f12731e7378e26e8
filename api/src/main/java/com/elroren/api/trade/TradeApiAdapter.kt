/*
 * Implements TradeApi by turning each call into one round trip through the injected execute
 * function. The request is serialized with toJson and paired with a fixed entry of
 * TradeApiContract.endpoints, picked by position. The returned object value is then parsed back
 * with the response type's fromJson. Each method turns any thrown error into Result.failure,
 * including a bad index, a serialization error or a parse error, but lets CancellationException
 * escape so coroutine cancellation still propagates. A null parse becomes a default-constructed
 * response wrapped in Result.success. The adapter keeps no state of its own, so transport,
 * threading and any retrying are whatever execute provides.
 */
package com.elroren.api.trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// 说明：Executor 注入型实现。
class TradeApiAdapter(
  private val execute: suspend (
    endpoint: BamEndpoint,
    request: BamValue.ObjectValue,
  ) -> BamValue.ObjectValue,
) : TradeApi {
  /**
   * createChargeOrder is bound to contract entry 0. Like every method after it, it keeps its own
   * copy of the wrap-and-parse logic rather than calling a shared helper, so a change to error
   * handling has to be repeated in each method to keep them uniform.
   */
  override suspend fun createChargeOrder(
    req: OrderCreateChargeOrderRequest,
  ): Result<OrderCreateChargeOrderResponse> {
    // The try covers the index lookup as well as the call. If endpoints were empty, the lookup's
    // exception would come back as Result.failure instead of being thrown into the caller.
    return try {
      // Arguments are evaluated left to right: the endpoint is looked up and toJson runs before
      // execute is invoked. A serialization error therefore means no request ever reaches execute.
      val value = execute(TradeApiContract.endpoints[0], req.toJson())
      // fromJson yields a nullable response, and on null the Elvis operator substitutes a
      // default-constructed one. Callers then see success with default fields, so an unparsable
      // reply and an empty one cannot be told apart from the Result alone.
      Result.success(OrderCreateChargeOrderResponse.fromJson(value) ?: OrderCreateChargeOrderResponse())
    } catch (e: CancellationException) {
      // This clause must stay ahead of the Throwable clause because catch clauses are tried in
      // order. Coroutine cancellation on the JVM throws subclasses of
      // java.util.concurrent.CancellationException. Rethrowing lets the cancellation reach the
      // surrounding coroutine instead of becoming an ordinary failure value the caller would keep
      // running with.
      throw e
    } catch (e: Throwable) {
      // Any other Throwable is returned rather than thrown, Errors included. Callers therefore
      // have to check isFailure, or use getOrElse or fold, to notice that something went wrong.
      Result.failure(e)
    }
  }
  /**
   * The callback is forwarded to contract entry 1 as given. The adapter adds nothing beyond
   * serialization, so each invocation makes exactly one execute call with the request's toJson
   * output.
   */
  override suspend fun pipoCheckoutCallback(
    req: PipoPipoCheckoutCallbackRequest,
  ): Result<PipoPipoCheckoutCallbackResponse> {
    return try {
      // The literal 1 is the only link to the right endpoint, and nothing checks the chosen
      // BamEndpoint's identity. Reordering TradeApiContract.endpoints would therefore reroute this
      // call without any compile error.
      val value = execute(TradeApiContract.endpoints[1], req.toJson())
      Result.success(PipoPipoCheckoutCallbackResponse.fromJson(value) ?: PipoPipoCheckoutCallbackResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }
  /**
   * Balance reads go to entry 2. A null parse still reports success with every field at its
   * constructor default, so a caller must look at the fields themselves to know whether real data
   * came back.
   */
  override suspend fun getAccountBalance(
    req: AccountGetAccountBalanceRequest,
  ): Result<AccountGetAccountBalanceResponse> {
    return try {
      val value = execute(TradeApiContract.endpoints[2], req.toJson())
      Result.success(AccountGetAccountBalanceResponse.fromJson(value) ?: AccountGetAccountBalanceResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }
  /**
   * Bills use entry 3, one slot after the balance lookup. The two methods share no state in this
   * class, so calling them concurrently involves nothing here beyond two independent execute
   * calls.
   */
  override suspend fun getAccountBills(
    req: AccountGetAccountBillsRequest,
  ): Result<AccountGetAccountBillsResponse> {
    return try {
      val value = execute(TradeApiContract.endpoints[3], req.toJson())
      Result.success(AccountGetAccountBillsResponse.fromJson(value) ?: AccountGetAccountBillsResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }
  /**
   * Model cost rules use entry 4. Nothing is cached, so every call goes through execute again,
   * even for data that a caller may treat as rarely changing.
   */
  override suspend fun getModelCostRules(
    req: AccountGetModelCostRulesRequest,
  ): Result<AccountGetModelCostRulesResponse> {
    return try {
      val value = execute(TradeApiContract.endpoints[4], req.toJson())
      Result.success(AccountGetModelCostRulesResponse.fromJson(value) ?: AccountGetModelCostRulesResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }
  /**
   * The agreement deduction callback uses entry 5. pipoGWAgreementDeductionCallbackResponse
   * further down uses entry 25, with its own request and response types.
   */
  override suspend fun pipoAgreementDeductionCallback(
    req: PipoPipoAgreementDeductionCallbackRequest,
  ): Result<PipoPipoAgreementDeductionCallbackResponse> {
    return try {
      val value = execute(TradeApiContract.endpoints[5], req.toJson())
      Result.success(PipoPipoAgreementDeductionCallbackResponse.fromJson(value) ?: PipoPipoAgreementDeductionCallbackResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

    /**
     * From here the same pattern is written as an expression body. try is an expression in Kotlin,
     * so the value of whichever branch runs is the method's return value.
     */
    override suspend fun pipoGetUserPaymentMethods(req: PipoPipoGetUserPaymentMethodsRequest): Result<PipoPipoGetUserPaymentMethodsResponse> = try {
        // Entry 6 serves the payment method list, and entry 7 the management URL below. The two
        // calls are independent, and neither reuses the other's result.
        val resp = execute(TradeApiContract.endpoints[6], req.toJson())
        Result.success(PipoPipoGetUserPaymentMethodsResponse.fromJson(resp) ?: PipoPipoGetUserPaymentMethodsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * The management URL comes back inside the parsed response object. The adapter does not open
     * or inspect it; it only hands back what fromJson produced from the entry 7 reply.
     */
    override suspend fun pipoGetPaymentMethodManagementURL(req: PipoPipoGetPaymentMethodManagementURLRequest): Result<PipoPipoGetPaymentMethodManagementURLResponse> = try {
        val resp = execute(TradeApiContract.endpoints[7], req.toJson())
        Result.success(PipoPipoGetPaymentMethodManagementURLResponse.fromJson(resp) ?: PipoPipoGetPaymentMethodManagementURLResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Trade configuration uses entry 8. A failure is returned as a value, so a caller that needs
     * this configuration before it can go on must branch on the Result itself.
     */
    override suspend fun getTradeConf(req: SecurityGetTradeConfRequest): Result<SecurityGetTradeConfResponse> = try {
        val resp = execute(TradeApiContract.endpoints[8], req.toJson())
        Result.success(SecurityGetTradeConfResponse.fromJson(resp) ?: SecurityGetTradeConfResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Order lookup uses entry 9. Related order endpoints are spread across the table, such as 26
     * for placing an order and 58 for merchant orders, so an index says nothing about grouping.
     */
    override suspend fun getTradeOrder(req: OrderGetTradeOrderRequest): Result<OrderGetTradeOrderResponse> = try {
        val resp = execute(TradeApiContract.endpoints[9], req.toJson())
        Result.success(OrderGetTradeOrderResponse.fromJson(resp) ?: OrderGetTradeOrderResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Subscription detail uses entry 10, while publicGetSubscriptionDetailV2 uses entry 28 with
     * separate V2 classes. The two are not interchangeable, because each parses a different
     * response type.
     */
    override suspend fun publicGetSubscriptionDetail(req: SubscriptionPublicGetSubscriptionDetailRequest): Result<SubscriptionPublicGetSubscriptionDetailResponse> = try {
        val resp = execute(TradeApiContract.endpoints[10], req.toJson())
        Result.success(SubscriptionPublicGetSubscriptionDetailResponse.fromJson(resp) ?: SubscriptionPublicGetSubscriptionDetailResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Subscription creation uses entry 11. publicCreateSubscriptionV2 at entry 62 and
     * publicIAPCreateSubscription at entry 65 each send a different request type to their own
     * entry.
     */
    override suspend fun publicCreateSubscription(req: SubscriptionPublicCreateSubscriptionRequest): Result<SubscriptionPublicCreateSubscriptionResponse> = try {
        val resp = execute(TradeApiContract.endpoints[11], req.toJson())
        Result.success(SubscriptionPublicCreateSubscriptionResponse.fromJson(resp) ?: SubscriptionPublicCreateSubscriptionResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * This block-bodied form names each step with a local. Its behaviour matches the
     * expression-bodied methods above; only the layout differs.
     */
    override suspend fun publicReSubscription(req: SubscriptionPublicReSubscriptionRequest): Result<SubscriptionPublicReSubscriptionResponse> {
        return try {
            // Index lookup, serialization and execution are split into locals, but all three stay
            // inside the try. An out-of-range index 12 or a toJson error still ends in
            // Result.failure.
            val endpoint = TradeApiContract.endpoints[12]
            val body = req.toJson()
            // execute suspends here. A cancellation while it is suspended raises
            // CancellationException out of this line, and the first catch clause rethrows it.
            val raw = execute(endpoint, body)
            Result.success(SubscriptionPublicReSubscriptionResponse.fromJson(raw) ?: SubscriptionPublicReSubscriptionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Subscription product detail uses entry 13. The admin variant uses 22, V2 uses 29 and V3 uses
     * 103, each with its own request and response classes.
     */
    override suspend fun publicGetSubscriptionProductDetail(req: SubscriptionPublicGetSubscriptionProductDetailRequest): Result<SubscriptionPublicGetSubscriptionProductDetailResponse> {
        return try {
            val endpoint = TradeApiContract.endpoints[13]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(SubscriptionPublicGetSubscriptionProductDetailResponse.fromJson(raw) ?: SubscriptionPublicGetSubscriptionProductDetailResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Subscription cancellation goes to entry 14. Result.success here only means execute returned
     * and the reply parsed or defaulted; the adapter reads nothing into the response's content.
     */
    override suspend fun publicCancelSubscription(req: SubscriptionPublicCancelSubscriptionRequest): Result<SubscriptionPublicCancelSubscriptionResponse> {
        return try {
            val endpoint = TradeApiContract.endpoints[14]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(SubscriptionPublicCancelSubscriptionResponse.fromJson(raw) ?: SubscriptionPublicCancelSubscriptionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Subscription notifications use entry 15. As with the other callbacks, the incoming request
     * object is serialized and forwarded with no field added or removed by this class.
     */
    override suspend fun subscriptionNotify(req: PipoSubscriptionNotifyRequest): Result<PipoSubscriptionNotifyResponse> {
        return try {
            val endpoint = TradeApiContract.endpoints[15]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(PipoSubscriptionNotifyResponse.fromJson(raw) ?: PipoSubscriptionNotifyResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * The public charge order uses entry 16. This is distinct from createChargeOrder at entry 0
     * and publicIAPCreateChargeOrder at entry 70, and each takes its own request type.
     */
    override suspend fun publicCreateChargeOrder(req: OrderPublicCreateChargeOrderRequest): Result<OrderPublicCreateChargeOrderResponse> {
        return try {
            val endpoint = TradeApiContract.endpoints[16]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(OrderPublicCreateChargeOrderResponse.fromJson(raw) ?: OrderPublicCreateChargeOrderResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * publicGetCreditBill and publicAdminGetCreditBill take the same BillGetCreditBillRequest and
     * return the same response type. Only the entry differs: 17 here and 46 for the admin call.
     */
    override suspend fun publicGetCreditBill(req: BillGetCreditBillRequest): Result<BillGetCreditBillResponse> {
        return try {
            val endpoint = TradeApiContract.endpoints[17]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(BillGetCreditBillResponse.fromJson(raw) ?: BillGetCreditBillResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Pricing rules use entry 18. In this compact form, execute is called inside fromJson's
     * argument list, so if execute throws, fromJson never runs.
     */
    override suspend fun publicGetPricingRules(req: PriceRuleGetPricingRulesRequest): Result<PriceRuleGetPricingRulesResponse> = try {
        val response = PriceRuleGetPricingRulesResponse.fromJson(execute(TradeApiContract.endpoints[18], req.toJson()))
        // response is null only when fromJson returns null. A parse that throws skips this line
        // entirely and is turned into Result.failure by the clauses below.
        Result.success(response ?: PriceRuleGetPricingRulesResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
    /**
     * The admin product detail uses entry 22 and its own response class. Code written for the
     * public product detail response cannot take this result without conversion.
     */
    override suspend fun adminGetSubscriptionProductDetail(req: SubscriptionAdminGetSubscriptionProductDetailRequest): Result<SubscriptionAdminGetSubscriptionProductDetailResponse> = try {
        val response = SubscriptionAdminGetSubscriptionProductDetailResponse.fromJson(execute(TradeApiContract.endpoints[22], req.toJson()))
        Result.success(response ?: SubscriptionAdminGetSubscriptionProductDetailResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
    /**
     * The admin lookup of extra benefit applications uses entry 52 with admin request and response
     * classes. publicMGetUserExtraBenefitApplications uses entry 49 with the public ones.
     */
    override suspend fun adminMGetUserExtraBenefitApplications(req: BenefitAdminGetResourceBenefitExtensionReq): Result<BenefitAdminGetResourceBenefitExtensionResp> = try {
        val response = BenefitAdminGetResourceBenefitExtensionResp.fromJson(execute(TradeApiContract.endpoints[52], req.toJson()))
        Result.success(response ?: BenefitAdminGetResourceBenefitExtensionResp())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
    /**
     * Chargeback callbacks use entry 23. The method returns only after execute completes, so how
     * long the callback takes to return depends wholly on execute.
     */
    override suspend fun chargebackCallback(req: PipoChargebackCallbackRequest): Result<PipoChargebackCallbackResponse> = try {
        val response = PipoChargebackCallbackResponse.fromJson(execute(TradeApiContract.endpoints[23], req.toJson()))
        Result.success(response ?: PipoChargebackCallbackResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
    /**
     * Credit statistics by entity use entry 61, one after the single credit bill lookup by log ID
     * at entry 60.
     */
    override suspend fun getCreditStatByEntity(req: BillGetCreditStatByEntityReq): Result<BillGetCreditStatByEntityResp> = try {
        val response = BillGetCreditStatByEntityResp.fromJson(execute(TradeApiContract.endpoints[61], req.toJson()))
        Result.success(response ?: BillGetCreditStatByEntityResp())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
    /**
     * getSubscriptionRecord at entry 24 and publicGetSubscribeRecord at entry 106 use different
     * request and response classes. Moving a caller from one to the other changes both types.
     */
    override suspend fun getSubscriptionRecord(req: SubscriptionGetSubscriptionRecordRequest): Result<SubscriptionGetSubscriptionRecordResponse> = try {
        val response = SubscriptionGetSubscriptionRecordResponse.fromJson(execute(TradeApiContract.endpoints[24], req.toJson()))
        Result.success(response ?: SubscriptionGetSubscriptionRecordResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * This group uses one Throwable clause and tests for cancellation inside it. The effect
     * matches the two-clause form, because a cancellation is rethrown before any failure value is
     * built.
     */
    override suspend fun oapiGetEnterpriseBenefit(req: OapiBenefitGetEnterpriseBenefitRequest): Result<OapiBenefitGetEnterpriseBenefitResponse> = try {
        // Entry 57 serves the enterprise benefit query. The lookup sits inside the try, so a table
        // with 57 or fewer entries yields a failure result, not a thrown exception.
        val endpoint = TradeApiContract.endpoints[57]
        val params = req.toJson()
        val raw = execute(endpoint, params)
        Result.success(OapiBenefitGetEnterpriseBenefitResponse.fromJson(raw) ?: OapiBenefitGetEnterpriseBenefitResponse())
    } catch (t: Throwable) {
        // throw t rethrows the same instance, so the original type, stack trace and cause reach
        // the coroutine machinery unchanged.
        if (t is CancellationException) throw t
        Result.failure(t)
    }

    /**
     * Gateway agreement deductions use entry 25, separate from the plain deduction callback at
     * entry 5. Each returns a default-constructed response object when its reply parses to null.
     */
    override suspend fun pipoGWAgreementDeductionCallbackResponse(req: PipoPipoGWAgreementDeductionCallbackRequest): Result<PipoPipoGWAgreementDeductionCallbackResponse> = try {
        val endpoint = TradeApiContract.endpoints[25]
        val params = req.toJson()
        val raw = execute(endpoint, params)
        Result.success(PipoPipoGWAgreementDeductionCallbackResponse.fromJson(raw) ?: PipoPipoGWAgreementDeductionCallbackResponse())
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        Result.failure(t)
    }

    /**
     * Instant pay callbacks use entry 21, and invoice callbacks just below use entry 20. Although
     * the two sit next to each other in the table, they share nothing else here.
     */
    override suspend fun pipoInstantPayCallback(req: PipoPipoInstantPayCallbackRequest): Result<PipoPipoInstantPayCallbackResponse> = try {
        val endpoint = TradeApiContract.endpoints[21]
        val params = req.toJson()
        val raw = execute(endpoint, params)
        Result.success(PipoPipoInstantPayCallbackResponse.fromJson(raw) ?: PipoPipoInstantPayCallbackResponse())
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        Result.failure(t)
    }

    /**
     * Invoice callbacks go through entry 20. The body sent is exactly what toJson emits, so any
     * request field that toJson leaves out never reaches execute.
     */
    override suspend fun pipoInvoiceCallback(req: PipoPipoInvoiceCallbackRequest): Result<PipoPipoInvoiceCallbackResponse> = try {
        val endpoint = TradeApiContract.endpoints[20]
        val params = req.toJson()
        val raw = execute(endpoint, params)
        Result.success(PipoPipoInvoiceCallbackResponse.fromJson(raw) ?: PipoPipoInvoiceCallbackResponse())
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        Result.failure(t)
    }

    /**
     * The admin user limit check uses entry 54, while publicCheckUserLimit sends the same
     * BenefitPublicCheckUserLimitRequest to entry 43. The request type alone does not decide the
     * route; the index does.
     */
    override suspend fun publicAdminCheckUserLimit(req: BenefitPublicCheckUserLimitRequest): Result<BenefitPublicCheckUserLimitResponse> = try {
        val endpoint = TradeApiContract.endpoints[54]
        val params = req.toJson()
        val raw = execute(endpoint, params)
        Result.success(BenefitPublicCheckUserLimitResponse.fromJson(raw) ?: BenefitPublicCheckUserLimitResponse())
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        Result.failure(t)
    }

    /**
     * Admin credit bill reads use entry 46. Because the request class is shared with the entry 17
     * method, a field added to BillGetCreditBillRequest is sent to both endpoints.
     */
    override suspend fun publicAdminGetCreditBill(req: BillGetCreditBillRequest): Result<BillGetCreditBillResponse> = try {
        val endpoint = TradeApiContract.endpoints[46]
        val params = req.toJson()
        val raw = execute(endpoint, params)
        Result.success(BillGetCreditBillResponse.fromJson(raw) ?: BillGetCreditBillResponse())
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        Result.failure(t)
    }

    // publicAdminGetCreditBillSummary implements TradeApi.publicAdminGetCreditBillSummary.
    override suspend fun publicAdminGetCreditBillSummary(req: BillGetCreditBillSummaryRequest): Result<BillGetCreditBillSummaryResponse> {
        // The admin bill summary uses entry 45 and shares its request and response classes with
        // publicGetCreditBillSummary at entry 42. A change to those classes affects both calls at
        // once.
        return try {
            val endpoint = TradeApiContract.endpoints[45]
            val response = execute(endpoint, req.toJson())
            val result = BillGetCreditBillSummaryResponse.fromJson(response)
            // Fall back to an empty response when the reply cannot be parsed
            Result.success(result ?: BillGetCreditBillSummaryResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // publicAdminListCozeSpaceUsageSummary implements TradeApi.publicAdminListCozeSpaceUsageSummary.
    override suspend fun publicAdminListCozeSpaceUsageSummary(req: BillPublicAdminListCozeSpaceUsageSummaryRequest): Result<BillPublicAdminListCozeSpaceUsageSummaryResponse> {
        // The space usage summary listing uses entry 84. An empty list in the reply and a null
        // parse both end in success; the null case gives a default-constructed response.
        return try {
            val endpoint = TradeApiContract.endpoints[84]
            val response = execute(endpoint, req.toJson())
            val result = BillPublicAdminListCozeSpaceUsageSummaryResponse.fromJson(response)
            // Fall back to an empty response when the reply cannot be parsed
            Result.success(result ?: BillPublicAdminListCozeSpaceUsageSummaryResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // publicAdminListUserBenefitLimitation implements TradeApi.publicAdminListUserBenefitLimitation.
    override suspend fun publicAdminListUserBenefitLimitation(req: BenefitPublicListEntityBenefitLimitationRequest): Result<BenefitPublicListEntityBenefitLimitationResponse> {
        // Three methods share BenefitPublicListEntityBenefitLimitationRequest and its response:
        // this admin listing at entry 48, publicListUserBenefitLimitation at 44 and
        // publicListEntityBenefitLimitation at 38.
        return try {
            val endpoint = TradeApiContract.endpoints[48]
            val response = execute(endpoint, req.toJson())
            val result = BenefitPublicListEntityBenefitLimitationResponse.fromJson(response)
            // Fall back to an empty response when the reply cannot be parsed
            Result.success(result ?: BenefitPublicListEntityBenefitLimitationResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // publicAdminListUserCredit implements TradeApi.publicAdminListUserCredit.
    override suspend fun publicAdminListUserCredit(req: BillAdminListUserCreditRequest): Result<BillAdminListUserCreditResponse> {
        // Admin user credit listing uses entry 47, between the admin credit bill at 46 and the
        // admin limitation list at 48. Each is a separate call with its own Result.
        return try {
            val endpoint = TradeApiContract.endpoints[47]
            val response = execute(endpoint, req.toJson())
            val result = BillAdminListUserCreditResponse.fromJson(response)
            // Fall back to an empty response when the reply cannot be parsed
            Result.success(result ?: BillAdminListUserCreditResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // publicApplyInvoice implements TradeApi.publicApplyInvoice.
    override suspend fun publicApplyInvoice(req: OrderPublicApplyInvoiceRequest): Result<OrderPublicApplyInvoiceResponse> {
        // Invoice application goes to entry 66. Re-application is a separate method,
        // publicReApplyInvoice, at entry 100 with its own request class.
        return try {
            val endpoint = TradeApiContract.endpoints[66]
            val response = execute(endpoint, req.toJson())
            val result = OrderPublicApplyInvoiceResponse.fromJson(response)
            // Fall back to an empty response when the reply cannot be parsed
            Result.success(result ?: OrderPublicApplyInvoiceResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // publicBatchActivateUserBenefit implements TradeApi.publicBatchActivateUserBenefit.
    override suspend fun publicBatchActivateUserBenefit(req: BenefitPublicMActivateUserBenefitReq): Result<BenefitPublicMActivateUserBenefitResp> {
        // Batch activation uses entry 51. The whole batch travels in one execute call, so the
        // adapter reports a single Result and does not split up or retry individual items.
        return try {
            val endpoint = TradeApiContract.endpoints[51]
            val response = execute(endpoint, req.toJson())
            val result = BenefitPublicMActivateUserBenefitResp.fromJson(response)
            // Fall back to an empty response when the reply cannot be parsed
            Result.success(result ?: BenefitPublicMActivateUserBenefitResp())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

  /**
   * The batch lookup by log ID uses entry 75, and the single-ID lookup uses entry 60. One Result
   * covers the whole batch request.
   */
  override suspend fun publicBatchGetCreditBillByLogID(req: BillPublicBatchGetCreditBillByLogIDRequest): Result<BillPublicBatchGetCreditBillByLogIDResponse> = try {
    val out = execute(TradeApiContract.endpoints[75], req.toJson())
    Result.success(BillPublicBatchGetCreditBillByLogIDResponse.fromJson(out) ?: BillPublicBatchGetCreditBillByLogIDResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Agreement cancellation uses entry 118, the largest index in this class. The table needs at
   * least 119 entries; with fewer, every call returns an IndexOutOfBoundsException as a failure.
   */
  override suspend fun publicCancelAgreement(req: SubscriptionPublicCancelAgreementRequest): Result<SubscriptionPublicCancelAgreementResponse> = try {
    val out = execute(TradeApiContract.endpoints[118], req.toJson())
    Result.success(SubscriptionPublicCancelAgreementResponse.fromJson(out) ?: SubscriptionPublicCancelAgreementResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Refundable order lookup uses entry 105, and the refund itself uses entry 104. The adapter does
   * not chain them, so any check-then-refund order is up to the caller.
   */
  override suspend fun publicChannelGetRefundableOrder(req: OrderPublicChannelGetRefundableOrderRequest): Result<OrderPublicChannelGetRefundableOrderResponse> = try {
    val out = execute(TradeApiContract.endpoints[105], req.toJson())
    Result.success(OrderPublicChannelGetRefundableOrderResponse.fromJson(out) ?: OrderPublicChannelGetRefundableOrderResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * A failure here only means that indexing, serialization, execute or parsing threw. The adapter
   * cannot say whether a refund took effect remotely, and it never retries.
   */
  override suspend fun publicChannelRefundOrder(req: OrderPublicChannelRefundOrderRequest): Result<OrderPublicChannelRefundOrderResponse> = try {
    val out = execute(TradeApiContract.endpoints[104], req.toJson())
    Result.success(OrderPublicChannelRefundOrderResponse.fromJson(out) ?: OrderPublicChannelRefundOrderResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Agreement sign checks use entry 83, separate from signing at 117 and cancelling at 118.
   */
  override suspend fun publicCheckAgreementSign(req: SubscriptionPublicCheckAgreementSignRequest): Result<SubscriptionPublicCheckAgreementSignResponse> = try {
    val out = execute(TradeApiContract.endpoints[83], req.toJson())
    Result.success(SubscriptionPublicCheckAgreementSignResponse.fromJson(out) ?: SubscriptionPublicCheckAgreementSignResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Credit balance checks use entry 74, next to the balance read at 72 and the balance detail at
   * 73.
   */
  override suspend fun publicCheckUserCreditBalance(req: BillPublicCheckUserCreditBalanceRequest): Result<BillPublicCheckUserCreditBalanceResponse> = try {
    val out = execute(TradeApiContract.endpoints[74], req.toJson())
    Result.success(BillPublicCheckUserCreditBalanceResponse.fromJson(out) ?: BillPublicCheckUserCreditBalanceResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

    /**
     * This group builds the Result with runCatching, which catches every Throwable,
     * CancellationException included. onFailure then rethrows a cancellation, so only other
     * failures are returned. On success, onFailure passes the Result through unchanged.
     */
    override suspend fun publicCheckUserLimit(
        req: BenefitPublicCheckUserLimitRequest,
    ): Result<BenefitPublicCheckUserLimitResponse> = runCatching {
        // Entry 43 is the public user limit check. The admin form at entry 54 shares both the
        // request and the response type.
        val endpoint = TradeApiContract.endpoints[43]
        val request = req.toJson()
        val response = execute(endpoint, request)
        // The last expression of the block becomes the success value, so the Elvis default is what
        // runCatching wraps when fromJson returns null.
        BenefitPublicCheckUserLimitResponse.fromJson(response)
            ?: BenefitPublicCheckUserLimitResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Plugin commercial whitelist checks use entry 55, next to the pop-up plugin query at 56.
     */
    override suspend fun publicCheckUserPluginCommercialWhiteList(
        req: BenefitPublicCheckUserPluginCommercialWhiteListReq,
    ): Result<BenefitPublicCheckUserPluginCommercialWhiteListResp> = runCatching {
        val endpoint = TradeApiContract.endpoints[55]
        val request = req.toJson()
        val response = execute(endpoint, request)
        BenefitPublicCheckUserPluginCommercialWhiteListResp.fromJson(response)
            ?: BenefitPublicCheckUserPluginCommercialWhiteListResp()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * The resource benefit check uses entry 50. It sits between the public extra benefit
     * applications query at 49 and batch activation at 51.
     */
    override suspend fun publicCheckUserResourceBenefit(
        req: BenefitPublicMCheckUserExtraBenefitReq,
    ): Result<BenefitPublicMCheckUserExtraBenefitResp> = runCatching {
        val endpoint = TradeApiContract.endpoints[50]
        val request = req.toJson()
        val response = execute(endpoint, request)
        BenefitPublicMCheckUserExtraBenefitResp.fromJson(response)
            ?: BenefitPublicMCheckUserExtraBenefitResp()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Reading configured benefits uses entry 92, and writing them with publicCommSetConfBenefit
     * uses entry 37. The adapter keeps no copy, so a read after a write always goes back through
     * execute.
     */
    override suspend fun publicCommReadConfBenefit(
        req: BenefitConfPublicCommReadConfBenefitRequest,
    ): Result<BenefitConfPublicCommReadConfBenefitResponse> = runCatching {
        val endpoint = TradeApiContract.endpoints[92]
        val request = req.toJson()
        val response = execute(endpoint, request)
        BenefitConfPublicCommReadConfBenefitResponse.fromJson(response)
            ?: BenefitConfPublicCommReadConfBenefitResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Writes go to entry 37, and the reply is parsed like any read. A success with default fields
     * only shows that execute returned without throwing.
     */
    override suspend fun publicCommSetConfBenefit(
        req: BenefitConfPublicCommSetConfBenefitRequest,
    ): Result<BenefitConfPublicCommSetConfBenefitResponse> = runCatching {
        val endpoint = TradeApiContract.endpoints[37]
        val request = req.toJson()
        val response = execute(endpoint, request)
        BenefitConfPublicCommSetConfBenefitResponse.fromJson(response)
            ?: BenefitConfPublicCommSetConfBenefitResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Bill export tasks are created at entry 102 and queried through publicGetExportTask at entry
     * 101. The adapter does not link the two calls; carrying returned task data into the later
     * query is left to the caller.
     */
    override suspend fun publicCreateBillExportTask(
        req: BillPublicCreateBillExportTaskRequest,
    ): Result<BillPublicCreateBillExportTaskResponse> = runCatching {
        val endpoint = TradeApiContract.endpoints[102]
        val request = req.toJson()
        val response = execute(endpoint, request)
        BillPublicCreateBillExportTaskResponse.fromJson(response)
            ?: BillPublicCreateBillExportTaskResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Credit request detail exports use entry 116, with the matching listing at 115. In this
     * one-line form the index, toJson and execute are all evaluated inside the runCatching block.
     */
    override suspend fun publicCreateCreditRequestDetailExportTask(req: BillPublicCreateCreditRequestDetailExportTaskRequest): Result<BillPublicCreateCreditRequestDetailExportTaskResponse> = runCatching {
        val raw = execute(TradeApiContract.endpoints[116], req.toJson())
        BillPublicCreateCreditRequestDetailExportTaskResponse.fromJson(raw) ?: BillPublicCreateCreditRequestDetailExportTaskResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * The V2 subscription create uses entry 62. Its request type differs from
     * publicCreateSubscription's, so the two are not drop-in replacements for each other.
     */
    override suspend fun publicCreateSubscriptionV2(req: SubscriptionPublicCreateSubscriptionV2Request): Result<SubscriptionPublicCreateSubscriptionV2Response> = runCatching {
        val raw = execute(TradeApiContract.endpoints[62], req.toJson())
        SubscriptionPublicCreateSubscriptionV2Response.fromJson(raw) ?: SubscriptionPublicCreateSubscriptionV2Response()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Extra benefit creation uses entry 34 and disabling uses entry 36, with the user benefit read
     * at 35 between them.
     */
    override suspend fun publicCreateUserExtraBenefit(req: BenefitPublicCreateUserExtraBenefitRequest): Result<BenefitPublicCreateUserExtraBenefitResponse> = runCatching {
        val raw = execute(TradeApiContract.endpoints[34], req.toJson())
        BenefitPublicCreateUserExtraBenefitResponse.fromJson(raw) ?: BenefitPublicCreateUserExtraBenefitResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Disabling goes through entry 36. The adapter holds no state, so a failed call leaves nothing
     * to roll back locally.
     */
    override suspend fun publicDisableUserExtraBenefit(req: BenefitPublicDisableUserExtraBenefitRequest): Result<BenefitPublicDisableUserExtraBenefitResponse> = runCatching {
        val raw = execute(TradeApiContract.endpoints[36], req.toJson())
        BenefitPublicDisableUserExtraBenefitResponse.fromJson(raw) ?: BenefitPublicDisableUserExtraBenefitResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Order pre-checks use entry 90 and the notify handler below uses entry 91. Each is its own
     * round trip and returns its own Result.
     */
    override suspend fun publicDoudianCreateOrderPreCheck(req: DoudianPublicCreateOrderPreCheckRequest): Result<DoudianPublicCreateOrderPreCheckResponse> = runCatching {
        val raw = execute(TradeApiContract.endpoints[90], req.toJson())
        DoudianPublicCreateOrderPreCheckResponse.fromJson(raw) ?: DoudianPublicCreateOrderPreCheckResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * The notify handler at entry 91 returns whatever response fromJson parsed. The adapter does
     * not build an acknowledgement of its own.
     */
    override suspend fun publicDoudianNotifyHandler(req: DoudianPublicDoudianNotifyHandlerRequest): Result<DoudianPublicDoudianNotifyHandlerResponse> = runCatching {
        val raw = execute(TradeApiContract.endpoints[91], req.toJson())
        DoudianPublicDoudianNotifyHandlerResponse.fromJson(raw) ?: DoudianPublicDoudianNotifyHandlerResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * The redeem flow spans three entries: 107 to confirm, 108 to verify the account and 109 to
     * verify the order. This class runs each separately, so callers decide their order.
     */
    override suspend fun publicDoudianRedeemConfirm(
        req: DoudianDoudianRedeemConfirmRequest,
    ): Result<DoudianDoudianRedeemConfirmResponse> = runCatching {
        val raw = execute(
            TradeApiContract.endpoints[107],
            req.toJson(),
        )
        DoudianDoudianRedeemConfirmResponse.fromJson(raw) ?: DoudianDoudianRedeemConfirmResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Account verification uses entry 108. A cancelled coroutine escapes through the onFailure
     * rethrow rather than showing up as a failed verification.
     */
    override suspend fun publicDoudianRedeemVerifyAccount(
        req: DoudianDoudianRedeemVerifyAccountRequest,
    ): Result<DoudianDoudianRedeemVerifyAccountResponse> = runCatching {
        val raw = execute(
            TradeApiContract.endpoints[108],
            req.toJson(),
        )
        DoudianDoudianRedeemVerifyAccountResponse.fromJson(raw) ?: DoudianDoudianRedeemVerifyAccountResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Order verification uses entry 109, the last of the three redeem entries. Like the others, it
     * reports transport or parse errors only through the Result.
     */
    override suspend fun publicDoudianRedeemVerifyOrder(
        req: DoudianDoudianRedeemVerifyOrderRequest,
    ): Result<DoudianDoudianRedeemVerifyOrderResponse> = runCatching {
        val raw = execute(
            TradeApiContract.endpoints[109],
            req.toJson(),
        )
        DoudianDoudianRedeemVerifyOrderResponse.fromJson(raw) ?: DoudianDoudianRedeemVerifyOrderResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * The top-up group uses entry 87 to query, 88 to cancel and 89 to notify. Cancel is simply
     * written first here.
     */
    override suspend fun publicDoudianTopUpCancel(
        req: DoudianPublicTopUpCancelRequest,
    ): Result<DoudianPublicTopUpCancelResponse> = runCatching {
        val raw = execute(
            TradeApiContract.endpoints[88],
            req.toJson(),
        )
        DoudianPublicTopUpCancelResponse.fromJson(raw) ?: DoudianPublicTopUpCancelResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Top-up notifications use entry 89. The reply is parsed with the same null-to-default
     * fallback as the query and cancel methods.
     */
    override suspend fun publicDoudianTopUpNotify(
        req: DoudianPublicTopUpNotifyRequest,
    ): Result<DoudianPublicTopUpNotifyResponse> = runCatching {
        val raw = execute(
            TradeApiContract.endpoints[89],
            req.toJson(),
        )
        DoudianPublicTopUpNotifyResponse.fromJson(raw) ?: DoudianPublicTopUpNotifyResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Top-up queries use entry 87. Polling by repeated calls costs one execute round trip each
     * time, since nothing is cached.
     */
    override suspend fun publicDoudianTopUpQuery(
        req: DoudianPublicTopUpQueryRequest,
    ): Result<DoudianPublicTopUpQueryResponse> = runCatching {
        val raw = execute(
            TradeApiContract.endpoints[87],
            req.toJson(),
        )
        DoudianPublicTopUpQueryResponse.fromJson(raw) ?: DoudianPublicTopUpQueryResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Escrow orders use entry 59, and the IAP escrow variant uses entry 64. execute.invoke is the
     * explicit form of calling the function value and behaves the same as execute(...).
     */
    override suspend fun publicEscrowPlaceOrder(req: OrderPublicEscrowPlaceOrderRequest): Result<OrderPublicEscrowPlaceOrderResponse> = try {
        val response = execute.invoke(TradeApiContract.endpoints[59], req.toJson())
        Result.success(OrderPublicEscrowPlaceOrderResponse.fromJson(response) ?: OrderPublicEscrowPlaceOrderResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }


    /**
     * Fetching all subscriptions uses entry 85. The full reply is parsed in one go; no paging is
     * done in this class.
     */
    override suspend fun publicGetAllSubscription(req: SubscriptionPublicGetAllSubscriptionRequest): Result<SubscriptionPublicGetAllSubscriptionResponse> = try {
        val response = execute.invoke(TradeApiContract.endpoints[85], req.toJson())
        Result.success(SubscriptionPublicGetAllSubscriptionResponse.fromJson(response) ?: SubscriptionPublicGetAllSubscriptionResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }


    /**
     * Banners come from entry 94 and notices from entry 98. Both are fetched again on every call.
     */
    override suspend fun publicGetBanner(req: BannerPublicGetBannerRequest): Result<BannerPublicGetBannerResponse> = try {
        val response = execute.invoke(TradeApiContract.endpoints[94], req.toJson())
        Result.success(BannerPublicGetBannerResponse.fromJson(response) ?: BannerPublicGetBannerResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }


    /**
     * Benefit metadata uses entry 113 with benefit-family types, while benefit type info below
     * uses entry 95 with subscription-family types.
     */
    override suspend fun publicGetBenefitMeta(req: BenefitPublicGetBenefitMetaRequest): Result<BenefitPublicGetBenefitMetaResponse> = try {
        val response = execute.invoke(TradeApiContract.endpoints[113], req.toJson())
        Result.success(BenefitPublicGetBenefitMetaResponse.fromJson(response) ?: BenefitPublicGetBenefitMetaResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }


    /**
     * Entry 95 sits between the banner at 94 and the team seat price at 96. Table position implies
     * no shared behaviour, since each method parses its own response class.
     */
    override suspend fun publicGetBenefitTypeInfo(req: SubscriptionPublicGetBenefitTypeInfoRequest): Result<SubscriptionPublicGetBenefitTypeInfoResponse> = try {
        val response = execute.invoke(TradeApiContract.endpoints[95], req.toJson())
        Result.success(SubscriptionPublicGetBenefitTypeInfoResponse.fromJson(response) ?: SubscriptionPublicGetBenefitTypeInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }


    /**
     * This usage summary and publicGetCreditUsageSummary share request and response classes. They
     * differ only in endpoint: 76 here and 77 there.
     */
    override suspend fun publicGetCozeSpaceCreditUsageSummary(req: BillPublicGetCreditUsageSummaryRequest): Result<BillPublicGetCreditUsageSummaryResponse> = try {
        val response = execute.invoke(TradeApiContract.endpoints[76], req.toJson())
        Result.success(BillPublicGetCreditUsageSummaryResponse.fromJson(response) ?: BillPublicGetCreditUsageSummaryResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Credit balance reads use entry 72. The parse runs inside let, and the lambda's result,
     * either the parsed or the default response, is what Result.success wraps.
     */
    override suspend fun publicGetCreditBalance(req: BillPublicGetCreditBalanceRequest): Result<BillPublicGetCreditBalanceResponse> = try {
        Result.success(execute(TradeApiContract.endpoints[72], req.toJson()).let { BillPublicGetCreditBalanceResponse.fromJson(it) ?: BillPublicGetCreditBalanceResponse() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Balance detail uses entry 73. An exception thrown inside the let lambda, for example by
     * fromJson, propagates to the catch clauses like any other.
     */
    override suspend fun publicGetCreditBalanceDetail(req: BillPublicGetCreditBalanceDetailRequest): Result<BillPublicGetCreditBalanceDetailResponse> = try {
        Result.success(execute(TradeApiContract.endpoints[73], req.toJson()).let { BillPublicGetCreditBalanceDetailResponse.fromJson(it) ?: BillPublicGetCreditBalanceDetailResponse() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * The single log ID bill lookup uses entry 60. The batch form at 75 uses different request and
     * response types.
     */
    override suspend fun publicGetCreditBillByLogID(req: BillPublicGetCreditBillByLogIDRequest): Result<BillPublicGetCreditBillByLogIDResponse> = try {
        Result.success(execute(TradeApiContract.endpoints[60], req.toJson()).let { BillPublicGetCreditBillByLogIDResponse.fromJson(it) ?: BillPublicGetCreditBillByLogIDResponse() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * The public bill summary uses entry 42. The admin summary at 45 accepts the identical request
     * class, so a request built for one can be passed to the other unchanged.
     */
    override suspend fun publicGetCreditBillSummary(req: BillGetCreditBillSummaryRequest): Result<BillGetCreditBillSummaryResponse> = try {
        Result.success(execute(TradeApiContract.endpoints[42], req.toJson()).let { BillGetCreditBillSummaryResponse.fromJson(it) ?: BillGetCreditBillSummaryResponse() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Credit usage by date uses entry 78, while the summary form uses 77.
     */
    override suspend fun publicGetCreditUsageByDate(req: BillPublicGetCreditUsageByDateRequest): Result<BillPublicGetCreditUsageByDateResponse> = try {
        Result.success(execute(TradeApiContract.endpoints[78], req.toJson()).let { BillPublicGetCreditUsageByDateResponse.fromJson(it) ?: BillPublicGetCreditUsageByDateResponse() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Entry 77 serves the general usage summary. Nothing here aggregates or filters; the summary
     * comes entirely from the parsed reply.
     */
    override suspend fun publicGetCreditUsageSummary(req: BillPublicGetCreditUsageSummaryRequest): Result<BillPublicGetCreditUsageSummaryResponse> = try {
        Result.success(execute(TradeApiContract.endpoints[77], req.toJson()).let { BillPublicGetCreditUsageSummaryResponse.fromJson(it) ?: BillPublicGetCreditUsageSummaryResponse() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Device benefit detail uses entry 31. endpoints.get(31) is the same lookup as endpoints[31],
     * because the index operator delegates to get.
     */
    override suspend fun publicGetDeviceBenefitDetail(req: BillPublicGetDeviceBenefitDetailRequest): Result<BillPublicGetDeviceBenefitDetailResponse> {
        return try {
            val endpoint = TradeApiContract.endpoints.get(31)
            val request = req.toJson()
            val result = execute(endpoint, request)
            Result.success(BillPublicGetDeviceBenefitDetailResponse.fromJson(result) ?: BillPublicGetDeviceBenefitDetailResponse())
        } catch (err: CancellationException) {
            throw err
        } catch (err: Throwable) {
            Result.failure(err)
        }
    }

    override suspend fun publicGetDeviceSummary(req: BillPublicGetDeviceSummaryRequest): Result<BillPublicGetDeviceSummaryResponse> {
        return try {
            // Device summary uses entry 30, benefit detail 31 and summary detail 32. The three are
            // fetched separately; there is no combined call.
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
            // Entry 32. The caught exception is passed to Result.failure unchanged, so callers
            // that match on its type still see the original class.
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
            // Entity credit detail uses entry 82. Item credit detail at 81 and item summary at 80
            // follow the same pattern with their own types.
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
            // Export task status comes from entry 101. Each query is a fresh execute call, and a
            // failure result only reflects that call, not the task's own outcome.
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
            // Global limitation reads use entry 40 and updates use entry 39. A read right after an
            // update is a new round trip and reflects only what execute returns.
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

    /**
     * Image upload tokens come from entry 86. The token stays inside the parsed response and is
     * neither stored nor reused here, so each call goes to execute again.
     */
    override suspend fun publicGetImageUploadToken(req: SecurityGetImageUploadTokenRequest): Result<SecurityGetImageUploadTokenResponse> = runCatching {
        val resp = execute(TradeApiContract.endpoints[86], req.toJson())
        SecurityGetImageUploadTokenResponse.fromJson(resp) ?: SecurityGetImageUploadTokenResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Invoice details use entry 67 and invoice records use 68. The runCatching pattern returns a
     * parse exception as a failure, while a null parse still succeeds with defaults.
     */
    override suspend fun publicGetInvoiceDetails(req: OrderPublicGetInvoiceDetailsRequest): Result<OrderPublicGetInvoiceDetailsResponse> = runCatching {
        val resp = execute(TradeApiContract.endpoints[67], req.toJson())
        OrderPublicGetInvoiceDetailsResponse.fromJson(resp) ?: OrderPublicGetInvoiceDetailsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetInvoiceRecords(req: OrderPublicGetInvoiceRecordsRequest): Result<OrderPublicGetInvoiceRecordsResponse> = runCatching {
        val resp = execute(TradeApiContract.endpoints[68], req.toJson())
        OrderPublicGetInvoiceRecordsResponse.fromJson(resp) ?: OrderPublicGetInvoiceRecordsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Item credit detail uses entry 81. runCatching also captures an IndexOutOfBoundsException
     * from a short table and returns it as a failure.
     */
    override suspend fun publicGetItemCreditDetail(req: BillPublicGetItemCreditDetailRequest): Result<BillPublicGetItemCreditDetailResponse> = runCatching {
        val resp = execute(TradeApiContract.endpoints[81], req.toJson())
        BillPublicGetItemCreditDetailResponse.fromJson(resp) ?: BillPublicGetItemCreditDetailResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Item credit summary uses entry 80, one below the detail query. The two take different
     * request and response classes.
     */
    override suspend fun publicGetItemCreditSummary(req: BillPublicGetItemCreditSummaryRequest): Result<BillPublicGetItemCreditSummaryResponse> = runCatching {
        val resp = execute(TradeApiContract.endpoints[80], req.toJson())
        BillPublicGetItemCreditSummaryResponse.fromJson(resp) ?: BillPublicGetItemCreditSummaryResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Merchant orders use entry 58. The escrow order at 59 is a separate method with a separate
     * response class.
     */
    override suspend fun publicGetMerchantOrder(req: OrderPublicGetMerchantOrderRequest): Result<OrderPublicGetMerchantOrderResponse> = runCatching {
        val resp = execute(TradeApiContract.endpoints[58], req.toJson())
        OrderPublicGetMerchantOrderResponse.fromJson(resp) ?: OrderPublicGetMerchantOrderResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Pop-up plugin queries use entry 56. The try is the whole expression body, so the value of
     * whichever branch runs is returned directly.
     */
    override suspend fun publicGetNeedPopUpPlugin(
        req: BenefitPublicGetNeedPopUpPluginReq,
    ): Result<BenefitPublicGetNeedPopUpPluginResp> =
        try {
            val endpoint = TradeApiContract.endpoints[56]
            val resp = execute(endpoint, req.toJson())
            Result.success(BenefitPublicGetNeedPopUpPluginResp.fromJson(resp) ?: BenefitPublicGetNeedPopUpPluginResp())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /** 获取公告 */
    override suspend fun publicGetNotice(req: NoticePublicGetNoticeRequest): Result<NoticePublicGetNoticeResponse> =
        try {
            // Notices use entry 98. The response is parsed afresh on each call, with no comparison
            // against earlier results.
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
            // Purchase order lists use entry 63. The template purchase order list uses entry 27
            // with different types.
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
            // Resource billing detail uses entry 53. A null parse yields a default-constructed
            // response rather than a failure.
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
            // The skill API usage summary uses entry 110, the listing 111 and usage by date 112.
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
            // Space benefits use entry 33. The request is forwarded as serialized, with no
            // space-specific handling in this class.
            val endpoint = TradeApiContract.endpoints[33]
            val resp = execute(endpoint, req.toJson())
            Result.success(SubscriptionPublicGetSpaceBenefitResponse.fromJson(resp) ?: SubscriptionPublicGetSpaceBenefitResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun publicGetSubscriptionDetailV2(
        req: SubscriptionPublicGetSubscriptionDetailV2Request,
    ): Result<SubscriptionPublicGetSubscriptionDetailV2Response> = try {
        // V2 subscription detail uses entry 28. The second catch names the exception t and returns
        // it unchanged.
        val v = execute(TradeApiContract.endpoints[28], req.toJson())
        Result.success(SubscriptionPublicGetSubscriptionDetailV2Response.fromJson(v) ?: SubscriptionPublicGetSubscriptionDetailV2Response())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun publicGetSubscriptionPreviewInfo(
        req: SubscriptionPublicGetSubscriptionPreviewInfoRequest,
    ): Result<SubscriptionPublicGetSubscriptionPreviewInfoResponse> = try {
        // Subscription preview info uses entry 71. Any preview calculation is in the reply, since
        // the adapter computes nothing.
        val v = execute(TradeApiContract.endpoints[71], req.toJson())
        Result.success(SubscriptionPublicGetSubscriptionPreviewInfoResponse.fromJson(v) ?: SubscriptionPublicGetSubscriptionPreviewInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun publicGetSubscriptionProductDetailV2(
        req: SubscriptionPublicGetSubscriptionProductDetailV2Request,
    ): Result<SubscriptionPublicGetSubscriptionProductDetailV2Response> = try {
        // V2 product detail uses entry 29, which sits right after V2 subscription detail at 28.
        val v = execute(TradeApiContract.endpoints[29], req.toJson())
        Result.success(SubscriptionPublicGetSubscriptionProductDetailV2Response.fromJson(v) ?: SubscriptionPublicGetSubscriptionProductDetailV2Response())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun publicGetSubscriptionProductDetailV3(
        req: SubscriptionPublicGetSubscriptionProductDetailV3Request,
    ): Result<SubscriptionPublicGetSubscriptionProductDetailV3Response> = try {
        // V3 product detail uses entry 103 with its own V3 classes. It does not fall back to V2
        // when it fails.
        val v = execute(TradeApiContract.endpoints[103], req.toJson())
        Result.success(SubscriptionPublicGetSubscriptionProductDetailV3Response.fromJson(v) ?: SubscriptionPublicGetSubscriptionProductDetailV3Response())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun publicGetSubscribeRecord(
        req: SubscriptionPublicGetSubscribeRecordRequest,
    ): Result<SubscriptionPublicGetSubscribeRecordResponse> = try {
        // Subscribe records use entry 106. A failure is returned as a value; nothing here
        // substitutes an empty record list.
        val v = execute(TradeApiContract.endpoints[106], req.toJson())
        Result.success(SubscriptionPublicGetSubscribeRecordResponse.fromJson(v) ?: SubscriptionPublicGetSubscribeRecordResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

  /**
   * Team seat pricing uses entry 96 and seat purchase uses 97. They are separate calls, so a price
   * read earlier is not passed along to the purchase automatically.
   */
  override suspend fun publicGetTeamSeatPrice(req: SubscriptionPublicGetTeamSeatPriceRequest): Result<SubscriptionPublicGetTeamSeatPriceResponse> = try {
    val meta = TradeApiContract.endpoints[96]
    val out = execute(meta, req.toJson())
    Result.success(SubscriptionPublicGetTeamSeatPriceResponse.fromJson(out) ?: SubscriptionPublicGetTeamSeatPriceResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun publicGetTemplatePurchaseOrderList(req: OrderPublicGetTemplatePurchaseOrderListRequest): Result<OrderPublicGetTemplatePurchaseOrderListResponse> = try {
    // The template purchase order list uses entry 27. Its request class differs from the plain
    // purchase order list's at entry 63.
    val meta = TradeApiContract.endpoints[27]
    val out = execute(meta, req.toJson())
    Result.success(OrderPublicGetTemplatePurchaseOrderListResponse.fromJson(out) ?: OrderPublicGetTemplatePurchaseOrderListResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Uninvoiced orders use entry 69, within the invoice group from 66 to 68.
   */
  override suspend fun publicGetUnInvoicedOrder(req: OrderPublicGetUnInvoicedOrderRequest): Result<OrderPublicGetUnInvoicedOrderResponse> = try {
    val meta = TradeApiContract.endpoints[69]
    val out = execute(meta, req.toJson())
    Result.success(OrderPublicGetUnInvoicedOrderResponse.fromJson(out) ?: OrderPublicGetUnInvoicedOrderResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * User benefits use entry 35, between extra benefit creation at 34 and disabling at 36.
   */
  override suspend fun publicGetUserBenefit(req: BenefitPublicGetUserBenefitRequest): Result<BenefitPublicGetUserBenefitResponse> = try {
    val meta = TradeApiContract.endpoints[35]
    val out = execute(meta, req.toJson())
    Result.success(BenefitPublicGetUserBenefitResponse.fromJson(out) ?: BenefitPublicGetUserBenefitResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * IAP charge orders use entry 70, while the non-IAP public charge order uses 16. Each has its
   * own request type.
   */
  override suspend fun publicIAPCreateChargeOrder(req: OrderPublicIAPCreateChargeOrderRequest): Result<OrderPublicIAPCreateChargeOrderResponse> = try {
    val meta = TradeApiContract.endpoints[70]
    val out = execute(meta, req.toJson())
    Result.success(OrderPublicIAPCreateChargeOrderResponse.fromJson(out) ?: OrderPublicIAPCreateChargeOrderResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * IAP subscriptions use entry 65, separate from the V2 create at 62.
   */
  override suspend fun publicIAPCreateSubscription(req: SubscriptionPublicIAPCreateSubscriptionRequest): Result<SubscriptionPublicIAPCreateSubscriptionResponse> = try {
    val meta = TradeApiContract.endpoints[65]
    val out = execute(meta, req.toJson())
    Result.success(SubscriptionPublicIAPCreateSubscriptionResponse.fromJson(out) ?: SubscriptionPublicIAPCreateSubscriptionResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

    /**
     * IAP escrow orders use entry 64, and plain escrow uses 59. Result.success is split over
     * several lines, but it still wraps the parsed response or its default.
     */
    override suspend fun publicIAPEscrowPlaceOrder(
        req: OrderPublicIAPEscrowPlaceOrderRequest,
    ): Result<OrderPublicIAPEscrowPlaceOrderResponse> = try {
        val endpoint = TradeApiContract.endpoints[64]
        val body = req.toJson()
        val response = execute(endpoint, body)
        Result.success(
            OrderPublicIAPEscrowPlaceOrderResponse.fromJson(response)
                ?: OrderPublicIAPEscrowPlaceOrderResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Credit request detail listing uses entry 115, and its export uses 116.
     */
    override suspend fun publicListCreditRequestDetail(
        req: BillPublicListCreditRequestDetailRequest,
    ): Result<BillPublicListCreditRequestDetailResponse> = try {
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

    /**
     * Entity benefit limitation listing uses entry 38. Its request class is shared with the entry
     * 44 and entry 48 listings.
     */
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

    /**
     * Entity credit summary listing uses entry 79, just below the item summary at 80.
     */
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

    /**
     * Skill API usage by date uses entry 112. Each call covers whatever range the request holds;
     * no splitting by date happens here.
     */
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

    /**
     * The skill API listing uses entry 111. The reply is parsed in one step, with no paging loop.
     */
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

  /**
   * User benefit limitation listing uses entry 44. It sends the same request class as the entry 38
   * and entry 48 listings, to a different route.
   */
  override suspend fun publicListUserBenefitLimitation(
    req: BenefitPublicListEntityBenefitLimitationRequest,
  ): Result<BenefitPublicListEntityBenefitLimitationResponse> = try {
    val output = execute(TradeApiContract.endpoints[44], req.toJson())
    Result.success(BenefitPublicListEntityBenefitLimitationResponse.fromJson(output) ?: BenefitPublicListEntityBenefitLimitationResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Public extra benefit applications use entry 49, and the admin form uses entry 52 with separate
   * types.
   */
  override suspend fun publicMGetUserExtraBenefitApplications(
    req: BenefitPublicGetResourceBenefitExtensionReq,
  ): Result<BenefitPublicGetResourceBenefitExtensionResp> = try {
    val output = execute(TradeApiContract.endpoints[49], req.toJson())
    Result.success(BenefitPublicGetResourceBenefitExtensionResp.fromJson(output) ?: BenefitPublicGetResourceBenefitExtensionResp())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Modifying user benefit limitation uses entry 41, next to the global limitation read at 40.
   */
  override suspend fun publicModifyUserBenefitLimitation(
    req: BenefitPublicModifyUserBenefitLimitationRequest,
  ): Result<BenefitPublicModifyUserBenefitLimitationResponse> = try {
    val output = execute(TradeApiContract.endpoints[41], req.toJson())
    Result.success(BenefitPublicModifyUserBenefitLimitationResponse.fromJson(output) ?: BenefitPublicModifyUserBenefitLimitationResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Order placement uses entry 26. Any failure becomes a value, and this class never resubmits the
   * order.
   */
  override suspend fun publicPlaceOrder(
    req: OrderPublicPlaceOrderRequest,
  ): Result<OrderPublicPlaceOrderResponse> = try {
    val output = execute(TradeApiContract.endpoints[26], req.toJson())
    Result.success(OrderPublicPlaceOrderResponse.fromJson(output) ?: OrderPublicPlaceOrderResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Team seat purchases use entry 97. The price lookup at 96 is not consulted first.
   */
  override suspend fun publicPurchaseTeamSeats(
    req: SubscriptionPublicPurchaseTeamSeatsRequest,
  ): Result<SubscriptionPublicPurchaseTeamSeatsResponse> = try {
    val output = execute(TradeApiContract.endpoints[97], req.toJson())
    Result.success(SubscriptionPublicPurchaseTeamSeatsResponse.fromJson(output) ?: SubscriptionPublicPurchaseTeamSeatsResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Invoice re-application uses entry 100 with its own request class, separate from the first
   * application at 66.
   */
  override suspend fun publicReApplyInvoice(
    req: OrderPublicReApplyInvoiceRequest,
  ): Result<OrderPublicReApplyInvoiceResponse> = try {
    val output = execute(TradeApiContract.endpoints[100], req.toJson())
    Result.success(OrderPublicReApplyInvoiceResponse.fromJson(output) ?: OrderPublicReApplyInvoiceResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

    /**
     * Invoice email sending uses entry 99. A success means execute returned; the adapter does not
     * look at the reply's content.
     */
    override suspend fun publicSendInvoiceEmail(req: OrderPublicSendInvoiceEmailRequest): Result<OrderPublicSendInvoiceEmailResponse> = try {
        val endpoint = TradeApiContract.endpoints[99]
        val payload = req.toJson()
        val value = execute(endpoint, payload)
        Result.success(OrderPublicSendInvoiceEmailResponse.fromJson(value) ?: OrderPublicSendInvoiceEmailResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Agreement signing uses entry 117. Checking and cancelling use 83 and 118.
     */
    override suspend fun publicSignAgreement(req: SubscriptionPublicSignAgreementRequest): Result<SubscriptionPublicSignAgreementResponse> = try {
        val endpoint = TradeApiContract.endpoints[117]
        val payload = req.toJson()
        val value = execute(endpoint, payload)
        Result.success(SubscriptionPublicSignAgreementResponse.fromJson(value) ?: SubscriptionPublicSignAgreementResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Upgrade refund decisions use entry 114. The request is sent as serialized, with no decision
     * logic here.
     */
    override suspend fun publicSubmitUpgradeRefundDecision(req: SubscriptionPublicSubmitUpgradeRefundDecisionRequest): Result<SubscriptionPublicSubmitUpgradeRefundDecisionResponse> = try {
        val endpoint = TradeApiContract.endpoints[114]
        val payload = req.toJson()
        val value = execute(endpoint, payload)
        Result.success(SubscriptionPublicSubmitUpgradeRefundDecisionResponse.fromJson(value) ?: SubscriptionPublicSubmitUpgradeRefundDecisionResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Global limitation updates use entry 39, and reads use 40.
     */
    override suspend fun publicUpdateGlobalBenefitLimitation(req: BenefitPublicUpdateGlobalBenefitLimitationRequest): Result<BenefitPublicUpdateGlobalBenefitLimitationResponse> = try {
        val endpoint = TradeApiContract.endpoints[39]
        val payload = req.toJson()
        val value = execute(endpoint, payload)
        Result.success(BenefitPublicUpdateGlobalBenefitLimitationResponse.fromJson(value) ?: BenefitPublicUpdateGlobalBenefitLimitationResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Activity validation uses entry 93. Any validation outcome comes only from the parsed
     * response.
     */
    override suspend fun publicValidateDistActivity(req: IncentivePublicValidateDistActivityRequest): Result<IncentivePublicValidateDistActivityResponse> = try {
        val endpoint = TradeApiContract.endpoints[93]
        val payload = req.toJson()
        val value = execute(endpoint, payload)
        Result.success(IncentivePublicValidateDistActivityResponse.fromJson(value) ?: IncentivePublicValidateDistActivityResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Refund order callbacks use entry 19, the last method in the class. Like every other method,
     * it lets cancellation escape and wraps everything else.
     */
    override suspend fun refundOrderCallback(req: PipoRefundOrderCallbackRequest): Result<PipoRefundOrderCallbackResponse> = try {
        val endpoint = TradeApiContract.endpoints[19]
        val payload = req.toJson()
        val value = execute(endpoint, payload)
        Result.success(PipoRefundOrderCallbackResponse.fromJson(value) ?: PipoRefundOrderCallbackResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
