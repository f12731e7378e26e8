package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each call sends its request through the shared execute function and parses the reply,
// returning a Result that carries either the response or the failure.
class PlaygroundApiApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PlaygroundApiApi {
  override suspend fun canUserApplyClose(req: PlaygroundCanUserApplyCloseRequest): Result<PlaygroundCanUserApplyCloseResponse> = try {
    // Each method is bound to a fixed slot in the contract's endpoint list, here 105. Reordering
    // that list would send requests to the wrong endpoint without any error.
    val endpoint = PlaygroundApiApiContract.endpoints[105]
    val outputJson = execute(endpoint, req.toJson())
    // A null from fromJson still counts as success and yields a default-built response, so the
    // Result alone does not tell an empty reply from a populated one.
    Result.success(
      com.elroren.api.playground_api.PlaygroundCanUserApplyCloseResponse.fromJson(outputJson) ?: PlaygroundCanUserApplyCloseResponse()
    )
  } catch (e: CancellationException) {
    // Cancellation is rethrown rather than wrapped, so a cancelled coroutine stops its caller
    // instead of returning a failed Result. Every method below follows the same rule.
    throw e
  } catch (e: Throwable) {
    // Any other throwable, from sending or from parsing, becomes Result.failure, so this method
    // throws only on cancellation.
    Result.failure(e)
  }

  override suspend fun cancelGenerateGif(req: PlaygroundCancelGenerateGifRequest): Result<PlaygroundCancelGenerateGifResponse> = try {
    val endpoint = PlaygroundApiApiContract.endpoints[51]
    val outputJson = execute(endpoint, req.toJson())
    Result.success(
      com.elroren.api.playground_api.PlaygroundCancelGenerateGifResponse.fromJson(outputJson) ?: PlaygroundCancelGenerateGifResponse()
    )
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun checkBotAllModelPluginIds(req: PlaygroundCheckBotAllModelPluginIdsRequest): Result<PlaygroundCheckBotAllModelPluginIdsResponse> = try {
    val endpoint = PlaygroundApiApiContract.endpoints[74]
    val outputJson = execute(endpoint, req.toJson())
    Result.success(
      com.elroren.api.playground_api.PlaygroundCheckBotAllModelPluginIdsResponse.fromJson(outputJson) ?: PlaygroundCheckBotAllModelPluginIdsResponse()
    )
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun checkExemptFormInfo(req: PlaygroundCheckExemptFormInfoRequest): Result<PlaygroundCheckExemptFormInfoResponse> = try {
    val endpoint = PlaygroundApiApiContract.endpoints[92]
    val outputJson = execute(endpoint, req.toJson())
    Result.success(
      com.elroren.api.playground_api.PlaygroundCheckExemptFormInfoResponse.fromJson(outputJson) ?: PlaygroundCheckExemptFormInfoResponse()
    )
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun commitDraftBotInfoAgw(req: PlaygroundCommitDraftBotInfoAgwRequest): Result<PlaygroundCommitDraftBotInfoAgwResponse> = try {
    val endpoint = PlaygroundApiApiContract.endpoints[58]
    val outputJson = execute(endpoint, req.toJson())
    Result.success(
      com.elroren.api.playground_api.PlaygroundCommitDraftBotInfoAgwResponse.fromJson(outputJson) ?: PlaygroundCommitDraftBotInfoAgwResponse()
    )
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun copyAgentV2(req: PlaygroundCopyAgentV2Request): Result<PlaygroundCopyAgentV2Response> = try {
    val endpoint = PlaygroundApiApiContract.endpoints[65]
    val outputJson = execute(endpoint, req.toJson())
    Result.success(
      com.elroren.api.playground_api.PlaygroundCopyAgentV2Response.fromJson(outputJson) ?: PlaygroundCopyAgentV2Response()
    )
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

}
