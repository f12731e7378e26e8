/*
 * Maps each method of FlowMarketplaceTradeApi onto one entry of
 * FlowMarketplaceTradeApiContract.endpoints, chosen by a fixed index. Each call turns the request
 * into an object with toJson, passes the endpoint and that object to the injected execute
 * function, and decodes the returned object with the response type's fromJson. The only state is
 * the execute function, so the methods share nothing else and no call order is needed. Any
 * Throwable from the index lookup, serialization, execute or decoding becomes Result.failure,
 * while a CancellationException is rethrown to the caller. When fromJson yields null, the call
 * still succeeds with a default-constructed response.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/*
 * Adapter for the flow marketplace trade endpoints: each call sends a request through
 * the stored executor, decodes the reply, and wraps the outcome in a Result.
 */
class FlowMarketplaceTradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : FlowMarketplaceTradeApi {

    /**
     * createChargeOrder is bound to endpoints[0] and uses the explicit try/catch form. The
     * CancellationException clause must stay above the Throwable clause, because the first
     * matching clause wins, and that order decides whether cancellation is rethrown or wrapped.
     */
    override suspend fun createChargeOrder(req: OrderCreateChargeOrderRequest): Result<OrderCreateChargeOrderResponse> {
        return try {
            // The lookup runs inside try, so an endpoint list with fewer than one entry produces
            // an IndexOutOfBoundsException that the caller receives as Result.failure, not as a
            // throw.
            val ep = FlowMarketplaceTradeApiContract.endpoints[0]
            // Serialization happens before execute, so a request whose toJson throws never reaches
            // the executor and is reported as a failure.
            val body = req.toJson()
            val out = execute(ep, body)
            // decoded is nullable because fromJson may return null for the executor's reply.
            val decoded = OrderCreateChargeOrderResponse.fromJson(out)
            // A null decode still counts as success: the caller gets
            // OrderCreateChargeOrderResponse() with its default field values, so Result.success
            // alone does not show that the reply carried any data.
            Result.success(decoded ?: OrderCreateChargeOrderResponse())
        } catch (e: CancellationException) {
            // Rethrowing lets a cancelled coroutine stop here, instead of the caller seeing an
            // ordinary failure it might log or retry. Subclasses of CancellationException, such as
            // a coroutine timeout, also take this branch.
            throw e
        } catch (e: Throwable) {
            // Catching Throwable covers Errors as well as Exceptions, so anything else thrown by
            // the lookup, toJson, execute or fromJson ends up inside the Result.
            Result.failure(e)
        }
    }

