package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Runs each call through the shared endpoint executor and wraps the reply in a Result.
// An empty reply becomes a default response. Cancellation is rethrown, and any other
// error becomes a failed Result.
class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {

    override suspend fun getDisPlayTabs(req: ApiOldGetDisPlayTabsRequest): Result<ApiOldGetDisPlayTabsResponse> = try {
        // The index must match this call's slot in NewsServerGoApiContract.endpoints. The six
        // methods here use 13 through 18 in order, so inserting or reordering entries there sends
        // requests to the wrong endpoint.
        val endpoint = NewsServerGoApiContract.endpoints[13]
        val response = execute(endpoint, req.toJson())
        // A null from fromJson still counts as success, so callers get a default response rather
        // than a failure.
        Result.success(ApiOldGetDisPlayTabsResponse.fromJson(response) ?: ApiOldGetDisPlayTabsResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        // Errors land here as well as exceptions, because the catch is on Throwable.
        Result.failure(cause)
    }

    override suspend fun isFirstlyLogin(req: UserActionIsFirstlyLoginRequest): Result<UserActionIsFirstlyLoginResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[14]
        val response = execute(endpoint, req.toJson())
        Result.success(UserActionIsFirstlyLoginResponse.fromJson(response) ?: UserActionIsFirstlyLoginResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

    override suspend fun disinterestFeedback(req: ApiOldDisinterestFeedbackRequest): Result<ApiOldDisinterestFeedbackResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[15]
        val response = execute(endpoint, req.toJson())
        Result.success(ApiOldDisinterestFeedbackResponse.fromJson(response) ?: ApiOldDisinterestFeedbackResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

    override suspend fun report(req: ApiOldReportRequest): Result<ApiOldReportResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[16]
        val response = execute(endpoint, req.toJson())
        Result.success(ApiOldReportResponse.fromJson(response) ?: ApiOldReportResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

    override suspend fun upsertDeviceSettings(req: DeviceUpsertDeviceSettingsRequest): Result<DeviceUpsertDeviceSettingsResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[17]
        val response = execute(endpoint, req.toJson())
        Result.success(DeviceUpsertDeviceSettingsResponse.fromJson(response) ?: DeviceUpsertDeviceSettingsResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

    override suspend fun getUserLocationCountry(req: ApiOldGetUserLocationCountryRequest): Result<ApiOldGetUserLocationCountryResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[18]
        val response = execute(endpoint, req.toJson())
        Result.success(ApiOldGetUserLocationCountryResponse.fromJson(response) ?: ApiOldGetUserLocationCountryResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }
}
