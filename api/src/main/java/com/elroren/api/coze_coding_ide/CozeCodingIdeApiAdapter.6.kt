package com.elroren.api.coze_coding_ide

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each operation sends its request through the injected executor and converts
// the reply into a Result.
class CozeCodingIdeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeCodingIdeApi {
  /**
   * Every operation follows the same shape: send the request to a fixed endpoint, parse the reply,
   * and return a failure Result instead of throwing.
   */
  override suspend fun deleteContents(
    req: DatabaseIdeDeleteContentsRequest
  ): Result<DatabaseIdeDeleteContentsResponse> =
      try {
        // The index picks this operation's entry in CozeCodingIdeApiContract.endpoints, so
        // reordering that list would send requests to the wrong endpoint.
        val payload = execute(CozeCodingIdeApiContract.endpoints[25], req.toJson())
        // If fromJson yields null, the call still succeeds with a default-built response. Callers
        // cannot tell an unparsable reply from an empty one.
        Result.success(DatabaseIdeDeleteContentsResponse.fromJson(payload) ?:
            DatabaseIdeDeleteContentsResponse())
      } catch (ce: CancellationException) {
        // Coroutine cancellation has to be rethrown before the Throwable catch below, or it would
        // turn into an ordinary failure and the caller would keep running.
        throw ce
      } catch (t: Throwable) {
        // Any other error, including one from the executor or from parsing, is returned rather
        // than thrown.
        Result.failure(t)
      }

  override suspend fun deleteEdgeFunction(
    req: SupabaseMgmtDeleteEdgeFunctionRequest
  ): Result<SupabaseMgmtDeleteEdgeFunctionResponse> =
      try {
        val payload = execute(CozeCodingIdeApiContract.endpoints[53], req.toJson())
        Result.success(SupabaseMgmtDeleteEdgeFunctionResponse.fromJson(payload) ?:
            SupabaseMgmtDeleteEdgeFunctionResponse())
      } catch (ce: CancellationException) {
        throw ce
      } catch (t: Throwable) {
        Result.failure(t)
      }

  override suspend fun deleteSpaceDatabase(
    req: DatabaseDeleteSpaceDatabaseRequest
  ): Result<DatabaseDeleteSpaceDatabaseResponse> =
      try {
        val payload = execute(CozeCodingIdeApiContract.endpoints[92], req.toJson())
        Result.success(DatabaseDeleteSpaceDatabaseResponse.fromJson(payload) ?:
            DatabaseDeleteSpaceDatabaseResponse())
      } catch (ce: CancellationException) {
        throw ce
      } catch (t: Throwable) {
        Result.failure(t)
      }

  override suspend fun deleteStorageFile(
    req: StorageDeleteStorageFileRequest
  ): Result<StorageDeleteStorageFileResponse> =
      try {
        val payload = execute(CozeCodingIdeApiContract.endpoints[21], req.toJson())
        Result.success(StorageDeleteStorageFileResponse.fromJson(payload) ?:
            StorageDeleteStorageFileResponse())
      } catch (ce: CancellationException) {
        throw ce
      } catch (t: Throwable) {
        Result.failure(t)
      }

  override suspend fun deleteVibeProject(
    req: ProjectDeleteVibeProjectRequest
  ): Result<ProjectDeleteVibeProjectResponse> =
      try {
        val payload = execute(CozeCodingIdeApiContract.endpoints[35], req.toJson())
        Result.success(ProjectDeleteVibeProjectResponse.fromJson(payload) ?:
            ProjectDeleteVibeProjectResponse())
      } catch (ce: CancellationException) {
        throw ce
      } catch (t: Throwable) {
        Result.failure(t)
      }

  override suspend fun deployEdgeFunction(
    req: SupabaseMgmtDeployEdgeFunctionRequest
  ): Result<SupabaseMgmtDeployEdgeFunctionResponse> =
      try {
        val payload = execute(CozeCodingIdeApiContract.endpoints[59], req.toJson())
        Result.success(SupabaseMgmtDeployEdgeFunctionResponse.fromJson(payload) ?:
            SupabaseMgmtDeployEdgeFunctionResponse())
      } catch (ce: CancellationException) {
        throw ce
      } catch (t: Throwable) {
        Result.failure(t)
      }

}
