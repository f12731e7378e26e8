package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Suspend calls that send a request to one endpoint and turn the reply into a
 * typed response, wrapped in a Result. Cancellation is rethrown; any other
 * failure becomes a failed Result.
 */
public class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {
    override suspend fun updateUgInfo(req: CozeUserUpdateUgInfoRequest): Result<CozeUserUpdateUgInfoResponse> = try {
        // The index picks this call's entry from the contract table, so a wrong number sends the
        // request to another endpoint. A lookup that throws is inside the try and comes back as a
        // failed Result.
        val endpoint = NewsServerGoApiContract.endpoints[251]
        val value = execute(endpoint, req.toJson())
        // If fromJson returns null, a default-constructed response is returned as a success.
        // Callers cannot tell an empty or unreadable reply from a real one.
        Result.success(CozeUserUpdateUgInfoResponse.fromJson(value) ?: CozeUserUpdateUgInfoResponse())
    } catch (e: CancellationException) {
        // This catch must stay before the Throwable one. Otherwise cancellation would be wrapped
        // as a failed Result, and the caller's coroutine would carry on as if the call had simply
        // failed.
        throw e
    } catch (e: Throwable) {
        // This catches Errors as well as Exceptions, so this method never throws anything except
        // cancellation.
        Result.failure(e)
    }

    override suspend fun updateUserSetting(req: CozeUserCozeUpdateUserSettingRequest): Result<CozeUserCozeUpdateUserSettingResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[219]
        val value = execute(endpoint, req.toJson())
        Result.success(CozeUserCozeUpdateUserSettingResponse.fromJson(value) ?: CozeUserCozeUpdateUserSettingResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun upsertDailyReport(req: ApiOldUpsertDailyReportRequest): Result<ApiOldUpsertDailyReportResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[39]
        val value = execute(endpoint, req.toJson())
        Result.success(ApiOldUpsertDailyReportResponse.fromJson(value) ?: ApiOldUpsertDailyReportResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun upsertEventProperty(req: NewEventsUpsertEventPropertyRequest): Result<NewEventsUpsertEventPropertyResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[107]
        val value = execute(endpoint, req.toJson())
        Result.success(NewEventsUpsertEventPropertyResponse.fromJson(value) ?: NewEventsUpsertEventPropertyResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun upsertEventScore(req: SystemUpsertEventScoreRequest): Result<SystemUpsertEventScoreResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[263]
        val value = execute(endpoint, req.toJson())
        Result.success(SystemUpsertEventScoreResponse.fromJson(value) ?: SystemUpsertEventScoreResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun upsertThread(req: ApiOldUpsertThreadRequest): Result<ApiOldUpsertThreadResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[24]
        val value = execute(endpoint, req.toJson())
        Result.success(ApiOldUpsertThreadResponse.fromJson(value) ?: ApiOldUpsertThreadResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun userInterestsBotList(req: BotUserInterestsBotListRequest): Result<BotUserInterestsBotListResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[66]
        val value = execute(endpoint, req.toJson())
        Result.success(BotUserInterestsBotListResponse.fromJson(value) ?: BotUserInterestsBotListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
