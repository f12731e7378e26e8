package com.elroren.api.trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Adapts TradeApi calls to the generic execute function: each call sends its request
// to its endpoint and decodes the reply, falling back to an empty response.
class TradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : TradeApi {
    /**
     * Anything thrown while encoding the request, executing the call or decoding the reply comes
     * back as Result.failure rather than being thrown.
     */
    override suspend fun oapiGetEnterpriseBenefit_gIAlu_s(req: OapiBenefitGetEnterpriseBenefitRequest): Result<OapiBenefitGetEnterpriseBenefitResponse> = try {
        // The index fixes this call to one position in TradeApiContract.endpoints, so reordering
        // that list sends requests to the wrong endpoint.
        val endpoint = TradeApiContract.endpoints[57]
        val params = req.toJson()
        val raw = execute(endpoint, params)
        // A null from fromJson still yields success with a default response, so callers cannot
        // tell an undecodable reply from an empty one.
        Result.success(OapiBenefitGetEnterpriseBenefitResponse.fromJson(raw) ?: OapiBenefitGetEnterpriseBenefitResponse())
    } catch (t: Throwable) {
        // Cancellation is rethrown because catching Throwable would otherwise turn it into a
        // failure Result and the cancelled coroutine would carry on.
        if (t is CancellationException) throw t
        Result.failure(t)
    }

    /**
     * Same pattern as above; only the endpoint index and the request and response types differ.
     */
    override suspend fun pipoGWAgreementDeductionCallbackResponse_gIAlu_s(req: PipoPipoGWAgreementDeductionCallbackRequest): Result<PipoPipoGWAgreementDeductionCallbackResponse> = try {
        val endpoint = TradeApiContract.endpoints[25]
        val params = req.toJson()
        val raw = execute(endpoint, params)
        Result.success(PipoPipoGWAgreementDeductionCallbackResponse.fromJson(raw) ?: PipoPipoGWAgreementDeductionCallbackResponse())
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        Result.failure(t)
    }

    override suspend fun pipoInstantPayCallback_gIAlu_s(req: PipoPipoInstantPayCallbackRequest): Result<PipoPipoInstantPayCallbackResponse> = try {
        val endpoint = TradeApiContract.endpoints[21]
        val params = req.toJson()
        val raw = execute(endpoint, params)
        Result.success(PipoPipoInstantPayCallbackResponse.fromJson(raw) ?: PipoPipoInstantPayCallbackResponse())
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        Result.failure(t)
    }

    override suspend fun pipoInvoiceCallback_gIAlu_s(req: PipoPipoInvoiceCallbackRequest): Result<PipoPipoInvoiceCallbackResponse> = try {
        val endpoint = TradeApiContract.endpoints[20]
        val params = req.toJson()
        val raw = execute(endpoint, params)
        Result.success(PipoPipoInvoiceCallbackResponse.fromJson(raw) ?: PipoPipoInvoiceCallbackResponse())
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        Result.failure(t)
    }

    override suspend fun publicAdminCheckUserLimit_gIAlu_s(req: BenefitPublicCheckUserLimitRequest): Result<BenefitPublicCheckUserLimitResponse> = try {
        val endpoint = TradeApiContract.endpoints[54]
        val params = req.toJson()
        val raw = execute(endpoint, params)
        Result.success(BenefitPublicCheckUserLimitResponse.fromJson(raw) ?: BenefitPublicCheckUserLimitResponse())
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        Result.failure(t)
    }

    override suspend fun publicAdminGetCreditBill_gIAlu_s(req: BillGetCreditBillRequest): Result<BillGetCreditBillResponse> = try {
        val endpoint = TradeApiContract.endpoints[46]
        val params = req.toJson()
        val raw = execute(endpoint, params)
        Result.success(BillGetCreditBillResponse.fromJson(raw) ?: BillGetCreditBillResponse())
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        Result.failure(t)
    }

}
