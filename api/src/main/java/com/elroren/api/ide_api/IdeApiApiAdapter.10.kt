package com.elroren.api.ide_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/*
 * Adapter that calls the IDE API endpoints through [execute] and converts
 * their JSON replies into result objects.
 */
public class IdeApiApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : IdeApiApi {
  /**
   * Every method here follows one pattern: cancellation is rethrown, any other error from the call
   * or from parsing becomes Result.failure, and a reply that parses to null still succeeds with a
   * default-constructed response, so callers cannot tell it apart from a real empty reply.
   */
  override suspend fun getProjectFileUrl_gIAlu_s(
    req: SandboxGetProjectFileUrlReq,
  ): Result<SandboxGetProjectFileUrlResp> {
    try {
      // The index selects this method's entry in IdeApiApiContract.endpoints, so reordering that
      // list would send this request to a different endpoint.
      val out = execute(IdeApiApiContract.endpoints[30], req.toJson())
      val value = SandboxGetProjectFileUrlResp.fromJson(out)
      return Result.success(value ?: SandboxGetProjectFileUrlResp())
    } catch (e: CancellationException) {
      // Rethrown so coroutine cancellation keeps propagating; the Throwable catch below would
      // otherwise turn it into an ordinary failure.
      throw e
    } catch (e: Throwable) {
      return Result.failure(e)
    }
  }

  override suspend fun getProjectListForSpace_gIAlu_s(
    req: ProjectGetProjectListForSpaceRequest,
  ): Result<ProjectGetProjectListForSpaceResponse> {
    try {
      val out = execute(IdeApiApiContract.endpoints[98], req.toJson())
      val value = ProjectGetProjectListForSpaceResponse.fromJson(out)
      return Result.success(value ?: ProjectGetProjectListForSpaceResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      return Result.failure(e)
    }
  }

  override suspend fun getProjectStatus_gIAlu_s(
    req: SandboxGetProjectStatusReq,
  ): Result<SandboxGetProjectStatusResp> {
    try {
      val out = execute(IdeApiApiContract.endpoints[68], req.toJson())
      val value = SandboxGetProjectStatusResp.fromJson(out)
      return Result.success(value ?: SandboxGetProjectStatusResp())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      return Result.failure(e)
    }
  }

  override suspend fun getProtectSchemaList_gIAlu_s(
    req: DatabaseGetProtectSchemaListRequest,
  ): Result<DatabaseGetProtectSchemaListResponse> {
    try {
      val out = execute(IdeApiApiContract.endpoints[39], req.toJson())
      val value = DatabaseGetProtectSchemaListResponse.fromJson(out)
      return Result.success(value ?: DatabaseGetProtectSchemaListResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      return Result.failure(e)
    }
  }

  override suspend fun getRemote_gIAlu_s(req: RepoVersionGetRemoteRequest):
      Result<RepoVersionGetRemoteResponse> {
    try {
      val out = execute(IdeApiApiContract.endpoints[82], req.toJson())
      val value = RepoVersionGetRemoteResponse.fromJson(out)
      return Result.success(value ?: RepoVersionGetRemoteResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      return Result.failure(e)
    }
  }

  override suspend fun getSchemaTables_gIAlu_s(req: DatabaseGetSchemaTablesRequest):
      Result<DatabaseGetSchemaTablesResponse> {
    try {
      val out = execute(IdeApiApiContract.endpoints[41], req.toJson())
      val value = DatabaseGetSchemaTablesResponse.fromJson(out)
      return Result.success(value ?: DatabaseGetSchemaTablesResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      return Result.failure(e)
    }
  }

}
