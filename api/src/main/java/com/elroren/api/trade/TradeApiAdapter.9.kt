package com.elroren.api.trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each call sends its request to a fixed endpoint and parses the reply. Failures become a
// failed Result, except cancellation, which is rethrown.
class TradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : TradeApi {
    /**
     * runCatching also catches CancellationException, so the onFailure below rethrows it. That
     * lets a cancelled coroutine stop instead of returning a failed Result.
     */
    override suspend fun publicCreateCreditRequestDetailExportTask(req: BillPublicCreateCreditRequestDetailExportTaskRequest): Result<BillPublicCreateCreditRequestDetailExportTaskResponse> = runCatching {
        // The index picks this operation's entry in TradeApiContract.endpoints, as in every method
        // here, so reordering that list sends calls to other endpoints. An index out of range
        // throws inside runCatching and becomes a failed Result.
        val raw = execute(TradeApiContract.endpoints[116], req.toJson())
        // If fromJson returns null, the call still succeeds with a default-constructed response.
        // Callers cannot tell this apart from an empty reply by the Result alone.
        BillPublicCreateCreditRequestDetailExportTaskResponse.fromJson(raw) ?: BillPublicCreateCreditRequestDetailExportTaskResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicCreateSubscriptionV2(req: SubscriptionPublicCreateSubscriptionV2Request): Result<SubscriptionPublicCreateSubscriptionV2Response> = runCatching {
        val raw = execute(TradeApiContract.endpoints[62], req.toJson())
        SubscriptionPublicCreateSubscriptionV2Response.fromJson(raw) ?: SubscriptionPublicCreateSubscriptionV2Response()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicCreateUserExtraBenefit(req: BenefitPublicCreateUserExtraBenefitRequest): Result<BenefitPublicCreateUserExtraBenefitResponse> = runCatching {
        val raw = execute(TradeApiContract.endpoints[34], req.toJson())
        BenefitPublicCreateUserExtraBenefitResponse.fromJson(raw) ?: BenefitPublicCreateUserExtraBenefitResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicDisableUserExtraBenefit(req: BenefitPublicDisableUserExtraBenefitRequest): Result<BenefitPublicDisableUserExtraBenefitResponse> = runCatching {
        val raw = execute(TradeApiContract.endpoints[36], req.toJson())
        BenefitPublicDisableUserExtraBenefitResponse.fromJson(raw) ?: BenefitPublicDisableUserExtraBenefitResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicDoudianCreateOrderPreCheck(req: DoudianPublicCreateOrderPreCheckRequest): Result<DoudianPublicCreateOrderPreCheckResponse> = runCatching {
        val raw = execute(TradeApiContract.endpoints[90], req.toJson())
        DoudianPublicCreateOrderPreCheckResponse.fromJson(raw) ?: DoudianPublicCreateOrderPreCheckResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicDoudianNotifyHandler(req: DoudianPublicDoudianNotifyHandlerRequest): Result<DoudianPublicDoudianNotifyHandlerResponse> = runCatching {
        val raw = execute(TradeApiContract.endpoints[91], req.toJson())
        DoudianPublicDoudianNotifyHandlerResponse.fromJson(raw) ?: DoudianPublicDoudianNotifyHandlerResponse()
    }.onFailure { if (it is CancellationException) throw it }
}
