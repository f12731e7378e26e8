package com.elroren.api.ide_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspend calls that update auth config, buckets, permission settings, project pin
// status, project skill settings and restore retention, each sending a request
// through the execute function and turning the reply into a Result.
// Cancellation is rethrown; any other failure becomes a failed Result.
public class IdeApiApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : IdeApiApi {
  /**
   * Catching Throwable would also catch coroutine cancellation, so CancellationException is
   * rethrown first to let cancellation propagate instead of becoming a failed Result.
   */
  override suspend fun updateAuthConfig(req: SupabaseMgmtUpdateAuthConfigRequest): Result<SupabaseMgmtUpdateAuthConfigResponse> = try {
    // The index picks the route from IdeApiApiContract.endpoints and must match that list's order,
    // because a wrong index sends the request to another endpoint with no error. If fromJson
    // returns null, an empty default response is returned as a success, so callers cannot tell an
    // unparsable reply from an empty one.
    val d = execute(IdeApiApiContract.endpoints[55], req.toJson()); Result.success(SupabaseMgmtUpdateAuthConfigResponse.fromJson(d) ?: SupabaseMgmtUpdateAuthConfigResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

  override suspend fun updateBucket(req: SupabaseMgmtUpdateBucketRequest): Result<SupabaseMgmtUpdateBucketResponse> = try {
    val d = execute(IdeApiApiContract.endpoints[58], req.toJson()); Result.success(SupabaseMgmtUpdateBucketResponse.fromJson(d) ?: SupabaseMgmtUpdateBucketResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

  override suspend fun updatePermissionSetting(req: ProjectUpdatePermissionSettingRequest): Result<ProjectUpdatePermissionSettingResponse> = try {
    val d = execute(IdeApiApiContract.endpoints[86], req.toJson()); Result.success(ProjectUpdatePermissionSettingResponse.fromJson(d) ?: ProjectUpdatePermissionSettingResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

  override suspend fun updateProjectPinStatus(req: ProjectUpdateProjectPinStatusRequest): Result<ProjectUpdateProjectPinStatusResponse> = try {
    val d = execute(IdeApiApiContract.endpoints[96], req.toJson()); Result.success(ProjectUpdateProjectPinStatusResponse.fromJson(d) ?: ProjectUpdateProjectPinStatusResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

  override suspend fun updateProjectSkillSetting(req: ProjectUpdateProjectSkillSettingRequest): Result<ProjectUpdateProjectSkillSettingResponse> = try {
    // Indices here do not run in order (55, 58, 86, 96, 69, 31), so each must be checked against
    // the contract on its own.
    val d = execute(IdeApiApiContract.endpoints[69], req.toJson()); Result.success(ProjectUpdateProjectSkillSettingResponse.fromJson(d) ?: ProjectUpdateProjectSkillSettingResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

  override suspend fun updateRestoreRetention(req: DatabaseUpdateRestoreRetentionRequest): Result<DatabaseUpdateRestoreRetentionResponse> = try {
    val d = execute(IdeApiApiContract.endpoints[31], req.toJson()); Result.success(DatabaseUpdateRestoreRetentionResponse.fromJson(d) ?: DatabaseUpdateRestoreRetentionResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

}
