package com.elroren.api.permission_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each adapter method converts its request to JSON, runs it through the stored executor,
// and parses the reply into a response or a default.
internal class PermissionApiApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, request: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PermissionApiApi {

  /**
   * Every method follows this same pattern, so a change to the error handling must be made in all
   * seven.
   */
  override suspend fun updateEnterprise(req: UpdateEnterpriseRequest2): Result<UpdateEnterpriseResponse> = try {
    // The index must match this call's position in PermissionApiApiContract.endpoints. Reordering
    // that list silently sends the request to a different endpoint.
    val endpoint = PermissionApiApiContract.endpoints[39] // updateEnterprise
    val ret = execute(
      endpoint,
      req.toJson(),
    )
    // A reply that fromJson cannot read still succeeds, with a default-constructed response rather
    // than a failure.
    Result.success(UpdateEnterpriseResponse.fromJson(ret) ?: UpdateEnterpriseResponse())
  } catch (e: CancellationException) {
    // Rethrown so coroutine cancellation keeps propagating. Wrapping it in Result would let a
    // cancelled caller go on as if the call had simply failed.
    throw e
  } catch (e: kotlin.Throwable) {
    // Any other error, including one from toJson or fromJson, is returned as a failure instead of
    // thrown. Callers must check the Result.
    Result.failure(e)
  }

  override suspend fun updateEnterprisePeople(req: UpdateEnterprisePeopleRequest2): Result<UpdateEnterprisePeopleResponse> = try {
    val endpoint = PermissionApiApiContract.endpoints[43] // updateEnterprisePeople
    val ret = execute(
      endpoint,
      req.toJson(),
    )
    Result.success(UpdateEnterprisePeopleResponse.fromJson(ret) ?: UpdateEnterprisePeopleResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: kotlin.Throwable) {
    Result.failure(e)
  }

  override suspend fun updateEnterpriseSettings(req: UpdateEnterpriseSettingsRequest2): Result<UpdateEnterpriseSettingsResponse> = try {
    val endpoint = PermissionApiApiContract.endpoints[40] // updateEnterpriseSettings
    val ret = execute(
      endpoint,
      req.toJson(),
    )
    Result.success(UpdateEnterpriseSettingsResponse.fromJson(ret) ?: UpdateEnterpriseSettingsResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: kotlin.Throwable) {
    Result.failure(e)
  }

  override suspend fun updateJoinApplication(req: UpdateJoinApplicationRequest2): Result<UpdateJoinApplicationResponse> = try {
    val endpoint = PermissionApiApiContract.endpoints[47] // updateJoinApplication
    val ret = execute(
      endpoint,
      req.toJson(),
    )
    Result.success(UpdateJoinApplicationResponse.fromJson(ret) ?: UpdateJoinApplicationResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: kotlin.Throwable) {
    Result.failure(e)
  }

  override suspend fun updateJoinInvitation(req: UpdateJoinInvitationRequest2): Result<UpdateJoinInvitationResponse> = try {
    val endpoint = PermissionApiApiContract.endpoints[64] // updateJoinInvitation
    val ret = execute(
      endpoint,
      req.toJson(),
    )
    Result.success(UpdateJoinInvitationResponse.fromJson(ret) ?: UpdateJoinInvitationResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: kotlin.Throwable) {
    Result.failure(e)
  }

  override suspend fun updateJoinOrganizationApplication(req: UpdateJoinOrganizationApplicationRequest2): Result<UpdateJoinOrganizationApplicationResponse> = try {
    val endpoint = PermissionApiApiContract.endpoints[87] // updateJoinOrganizationApplication
    val ret = execute(
      endpoint,
      req.toJson(),
    )
    Result.success(UpdateJoinOrganizationApplicationResponse.fromJson(ret) ?: UpdateJoinOrganizationApplicationResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: kotlin.Throwable) {
    Result.failure(e)
  }

  override suspend fun updateOrganization(req: UpdateOrganizationRequest2): Result<UpdateOrganizationResponse> = try {
    // Index 82 follows 87 above, so the indices are not in method order.
    val endpoint = PermissionApiApiContract.endpoints[82] // updateOrganization
    val ret = execute(
      endpoint,
      req.toJson(),
    )
    Result.success(UpdateOrganizationResponse.fromJson(ret) ?: UpdateOrganizationResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: kotlin.Throwable) {
    Result.failure(e)
  }

}
