package com.elroren.api.integration_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Each method picks its endpoint by position in IntegrationApiApiContract.endpoints, from 0 for
 * listIntegration to 5 for submitVideoGenerationsTasks0. Reordering that list sends requests to
 * the wrong endpoint without any error.
 */
class IntegrationApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : IntegrationApiApi {
    // Each call wraps failures in a Result, but cancellation is rethrown to the caller.
    override suspend fun listIntegration(req: ApiListIntegrationRequest): Result<ApiListIntegrationResponse> =
        try {
            // A null from fromJson becomes an empty default response, not a failure, so callers
            // cannot tell an empty reply from a missing one.
            Result.success(ApiListIntegrationResponse.fromJson(execute(IntegrationApiApiContract.endpoints[0], req.toJson())) ?: ApiListIntegrationResponse())
        } catch (e: CancellationException) {
            // This catch must stay above the Throwable catch. CancellationException is a
            // Throwable, so the later clause would otherwise turn cancellation into a failed
            // Result.
            throw e
        } catch (e: Throwable) {
            // Failures from toJson, execute and fromJson all end up here.
            Result.failure(e)
        }

    override suspend fun setIntegration(req: ApiSetIntegrationRequest): Result<ApiSetIntegrationResponse> =
        try {
            Result.success(ApiSetIntegrationResponse.fromJson(execute(IntegrationApiApiContract.endpoints[1], req.toJson())) ?: ApiSetIntegrationResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun deleteIntegration(req: ApiDeleteIntegrationRequest): Result<ApiDeleteIntegrationResponse> =
        try {
            Result.success(ApiDeleteIntegrationResponse.fromJson(execute(IntegrationApiApiContract.endpoints[2], req.toJson())) ?: ApiDeleteIntegrationResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun authIntegrationStatus(req: ApiAuthIntegrationStatusRequest): Result<ApiAuthIntegrationStatusResponse> =
        try {
            Result.success(ApiAuthIntegrationStatusResponse.fromJson(execute(IntegrationApiApiContract.endpoints[3], req.toJson())) ?: ApiAuthIntegrationStatusResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun manageSpaceIntegration(req: ApiManageSpaceIntegrationRequest): Result<ApiManageSpaceIntegrationResponse> =
        try {
            Result.success(ApiManageSpaceIntegrationResponse.fromJson(execute(IntegrationApiApiContract.endpoints[4], req.toJson())) ?: ApiManageSpaceIntegrationResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun submitVideoGenerationsTasks0(req: ProxySubmitVideoGenerationsTasksRequest): Result<ProxySubmitVideoGenerationsTasksResponse> =
        try {
            Result.success(ProxySubmitVideoGenerationsTasksResponse.fromJson(execute(IntegrationApiApiContract.endpoints[5], req.toJson())) ?: ProxySubmitVideoGenerationsTasksResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

}
