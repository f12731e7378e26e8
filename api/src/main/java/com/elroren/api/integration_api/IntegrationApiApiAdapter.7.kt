package com.elroren.api.integration_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapter for the integration API: each override sends one request through the stored execute
// function and wraps the reply in a Result. A missing reply body falls back to a default response.
class IntegrationApiApiAdapter(
  private val execute: suspend (endpoint: BamEndpoint, payload: BamValue.ObjectValue) -> BamValue.ObjectValue
) : IntegrationApiApi {

  override suspend fun submitVideoGenerationsTasks1(req: ProxySubmitVideoGenerationsTasksRequest): Result<ProxySubmitVideoGenerationsTasksResponse> = try {
    // Endpoints are picked by fixed position in the contract list. An out-of-range index throws
    // inside the try and comes back as a failure, not a crash.
    val ep = IntegrationApiApiContract.endpoints[19]
    val resp = execute(ep, req.toJson())
    (ProxySubmitVideoGenerationsTasksResponse.fromJson(resp) ?: ProxySubmitVideoGenerationsTasksResponse()).let { Result.success(it) }
  } catch (e: CancellationException) {
    // Rethrown rather than wrapped so coroutine cancellation still propagates to the caller.
    // Turning it into a failed Result would let a cancelled caller carry on as if the call had
    // merely errored.
    throw e
  } catch (t: Throwable) {
    // Every other throwable becomes a failed Result, including errors from execute, toJson,
    // fromJson or the endpoint lookup.
    Result.failure(t)
  }

  override suspend fun textEmbeddings0(req: ProxyEmbeddingsRequest): Result<ProxyEmbeddingsResponse> = try {
    val ep = IntegrationApiApiContract.endpoints[42]
    val resp = execute(ep, req.toJson())
    (ProxyEmbeddingsResponse.fromJson(resp) ?: ProxyEmbeddingsResponse()).let { Result.success(it) }
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }

  override suspend fun textEmbeddings1(req: ProxyEmbeddingsRequest): Result<ProxyEmbeddingsResponse> = try {
    // Same request and response types as textEmbeddings0; the two calls differ only in endpoint,
    // 43 here versus 42 there.
    val ep = IntegrationApiApiContract.endpoints[43]
    val resp = execute(ep, req.toJson())
    (ProxyEmbeddingsResponse.fromJson(resp) ?: ProxyEmbeddingsResponse()).let { Result.success(it) }
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }

  override suspend fun unidirectionalTTS1(req: ProxyUnidirectionalTTSRequest): Result<ProxyUnidirectionalTTSResponse> = try {
    val ep = IntegrationApiApiContract.endpoints[21]
    val resp = execute(ep, req.toJson())
    (ProxyUnidirectionalTTSResponse.fromJson(resp) ?: ProxyUnidirectionalTTSResponse()).let { Result.success(it) }
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }

  override suspend fun uploadSkill(req: ApiUploadSkillRequest): Result<ApiUploadSkillResponse> = try {
    val ep = IntegrationApiApiContract.endpoints[30]
    val resp = execute(ep, req.toJson())
    (ApiUploadSkillResponse.fromJson(resp) ?: ApiUploadSkillResponse()).let { Result.success(it) }
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }

  override suspend fun uploadSkillConfirm(req: ApiUploadSkillConfirmRequest): Result<ApiUploadSkillConfirmResponse> = try {
    val ep = IntegrationApiApiContract.endpoints[34]
    val resp = execute(ep, req.toJson())
    (ApiUploadSkillConfirmResponse.fromJson(resp) ?: ApiUploadSkillConfirmResponse()).let { Result.success(it) }
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }

  override suspend fun videoEditingUtils(req: ProxyVideoEditingUtilsRequest): Result<ProxyVideoEditingUtilsResponse> = try {
    val ep = IntegrationApiApiContract.endpoints[26]
    val resp = execute(ep, req.toJson())
    (ProxyVideoEditingUtilsResponse.fromJson(resp) ?: ProxyVideoEditingUtilsResponse()).let { Result.success(it) }
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }
}