    /**
     * pipoCheckoutCallback takes the same four steps against endpoints[1]. Apart from the index,
     * only the request and response types differ from createChargeOrder.
     */
    override suspend fun pipoCheckoutCallback(req: PipoPipoCheckoutCallbackRequest): Result<PipoPipoCheckoutCallbackResponse> {
        return try {
            // Index 1 is fixed at compile time; if it changes, requests go to whichever endpoint
            // occupies the new slot, with no type check to catch a mismatch.
            val ep = FlowMarketplaceTradeApiContract.endpoints[1]
            val body = req.toJson()
            val out = execute(ep, body)
            val decoded = PipoPipoCheckoutCallbackResponse.fromJson(out)
            Result.success(decoded ?: PipoPipoCheckoutCallbackResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * getAccountBalance sends an AccountGetAccountBalanceRequest to endpoints[2] and falls back to
     * an empty AccountGetAccountBalanceResponse when decoding yields null.
     */
    override suspend fun getAccountBalance(req: AccountGetAccountBalanceRequest): Result<AccountGetAccountBalanceResponse> {
        return try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[2]
            val body = req.toJson()
            val out = execute(ep, body)
            val decoded = AccountGetAccountBalanceResponse.fromJson(out)
            Result.success(decoded ?: AccountGetAccountBalanceResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * getAccountBills is bound to endpoints[3]. Its error handling matches the methods above:
     * cancellation escapes, and every other throwable is returned as a failure.
     */
    override suspend fun getAccountBills(req: AccountGetAccountBillsRequest): Result<AccountGetAccountBillsResponse> {
        return try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[3]
            val body = req.toJson()
            val out = execute(ep, body)
            val decoded = AccountGetAccountBillsResponse.fromJson(out)
            Result.success(decoded ?: AccountGetAccountBillsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * getModelCostRules is bound to endpoints[4]. Like its neighbours, it reports a null decode as
     * a successful default response.
     */
    override suspend fun getModelCostRules(req: AccountGetModelCostRulesRequest): Result<AccountGetModelCostRulesResponse> {
        return try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[4]
            val body = req.toJson()
            val out = execute(ep, body)
            val decoded = AccountGetModelCostRulesResponse.fromJson(out)
            Result.success(decoded ?: AccountGetModelCostRulesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * pipoAgreementDeductionCallback is bound to endpoints[5]. This is the last method in the
     * leading block to use separate val steps inside a two-clause try.
     */
    override suspend fun pipoAgreementDeductionCallback(req: PipoPipoAgreementDeductionCallbackRequest): Result<PipoPipoAgreementDeductionCallbackResponse> {
        return try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[5]
            val body = req.toJson()
            val out = execute(ep, body)
            val decoded = PipoPipoAgreementDeductionCallbackResponse.fromJson(out)
            Result.success(decoded ?: PipoPipoAgreementDeductionCallbackResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

  /**
   * pipoGetUserPaymentMethods (endpoints[6]) uses runCatching, which first captures every
   * throwable, cancellation included. The onFailure block that follows then rethrows a
   * CancellationException out of the method, so the outcome matches the try/catch methods.
   */
  override suspend fun pipoGetUserPaymentMethods(req: PipoPipoGetUserPaymentMethodsRequest): Result<PipoPipoGetUserPaymentMethodsResponse> {
    return runCatching {
      val ep = FlowMarketplaceTradeApiContract.endpoints[6]
      val inRoot = req.toJson()
      // raw holds the executor's reply, which goes unchanged to fromJson. The elvis fallback below
      // is the block's value, and runCatching wraps it as success.
      val raw = execute(ep, inRoot)
      (PipoPipoGetUserPaymentMethodsResponse.fromJson(raw) ?: PipoPipoGetUserPaymentMethodsResponse())
    }.onFailure { if (it is CancellationException) throw it }
  }

  /**
   * pipoGetPaymentMethodManagementURL is bound to endpoints[7]. Because onFailure only rethrows
   * cancellation, any other captured failure passes through unchanged as the returned Result.
   */
  override suspend fun pipoGetPaymentMethodManagementURL(req: PipoPipoGetPaymentMethodManagementURLRequest): Result<PipoPipoGetPaymentMethodManagementURLResponse> {
    return runCatching {
      val ep = FlowMarketplaceTradeApiContract.endpoints[7]
      val inRoot = req.toJson()
      val raw = execute(ep, inRoot)
      (PipoPipoGetPaymentMethodManagementURLResponse.fromJson(raw) ?: PipoPipoGetPaymentMethodManagementURLResponse())
    }.onFailure { if (it is CancellationException) throw it }
  }

  /**
   * getTradeConf sends a SecurityGetTradeConfRequest to endpoints[8]. The parenthesised elvis
   * expression is the last expression of the runCatching block, which makes it the success value.
   */
  override suspend fun getTradeConf(req: SecurityGetTradeConfRequest): Result<SecurityGetTradeConfResponse> {
    return runCatching {
      val ep = FlowMarketplaceTradeApiContract.endpoints[8]
      val inRoot = req.toJson()
      val raw = execute(ep, inRoot)
      (SecurityGetTradeConfResponse.fromJson(raw) ?: SecurityGetTradeConfResponse())
    }.onFailure { if (it is CancellationException) throw it }
  }

  /**
   * getTradeOrder is bound to endpoints[9]. The lookup, toJson, execute and fromJson all run
   * inside runCatching, so a failure in any of them yields Result.failure.
   */
  override suspend fun getTradeOrder(req: OrderGetTradeOrderRequest): Result<OrderGetTradeOrderResponse> {
    return runCatching {
      val ep = FlowMarketplaceTradeApiContract.endpoints[9]
      val inRoot = req.toJson()
      val raw = execute(ep, inRoot)
      (OrderGetTradeOrderResponse.fromJson(raw) ?: OrderGetTradeOrderResponse())
    }.onFailure { if (it is CancellationException) throw it }
  }

  /**
   * publicGetSubscriptionDetail is bound to endpoints[10]. runCatching is inline, so the suspend
   * call to execute inside its lambda runs in this method's coroutine.
   */
  override suspend fun publicGetSubscriptionDetail(req: SubscriptionPublicGetSubscriptionDetailRequest): Result<SubscriptionPublicGetSubscriptionDetailResponse> {
    return runCatching {
      val ep = FlowMarketplaceTradeApiContract.endpoints[10]
      val inRoot = req.toJson()
      val raw = execute(ep, inRoot)
      (SubscriptionPublicGetSubscriptionDetailResponse.fromJson(raw) ?: SubscriptionPublicGetSubscriptionDetailResponse())
    }.onFailure { if (it is CancellationException) throw it }
  }

  /**
   * publicCreateSubscription is bound to endpoints[11]. When fromJson returns null, the caller
   * receives SubscriptionPublicCreateSubscriptionResponse() as a success rather than a failure.
   */
  override suspend fun publicCreateSubscription(req: SubscriptionPublicCreateSubscriptionRequest): Result<SubscriptionPublicCreateSubscriptionResponse> {
    return runCatching {
      val ep = FlowMarketplaceTradeApiContract.endpoints[11]
      val inRoot = req.toJson()
      val raw = execute(ep, inRoot)
      (SubscriptionPublicCreateSubscriptionResponse.fromJson(raw) ?: SubscriptionPublicCreateSubscriptionResponse())
    }.onFailure { if (it is CancellationException) throw it }
  }

    // Failures are wrapped in a Result, but cancellation is always propagated.
    override suspend fun publicReSubscription(req: SubscriptionPublicReSubscriptionRequest): Result<SubscriptionPublicReSubscriptionResponse> =
        runCatching {
            // Index 12 ties publicReSubscription to its contract entry. This block uses the
            // expression-bodied runCatching form, and toJson is inlined into the execute call.
            val ep = FlowMarketplaceTradeApiContract.endpoints[12]
            // toJson is evaluated as the argument, before execute runs, so a serialization failure
            // is captured without any executor call taking place.
            val out = execute(ep, req.toJson())
            SubscriptionPublicReSubscriptionResponse.fromJson(out) ?: SubscriptionPublicReSubscriptionResponse()
        }.onFailure { if (it is CancellationException) throw it }
    override suspend fun publicGetSubscriptionProductDetail(req: SubscriptionPublicGetSubscriptionProductDetailRequest): Result<SubscriptionPublicGetSubscriptionProductDetailResponse> =
        runCatching {
            // publicGetSubscriptionProductDetail is bound to endpoints[13]. The later V2 and V3
            // variants use endpoints[29] and endpoints[103], each with its own request and
            // response types.
            val ep = FlowMarketplaceTradeApiContract.endpoints[13]
            val out = execute(ep, req.toJson())
            SubscriptionPublicGetSubscriptionProductDetailResponse.fromJson(out) ?: SubscriptionPublicGetSubscriptionProductDetailResponse()
        }.onFailure { if (it is CancellationException) throw it }
    override suspend fun publicCancelSubscription(req: SubscriptionPublicCancelSubscriptionRequest): Result<SubscriptionPublicCancelSubscriptionResponse> =
        runCatching {
            // publicCancelSubscription is bound to endpoints[14]. A null decode yields an empty
            // SubscriptionPublicCancelSubscriptionResponse wrapped as success.
            val ep = FlowMarketplaceTradeApiContract.endpoints[14]
            val out = execute(ep, req.toJson())
            SubscriptionPublicCancelSubscriptionResponse.fromJson(out) ?: SubscriptionPublicCancelSubscriptionResponse()
        }.onFailure { if (it is CancellationException) throw it }
    override suspend fun subscriptionNotify(req: PipoSubscriptionNotifyRequest): Result<PipoSubscriptionNotifyResponse> =
        runCatching {
            // subscriptionNotify is bound to endpoints[15]. It follows the same
            // capture-then-rethrow-cancellation pattern as the runCatching methods above.
            val ep = FlowMarketplaceTradeApiContract.endpoints[15]
            val out = execute(ep, req.toJson())
            PipoSubscriptionNotifyResponse.fromJson(out) ?: PipoSubscriptionNotifyResponse()
        }.onFailure { if (it is CancellationException) throw it }
    override suspend fun publicCreateChargeOrder(req: OrderPublicCreateChargeOrderRequest): Result<OrderPublicCreateChargeOrderResponse> =
        runCatching {
            // publicCreateChargeOrder is bound to endpoints[16], while createChargeOrder uses
            // endpoints[0]. The two methods also take different request and response types.
            val ep = FlowMarketplaceTradeApiContract.endpoints[16]
            val out = execute(ep, req.toJson())
            OrderPublicCreateChargeOrderResponse.fromJson(out) ?: OrderPublicCreateChargeOrderResponse()
        }.onFailure { if (it is CancellationException) throw it }
    override suspend fun publicGetCreditBill(req: BillGetCreditBillRequest): Result<BillGetCreditBillResponse> =
        runCatching {
            // publicGetCreditBill sends a BillGetCreditBillRequest to endpoints[17].
            // publicAdminGetCreditBill uses the same types but endpoints[46], so only the index
            // separates the two calls.
            val ep = FlowMarketplaceTradeApiContract.endpoints[17]
            val out = execute(ep, req.toJson())
            BillGetCreditBillResponse.fromJson(out) ?: BillGetCreditBillResponse()
        }.onFailure { if (it is CancellationException) throw it }

  // Like runCatching, but lets coroutine cancellation propagate instead of wrapping it.
  private inline fun <T> catchingResult(block: () -> T): Result<T> =
    try {
      // Because catchingResult is inline, block runs in the calling suspend function. This is why
      // lambdas passed to it can call the suspend execute even though block is not declared
      // suspend.
      Result.success(block())
    } catch (e: CancellationException) {
      // This clause must precede the Throwable clause. Otherwise cancellation would be caught by
      // the broader clause and returned as an ordinary failure.
      throw e
    } catch (e: Throwable) {
      // Every non-cancellation throwable from block, including Errors, is returned as a failure,
      // and nothing is logged or retried here.
      Result.failure(e)
    }

  /**
   * publicGetPricingRules is bound to endpoints[18]. The lambda's last expression, the decoded
   * response or its default, becomes the success value through catchingResult.
   */
  override suspend fun publicGetPricingRules(
    req: PriceRuleGetPricingRulesRequest,
  ): Result<PriceRuleGetPricingRulesResponse> = catchingResult {
    val ep = FlowMarketplaceTradeApiContract.endpoints[18]
    val out = execute(ep, req.toJson())
    PriceRuleGetPricingRulesResponse.fromJson(out) ?: PriceRuleGetPricingRulesResponse()
  }

  /**
   * adminGetSubscriptionProductDetail is bound to endpoints[22]. From here on, indices do not
   * follow the order of the methods in this class, so a method's index has to be checked against
   * the contract rather than inferred from its position.
   */
  override suspend fun adminGetSubscriptionProductDetail(
    req: SubscriptionAdminGetSubscriptionProductDetailRequest,
  ): Result<SubscriptionAdminGetSubscriptionProductDetailResponse> = catchingResult {
    // Index 22 jumps past 19 to 21, which other methods further down use (refundOrderCallback,
    // pipoInvoiceCallback, pipoInstantPayCallback).
    val ep = FlowMarketplaceTradeApiContract.endpoints[22]
    val out = execute(ep, req.toJson())
    SubscriptionAdminGetSubscriptionProductDetailResponse.fromJson(out)
      ?: SubscriptionAdminGetSubscriptionProductDetailResponse()
  }

  /**
   * adminMGetUserExtraBenefitApplications sends BenefitAdminGetResourceBenefitExtensionReq to
   * endpoints[52]. publicMGetUserExtraBenefitApplications uses the Public variants of these types
   * with endpoints[49].
   */
  override suspend fun adminMGetUserExtraBenefitApplications(
    req: BenefitAdminGetResourceBenefitExtensionReq,
  ): Result<BenefitAdminGetResourceBenefitExtensionResp> = catchingResult {
    val ep = FlowMarketplaceTradeApiContract.endpoints[52]
    val out = execute(ep, req.toJson())
    BenefitAdminGetResourceBenefitExtensionResp.fromJson(out)
      ?: BenefitAdminGetResourceBenefitExtensionResp()
  }

  /**
   * chargebackCallback is bound to endpoints[23]. A null decode still yields a success holding
   * PipoChargebackCallbackResponse().
   */
  override suspend fun chargebackCallback(
    req: PipoChargebackCallbackRequest,
  ): Result<PipoChargebackCallbackResponse> = catchingResult {
    val ep = FlowMarketplaceTradeApiContract.endpoints[23]
    val out = execute(ep, req.toJson())
    PipoChargebackCallbackResponse.fromJson(out) ?: PipoChargebackCallbackResponse()
  }

  /**
   * getCreditStatByEntity is bound to endpoints[61], with BillGetCreditStatByEntityReq and
   * BillGetCreditStatByEntityResp as its types.
   */
  override suspend fun getCreditStatByEntity(
    req: BillGetCreditStatByEntityReq,
  ): Result<BillGetCreditStatByEntityResp> = catchingResult {
    val ep = FlowMarketplaceTradeApiContract.endpoints[61]
    val out = execute(ep, req.toJson())
    BillGetCreditStatByEntityResp.fromJson(out) ?: BillGetCreditStatByEntityResp()
  }

  /**
   * getSubscriptionRecord is bound to endpoints[24] and is the last method to route through
   * catchingResult.
   */
  override suspend fun getSubscriptionRecord(
    req: SubscriptionGetSubscriptionRecordRequest,
  ): Result<SubscriptionGetSubscriptionRecordResponse> = catchingResult {
    val ep = FlowMarketplaceTradeApiContract.endpoints[24]
    val out = execute(ep, req.toJson())
    SubscriptionGetSubscriptionRecordResponse.fromJson(out) ?: SubscriptionGetSubscriptionRecordResponse()
  }

    /**
     * oapiGetEnterpriseBenefit is bound to endpoints[57]. It uses one Throwable clause with an
     * is-check instead of two clauses; because the check runs before Result.failure, the outcome
     * is the same.
     */
    override suspend fun oapiGetEnterpriseBenefit(req: OapiBenefitGetEnterpriseBenefitRequest): Result<OapiBenefitGetEnterpriseBenefitResponse> {
        return try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[57]
            val body = req.toJson()
            val response = execute(ep, body)
            // The response is decoded and its default substituted inline, inside Result.success,
            // so a throw from fromJson still lands in the catch below.
            Result.success(OapiBenefitGetEnterpriseBenefitResponse.fromJson(response) ?: OapiBenefitGetEnterpriseBenefitResponse())
        } catch (t: Throwable) {
            // Without this check, a cancelled coroutine would come back as Result.failure and
            // carry on as though the call had merely failed.
            if (t is CancellationException) {
                throw t
            }
            Result.failure(t)
        }
    }

    /**
     * pipoGWAgreementDeductionCallbackResponse is bound to endpoints[25].
     * pipoAgreementDeductionCallback is a separate method with its own types, bound to
     * endpoints[5].
     */
    override suspend fun pipoGWAgreementDeductionCallbackResponse(req: PipoPipoGWAgreementDeductionCallbackRequest): Result<PipoPipoGWAgreementDeductionCallbackResponse> {
        return try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[25]
            val body = req.toJson()
            val response = execute(ep, body)
            Result.success(PipoPipoGWAgreementDeductionCallbackResponse.fromJson(response) ?: PipoPipoGWAgreementDeductionCallbackResponse())
        } catch (t: Throwable) {
            if (t is CancellationException) {
                throw t
            }
            Result.failure(t)
        }
    }

    /**
     * pipoInstantPayCallback is bound to endpoints[21]. It follows the same
     * single-catch-with-is-check form as oapiGetEnterpriseBenefit.
     */
    override suspend fun pipoInstantPayCallback(req: PipoPipoInstantPayCallbackRequest): Result<PipoPipoInstantPayCallbackResponse> {
        return try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[21]
            val body = req.toJson()
            val response = execute(ep, body)
            Result.success(PipoPipoInstantPayCallbackResponse.fromJson(response) ?: PipoPipoInstantPayCallbackResponse())
        } catch (t: Throwable) {
            if (t is CancellationException) {
                throw t
            }
            Result.failure(t)
        }
    }

    /**
     * pipoInvoiceCallback is bound to endpoints[20]. Any throwable other than cancellation is
     * returned, not thrown.
     */
    override suspend fun pipoInvoiceCallback(req: PipoPipoInvoiceCallbackRequest): Result<PipoPipoInvoiceCallbackResponse> {
        return try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[20]
            val body = req.toJson()
            val response = execute(ep, body)
            Result.success(PipoPipoInvoiceCallbackResponse.fromJson(response) ?: PipoPipoInvoiceCallbackResponse())
        } catch (t: Throwable) {
            if (t is CancellationException) {
                throw t
            }
            Result.failure(t)
        }
    }

    /**
     * publicAdminCheckUserLimit shares BenefitPublicCheckUserLimitRequest and
     * BenefitPublicCheckUserLimitResponse with publicCheckUserLimit. It uses endpoints[54] and the
     * other uses endpoints[43].
     */
    override suspend fun publicAdminCheckUserLimit(req: BenefitPublicCheckUserLimitRequest): Result<BenefitPublicCheckUserLimitResponse> {
        return try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[54]
            val body = req.toJson()
            val response = execute(ep, body)
            Result.success(BenefitPublicCheckUserLimitResponse.fromJson(response) ?: BenefitPublicCheckUserLimitResponse())
        } catch (t: Throwable) {
            if (t is CancellationException) {
                throw t
            }
            Result.failure(t)
        }
    }

    /**
     * publicAdminGetCreditBill is bound to endpoints[46] and reuses the bill types of
     * publicGetCreditBill, which is bound to endpoints[17].
     */
    override suspend fun publicAdminGetCreditBill(req: BillGetCreditBillRequest): Result<BillGetCreditBillResponse> {
        return try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[46]
            val body = req.toJson()
            val response = execute(ep, body)
            Result.success(BillGetCreditBillResponse.fromJson(response) ?: BillGetCreditBillResponse())
        } catch (t: Throwable) {
            if (t is CancellationException) {
                throw t
            }
            Result.failure(t)
        }
    }

    /**
     * publicAdminGetCreditBillSummary is bound to endpoints[45]. The nested call evaluates toJson,
     * then execute, then fromJson, then the elvis default, all inside one try.
     * publicGetCreditBillSummary uses the same types with endpoints[42].
     */
    override suspend fun publicAdminGetCreditBillSummary(req: BillGetCreditBillSummaryRequest): Result<BillGetCreditBillSummaryResponse> = try {
        Result.success(
            BillGetCreditBillSummaryResponse.fromJson(
                execute(FlowMarketplaceTradeApiContract.endpoints[45], req.toJson()),
            ) ?: BillGetCreditBillSummaryResponse(),
        )
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * publicAdminListCozeSpaceUsageSummary is bound to endpoints[84]. A null decode becomes an
     * empty BillPublicAdminListCozeSpaceUsageSummaryResponse wrapped as success.
     */
    override suspend fun publicAdminListCozeSpaceUsageSummary(req: BillPublicAdminListCozeSpaceUsageSummaryRequest): Result<BillPublicAdminListCozeSpaceUsageSummaryResponse> = try {
        Result.success(
            BillPublicAdminListCozeSpaceUsageSummaryResponse.fromJson(
                execute(FlowMarketplaceTradeApiContract.endpoints[84], req.toJson()),
            ) ?: BillPublicAdminListCozeSpaceUsageSummaryResponse(),
        )
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * publicAdminListUserBenefitLimitation is bound to endpoints[48]. The same request and
     * response types are also sent to endpoints[38] by publicListEntityBenefitLimitation and to
     * endpoints[44] by publicListUserBenefitLimitation.
     */
    override suspend fun publicAdminListUserBenefitLimitation(req: BenefitPublicListEntityBenefitLimitationRequest): Result<BenefitPublicListEntityBenefitLimitationResponse> = try {
        Result.success(
            BenefitPublicListEntityBenefitLimitationResponse.fromJson(
                execute(FlowMarketplaceTradeApiContract.endpoints[48], req.toJson()),
            ) ?: BenefitPublicListEntityBenefitLimitationResponse(),
        )
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * publicAdminListUserCredit is bound to endpoints[47]. Like the other nested forms, a failure
     * at any of its stages is caught by the single try.
     */
    override suspend fun publicAdminListUserCredit(req: BillAdminListUserCreditRequest): Result<BillAdminListUserCreditResponse> = try {
        Result.success(
            BillAdminListUserCreditResponse.fromJson(
                execute(FlowMarketplaceTradeApiContract.endpoints[47], req.toJson()),
            ) ?: BillAdminListUserCreditResponse(),
        )
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * publicApplyInvoice is bound to endpoints[66]. publicReApplyInvoice uses endpoints[100] with
     * its own request and response types.
     */
    override suspend fun publicApplyInvoice(req: OrderPublicApplyInvoiceRequest): Result<OrderPublicApplyInvoiceResponse> = try {
        Result.success(
            OrderPublicApplyInvoiceResponse.fromJson(
                execute(FlowMarketplaceTradeApiContract.endpoints[66], req.toJson()),
            ) ?: OrderPublicApplyInvoiceResponse(),
        )
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * publicBatchActivateUserBenefit is bound to endpoints[51], with
     * BenefitPublicMActivateUserBenefitReq and BenefitPublicMActivateUserBenefitResp as its types.
     */
    override suspend fun publicBatchActivateUserBenefit(req: BenefitPublicMActivateUserBenefitReq): Result<BenefitPublicMActivateUserBenefitResp> = try {
        Result.success(
            BenefitPublicMActivateUserBenefitResp.fromJson(
                execute(FlowMarketplaceTradeApiContract.endpoints[51], req.toJson()),
            ) ?: BenefitPublicMActivateUserBenefitResp(),
        )
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * publicCancelAgreement uses endpoints[118], the highest index in this class. The contract
     * list therefore needs at least 119 entries, or this call returns Result.failure with an
     * IndexOutOfBoundsException before execute is reached.
     */
    override suspend fun publicCancelAgreement(
        req: SubscriptionPublicCancelAgreementRequest
    ): Result<SubscriptionPublicCancelAgreementResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[118]
            val requestJson = req.toJson()
            // result is the raw object from the executor. It is decoded inside Result.success, so
            // a decode exception still hits the catch clauses below.
            val result = execute(endpoint, requestJson)
            Result.success(
                SubscriptionPublicCancelAgreementResponse.fromJson(result) ?: SubscriptionPublicCancelAgreementResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * publicCheckAgreementSign is bound to endpoints[83]. publicSignAgreement (endpoints[117]) and
     * publicCancelAgreement (endpoints[118]) are bound to separate entries.
     */
    override suspend fun publicCheckAgreementSign(
        req: SubscriptionPublicCheckAgreementSignRequest
    ): Result<SubscriptionPublicCheckAgreementSignResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[83]
            val requestJson = req.toJson()
            val result = execute(endpoint, requestJson)
            Result.success(
                SubscriptionPublicCheckAgreementSignResponse.fromJson(result) ?: SubscriptionPublicCheckAgreementSignResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * publicChannelGetRefundableOrder is bound to endpoints[105]. publicChannelRefundOrder below
     * uses the neighbouring entry, endpoints[104].
     */
    override suspend fun publicChannelGetRefundableOrder(
        req: OrderPublicChannelGetRefundableOrderRequest
    ): Result<OrderPublicChannelGetRefundableOrderResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[105]
            val requestJson = req.toJson()
            val result = execute(endpoint, requestJson)
            Result.success(
                OrderPublicChannelGetRefundableOrderResponse.fromJson(result) ?: OrderPublicChannelGetRefundableOrderResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * publicChannelRefundOrder is bound to endpoints[104]. A null decode yields an empty
     * OrderPublicChannelRefundOrderResponse reported as success.
     */
    override suspend fun publicChannelRefundOrder(
        req: OrderPublicChannelRefundOrderRequest
    ): Result<OrderPublicChannelRefundOrderResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[104]
            val requestJson = req.toJson()
            val result = execute(endpoint, requestJson)
            Result.success(
                OrderPublicChannelRefundOrderResponse.fromJson(result) ?: OrderPublicChannelRefundOrderResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * publicCheckUserCreditBalance is bound to endpoints[74]. publicGetCreditBalance and
     * publicGetCreditBalanceDetail use endpoints[72] and endpoints[73].
     */
    override suspend fun publicCheckUserCreditBalance(
        req: BillPublicCheckUserCreditBalanceRequest
    ): Result<BillPublicCheckUserCreditBalanceResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[74]
            val requestJson = req.toJson()
            val result = execute(endpoint, requestJson)
            Result.success(
                BillPublicCheckUserCreditBalanceResponse.fromJson(result) ?: BillPublicCheckUserCreditBalanceResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * publicBatchGetCreditBillByLogID is bound to endpoints[75]. The single-ID variant,
     * publicGetCreditBillByLogID, uses endpoints[60] with its own types.
     */
    override suspend fun publicBatchGetCreditBillByLogID(
        req: BillPublicBatchGetCreditBillByLogIDRequest
    ): Result<BillPublicBatchGetCreditBillByLogIDResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[75]
            val requestJson = req.toJson()
            val result = execute(endpoint, requestJson)
            Result.success(
                BillPublicBatchGetCreditBillByLogIDResponse.fromJson(result) ?: BillPublicBatchGetCreditBillByLogIDResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * publicCheckUserLimit is bound to endpoints[43]. It shares its types with
     * publicAdminCheckUserLimit, which uses endpoints[54].
     */
    override suspend fun publicCheckUserLimit(req: BenefitPublicCheckUserLimitRequest): Result<BenefitPublicCheckUserLimitResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[43]
            // Serialization is inlined into the execute call, so the order stays lookup, toJson,
            // execute, and all three run inside the try.
            val res = execute(endpoint, req.toJson())
            Result.success(BenefitPublicCheckUserLimitResponse.fromJson(res) ?: BenefitPublicCheckUserLimitResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) { Result.failure(t) }
    }

    /**
     * publicCheckUserPluginCommercialWhiteList is bound to endpoints[55]. A null decode gives a
     * default BenefitPublicCheckUserPluginCommercialWhiteListResp.
     */
    override suspend fun publicCheckUserPluginCommercialWhiteList(req: BenefitPublicCheckUserPluginCommercialWhiteListReq): Result<BenefitPublicCheckUserPluginCommercialWhiteListResp> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[55]
            val res = execute(endpoint, req.toJson())
            Result.success(BenefitPublicCheckUserPluginCommercialWhiteListResp.fromJson(res) ?: BenefitPublicCheckUserPluginCommercialWhiteListResp())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) { Result.failure(t) }
    }

    /**
     * publicCheckUserResourceBenefit sends BenefitPublicMCheckUserExtraBenefitReq to endpoints[50]
     * and decodes BenefitPublicMCheckUserExtraBenefitResp.
     */
    override suspend fun publicCheckUserResourceBenefit(req: BenefitPublicMCheckUserExtraBenefitReq): Result<BenefitPublicMCheckUserExtraBenefitResp> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[50]
            val res = execute(endpoint, req.toJson())
            Result.success(BenefitPublicMCheckUserExtraBenefitResp.fromJson(res) ?: BenefitPublicMCheckUserExtraBenefitResp())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) { Result.failure(t) }
    }

    /**
     * publicCommReadConfBenefit is bound to endpoints[92]. The matching setter,
     * publicCommSetConfBenefit, uses endpoints[37].
     */
    override suspend fun publicCommReadConfBenefit(req: BenefitConfPublicCommReadConfBenefitRequest): Result<BenefitConfPublicCommReadConfBenefitResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[92]
            val res = execute(endpoint, req.toJson())
            Result.success(BenefitConfPublicCommReadConfBenefitResponse.fromJson(res) ?: BenefitConfPublicCommReadConfBenefitResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) { Result.failure(t) }
    }

    /**
     * publicCommSetConfBenefit is bound to endpoints[37]. As in every method here, the Result
     * reports only whether the call and decode completed, not the contents of the response.
     */
    override suspend fun publicCommSetConfBenefit(req: BenefitConfPublicCommSetConfBenefitRequest): Result<BenefitConfPublicCommSetConfBenefitResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[37]
            val res = execute(endpoint, req.toJson())
            Result.success(BenefitConfPublicCommSetConfBenefitResponse.fromJson(res) ?: BenefitConfPublicCommSetConfBenefitResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) { Result.failure(t) }
    }

    /**
     * publicCreateBillExportTask is bound to endpoints[102]. publicGetExportTask reads from
     * endpoints[101], and publicCreateCreditRequestDetailExportTask uses endpoints[116].
     */
    override suspend fun publicCreateBillExportTask(req: BillPublicCreateBillExportTaskRequest): Result<BillPublicCreateBillExportTaskResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[102]
            val res = execute(endpoint, req.toJson())
            Result.success(BillPublicCreateBillExportTaskResponse.fromJson(res) ?: BillPublicCreateBillExportTaskResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) { Result.failure(t) }
    }

    /**
     * publicCreateCreditRequestDetailExportTask is bound to endpoints[116]. In this runCatching
     * form, the trailing onFailure rethrows only CancellationException and leaves other failures
     * in the returned Result.
     */
    override suspend fun publicCreateCreditRequestDetailExportTask(req: BillPublicCreateCreditRequestDetailExportTaskRequest): Result<BillPublicCreateCreditRequestDetailExportTaskResponse> = runCatching {
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[116]
        val requestJson = req.toJson()
        val responseJson = execute(endpoint, requestJson)
        BillPublicCreateCreditRequestDetailExportTaskResponse.fromJson(responseJson) ?: BillPublicCreateCreditRequestDetailExportTaskResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * publicCreateSubscriptionV2 is bound to endpoints[62]. publicCreateSubscription uses
     * endpoints[11] with non-V2 types.
     */
    override suspend fun publicCreateSubscriptionV2(req: SubscriptionPublicCreateSubscriptionV2Request): Result<SubscriptionPublicCreateSubscriptionV2Response> = runCatching {
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[62]
        val requestJson = req.toJson()
        val responseJson = execute(endpoint, requestJson)
        SubscriptionPublicCreateSubscriptionV2Response.fromJson(responseJson) ?: SubscriptionPublicCreateSubscriptionV2Response()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * publicCreateUserExtraBenefit is bound to endpoints[34]. publicDisableUserExtraBenefit below
     * uses endpoints[36].
     */
    override suspend fun publicCreateUserExtraBenefit(req: BenefitPublicCreateUserExtraBenefitRequest): Result<BenefitPublicCreateUserExtraBenefitResponse> = runCatching {
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[34]
        val requestJson = req.toJson()
        val responseJson = execute(endpoint, requestJson)
        BenefitPublicCreateUserExtraBenefitResponse.fromJson(responseJson) ?: BenefitPublicCreateUserExtraBenefitResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * publicDisableUserExtraBenefit is bound to endpoints[36]. A null decode yields an empty
     * BenefitPublicDisableUserExtraBenefitResponse as success.
     */
    override suspend fun publicDisableUserExtraBenefit(req: BenefitPublicDisableUserExtraBenefitRequest): Result<BenefitPublicDisableUserExtraBenefitResponse> = runCatching {
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[36]
        val requestJson = req.toJson()
        val responseJson = execute(endpoint, requestJson)
        BenefitPublicDisableUserExtraBenefitResponse.fromJson(responseJson) ?: BenefitPublicDisableUserExtraBenefitResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * publicDoudianCreateOrderPreCheck is bound to endpoints[90]. The Doudian methods are spread
     * across indices 87 to 91 and 107 to 109.
     */
    override suspend fun publicDoudianCreateOrderPreCheck(req: DoudianPublicCreateOrderPreCheckRequest): Result<DoudianPublicCreateOrderPreCheckResponse> = runCatching {
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[90]
        val requestJson = req.toJson()
        val responseJson = execute(endpoint, requestJson)
        DoudianPublicCreateOrderPreCheckResponse.fromJson(responseJson) ?: DoudianPublicCreateOrderPreCheckResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * publicDoudianNotifyHandler is bound to endpoints[91]. Its runCatching block captures a
     * failure from any of the four stages.
     */
    override suspend fun publicDoudianNotifyHandler(req: DoudianPublicDoudianNotifyHandlerRequest): Result<DoudianPublicDoudianNotifyHandlerResponse> = runCatching {
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[91]
        val requestJson = req.toJson()
        val responseJson = execute(endpoint, requestJson)
        DoudianPublicDoudianNotifyHandlerResponse.fromJson(responseJson) ?: DoudianPublicDoudianNotifyHandlerResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * publicDoudianRedeemConfirm is bound to endpoints[107]. The fully qualified names point into
     * this same package, and kotlin.Result is the Result used elsewhere, so the types match the
     * short names.
     */
    override suspend fun publicDoudianRedeemConfirm(req: com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemConfirmRequest): kotlin.Result<com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemConfirmResponse> = try {
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[107]
      val requestObj = req.toJson()
      val response = execute(endpoint, requestObj)
      // The response is decoded inside kotlin.Result.success, so a throw from fromJson is still
      // routed to the catch clauses below.
      kotlin.Result.success(com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemConfirmResponse.fromJson(response) ?: com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemConfirmResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      kotlin.Result.failure(e)
    }

    /**
     * publicDoudianRedeemVerifyAccount is bound to endpoints[108]. It follows the same
     * qualified-name try/catch form as publicDoudianRedeemConfirm.
     */
    override suspend fun publicDoudianRedeemVerifyAccount(req: com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemVerifyAccountRequest): kotlin.Result<com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemVerifyAccountResponse> = try {
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[108]
      val requestObj = req.toJson()
      val response = execute(endpoint, requestObj)
      kotlin.Result.success(com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemVerifyAccountResponse.fromJson(response) ?: com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemVerifyAccountResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      kotlin.Result.failure(e)
    }

    /**
     * publicDoudianRedeemVerifyOrder is bound to endpoints[109]. Cancellation is rethrown, and
     * every other throwable is returned as kotlin.Result.failure.
     */
    override suspend fun publicDoudianRedeemVerifyOrder(req: com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemVerifyOrderRequest): kotlin.Result<com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemVerifyOrderResponse> = try {
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[109]
      val requestObj = req.toJson()
      val response = execute(endpoint, requestObj)
      kotlin.Result.success(com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemVerifyOrderResponse.fromJson(response) ?: com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemVerifyOrderResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      kotlin.Result.failure(e)
    }

    /**
     * publicDoudianTopUpCancel is bound to endpoints[88]. Its type names use the DoudianPublic
     * prefix, where the redeem methods use DoudianDoudian.
     */
    override suspend fun publicDoudianTopUpCancel(req: com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpCancelRequest): kotlin.Result<com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpCancelResponse> = try {
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[88]
      val requestObj = req.toJson()
      val response = execute(endpoint, requestObj)
      kotlin.Result.success(com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpCancelResponse.fromJson(response) ?: com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpCancelResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      kotlin.Result.failure(e)
    }

    /**
     * publicDoudianTopUpNotify is bound to endpoints[89]. A null decode yields an empty
     * DoudianPublicTopUpNotifyResponse as success.
     */
    override suspend fun publicDoudianTopUpNotify(req: com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpNotifyRequest): kotlin.Result<com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpNotifyResponse> = try {
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[89]
      val requestObj = req.toJson()
      val response = execute(endpoint, requestObj)
      kotlin.Result.success(com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpNotifyResponse.fromJson(response) ?: com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpNotifyResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      kotlin.Result.failure(e)
    }

    /**
     * publicDoudianTopUpQuery is bound to endpoints[87], the lowest index among the top-up
     * methods.
     */
    override suspend fun publicDoudianTopUpQuery(req: com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpQueryRequest): kotlin.Result<com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpQueryResponse> = try {
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[87]
      val requestObj = req.toJson()
      val response = execute(endpoint, requestObj)
      kotlin.Result.success(com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpQueryResponse.fromJson(response) ?: com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpQueryResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      kotlin.Result.failure(e)
    }

    /**
     * publicEscrowPlaceOrder is bound to endpoints[59]. The in-app variant,
     * publicIAPEscrowPlaceOrder, uses endpoints[64].
     */
    override suspend fun publicEscrowPlaceOrder(req: OrderPublicEscrowPlaceOrderRequest): Result<OrderPublicEscrowPlaceOrderResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[59]
            val result = execute(endpoint, req.toJson())
            // resp is kept nullable until the fallback on the next line, so no separate null check
            // is needed.
            val resp = OrderPublicEscrowPlaceOrderResponse.fromJson(result)
            Result.success(resp ?: OrderPublicEscrowPlaceOrderResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    /**
     * publicGetAllSubscription is bound to endpoints[85]. An empty or undecodable reply surfaces
     * as a default response, not as a failure.
     */
    override suspend fun publicGetAllSubscription(req: SubscriptionPublicGetAllSubscriptionRequest): Result<SubscriptionPublicGetAllSubscriptionResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[85]
            val result = execute(endpoint, req.toJson())
            val resp = SubscriptionPublicGetAllSubscriptionResponse.fromJson(result)
            Result.success(resp ?: SubscriptionPublicGetAllSubscriptionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    /**
     * publicGetBanner is bound to endpoints[94]. Any failure other than cancellation is returned
     * as Result.failure.
     */
    override suspend fun publicGetBanner(req: BannerPublicGetBannerRequest): Result<BannerPublicGetBannerResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[94]
            val result = execute(endpoint, req.toJson())
            val resp = BannerPublicGetBannerResponse.fromJson(result)
            Result.success(resp ?: BannerPublicGetBannerResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    /**
     * publicGetBenefitMeta is bound to endpoints[113]. A null decode becomes
     * BenefitPublicGetBenefitMetaResponse().
     */
    override suspend fun publicGetBenefitMeta(req: BenefitPublicGetBenefitMetaRequest): Result<BenefitPublicGetBenefitMetaResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[113]
            val result = execute(endpoint, req.toJson())
            val resp = BenefitPublicGetBenefitMetaResponse.fromJson(result)
            Result.success(resp ?: BenefitPublicGetBenefitMetaResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    /**
     * publicGetBenefitTypeInfo is bound to endpoints[95], with
     * SubscriptionPublicGetBenefitTypeInfoRequest and SubscriptionPublicGetBenefitTypeInfoResponse
     * as its types.
     */
    override suspend fun publicGetBenefitTypeInfo(req: SubscriptionPublicGetBenefitTypeInfoRequest): Result<SubscriptionPublicGetBenefitTypeInfoResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[95]
            val result = execute(endpoint, req.toJson())
            val resp = SubscriptionPublicGetBenefitTypeInfoResponse.fromJson(result)
            Result.success(resp ?: SubscriptionPublicGetBenefitTypeInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    /**
     * publicGetCozeSpaceCreditUsageSummary is bound to endpoints[76]. publicGetCreditUsageSummary
     * sends the same request and response types to endpoints[77].
     */
    override suspend fun publicGetCozeSpaceCreditUsageSummary(req: BillPublicGetCreditUsageSummaryRequest): Result<BillPublicGetCreditUsageSummaryResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[76]
            val result = execute(endpoint, req.toJson())
            val resp = BillPublicGetCreditUsageSummaryResponse.fromJson(result)
            Result.success(resp ?: BillPublicGetCreditUsageSummaryResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

  /**
   * publicGetCreditBalance is bound to endpoints[72]. publicGetCreditBalanceDetail uses the next
   * slot, endpoints[73].
   */
  override suspend fun publicGetCreditBalance(
    req: BillPublicGetCreditBalanceRequest,
  ): Result<BillPublicGetCreditBalanceResponse> {
    return try {
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[72]
      // resp is the undecoded reply, passed as is to fromJson inside the success wrapper.
      val resp = execute(endpoint, req.toJson())
      Result.success(BillPublicGetCreditBalanceResponse.fromJson(resp) ?: BillPublicGetCreditBalanceResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  /**
   * publicGetCreditBalanceDetail is bound to endpoints[73]. A null decode yields
   * BillPublicGetCreditBalanceDetailResponse() as success.
   */
  override suspend fun publicGetCreditBalanceDetail(
    req: BillPublicGetCreditBalanceDetailRequest,
  ): Result<BillPublicGetCreditBalanceDetailResponse> {
    return try {
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[73]
      val resp = execute(endpoint, req.toJson())
      Result.success(BillPublicGetCreditBalanceDetailResponse.fromJson(resp) ?: BillPublicGetCreditBalanceDetailResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  /**
   * publicGetCreditBillByLogID is bound to endpoints[60]. The batch version,
   * publicBatchGetCreditBillByLogID, uses endpoints[75].
   */
  override suspend fun publicGetCreditBillByLogID(
    req: BillPublicGetCreditBillByLogIDRequest,
  ): Result<BillPublicGetCreditBillByLogIDResponse> {
    return try {
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[60]
      val resp = execute(endpoint, req.toJson())
      Result.success(BillPublicGetCreditBillByLogIDResponse.fromJson(resp) ?: BillPublicGetCreditBillByLogIDResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  /**
   * publicGetCreditBillSummary is bound to endpoints[42]. It shares its types with
   * publicAdminGetCreditBillSummary, which uses endpoints[45].
   */
  override suspend fun publicGetCreditBillSummary(
    req: BillGetCreditBillSummaryRequest,
  ): Result<BillGetCreditBillSummaryResponse> {
    return try {
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[42]
      val resp = execute(endpoint, req.toJson())
      Result.success(BillGetCreditBillSummaryResponse.fromJson(resp) ?: BillGetCreditBillSummaryResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  /**
   * publicGetCreditUsageByDate is bound to endpoints[78]. Cancellation is rethrown, and all else
   * is wrapped as failure.
   */
  override suspend fun publicGetCreditUsageByDate(
    req: BillPublicGetCreditUsageByDateRequest,
  ): Result<BillPublicGetCreditUsageByDateResponse> {
    return try {
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[78]
      val resp = execute(endpoint, req.toJson())
      Result.success(BillPublicGetCreditUsageByDateResponse.fromJson(resp) ?: BillPublicGetCreditUsageByDateResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  /**
   * publicGetCreditUsageSummary is bound to endpoints[77]. publicGetCozeSpaceCreditUsageSummary
   * sends identical request and response types to endpoints[76].
   */
  override suspend fun publicGetCreditUsageSummary(
    req: BillPublicGetCreditUsageSummaryRequest,
  ): Result<BillPublicGetCreditUsageSummaryResponse> {
    return try {
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[77]
      val resp = execute(endpoint, req.toJson())
      Result.success(BillPublicGetCreditUsageSummaryResponse.fromJson(resp) ?: BillPublicGetCreditUsageSummaryResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

    /**
     * publicGetDeviceBenefitDetail is bound to endpoints[31]. The endpoint lookup is written
     * directly as execute's first argument, which keeps it inside runCatching.
     */
    override suspend fun publicGetDeviceBenefitDetail(
        req: BillPublicGetDeviceBenefitDetailRequest,
    ): Result<BillPublicGetDeviceBenefitDetailResponse> = runCatching {
        // Argument evaluation order is endpoints[31], then req.toJson(), then execute, so a failed
        // lookup stops the call before serialization.
        val value = execute(FlowMarketplaceTradeApiContract.endpoints[31], req.toJson())
        BillPublicGetDeviceBenefitDetailResponse.fromJson(value) ?: BillPublicGetDeviceBenefitDetailResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * publicGetDeviceSummary is bound to endpoints[30]. publicGetDeviceSummaryDetail uses
     * endpoints[32].
     */
    override suspend fun publicGetDeviceSummary(
        req: BillPublicGetDeviceSummaryRequest,
    ): Result<BillPublicGetDeviceSummaryResponse> = runCatching {
        val value = execute(FlowMarketplaceTradeApiContract.endpoints[30], req.toJson())
        BillPublicGetDeviceSummaryResponse.fromJson(value) ?: BillPublicGetDeviceSummaryResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * publicGetDeviceSummaryDetail is bound to endpoints[32]. A null decode gives
     * BillPublicGetDeviceSummaryDetailResponse() as success.
     */
    override suspend fun publicGetDeviceSummaryDetail(
        req: BillPublicGetDeviceSummaryDetailRequest,
    ): Result<BillPublicGetDeviceSummaryDetailResponse> = runCatching {
        val value = execute(FlowMarketplaceTradeApiContract.endpoints[32], req.toJson())
        BillPublicGetDeviceSummaryDetailResponse.fromJson(value) ?: BillPublicGetDeviceSummaryDetailResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * publicGetEntityCreditDetail is bound to endpoints[82]. publicGetItemCreditDetail uses
     * endpoints[81] with its own types.
     */
    override suspend fun publicGetEntityCreditDetail(
        req: BillPublicGetEntityCreditDetailRequest,
    ): Result<BillPublicGetEntityCreditDetailResponse> = runCatching {
        val value = execute(FlowMarketplaceTradeApiContract.endpoints[82], req.toJson())
        BillPublicGetEntityCreditDetailResponse.fromJson(value) ?: BillPublicGetEntityCreditDetailResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * publicGetExportTask is bound to endpoints[101]. It shares no state with
     * publicCreateBillExportTask, so any link between a created task and this query lies in the
     * request fields.
     */
    override suspend fun publicGetExportTask(
        req: BillPublicGetExportTaskRequest,
    ): Result<BillPublicGetExportTaskResponse> = runCatching {
        val value = execute(FlowMarketplaceTradeApiContract.endpoints[101], req.toJson())
        BillPublicGetExportTaskResponse.fromJson(value) ?: BillPublicGetExportTaskResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * publicGetGlobalBenefitLimitation is bound to endpoints[40]. Its update counterpart,
     * publicUpdateGlobalBenefitLimitation, uses endpoints[39].
     */
    override suspend fun publicGetGlobalBenefitLimitation(
        req: BenefitPublicGetGlobalBenefitLimitationRequest,
    ): Result<BenefitPublicGetGlobalBenefitLimitationResponse> = runCatching {
        val value = execute(FlowMarketplaceTradeApiContract.endpoints[40], req.toJson())
        BenefitPublicGetGlobalBenefitLimitationResponse.fromJson(value) ?: BenefitPublicGetGlobalBenefitLimitationResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * publicGetImageUploadToken is bound to endpoints[86]. The expression body is the try itself,
     * whose value is the returned Result.
     */
    override suspend fun publicGetImageUploadToken(req: SecurityGetImageUploadTokenRequest): Result<SecurityGetImageUploadTokenResponse> = try {
        val output = execute(FlowMarketplaceTradeApiContract.endpoints[86], req.toJson())
        Result.success(SecurityGetImageUploadTokenResponse.fromJson(output) ?: SecurityGetImageUploadTokenResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * publicGetInvoiceDetails is bound to endpoints[67]. publicGetInvoiceRecords uses
     * endpoints[68].
     */
    override suspend fun publicGetInvoiceDetails(req: OrderPublicGetInvoiceDetailsRequest): Result<OrderPublicGetInvoiceDetailsResponse> = try {
        val output = execute(FlowMarketplaceTradeApiContract.endpoints[67], req.toJson())
        Result.success(OrderPublicGetInvoiceDetailsResponse.fromJson(output) ?: OrderPublicGetInvoiceDetailsResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * publicGetInvoiceRecords is bound to endpoints[68]. A null decode becomes an empty
     * OrderPublicGetInvoiceRecordsResponse.
     */
    override suspend fun publicGetInvoiceRecords(req: OrderPublicGetInvoiceRecordsRequest): Result<OrderPublicGetInvoiceRecordsResponse> = try {
        val output = execute(FlowMarketplaceTradeApiContract.endpoints[68], req.toJson())
        Result.success(OrderPublicGetInvoiceRecordsResponse.fromJson(output) ?: OrderPublicGetInvoiceRecordsResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * publicGetItemCreditDetail is bound to endpoints[81]. publicGetItemCreditSummary uses
     * endpoints[80].
     */
    override suspend fun publicGetItemCreditDetail(req: BillPublicGetItemCreditDetailRequest): Result<BillPublicGetItemCreditDetailResponse> = try {
        val output = execute(FlowMarketplaceTradeApiContract.endpoints[81], req.toJson())
        Result.success(BillPublicGetItemCreditDetailResponse.fromJson(output) ?: BillPublicGetItemCreditDetailResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * publicGetItemCreditSummary is bound to endpoints[80]. A throw from execute or fromJson is
     * caught below.
     */
    override suspend fun publicGetItemCreditSummary(req: BillPublicGetItemCreditSummaryRequest): Result<BillPublicGetItemCreditSummaryResponse> = try {
        val output = execute(FlowMarketplaceTradeApiContract.endpoints[80], req.toJson())
        Result.success(BillPublicGetItemCreditSummaryResponse.fromJson(output) ?: BillPublicGetItemCreditSummaryResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * publicGetMerchantOrder is bound to endpoints[58]. Cancellation propagates, and every other
     * throwable becomes Result.failure.
     */
    override suspend fun publicGetMerchantOrder(req: OrderPublicGetMerchantOrderRequest): Result<OrderPublicGetMerchantOrderResponse> = try {
        val output = execute(FlowMarketplaceTradeApiContract.endpoints[58], req.toJson())
        Result.success(OrderPublicGetMerchantOrderResponse.fromJson(output) ?: OrderPublicGetMerchantOrderResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * publicGetNeedPopUpPlugin is bound to endpoints[56]. Inside Result.success, the order is
     * lookup, toJson, execute, fromJson, then the default on null, all covered by the same try.
     */
    override suspend fun publicGetNeedPopUpPlugin(req: BenefitPublicGetNeedPopUpPluginReq): Result<BenefitPublicGetNeedPopUpPluginResp> = try { Result.success(BenefitPublicGetNeedPopUpPluginResp.fromJson(execute(FlowMarketplaceTradeApiContract.endpoints[56], req.toJson())) ?: BenefitPublicGetNeedPopUpPluginResp()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    /**
     * publicGetNotice is bound to endpoints[98]. The one-line try has the same catch order:
     * cancellation first, then Throwable.
     */
    override suspend fun publicGetNotice(req: NoticePublicGetNoticeRequest): Result<NoticePublicGetNoticeResponse> = try { Result.success(NoticePublicGetNoticeResponse.fromJson(execute(FlowMarketplaceTradeApiContract.endpoints[98], req.toJson())) ?: NoticePublicGetNoticeResponse()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    /**
     * publicGetPurchaseOrderList is bound to endpoints[63]. publicGetTemplatePurchaseOrderList
     * uses endpoints[27].
     */
    override suspend fun publicGetPurchaseOrderList(req: OrderPublicGetPurchaseOrderListRequest): Result<OrderPublicGetPurchaseOrderListResponse> = try { Result.success(OrderPublicGetPurchaseOrderListResponse.fromJson(execute(FlowMarketplaceTradeApiContract.endpoints[63], req.toJson())) ?: OrderPublicGetPurchaseOrderListResponse()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    /**
     * publicGetResourceBillingDetail is bound to endpoints[53]. A null decode yields
     * BenefitPublicGetResourceBillingDetailResponse() as success.
     */
    override suspend fun publicGetResourceBillingDetail(req: BenefitPublicGetResourceBillingDetailRequest): Result<BenefitPublicGetResourceBillingDetailResponse> = try { Result.success(BenefitPublicGetResourceBillingDetailResponse.fromJson(execute(FlowMarketplaceTradeApiContract.endpoints[53], req.toJson())) ?: BenefitPublicGetResourceBillingDetailResponse()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    /**
     * publicGetSkillAPIUsageSummary is bound to endpoints[110]. The related listings use
     * endpoints[111] and endpoints[112].
     */
    override suspend fun publicGetSkillAPIUsageSummary(req: BillPublicGetSkillAPIUsageSummaryRequest): Result<BillPublicGetSkillAPIUsageSummaryResponse> = try { Result.success(BillPublicGetSkillAPIUsageSummaryResponse.fromJson(execute(FlowMarketplaceTradeApiContract.endpoints[110], req.toJson())) ?: BillPublicGetSkillAPIUsageSummaryResponse()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    /**
     * publicGetSpaceBenefit is bound to endpoints[33], with the SubscriptionPublicGetSpaceBenefit
     * request and response types.
     */
    override suspend fun publicGetSpaceBenefit(req: SubscriptionPublicGetSpaceBenefitRequest): Result<SubscriptionPublicGetSpaceBenefitResponse> = try { Result.success(SubscriptionPublicGetSpaceBenefitResponse.fromJson(execute(FlowMarketplaceTradeApiContract.endpoints[33], req.toJson())) ?: SubscriptionPublicGetSpaceBenefitResponse()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

    /**
     * publicGetSubscribeRecord is bound to endpoints[106]. getSubscriptionRecord is a separate
     * method bound to endpoints[24].
     */
    override suspend fun publicGetSubscribeRecord(req: SubscriptionPublicGetSubscribeRecordRequest): Result<SubscriptionPublicGetSubscribeRecordResponse> = try {
        // j holds the reply object; decoding happens inside Result.success so that its errors
        // reach the catch clauses.
        val j = execute(FlowMarketplaceTradeApiContract.endpoints[106], req.toJson())
        Result.success(SubscriptionPublicGetSubscribeRecordResponse.fromJson(j) ?: SubscriptionPublicGetSubscribeRecordResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * publicGetSubscriptionDetailV2 is bound to endpoints[28]. The unversioned
     * publicGetSubscriptionDetail uses endpoints[10].
     */
    override suspend fun publicGetSubscriptionDetailV2(req: SubscriptionPublicGetSubscriptionDetailV2Request): Result<SubscriptionPublicGetSubscriptionDetailV2Response> = try {
        val j = execute(FlowMarketplaceTradeApiContract.endpoints[28], req.toJson())
        Result.success(SubscriptionPublicGetSubscriptionDetailV2Response.fromJson(j) ?: SubscriptionPublicGetSubscriptionDetailV2Response())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * publicGetSubscriptionPreviewInfo is bound to endpoints[71]. A null decode gives
     * SubscriptionPublicGetSubscriptionPreviewInfoResponse().
     */
    override suspend fun publicGetSubscriptionPreviewInfo(req: SubscriptionPublicGetSubscriptionPreviewInfoRequest): Result<SubscriptionPublicGetSubscriptionPreviewInfoResponse> = try {
        val j = execute(FlowMarketplaceTradeApiContract.endpoints[71], req.toJson())
        Result.success(SubscriptionPublicGetSubscriptionPreviewInfoResponse.fromJson(j) ?: SubscriptionPublicGetSubscriptionPreviewInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * publicGetSubscriptionProductDetailV2 is bound to endpoints[29]. V3 below uses
     * endpoints[103].
     */
    override suspend fun publicGetSubscriptionProductDetailV2(req: SubscriptionPublicGetSubscriptionProductDetailV2Request): Result<SubscriptionPublicGetSubscriptionProductDetailV2Response> = try {
        val j = execute(FlowMarketplaceTradeApiContract.endpoints[29], req.toJson())
        Result.success(SubscriptionPublicGetSubscriptionProductDetailV2Response.fromJson(j) ?: SubscriptionPublicGetSubscriptionProductDetailV2Response())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * publicGetSubscriptionProductDetailV3 is bound to endpoints[103]. Failures other than
     * cancellation are returned, not thrown.
     */
    override suspend fun publicGetSubscriptionProductDetailV3(req: SubscriptionPublicGetSubscriptionProductDetailV3Request): Result<SubscriptionPublicGetSubscriptionProductDetailV3Response> = try {
        val j = execute(FlowMarketplaceTradeApiContract.endpoints[103], req.toJson())
        Result.success(SubscriptionPublicGetSubscriptionProductDetailV3Response.fromJson(j) ?: SubscriptionPublicGetSubscriptionProductDetailV3Response())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * publicGetTeamSeatPrice (endpoints[96]) guards the call and the decode with two separate
     * trys. The returned Result is the same as with one try, but execute failures exit before any
     * decoding starts.
     */
    override suspend fun publicGetTeamSeatPrice(
        req: SubscriptionPublicGetTeamSeatPriceRequest,
    ): Result<SubscriptionPublicGetTeamSeatPriceResponse> {
        val responseJson =
            try {
                // The lookup and toJson run inside this first try too, so their errors leave
                // through the early return below.
                execute(FlowMarketplaceTradeApiContract.endpoints[96], req.toJson())
            } catch (e: CancellationException) {
                throw e
            } catch (throwable: Throwable) {
                // This return exits the whole method, not just the try expression, so responseJson
                // is assigned only when execute completed normally.
                return Result.failure(throwable)
            }
        // The second try covers fromJson and the default fallback, reporting a decode exception as
        // Result.failure and cancellation by rethrow.
        return try {
            Result.success(
                SubscriptionPublicGetTeamSeatPriceResponse.fromJson(responseJson) ?: SubscriptionPublicGetTeamSeatPriceResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    /**
     * publicGetTemplatePurchaseOrderList is bound to endpoints[27]. It follows the same two-stage
     * form as publicGetTeamSeatPrice.
     */
    override suspend fun publicGetTemplatePurchaseOrderList(
        req: OrderPublicGetTemplatePurchaseOrderListRequest,
    ): Result<OrderPublicGetTemplatePurchaseOrderListResponse> {
        val responseJson =
            try {
                execute(FlowMarketplaceTradeApiContract.endpoints[27], req.toJson())
            } catch (e: CancellationException) {
                throw e
            } catch (throwable: Throwable) {
                // An early return here means fromJson is never called for a failed execute.
                return Result.failure(throwable)
            }
        return try {
            Result.success(
                OrderPublicGetTemplatePurchaseOrderListResponse.fromJson(responseJson) ?: OrderPublicGetTemplatePurchaseOrderListResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    /**
     * publicGetUnInvoicedOrder is bound to endpoints[69]. Transport and decode failures are caught
     * in separate trys but reach the caller in the same way.
     */
    override suspend fun publicGetUnInvoicedOrder(
        req: OrderPublicGetUnInvoicedOrderRequest,
    ): Result<OrderPublicGetUnInvoicedOrderResponse> {
        val responseJson =
            try {
                execute(FlowMarketplaceTradeApiContract.endpoints[69], req.toJson())
            } catch (e: CancellationException) {
                throw e
            } catch (throwable: Throwable) {
                return Result.failure(throwable)
            }
        return try {
            Result.success(
                OrderPublicGetUnInvoicedOrderResponse.fromJson(responseJson) ?: OrderPublicGetUnInvoicedOrderResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    /**
     * publicGetUserBenefit is bound to endpoints[35]. A null decode after a successful execute
     * gives BenefitPublicGetUserBenefitResponse() as success.
     */
    override suspend fun publicGetUserBenefit(
        req: BenefitPublicGetUserBenefitRequest,
    ): Result<BenefitPublicGetUserBenefitResponse> {
        val responseJson =
            try {
                execute(FlowMarketplaceTradeApiContract.endpoints[35], req.toJson())
            } catch (e: CancellationException) {
                throw e
            } catch (throwable: Throwable) {
                return Result.failure(throwable)
            }
        return try {
            Result.success(
                BenefitPublicGetUserBenefitResponse.fromJson(responseJson) ?: BenefitPublicGetUserBenefitResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    /**
     * publicIAPCreateChargeOrder is bound to endpoints[70]. The non-IAP charge order methods use
     * endpoints[0] and endpoints[16].
     */
    override suspend fun publicIAPCreateChargeOrder(
        req: OrderPublicIAPCreateChargeOrderRequest,
    ): Result<OrderPublicIAPCreateChargeOrderResponse> {
        val responseJson =
            try {
                // Cancellation raised while execute is suspended leaves through the rethrow below,
                // not through the early return.
                execute(FlowMarketplaceTradeApiContract.endpoints[70], req.toJson())
            } catch (e: CancellationException) {
                throw e
            } catch (throwable: Throwable) {
                return Result.failure(throwable)
            }
        return try {
            Result.success(
                OrderPublicIAPCreateChargeOrderResponse.fromJson(responseJson) ?: OrderPublicIAPCreateChargeOrderResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    /**
     * publicIAPCreateSubscription is bound to endpoints[65], the last of the two-stage try
     * methods.
     */
    override suspend fun publicIAPCreateSubscription(
        req: SubscriptionPublicIAPCreateSubscriptionRequest,
    ): Result<SubscriptionPublicIAPCreateSubscriptionResponse> {
        val responseJson =
            try {
                execute(FlowMarketplaceTradeApiContract.endpoints[65], req.toJson())
            } catch (e: CancellationException) {
                throw e
            } catch (throwable: Throwable) {
                return Result.failure(throwable)
            }
        return try {
            Result.success(
                SubscriptionPublicIAPCreateSubscriptionResponse.fromJson(responseJson) ?: SubscriptionPublicIAPCreateSubscriptionResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    /**
     * publicIAPEscrowPlaceOrder is bound to endpoints[64], while publicEscrowPlaceOrder uses
     * endpoints[59].
     */
    override suspend fun publicIAPEscrowPlaceOrder(req: OrderPublicIAPEscrowPlaceOrderRequest): Result<OrderPublicIAPEscrowPlaceOrderResponse> =
        try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[64]
            val resp = execute(ep, req.toJson())
            Result.success(OrderPublicIAPEscrowPlaceOrderResponse.fromJson(resp) ?: OrderPublicIAPEscrowPlaceOrderResponse())
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (t: Throwable) {
            Result.failure(t)
        }

    /**
     * publicListCreditRequestDetail is bound to endpoints[115]. Its export counterpart,
     * publicCreateCreditRequestDetailExportTask, uses endpoints[116].
     */
    override suspend fun publicListCreditRequestDetail(req: BillPublicListCreditRequestDetailRequest): Result<BillPublicListCreditRequestDetailResponse> =
        try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[115]
            val resp = execute(ep, req.toJson())
            Result.success(BillPublicListCreditRequestDetailResponse.fromJson(resp) ?: BillPublicListCreditRequestDetailResponse())
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (t: Throwable) {
            Result.failure(t)
        }

    /**
     * publicListEntityBenefitLimitation is bound to endpoints[38]. Its request and response types
     * are shared with the methods bound to endpoints[44] and endpoints[48].
     */
    override suspend fun publicListEntityBenefitLimitation(req: BenefitPublicListEntityBenefitLimitationRequest): Result<BenefitPublicListEntityBenefitLimitationResponse> =
        try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[38]
            val resp = execute(ep, req.toJson())
            Result.success(BenefitPublicListEntityBenefitLimitationResponse.fromJson(resp) ?: BenefitPublicListEntityBenefitLimitationResponse())
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (t: Throwable) {
            Result.failure(t)
        }

    /**
     * publicListEntityCreditSummary is bound to endpoints[79]. A null decode yields an empty
     * BillPublicListEntityCreditSummaryResponse.
     */
    override suspend fun publicListEntityCreditSummary(req: BillPublicListEntityCreditSummaryRequest): Result<BillPublicListEntityCreditSummaryResponse> =
        try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[79]
            val resp = execute(ep, req.toJson())
            Result.success(BillPublicListEntityCreditSummaryResponse.fromJson(resp) ?: BillPublicListEntityCreditSummaryResponse())
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (t: Throwable) {
            Result.failure(t)
        }

    /**
     * publicListSkillAPIUsageByDate is bound to endpoints[112]. Cancellation is rethrown, and
     * other failures are wrapped.
     */
    override suspend fun publicListSkillAPIUsageByDate(req: BillPublicListSkillAPIUsageByDateRequest): Result<BillPublicListSkillAPIUsageByDateResponse> =
        try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[112]
            val resp = execute(ep, req.toJson())
            Result.success(BillPublicListSkillAPIUsageByDateResponse.fromJson(resp) ?: BillPublicListSkillAPIUsageByDateResponse())
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (t: Throwable) {
            Result.failure(t)
        }

    /**
     * publicListSkillAPIs is bound to endpoints[111], using BillPublicListSkillAPIsRequest and
     * BillPublicListSkillAPIsResponse.
     */
    override suspend fun publicListSkillAPIs(req: BillPublicListSkillAPIsRequest): Result<BillPublicListSkillAPIsResponse> =
        try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[111]
            val resp = execute(ep, req.toJson())
            Result.success(BillPublicListSkillAPIsResponse.fromJson(resp) ?: BillPublicListSkillAPIsResponse())
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (t: Throwable) {
            Result.failure(t)
        }

    /**
     * publicListUserBenefitLimitation is bound to endpoints[44]. It reuses the
     * BenefitPublicListEntityBenefitLimitation types, so only the index distinguishes it from
     * publicListEntityBenefitLimitation.
     */
    override suspend fun publicListUserBenefitLimitation(
        req: BenefitPublicListEntityBenefitLimitationRequest,
    ): Result<BenefitPublicListEntityBenefitLimitationResponse> = runCatching {
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[44]
        val input = req.toJson()
        val output = execute(endpoint, input)
        BenefitPublicListEntityBenefitLimitationResponse.fromJson(output) ?: BenefitPublicListEntityBenefitLimitationResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * publicMGetUserExtraBenefitApplications is bound to endpoints[49]. The admin variant,
     * adminMGetUserExtraBenefitApplications, uses endpoints[52] with Admin types.
     */
    override suspend fun publicMGetUserExtraBenefitApplications(
        req: BenefitPublicGetResourceBenefitExtensionReq,
    ): Result<BenefitPublicGetResourceBenefitExtensionResp> = runCatching {
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[49]
        val input = req.toJson()
        val output = execute(endpoint, input)
        BenefitPublicGetResourceBenefitExtensionResp.fromJson(output) ?: BenefitPublicGetResourceBenefitExtensionResp()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * publicModifyUserBenefitLimitation is bound to endpoints[41]. A null decode still returns a
     * successful default response.
     */
    override suspend fun publicModifyUserBenefitLimitation(
        req: BenefitPublicModifyUserBenefitLimitationRequest,
    ): Result<BenefitPublicModifyUserBenefitLimitationResponse> = runCatching {
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[41]
        val input = req.toJson()
        val output = execute(endpoint, input)
        BenefitPublicModifyUserBenefitLimitationResponse.fromJson(output) ?: BenefitPublicModifyUserBenefitLimitationResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * publicPlaceOrder is bound to endpoints[26]. The escrow variants use endpoints[59] and
     * endpoints[64].
     */
    override suspend fun publicPlaceOrder(
        req: OrderPublicPlaceOrderRequest,
    ): Result<OrderPublicPlaceOrderResponse> = runCatching {
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[26]
        val input = req.toJson()
        val output = execute(endpoint, input)
        OrderPublicPlaceOrderResponse.fromJson(output) ?: OrderPublicPlaceOrderResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * publicPurchaseTeamSeats is bound to endpoints[97]. The price lookup, publicGetTeamSeatPrice,
     * uses endpoints[96]; nothing in this class ties the two calls together.
     */
    override suspend fun publicPurchaseTeamSeats(
        req: SubscriptionPublicPurchaseTeamSeatsRequest,
    ): Result<SubscriptionPublicPurchaseTeamSeatsResponse> = runCatching {
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[97]
        val input = req.toJson()
        val output = execute(endpoint, input)
        SubscriptionPublicPurchaseTeamSeatsResponse.fromJson(output) ?: SubscriptionPublicPurchaseTeamSeatsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * publicReApplyInvoice is bound to endpoints[100]. Its runCatching captures every failure, and
     * onFailure rethrows only cancellation.
     */
    override suspend fun publicReApplyInvoice(
        req: OrderPublicReApplyInvoiceRequest,
    ): Result<OrderPublicReApplyInvoiceResponse> = runCatching {
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[100]
        val input = req.toJson()
        val output = execute(endpoint, input)
        OrderPublicReApplyInvoiceResponse.fromJson(output) ?: OrderPublicReApplyInvoiceResponse()
    }.onFailure { if (it is CancellationException) throw it }

  /**
   * publicSendInvoiceEmail is bound to endpoints[99]. value is the reply object passed to fromJson
   * inside the success wrapper.
   */
  override suspend fun publicSendInvoiceEmail(req: OrderPublicSendInvoiceEmailRequest): Result<OrderPublicSendInvoiceEmailResponse> = try {
    val value = execute(FlowMarketplaceTradeApiContract.endpoints[99], req.toJson())
    Result.success(OrderPublicSendInvoiceEmailResponse.fromJson(value) ?: OrderPublicSendInvoiceEmailResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * publicSignAgreement is bound to endpoints[117]. The cancel and check-sign calls use
   * endpoints[118] and endpoints[83].
   */
  override suspend fun publicSignAgreement(req: SubscriptionPublicSignAgreementRequest): Result<SubscriptionPublicSignAgreementResponse> = try {
    val value = execute(FlowMarketplaceTradeApiContract.endpoints[117], req.toJson())
    Result.success(SubscriptionPublicSignAgreementResponse.fromJson(value) ?: SubscriptionPublicSignAgreementResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * publicSubmitUpgradeRefundDecision is bound to endpoints[114]. A null decode becomes
   * SubscriptionPublicSubmitUpgradeRefundDecisionResponse().
   */
  override suspend fun publicSubmitUpgradeRefundDecision(req: SubscriptionPublicSubmitUpgradeRefundDecisionRequest): Result<SubscriptionPublicSubmitUpgradeRefundDecisionResponse> = try {
    val value = execute(FlowMarketplaceTradeApiContract.endpoints[114], req.toJson())
    Result.success(SubscriptionPublicSubmitUpgradeRefundDecisionResponse.fromJson(value) ?: SubscriptionPublicSubmitUpgradeRefundDecisionResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * publicUpdateGlobalBenefitLimitation is bound to endpoints[39], next to the read at
   * endpoints[40].
   */
  override suspend fun publicUpdateGlobalBenefitLimitation(req: BenefitPublicUpdateGlobalBenefitLimitationRequest): Result<BenefitPublicUpdateGlobalBenefitLimitationResponse> = try {
    val value = execute(FlowMarketplaceTradeApiContract.endpoints[39], req.toJson())
    Result.success(BenefitPublicUpdateGlobalBenefitLimitationResponse.fromJson(value) ?: BenefitPublicUpdateGlobalBenefitLimitationResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * publicValidateDistActivity is bound to endpoints[93], with
   * IncentivePublicValidateDistActivityRequest and IncentivePublicValidateDistActivityResponse as
   * its types.
   */
  override suspend fun publicValidateDistActivity(req: IncentivePublicValidateDistActivityRequest): Result<IncentivePublicValidateDistActivityResponse> = try {
    val value = execute(FlowMarketplaceTradeApiContract.endpoints[93], req.toJson())
    Result.success(IncentivePublicValidateDistActivityResponse.fromJson(value) ?: IncentivePublicValidateDistActivityResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * refundOrderCallback is bound to endpoints[19], one of the low indices that are only reached by
   * methods near the end of the class.
   */
  override suspend fun refundOrderCallback(req: PipoRefundOrderCallbackRequest): Result<PipoRefundOrderCallbackResponse> = try {
    val value = execute(FlowMarketplaceTradeApiContract.endpoints[19], req.toJson())
    Result.success(PipoRefundOrderCallbackResponse.fromJson(value) ?: PipoRefundOrderCallbackResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
}
