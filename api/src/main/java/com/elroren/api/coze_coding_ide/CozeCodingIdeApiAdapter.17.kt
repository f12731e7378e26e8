package com.elroren.api.coze_coding_ide

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Every call serializes the request, passes it with its endpoint to execute, and decodes the
 * returned object, all inside one try.
 */
class CozeCodingIdeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : CozeCodingIdeApi {

    // Cancellation is rethrown; every other failure is returned as a failed Result.
    override suspend fun updateAuthConfig(req: SupabaseMgmtUpdateAuthConfigRequest): Result<SupabaseMgmtUpdateAuthConfigResponse> = try {
        // The index picks this call's entry in CozeCodingIdeApiContract.endpoints, so reordering
        // that list sends requests to the wrong endpoint.
        val endpoint = CozeCodingIdeApiContract.endpoints[55]
        val reqJson = req.toJson()
        val respJson = execute(endpoint, reqJson)
        // When fromJson returns null, a default-built response is returned, so that case still
        // counts as success.
        Result.success(SupabaseMgmtUpdateAuthConfigResponse.fromJson(respJson) ?: SupabaseMgmtUpdateAuthConfigResponse())
    } catch (e: CancellationException) {
        // Coroutine cancellation must propagate; the Throwable branch below would otherwise turn
        // it into a failed Result and the cancelled caller would carry on.
        throw e
    } catch (e: Throwable) {
        // Errors thrown by toJson and fromJson land here too, not only those from execute.
        Result.failure(e)
    }

    override suspend fun updateBucket(req: SupabaseMgmtUpdateBucketRequest): Result<SupabaseMgmtUpdateBucketResponse> = try {
        // The indices do not follow method order; each must match its own contract entry.
        val endpoint = CozeCodingIdeApiContract.endpoints[58]
        val reqJson = req.toJson()
        val respJson = execute(endpoint, reqJson)
        Result.success(SupabaseMgmtUpdateBucketResponse.fromJson(respJson) ?: SupabaseMgmtUpdateBucketResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun updatePermissionSetting(req: ProjectUpdatePermissionSettingRequest): Result<ProjectUpdatePermissionSettingResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[86]
        val reqJson = req.toJson()
        val respJson = execute(endpoint, reqJson)
        Result.success(ProjectUpdatePermissionSettingResponse.fromJson(respJson) ?: ProjectUpdatePermissionSettingResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun updateProjectPinStatus(req: ProjectUpdateProjectPinStatusRequest): Result<ProjectUpdateProjectPinStatusResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[96]
        val reqJson = req.toJson()
        val respJson = execute(endpoint, reqJson)
        Result.success(ProjectUpdateProjectPinStatusResponse.fromJson(respJson) ?: ProjectUpdateProjectPinStatusResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun updateProjectSkillSetting(req: ProjectUpdateProjectSkillSettingRequest): Result<ProjectUpdateProjectSkillSettingResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[69]
        val reqJson = req.toJson()
        val respJson = execute(endpoint, reqJson)
        Result.success(ProjectUpdateProjectSkillSettingResponse.fromJson(respJson) ?: ProjectUpdateProjectSkillSettingResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun updateRestoreRetention(req: DatabaseUpdateRestoreRetentionRequest): Result<DatabaseUpdateRestoreRetentionResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[31]
        val reqJson = req.toJson()
        val respJson = execute(endpoint, reqJson)
        Result.success(DatabaseUpdateRestoreRetentionResponse.fromJson(respJson) ?: DatabaseUpdateRestoreRetentionResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
