package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending operations that send playground requests through the execute function and turn the replies
// into responses. A missing response falls back to an empty one; other failures come back as a failed
// Result, while cancellation is passed on to the caller.
public class PlaygroundApiApiAdapter(
  private val execute: suspend (endpoint: BamEndpoint, body: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PlaygroundApiApi {
  /**
   * Each method follows the same shape and differs only in its endpoint slot and its request and
   * response types.
   */
  public override suspend fun getPromptReferenceInfo(req: PlaygroundGetPromptReferenceInfoRequest):
      Result<PlaygroundGetPromptReferenceInfoResponse> = try {
    // The slot number ties this call to one endpoint in the contract table, so reordering that
    // table silently sends the request elsewhere.
    val endpoint = PlaygroundApiApiContract.endpoints[88]
    val body = req.toJson()
    val raw = execute(endpoint, body)
    // A reply that fromJson cannot map yields null, which is turned into a default response
    // instead of a failure.
    Result.success(PlaygroundGetPromptReferenceInfoResponse.fromJson(raw) ?:
        PlaygroundGetPromptReferenceInfoResponse())
  } catch (e: CancellationException) {
    // This catch must stay ahead of the Throwable one, or cancellation would become a failed
    // Result and the cancelled coroutine would carry on.
    throw e
  } catch (e: Throwable) {
    // Errors from toJson, execute or fromJson all land here, so callers get no exception, only the
    // failed Result.
    Result.failure(e)
  }

  public override suspend fun getPicTask(req: PlaygroundGetPicTaskRequest):
      Result<PlaygroundGetPicTaskResponse> = try {
    val endpoint = PlaygroundApiApiContract.endpoints[52]
    val body = req.toJson()
    val raw = execute(endpoint, body)
    Result.success(PlaygroundGetPicTaskResponse.fromJson(raw) ?: PlaygroundGetPicTaskResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  public override suspend fun getOpVoiceList(req: PlaygroundGetOpVoiceListRequest):
      Result<PlaygroundGetOpVoiceListResponse> = try {
    val endpoint = PlaygroundApiApiContract.endpoints[71]
    val body = req.toJson()
    val raw = execute(endpoint, body)
    Result.success(PlaygroundGetOpVoiceListResponse.fromJson(raw) ?: PlaygroundGetOpVoiceListResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  public override suspend fun getPolicyContent(req: PlaygroundGetPolicyContentRequest):
      Result<PlaygroundGetPolicyContentResponse> = try {
    val endpoint = PlaygroundApiApiContract.endpoints[63]
    val body = req.toJson()
    val raw = execute(endpoint, body)
    Result.success(PlaygroundGetPolicyContentResponse.fromJson(raw) ?: PlaygroundGetPolicyContentResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  public override suspend fun getPlatformCommonConfig(req: PlaygroundGetPlatformCommonConfigRequest):
      Result<PlaygroundGetPlatformCommonConfigResponse> = try {
    val endpoint = PlaygroundApiApiContract.endpoints[37]
    val body = req.toJson()
    val raw = execute(endpoint, body)
    Result.success(PlaygroundGetPlatformCommonConfigResponse.fromJson(raw) ?: PlaygroundGetPlatformCommonConfigResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  public override suspend fun getPromptResourceInfo(req: PromptResourceGetPromptResourceInfoRequest):
      Result<PromptResourceGetPromptResourceInfoResponse> = try {
    val endpoint = PlaygroundApiApiContract.endpoints[85]
    val body = req.toJson()
    val raw = execute(endpoint, body)
    Result.success(PromptResourceGetPromptResourceInfoResponse.fromJson(raw) ?:
        PromptResourceGetPromptResourceInfoResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
}
