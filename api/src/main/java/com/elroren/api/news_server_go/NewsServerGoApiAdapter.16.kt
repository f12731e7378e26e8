package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending API calls that send each request through the shared execute function and wrap
// the outcome in a Result; cancellation is rethrown, any other failure becomes Result.failure.
class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {

    override suspend fun getCozeDailyReport(
        req: CozeV25GetCozeDailyReportRequest,
    ): Result<CozeV25GetCozeDailyReportResponse> {
        try {
            // The endpoint is fetched by fixed position in the contract list. Reordering that list
            // sends requests to other endpoints, and an out-of-range index throws inside the try
            // and returns as Result.failure.
            val ep = NewsServerGoApiContract.endpoints[268]
            val body = execute(ep, req.toJson())
            // A null parse result becomes a default-constructed response, so a body that fromJson
            // cannot read still reports success rather than failure.
            return Result.success(CozeV25GetCozeDailyReportResponse.fromJson(body) ?: CozeV25GetCozeDailyReportResponse())
        } catch (e: CancellationException) {
            // Cancellation must propagate so the coroutine stops. This clause sits before the
            // Throwable catch, which would otherwise turn cancellation into a Result.failure.
            throw e
        } catch (e: Throwable) {
            // Errors thrown by execute or by parsing are returned, not thrown.
            return Result.failure(e)
        }
    }

    override suspend fun getCozeEventDetail(
        req: CozeEventGetCozeEventDetailRequest,
    ): Result<CozeEventGetCozeEventDetailResponse> {
        try {
            // Same pattern as getCozeDailyReport; only the endpoint index and types differ.
            val ep = NewsServerGoApiContract.endpoints[202]
            val body = execute(ep, req.toJson())
            return Result.success(CozeEventGetCozeEventDetailResponse.fromJson(body) ?: CozeEventGetCozeEventDetailResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return Result.failure(e)
        }
    }

    override suspend fun getCozeUserInfo(
        req: CozeUserGetCozeUserInfoRequest,
    ): Result<CozeUserGetCozeUserInfoResponse> {
        try {
            val ep = NewsServerGoApiContract.endpoints[207]
            val body = execute(ep, req.toJson())
            return Result.success(CozeUserGetCozeUserInfoResponse.fromJson(body) ?: CozeUserGetCozeUserInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return Result.failure(e)
        }
    }

    override suspend fun getCustomThemeData(
        req: CustomThemeGetCustomThemeDataRequest,
    ): Result<CustomThemeGetCustomThemeDataResponse> {
        try {
            val ep = NewsServerGoApiContract.endpoints[112]
            val body = execute(ep, req.toJson())
            return Result.success(CustomThemeGetCustomThemeDataResponse.fromJson(body) ?: CustomThemeGetCustomThemeDataResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return Result.failure(e)
        }
    }

    override suspend fun getCustomThemeList(
        req: CustomThemeGetCustomThemeListRequest,
    ): Result<CustomThemeGetCustomThemeListResponse> {
        try {
            val ep = NewsServerGoApiContract.endpoints[116]
            val body = execute(ep, req.toJson())
            return Result.success(CustomThemeGetCustomThemeListResponse.fromJson(body) ?: CustomThemeGetCustomThemeListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return Result.failure(e)
        }
    }

    override suspend fun getCustomThemeSimpleCardData(
        req: CustomThemeGetCustomThemeSimpleCardDataRequest,
    ): Result<CustomThemeGetCustomThemeSimpleCardDataResponse> {
        try {
            val ep = NewsServerGoApiContract.endpoints[114]
            val body = execute(ep, req.toJson())
            return Result.success(CustomThemeGetCustomThemeSimpleCardDataResponse.fromJson(body) ?: CustomThemeGetCustomThemeSimpleCardDataResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return Result.failure(e)
        }
    }
}
