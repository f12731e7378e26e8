package com.elroren.api.permission_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Forwards permission API calls to the shared execute function. Each method sends a request to
 * its endpoint, then parses the reply into its response type, falling back to an empty response,
 * and returns a Result that carries either the value or the failure.
 */
class PermissionApiApiAdapter : PermissionApiApi {
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue

  /**
   * Internal, so only code in this module can supply the execute function.
   */
  internal constructor(execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue) {
    this.execute = execute
  }

  override suspend fun generateInviteCode(req: GenerateInviteCodeRequest): Result<GenerateInviteCodeResponse2> =
      try {
    // Each method is bound to its own fixed index in the shared endpoint table; reusing or
    // changing an index sends the request to a different endpoint.
    val endpoint = PermissionApiApiContract.endpoints.get(110)
      val value = req.toJson()
    val result = execute(endpoint, value)
      val response = GenerateInviteCodeResponse2.fromJson(result)
      // A null parse result still counts as success, handed back as a default-built response, so
      // callers cannot tell an unparsable reply from an empty one.
      Result.success(response ?: GenerateInviteCodeResponse2())
      } catch (e: CancellationException) {
        // Cancellation is rethrown so the calling coroutine still stops; wrapping it in a Result
        // would hide the cancel and let the caller carry on as if the call had merely failed.
        throw e
      } catch (e: Throwable) {
        // Every other throwable, from the request encoding, the execute call or the parsing,
        // becomes a failed Result, so these methods do not throw except on cancellation.
        Result.failure(e)
      }

  override suspend fun getAgentAiccInfo(req: GetAgentAiccInfoRequest): Result<GetAgentAiccInfoResponse2> =
      try {
    val endpoint = PermissionApiApiContract.endpoints.get(94)
      val value = req.toJson()
    val result = execute(endpoint, value)
      val response = GetAgentAiccInfoResponse2.fromJson(result)
      Result.success(response ?: GetAgentAiccInfoResponse2())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }

  override suspend fun getAppAuthorizationRequestInfo(req: GetAppAuthorizationRequestInfoRequest): Result<GetAppAuthorizationRequestInfoResponse2> =
      try {
    val endpoint = PermissionApiApiContract.endpoints.get(20)
      val value = req.toJson()
    val result = execute(endpoint, value)
      val response = GetAppAuthorizationRequestInfoResponse2.fromJson(result)
      Result.success(response ?: GetAppAuthorizationRequestInfoResponse2())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }

  override suspend fun getAppInstallationRequestInfo(req: GetAppInstallationRequestInfoRequest): Result<GetAppInstallationRequestInfoResponse2> =
      try {
    val endpoint = PermissionApiApiContract.endpoints.get(25)
      val value = req.toJson()
    val result = execute(endpoint, value)
      val response = GetAppInstallationRequestInfoResponse2.fromJson(result)
      Result.success(response ?: GetAppInstallationRequestInfoResponse2())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }

  override suspend fun getApplicationForEnterpriseMember(req: GetApplicationForEnterpriseMemberRequest2): Result<GetApplicationForEnterpriseMemberResponse2> =
      try {
    val endpoint = PermissionApiApiContract.endpoints.get(68)
      val value = req.toJson()
    val result = execute(endpoint, value)
      val response = GetApplicationForEnterpriseMemberResponse2.fromJson(result)
      Result.success(response ?: GetApplicationForEnterpriseMemberResponse2())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }

  override suspend
      fun
      getAppsAndPersonalAccessTokenListForPersonalAccountPermissionAuthorization(req: GetAppsAndPersonalAccessTokenListForPersonalAccountPermissionAuthorizationRequest):
      Result<GetAppsAndPersonalAccessTokenListForPersonalAccountPermissionAuthorizationResponse> =
      try {
    val endpoint = PermissionApiApiContract.endpoints.get(71)
      val value = req.toJson()
    val result = execute(endpoint, value)
      val response =
          GetAppsAndPersonalAccessTokenListForPersonalAccountPermissionAuthorizationResponse.fromJson(
              result)
      Result.success(
          response
              ?: GetAppsAndPersonalAccessTokenListForPersonalAccountPermissionAuthorizationResponse())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }
}
