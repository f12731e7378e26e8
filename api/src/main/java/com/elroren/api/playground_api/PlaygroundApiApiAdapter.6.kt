package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapter methods that call the playground endpoints (copy auth link, link meta info,
// task confirm, agent, private model and room creation), send each request as JSON through
// the injected executor, and wrap the parsed response in a Result.
// Cancellation is rethrown rather than wrapped in a failed Result.
public class PlaygroundApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PlaygroundApiApi {
  /**
   * runCatching also catches coroutine cancellation, so onFailure rethrows it to keep cancellation
   * propagating; errors from toJson, execute or fromJson become a failed Result.
   */
  public override suspend fun cozeProCopyGenerateAuthLink(
    req: PlaygroundCozeProCopyGenerateAuthLinkRequest,
  ): Result<PlaygroundCozeProCopyGenerateAuthLinkResponse> = runCatching {
    // The index picks this method's endpoint from the contract's shared list; reordering that list
    // silently sends the call to a different endpoint.
    val endpoint = PlaygroundApiApiContract.endpoints[70]
    val reqJson = req.toJson()
    val raw = execute(endpoint, reqJson)
    // When fromJson yields null, a default-constructed response is returned, so an unparseable
    // body still gives a successful Result rather than a failure.
    PlaygroundCozeProCopyGenerateAuthLinkResponse.fromJson(raw) ?:
        PlaygroundCozeProCopyGenerateAuthLinkResponse()
  }.onFailure { if (it is CancellationException) throw it }

  /**
   * Same rules as above: a wrong index or a null parse changes the result without throwing.
   */
  public override suspend fun cozeProCopyGetLinkMetaInfo(req: PlaygroundCozeProCopyGetLinkMetaInfoRequest):
      Result<PlaygroundCozeProCopyGetLinkMetaInfoResponse> = runCatching {
    val endpoint = PlaygroundApiApiContract.endpoints[68]
    val reqJson = req.toJson()
    val raw = execute(endpoint, reqJson)
    PlaygroundCozeProCopyGetLinkMetaInfoResponse.fromJson(raw) ?:
        PlaygroundCozeProCopyGetLinkMetaInfoResponse()
  }.onFailure { if (it is CancellationException) throw it }

  public override suspend fun cozeProCopyTaskConfirm(req: PlaygroundCozeProCopyTaskConfirmRequest):
      Result<PlaygroundCozeProCopyTaskConfirmResponse> = runCatching {
    val endpoint = PlaygroundApiApiContract.endpoints[69]
    val reqJson = req.toJson()
    val raw = execute(endpoint, reqJson)
    PlaygroundCozeProCopyTaskConfirmResponse.fromJson(raw) ?: PlaygroundCozeProCopyTaskConfirmResponse()
  }.onFailure { if (it is CancellationException) throw it }

  public override suspend fun createAgentV2(req: PlaygroundCreateAgentV2Request):
      Result<PlaygroundCreateAgentV2Response> = runCatching {
    val endpoint = PlaygroundApiApiContract.endpoints[66]
    val reqJson = req.toJson()
    val raw = execute(endpoint, reqJson)
    PlaygroundCreateAgentV2Response.fromJson(raw) ?: PlaygroundCreateAgentV2Response()
  }.onFailure { if (it is CancellationException) throw it }

  public override suspend fun createPrivateModel(req: PlaygroundCreatePrivateModelRequest):
      Result<PlaygroundCreatePrivateModelResponse> = runCatching {
    val endpoint = PlaygroundApiApiContract.endpoints[91]
    val reqJson = req.toJson()
    val raw = execute(endpoint, reqJson)
    PlaygroundCreatePrivateModelResponse.fromJson(raw) ?: PlaygroundCreatePrivateModelResponse()
  }.onFailure { if (it is CancellationException) throw it }

  public override suspend fun createRoom(req: PlaygroundCreateRoomRequest):
      Result<PlaygroundCreateRoomResponse> = runCatching {
    val endpoint = PlaygroundApiApiContract.endpoints[106]
    val reqJson = req.toJson()
    val raw = execute(endpoint, reqJson)
    PlaygroundCreateRoomResponse.fromJson(raw) ?: PlaygroundCreateRoomResponse()
  }.onFailure { if (it is CancellationException) throw it }

}
