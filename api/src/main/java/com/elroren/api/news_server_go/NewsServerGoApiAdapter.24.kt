package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Each method sends its request as JSON through execute and wraps the outcome in a Result; only
 * cancellation escapes as an exception.
 */
class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : NewsServerGoApi {
    override suspend fun icon_gIAlu_s(req: ProxyIconRequest): Result<ProxyIconResponse> = try {
        // The index selects this call's entry in the contract's endpoint table and must stay
        // aligned with that table's order, or the request goes to another endpoint.
        val e = NewsServerGoApiContract.endpoints[74]
        val input = req.toJson()
        val outJson = execute(e, input)
        // A null parse result still counts as success and yields a default-constructed response,
        // so callers cannot tell an unparsable body from an empty one.
        Result.success(ProxyIconResponse.fromJson(outJson) ?: ProxyIconResponse())
    } catch (ce: CancellationException) {
        // Rethrown ahead of the Throwable clause below, so coroutine cancellation keeps
        // propagating instead of becoming a failed Result.
        throw ce
    } catch (t: Throwable) {
        // Any other error, whether from building the JSON, execute or parsing, comes back as a
        // failure.
        Result.failure(t)
    }

    override suspend fun initUserInterestsByBots_gIAlu_s(req: InterestInitUserInterestsByBotsRequest): Result<InterestInitUserInterestsByBotsResponse> = try {
        val e = NewsServerGoApiContract.endpoints[65]
        val input = req.toJson()
        val outJson = execute(e, input)
        Result.success(InterestInitUserInterestsByBotsResponse.fromJson(outJson) ?: InterestInitUserInterestsByBotsResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun innerVisit_gIAlu_s(req: SystemInnerVisitRequest): Result<SystemInnerVisitResponse> = try {
        val e = NewsServerGoApiContract.endpoints[189]
        val input = req.toJson()
        val outJson = execute(e, input)
        Result.success(SystemInnerVisitResponse.fromJson(outJson) ?: SystemInnerVisitResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun insertSpaceMessage_gIAlu_s(req: BehaviourInsertSpaceMessageRequest): Result<BehaviourInsertSpaceMessageResponse> = try {
        val e = NewsServerGoApiContract.endpoints[213]
        val input = req.toJson()
        val outJson = execute(e, input)
        Result.success(BehaviourInsertSpaceMessageResponse.fromJson(outJson) ?: BehaviourInsertSpaceMessageResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun internalGetDailyReport_gIAlu_s(req: CozeTopicInternalGetDailyReportRequest): Result<CozeTopicInternalGetDailyReportResponse> = try {
        val e = NewsServerGoApiContract.endpoints[243]
        val input = req.toJson()
        val outJson = execute(e, input)
        Result.success(CozeTopicInternalGetDailyReportResponse.fromJson(outJson) ?: CozeTopicInternalGetDailyReportResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun isFeishuLogin_gIAlu_s(req: FeishuIsFeishuLoginRequest): Result<FeishuIsFeishuLoginResponse> = try {
        val e = NewsServerGoApiContract.endpoints[193]
        val input = req.toJson()
        val outJson = execute(e, input)
        Result.success(FeishuIsFeishuLoginResponse.fromJson(outJson) ?: FeishuIsFeishuLoginResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun linkThirdParty_gIAlu_s(req: SystemLinkThirdPartyRequest): Result<SystemLinkThirdPartyResponse> = try {
        val e = NewsServerGoApiContract.endpoints[198]
        val input = req.toJson()
        val outJson = execute(e, input)
        Result.success(SystemLinkThirdPartyResponse.fromJson(outJson) ?: SystemLinkThirdPartyResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }

}
