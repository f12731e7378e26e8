package com.elroren.api.permission_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Default implementation that routes through the provided [execute] lambda.
 * Cancellation is rethrown; any other failure is returned as a failed [Result].
 */
public class PermissionApiApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PermissionApiApi {

  public override suspend fun batchGetPeopleJoinedOrganization(req: BatchGetPeopleJoinedOrganizationRequest2):
      Result<BatchGetPeopleJoinedOrganizationResponse2> = try {
    // The endpoint is picked by its position in the contract's list, so reordering that list
    // silently sends this call to a different endpoint.
    val result = execute(PermissionApiApiContract.endpoints[122], req.toJson())
    // A null parse still counts as success: callers get an all-default response and cannot tell it
    // from an empty reply.
    Result.success(BatchGetPeopleJoinedOrganizationResponse2.fromJson(result) ?: BatchGetPeopleJoinedOrganizationResponse2())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    // Errors from request encoding, the call itself or parsing all end up here, so cancellation is
    // the only exception that escapes.
    Result.failure(e)
  }

  public override suspend fun batchListOrganizationPeople(req: BatchListOrganizationPeopleRequest2):
      Result<BatchListOrganizationPeopleResponse2> = try {
    val result = execute(PermissionApiApiContract.endpoints[128], req.toJson())
    Result.success(BatchListOrganizationPeopleResponse2.fromJson(result) ?: BatchListOrganizationPeopleResponse2())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  public override suspend fun batchMigrateAuthorization(req: BatchMigrateAuthorizationRequest2):
      Result<BatchMigrateAuthorizationResponse> = try {
    val result = execute(PermissionApiApiContract.endpoints[61], req.toJson())
    Result.success(BatchMigrateAuthorizationResponse.fromJson(result) ?: BatchMigrateAuthorizationResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  public override suspend fun batchRemoveEnterprisePeople(req: BatchRemoveEnterprisePeopleRequest2):
      Result<BatchRemoveEnterprisePeopleResponse2> = try {
    val result = execute(PermissionApiApiContract.endpoints[124], req.toJson())
    Result.success(BatchRemoveEnterprisePeopleResponse2.fromJson(result) ?: BatchRemoveEnterprisePeopleResponse2())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  public override suspend fun batchRemoveOrganizationPeople(req: BatchRemoveOrganizationPeopleRequest2):
      Result<BatchRemoveOrganizationPeopleResponse2> = try {
    val result = execute(PermissionApiApiContract.endpoints[123], req.toJson())
    Result.success(BatchRemoveOrganizationPeopleResponse2.fromJson(result) ?: BatchRemoveOrganizationPeopleResponse2())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  public override suspend fun bindVolcano(req: BindVolcanoRequest): Result<BindVolcanoResponse2> = try {
    val result = execute(PermissionApiApiContract.endpoints[30], req.toJson())
    Result.success(BindVolcanoResponse2.fromJson(result) ?: BindVolcanoResponse2())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
}
