package com.elroren.api.coze_coding_ide

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Suspend methods that send requests to the Coze Coding IDE endpoints and turn the replies
 * into results. A missing reply body yields a default response; failures other than
 * cancellation are returned as failed results.
 */
class CozeCodingIdeApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeCodingIdeApi {
  override suspend fun updateWholeContent(req: DatabaseIdeSaveContentRequest): Result<DatabaseIdeSaveContentResponse> {
    return try {
      // The index picks this call's endpoint by position in the contract list, so reordering that
      // list silently sends requests to the wrong endpoint. An index past the end throws, and that
      // is returned as a failure.
      val out = execute(CozeCodingIdeApiContract.endpoints[24], (req).toJson())
      val resp = DatabaseIdeSaveContentResponse.fromJson(out)
      // A null parse result becomes a default-constructed response, so callers cannot tell an
      // empty reply from one that held only defaults.
      Result.success(resp ?: DatabaseIdeSaveContentResponse())
    } catch (e: CancellationException) {
      // Rethrown so coroutine cancellation still propagates; the Throwable catch below would
      // otherwise turn it into an ordinary failed result.
      throw e
    } catch (t: Throwable) {
      // Serialization, transport and parse errors all end up here instead of being thrown.
      Result.failure(t)
    }
  }

  override suspend fun uploadProjectFile(req: SandboxUploadProjectFileReq): Result<SandboxUploadProjectFileResp> {
    return try {
      // Same positional lookup as above; each method keeps its own fixed index.
      val out = execute(CozeCodingIdeApiContract.endpoints[28], (req).toJson())
      val resp = SandboxUploadProjectFileResp.fromJson(out)
      Result.success(resp ?: SandboxUploadProjectFileResp())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

  override suspend fun uploadStorageFile(req: StorageUploadStorageFileRequest): Result<StorageUploadStorageFileResponse> {
    return try {
      val out = execute(CozeCodingIdeApiContract.endpoints[19], (req).toJson())
      val resp = StorageUploadStorageFileResponse.fromJson(out)
      Result.success(resp ?: StorageUploadStorageFileResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

  override suspend fun upsertProjectArtifactShare(req: ProjectUpsertProjectArtifactShareRequest): Result<ProjectUpsertProjectArtifactShareResponse> {
    return try {
      val out = execute(CozeCodingIdeApiContract.endpoints[65], (req).toJson())
      val resp = ProjectUpsertProjectArtifactShareResponse.fromJson(out)
      Result.success(resp ?: ProjectUpsertProjectArtifactShareResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

  override suspend fun upsertProjectCopyType(req: ProjectUpsertProjectCopyTypeRequest): Result<ProjectUpsertProjectCopyTypeResponse> {
    return try {
      val out = execute(CozeCodingIdeApiContract.endpoints[46], (req).toJson())
      val resp = ProjectUpsertProjectCopyTypeResponse.fromJson(out)
      Result.success(resp ?: ProjectUpsertProjectCopyTypeResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

  override suspend fun upsertVibeProjectShare(req: ProjectUpsertVibeProjectShareRequest): Result<ProjectUpsertVibeProjectShareResponse> {
    return try {
      val out = execute(CozeCodingIdeApiContract.endpoints[37], (req).toJson())
      val resp = ProjectUpsertVibeProjectShareResponse.fromJson(out)
      Result.success(resp ?: ProjectUpsertVibeProjectShareResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }
}
