package com.elroren.api.ide_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Each call sends its request through execute and wraps the decoded response,
// or the failure, in a Result. Cancellation is rethrown instead of wrapped.
public class IdeApiApiAdapter(private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue) : IdeApiApi {
  override suspend fun createBucket(req: SupabaseMgmtCreateBucketRequest): Result<SupabaseMgmtCreateBucketResponse> = try {
    // The index picks this call's endpoint from the shared contract list; it must match the
    // operation, since nothing here checks it.
    val result = execute(IdeApiApiContract.endpoints[60], req.toJson())
    // A null from fromJson still counts as success and yields a default-built response, so callers
    // cannot tell it apart from an empty reply.
    Result.success(SupabaseMgmtCreateBucketResponse.fromJson(result) ?: SupabaseMgmtCreateBucketResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun createCommit(req: RepoVersionCreateCommitRequest): Result<RepoVersionCreateCommitResponse> = try {
    val result = execute(IdeApiApiContract.endpoints[49], req.toJson())
    Result.success(RepoVersionCreateCommitResponse.fromJson(result) ?: RepoVersionCreateCommitResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun createContent(req: DatabaseIdeSaveContentRequest): Result<DatabaseIdeSaveContentResponse> = try {
    val result = execute(IdeApiApiContract.endpoints[23], req.toJson())
    Result.success(DatabaseIdeSaveContentResponse.fromJson(result) ?: DatabaseIdeSaveContentResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun createRepo(req: RepoVersionCreateRepoRequest): Result<RepoVersionCreateRepoResponse> = try {
    val result = execute(IdeApiApiContract.endpoints[76], req.toJson())
    Result.success(RepoVersionCreateRepoResponse.fromJson(result) ?: RepoVersionCreateRepoResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun createSpaceDatabase(req: DatabaseCreateSpaceDatabaseRequest): Result<DatabaseCreateSpaceDatabaseResponse> = try {
    val result = execute(IdeApiApiContract.endpoints[88], req.toJson())
    Result.success(DatabaseCreateSpaceDatabaseResponse.fromJson(result) ?: DatabaseCreateSpaceDatabaseResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun deleteBucket(req: SupabaseMgmtDeleteBucketRequest): Result<SupabaseMgmtDeleteBucketResponse> = try {
    val result = execute(IdeApiApiContract.endpoints[51], req.toJson())
    Result.success(SupabaseMgmtDeleteBucketResponse.fromJson(result) ?: SupabaseMgmtDeleteBucketResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
}
