package com.elroren.api.integration_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Runs each API request through the shared executor and converts the response,
// returning a Result. A missing response body falls back to a default response.
class IntegrationApiApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : IntegrationApiApi {
  override suspend fun generateImages1_gIAlu_s(req: ProxyGenerateImagesRequest): Result<ProxyGenerateImagesResponse> =
    try {
      // The endpoint index does not follow method order; each index must stay paired with this
      // request type in the contract list.
      val body = execute(IntegrationApiApiContract.endpoints[20], req.toJson())
      // A null from fromJson still yields success, with a default-constructed response.
      Result.success(ProxyGenerateImagesResponse.fromJson(body) ?: com.elroren.api.integration_api.ProxyGenerateImagesResponse())
    } catch (e: CancellationException) {
      // Cancellation is rethrown rather than wrapped so the calling coroutine still stops; turning
      // it into Result.failure would let a cancelled caller carry on as if the request had simply
      // failed.
      throw e
    } catch (t: Throwable) {
      // Every other throwable, from the request, the executor or the response conversion, becomes
      // a failed Result, so these methods never throw anything but cancellation.
      Result.failure(t)
    }

  override suspend fun getProjectDefaultSkill_gIAlu_s(req: ApiGetProjectDefaultSkillRequest): Result<ApiGetProjectDefaultSkillResponse> =
    try {
      val body = execute(IntegrationApiApiContract.endpoints[27], req.toJson())
      Result.success(ApiGetProjectDefaultSkillResponse.fromJson(body) ?: com.elroren.api.integration_api.ApiGetProjectDefaultSkillResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }

  override suspend fun getModelDetails_gIAlu_s(req: ApiGetModelDetailsRequest): Result<ApiGetModelDetailsResponse> =
    try {
      val body = execute(IntegrationApiApiContract.endpoints[39], req.toJson())
      Result.success(ApiGetModelDetailsResponse.fromJson(body) ?: com.elroren.api.integration_api.ApiGetModelDetailsResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }

  override suspend fun getModelUsageList_gIAlu_s(req: ApiGetModelUsageListRequest): Result<ApiGetModelUsageListResponse> =
    try {
      val body = execute(IntegrationApiApiContract.endpoints[38], req.toJson())
      Result.success(ApiGetModelUsageListResponse.fromJson(body) ?: com.elroren.api.integration_api.ApiGetModelUsageListResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }

  override suspend fun getModelUsageDetail_gIAlu_s(req: ApiGetModelUsageDetailsRequest): Result<ApiGetModelUsageDetailsResponse> =
    try {
      val body = execute(IntegrationApiApiContract.endpoints[40], req.toJson())
      Result.success(ApiGetModelUsageDetailsResponse.fromJson(body) ?: com.elroren.api.integration_api.ApiGetModelUsageDetailsResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }

  override suspend fun getModelSwitchStatus_gIAlu_s(req: ApiGetModelSwitchStatusRequest): Result<ApiGetModelSwitchStatusResponse> =
    try {
      val body = execute(IntegrationApiApiContract.endpoints[36], req.toJson())
      Result.success(ApiGetModelSwitchStatusResponse.fromJson(body) ?: com.elroren.api.integration_api.ApiGetModelSwitchStatusResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }
}
