package com.elroren.api.permission_api

import java.util.concurrent.CancellationException

// Adapter that forwards the permission API calls (token check, collaborator management and
// app metadata operations) to the shared execute function and turns each reply into a Result.
public class PermissionApiApiAdapter(
  private val execute: suspend (com.elroren.api.BamEndpoint, com.elroren.api.BamValue.ObjectValue) -> com.elroren.api.BamValue.ObjectValue,
) : com.elroren.api.permission_api.PermissionApiApi {
  override suspend fun checkPersonalAccessTokenInWorkspace(req: com.elroren.api.permission_api.CheckPersonalAccessTokenInWorkspaceRequest): Result<com.elroren.api.permission_api.CheckPersonalAccessTokenInWorkspaceResponse2> {
    // Cancellation is rethrown so the calling coroutine still stops. Every other Throwable,
    // including ones from toJson, execute or fromJson, comes back as Result.failure instead of
    // being thrown.
    return try {
      val inV = req.toJson()
      // The endpoint is chosen by its position in PermissionApiApiContract.endpoints, so that
      // list's order must match these methods. This call uses index 6, and the methods below use 7
      // through 12 in turn, ending with updateAppMeta.
      val outV = execute(com.elroren.api.permission_api.PermissionApiApiContract.endpoints[6], inV)
      val out = com.elroren.api.permission_api.CheckPersonalAccessTokenInWorkspaceResponse2.fromJson(outV)
      // When fromJson maps the reply to null, the call still counts as a success, with a
      // default-constructed response in its place.
      Result.success(out ?: com.elroren.api.permission_api.CheckPersonalAccessTokenInWorkspaceResponse2())
    } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
  }

  override suspend fun addCollaborator(req: com.elroren.api.permission_api.AddCollaboratorRequest2): Result<com.elroren.api.permission_api.AddCollaboratorResponse> {
    return try {
      val inV = req.toJson()
      // Index 7 is the entry right after the token check. Reordering the contract list would send
      // this request to a different endpoint.
      val outV = execute(com.elroren.api.permission_api.PermissionApiApiContract.endpoints[7], inV)
      val out = com.elroren.api.permission_api.AddCollaboratorResponse.fromJson(outV)
      Result.success(out ?: com.elroren.api.permission_api.AddCollaboratorResponse())
    } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
  }

  override suspend fun removeCollaborator(req: com.elroren.api.permission_api.RemoveCollaboratorRequest2): Result<com.elroren.api.permission_api.RemoveCollaboratorResponse> {
    return try {
      val inV = req.toJson()
      val outV = execute(com.elroren.api.permission_api.PermissionApiApiContract.endpoints[8], inV)
      val out = com.elroren.api.permission_api.RemoveCollaboratorResponse.fromJson(outV)
      Result.success(out ?: com.elroren.api.permission_api.RemoveCollaboratorResponse())
    } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
  }

  override suspend fun createAppMeta(req: com.elroren.api.permission_api.CreateAppMetaRequest2): Result<com.elroren.api.permission_api.CreateAppMetaResponse2> {
    return try {
      val inV = req.toJson()
      // Index 9 starts the app metadata calls, which run through index 12.
      val outV = execute(com.elroren.api.permission_api.PermissionApiApiContract.endpoints[9], inV)
      val out = com.elroren.api.permission_api.CreateAppMetaResponse2.fromJson(outV)
      Result.success(out ?: com.elroren.api.permission_api.CreateAppMetaResponse2())
    } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
  }

  override suspend fun listAppMeta(req: com.elroren.api.permission_api.ListAppMetaRequest): Result<com.elroren.api.permission_api.ListAppMetaResponse2> {
    return try {
      val inV = req.toJson()
      val outV = execute(com.elroren.api.permission_api.PermissionApiApiContract.endpoints[10], inV)
      val out = com.elroren.api.permission_api.ListAppMetaResponse2.fromJson(outV)
      Result.success(out ?: com.elroren.api.permission_api.ListAppMetaResponse2())
    } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
  }

  override suspend fun getAppMeta(req: com.elroren.api.permission_api.GetAppMetaRequest): Result<com.elroren.api.permission_api.GetAppMetaResponse2> {
    return try {
      val inV = req.toJson()
      val outV = execute(com.elroren.api.permission_api.PermissionApiApiContract.endpoints[11], inV)
      val out = com.elroren.api.permission_api.GetAppMetaResponse2.fromJson(outV)
      Result.success(out ?: com.elroren.api.permission_api.GetAppMetaResponse2())
    } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
  }

  override suspend fun updateAppMeta(req: com.elroren.api.permission_api.UpdateAppMetaRequest2): Result<com.elroren.api.permission_api.UpdateAppMetaResponse> {
    return try {
      val inV = req.toJson()
      val outV = execute(com.elroren.api.permission_api.PermissionApiApiContract.endpoints[12], inV)
      val out = com.elroren.api.permission_api.UpdateAppMetaResponse.fromJson(outV)
      Result.success(out ?: com.elroren.api.permission_api.UpdateAppMetaResponse())
    } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
  }

}
