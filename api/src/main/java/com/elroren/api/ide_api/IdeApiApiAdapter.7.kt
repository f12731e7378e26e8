package com.elroren.api.ide_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapter that calls the IDE API endpoints through the shared execute function
// and converts each reply into a Result, falling back to an empty response when parsing yields nothing.
public class IdeApiApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : IdeApiApi {
  override suspend fun diagnoseDatabaseHTTP_gIAlu_s(req: SupabaseMgmtDiagnoseDatabaseRequest):
      Result<SupabaseMgmtDiagnoseDatabaseResponse> {
    return try {
      // Index 83 must be this method's entry in IdeApiApiContract.endpoints; each method uses a
      // fixed index, and an out-of-range one throws inside the try and comes back as a failure.
      val result = execute(IdeApiApiContract.endpoints[83], req.toJson()).let {
          SupabaseMgmtDiagnoseDatabaseResponse.fromJson(it) }
      // A null parse gives the default response, so a success never holds null.
      Result.success(result ?: SupabaseMgmtDiagnoseDatabaseResponse())
    } catch (c: CancellationException) {
      // Cancellation is rethrown rather than wrapped, so a cancelled coroutine stops instead of
      // resuming with a failed Result; the same rule holds in every method below.
      throw c
    } catch (e: Throwable) {
      // Any other error, including one from toJson or fromJson, is returned as a failure, never
      // thrown.
      Result.failure(e)
    }
  }

  override suspend fun fetchProjectInfoForSpace_gIAlu_s(req: ProjectFetchProjectInfoForSpaceRequest):
      Result<ProjectFetchProjectInfoForSpaceResponse> {
    return try {
      val result = execute(IdeApiApiContract.endpoints[101], req.toJson()).let {
          ProjectFetchProjectInfoForSpaceResponse.fromJson(it) }
      Result.success(result ?: ProjectFetchProjectInfoForSpaceResponse())
    } catch (c: CancellationException) {
      throw c
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  override suspend fun getAuthConfig_gIAlu_s(req: SupabaseMgmtGetAuthConfigRequest):
      Result<SupabaseMgmtGetAuthConfigResponse> {
    return try {
      val result = execute(IdeApiApiContract.endpoints[57], req.toJson()).let {
          SupabaseMgmtGetAuthConfigResponse.fromJson(it) }
      Result.success(result ?: SupabaseMgmtGetAuthConfigResponse())
    } catch (c: CancellationException) {
      throw c
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  override suspend fun getBucket_gIAlu_s(req: SupabaseMgmtGetBucketRequest):
      Result<SupabaseMgmtGetBucketResponse> {
    return try {
      val result = execute(IdeApiApiContract.endpoints[56], req.toJson()).let {
          SupabaseMgmtGetBucketResponse.fromJson(it) }
      Result.success(result ?: SupabaseMgmtGetBucketResponse())
    } catch (c: CancellationException) {
      throw c
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  override suspend fun getCommitScreenshot_gIAlu_s(req: ProjectGetCommitScreenshotRequest):
      Result<ProjectGetCommitScreenshotResponse> {
    return try {
      val result = execute(IdeApiApiContract.endpoints[99], req.toJson()).let {
          ProjectGetCommitScreenshotResponse.fromJson(it) }
      Result.success(result ?: ProjectGetCommitScreenshotResponse())
    } catch (c: CancellationException) {
      throw c
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  override suspend fun getContent_gIAlu_s(req: DatabaseIdeGetContentRequest):
      Result<DatabaseIdeGetUserContentResponse> {
    return try {
      val result = execute(IdeApiApiContract.endpoints[27], req.toJson()).let {
          DatabaseIdeGetUserContentResponse.fromJson(it) }
      Result.success(result ?: DatabaseIdeGetUserContentResponse())
    } catch (c: CancellationException) {
      throw c
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

}
