package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapter methods that send a request through the shared execute function and convert the
// reply into a Result: the enterprise benefit, the GW agreement deduction callback, the instant
// pay callback, the invoice callback and the public admin user limit and credit bill calls.
// Cancellation is rethrown; any other failure becomes Result.failure.

class FlowMarketplaceTradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : FlowMarketplaceTradeApi {

    override suspend fun oapiGetEnterpriseBenefit(req: OapiBenefitGetEnterpriseBenefitRequest): Result<OapiBenefitGetEnterpriseBenefitResponse> {
        return try {
            // Each method is tied to a fixed position in the contract's endpoint list, so
            // reordering that list silently sends calls to other endpoints. An out-of-range index
            // throws inside the try and comes back as Result.failure.
            val ep = FlowMarketplaceTradeApiContract.endpoints[57]
            // Serialization sits inside the try, so a request that fails to convert also ends as
            // Result.failure rather than throwing.
            val body = req.toJson()
            val response = execute(ep, body)
            // A null from fromJson is reported as success with a default-constructed response, so
            // the caller cannot tell an unparsed reply from an empty one.
            Result.success(OapiBenefitGetEnterpriseBenefitResponse.fromJson(response) ?: OapiBenefitGetEnterpriseBenefitResponse())
        } catch (t: Throwable) {
            // Coroutine cancellation must propagate. Catching Throwable would otherwise turn it
            // into Result.failure and let the caller carry on as if the call had merely failed.
            // Every method here repeats this check.
            if (t is CancellationException) {
                throw t
            }
            Result.failure(t)
        }
    }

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


}
