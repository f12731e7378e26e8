package com.elroren.api.permission_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Runs the permission endpoints through [execute] and decodes their responses;
// a missing response body falls back to an empty response object.
public class PermissionApiApiAdapter(private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue) : PermissionApiApi {
  /**
   * Any throwable from encoding, the call or decoding becomes Result.failure, except cancellation.
   */
  override suspend fun getJoinInvitation(req: GetJoinInvitationRequest2): Result<GetJoinInvitationResponse2> = try {
    // The index picks this method's entry from PermissionApiApiContract.endpoints, so reordering
    // that list sends the request to a different endpoint.
    val endpoint = PermissionApiApiContract.endpoints[65]
    val requestPayload = req.toJson()
    val tmp1 = execute(endpoint, requestPayload)
    val decoded = GetJoinInvitationResponse2.fromJson(tmp1)
    // A null decode yields a default-constructed response, so callers cannot tell an empty body
    // from one whose fields all hold their defaults.
    Result.success(decoded ?: GetJoinInvitationResponse2())
  } catch (t: Throwable) {
    // Cancellation has to escape the suspend call. If it were wrapped in Result.failure, a
    // cancelled caller would carry on as if the request had simply failed.
    if (t is CancellationException) {
      throw t
    }
    Result.failure(t)
  }

  override suspend fun getOrganization(req: GetOrganizationRequest2): Result<GetOrganizationResponse2> = try {
    val endpoint = PermissionApiApiContract.endpoints[81]
    val requestPayload = req.toJson()
    val tmp1 = execute(endpoint, requestPayload)
    val decoded = GetOrganizationResponse2.fromJson(tmp1)
    Result.success(decoded ?: GetOrganizationResponse2())
  } catch (t: Throwable) {
    // Cancellation is rethrown here for the same reason as in getJoinInvitation.
    if (t is CancellationException) {
      throw t
    }
    Result.failure(t)
  }

  override suspend fun getOrganizationApplicationForEnterpriseMember(req: GetOrganizationApplicationForEnterpriseMemberRequest2): Result<GetOrganizationApplicationForEnterpriseMemberResponse2> = try {
    val endpoint = PermissionApiApiContract.endpoints[88]
    val requestPayload = req.toJson()
    val tmp1 = execute(endpoint, requestPayload)
    val decoded = GetOrganizationApplicationForEnterpriseMemberResponse2.fromJson(tmp1)
    Result.success(decoded ?: GetOrganizationApplicationForEnterpriseMemberResponse2())
  } catch (t: Throwable) {
    if (t is CancellationException) {
      throw t
    }
    Result.failure(t)
  }

  override suspend fun getOrganizationSettings(req: GetOrganizationSettingsRequest2): Result<GetOrganizationSettingsResponse2> = try {
    val endpoint = PermissionApiApiContract.endpoints[125]
    val requestPayload = req.toJson()
    val tmp1 = execute(endpoint, requestPayload)
    val decoded = GetOrganizationSettingsResponse2.fromJson(tmp1)
    Result.success(decoded ?: GetOrganizationSettingsResponse2())
  } catch (t: Throwable) {
    if (t is CancellationException) {
      throw t
    }
    Result.failure(t)
  }

  override suspend fun getProjectAuthConfig(req: GetProjectAuthConfigRequest): Result<GetProjectAuthConfigResponse2> = try {
    val endpoint = PermissionApiApiContract.endpoints[99]
    val requestPayload = req.toJson()
    val tmp1 = execute(endpoint, requestPayload)
    val decoded = GetProjectAuthConfigResponse2.fromJson(tmp1)
    Result.success(decoded ?: GetProjectAuthConfigResponse2())
  } catch (t: Throwable) {
    if (t is CancellationException) {
      throw t
    }
    Result.failure(t)
  }

  override suspend fun getProjectAuthConfigV2(req: GetProjectAuthConfigV2Request2): Result<GetProjectAuthConfigV2Response2> = try {
    val endpoint = PermissionApiApiContract.endpoints[121]
    val requestPayload = req.toJson()
    val tmp1 = execute(endpoint, requestPayload)
    val decoded = GetProjectAuthConfigV2Response2.fromJson(tmp1)
    Result.success(decoded ?: GetProjectAuthConfigV2Response2())
  } catch (t: Throwable) {
    if (t is CancellationException) {
      throw t
    }
    Result.failure(t)
  }
}
