package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Adapts the playground API to a suspending executor. Each call sends its request
 * through the executor and turns the reply into a Result.
 */
class PlaygroundApiApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : PlaygroundApiApi {

  // Runs the "import space user list" operation. Sends the request, then parses
  // the reply into a response so the call can report success or failure.
  override suspend fun importSpaceUserList_gIAlu_s(req: PlaygroundImportSpaceUserListRequest): Result<PlaygroundImportSpaceUserListResponse> {
    return try {
      // The endpoint is picked by its position in the contract list. Reordering that list would
      // silently send this request to a different operation.
      val op = PlaygroundApiApiContract.endpoints[119]
      val request = req.toJson()
      val responseValue = execute(op, request)
      val response = PlaygroundImportSpaceUserListResponse.fromJson(responseValue)
      // A null parse result is replaced with an empty response, so success never carries null.
      // Callers cannot tell an empty reply from a default one.
      Result.success(response ?: PlaygroundImportSpaceUserListResponse())
    } catch (e: CancellationException) {
      // Cancellation must be rethrown so the coroutine actually stops. If it were wrapped in
      // Result.failure, the caller would see an ordinary error instead. This catch has to stay
      // above the Throwable catch, or it never runs.
      throw e
    } catch (e: Throwable) {
      // Any failure in serialising, executing or parsing ends up here, so this method never throws
      // anything except cancellation.
      Result.failure(e)
    }
  }

  // Runs the "invite member link v2" operation. Sends the request, then parses
  // the reply into a response so the call can report success or failure.
  override suspend fun inviteMemberLinkV2_gIAlu_s(req: PlaygroundInviteMemberLinkV2Request): Result<PlaygroundInviteMemberLinkV2Response> {
    return try {
      // The same position rule applies. Each method hard-codes its own index, here 19.
      val op = PlaygroundApiApiContract.endpoints[19]
      val request = req.toJson()
      val responseValue = execute(op, request)
      val response = PlaygroundInviteMemberLinkV2Response.fromJson(responseValue)
      Result.success(response ?: PlaygroundInviteMemberLinkV2Response())
    } catch (e: CancellationException) {
      // The rethrow rule is the same as in the first method.
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  // Runs the "join space v2" operation. Sends the request, then parses
  // the reply into a response so the call can report success or failure.
  override suspend fun joinSpaceV2_gIAlu_s(req: PlaygroundJoinSpaceV2Request): Result<PlaygroundJoinSpaceV2Response> {
    return try {
      val op = PlaygroundApiApiContract.endpoints[21]
      val request = req.toJson()
      val responseValue = execute(op, request)
      val response = PlaygroundJoinSpaceV2Response.fromJson(responseValue)
      Result.success(response ?: PlaygroundJoinSpaceV2Response())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  // Runs the "language detection" operation. Sends the request, then parses
  // the reply into a response so the call can report success or failure.
  override suspend fun langDetect_gIAlu_s(req: PlaygroundLangDetectRequest): Result<PlaygroundLangDetectResponse> {
    return try {
      val op = PlaygroundApiApiContract.endpoints[35]
      val request = req.toJson()
      val responseValue = execute(op, request)
      val response = PlaygroundLangDetectResponse.fromJson(responseValue)
      Result.success(response ?: PlaygroundLangDetectResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  // Runs the "list style" operation. Sends the request, then parses
  // the reply into a response so the call can report success or failure.
  override suspend fun listStyle_gIAlu_s(req: PlaygroundListStyleRequest): Result<PlaygroundListStyleResponse> {
    return try {
      val op = PlaygroundApiApiContract.endpoints[55]
      val request = req.toJson()
      val responseValue = execute(op, request)
      val response = PlaygroundListStyleResponse.fromJson(responseValue)
      Result.success(response ?: PlaygroundListStyleResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  // Runs the "long term memory clear all" operation. Sends the request, then parses
  // the reply into a response so the call can report success or failure.
  override suspend fun longTermMemoryClearAll_gIAlu_s(req: LongTermMemoryLongTermMemoryClearAllRequest): Result<LongTermMemoryLongTermMemoryClearAllResponse> {
    return try {
      val op = PlaygroundApiApiContract.endpoints[123]
      val request = req.toJson()
      val responseValue = execute(op, request)
      val response = LongTermMemoryLongTermMemoryClearAllResponse.fromJson(responseValue)
      Result.success(response ?: LongTermMemoryLongTermMemoryClearAllResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }
}
