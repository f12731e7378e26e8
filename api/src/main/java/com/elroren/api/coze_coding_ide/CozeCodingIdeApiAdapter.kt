package com.elroren.api.coze_coding_ide

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Each method follows the same steps: pick the endpoint by index, serialize, execute, parse, and
 * wrap in Result.
 */
class CozeCodingIdeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeCodingIdeApi {

    override suspend fun getVibeGlobalSettings_gIAlu_s(
        req: ProjectGetVibeGlobalSettingsRequest,
    ): Result<ProjectGetVibeGlobalSettingsResponse> {
        return try {
            // The index must match this operation's position in
            // CozeCodingIdeApiContract.endpoints; reordering that list silently sends requests to
            // the wrong endpoint.
            val endpoint = CozeCodingIdeApiContract.endpoints[0]
            val request = req.toJson()
            val response = execute(endpoint, request)
            val parsed = ProjectGetVibeGlobalSettingsResponse.fromJson(response)
            // A null parse becomes a default-constructed response, so callers get success with
            // empty fields instead of an error.
            Result.success(parsed ?: ProjectGetVibeGlobalSettingsResponse())
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than wrapped so the calling coroutine still stops;
            // catching it as Throwable below would turn a cancel into an ordinary failure result.
            throw e
        } catch (e: Throwable) {
            // Any error from serializing, executing or parsing ends up here, so no exception other
            // than cancellation escapes to the caller.
            Result.failure(e)
        }
    }

    override suspend fun updateVibeGlobalSettings_gIAlu_s(
        req: ProjectUpdateVibeGlobalSettingsRequest,
    ): Result<ProjectUpdateVibeGlobalSettingsResponse> {
        return try {
            // Index 1 pairs with the update-settings entry in the contract list.
            val endpoint = CozeCodingIdeApiContract.endpoints[1]
            val request = req.toJson()
            val response = execute(endpoint, request)
            val parsed = ProjectUpdateVibeGlobalSettingsResponse.fromJson(response)
            Result.success(parsed ?: ProjectUpdateVibeGlobalSettingsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getVibeProjectCases_gIAlu_s(
        req: ProjectGetVibeProjectCasesRequest,
    ): Result<ProjectGetVibeProjectCasesResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[2]
            val request = req.toJson()
            val response = execute(endpoint, request)
            val parsed = ProjectGetVibeProjectCasesResponse.fromJson(response)
            Result.success(parsed ?: ProjectGetVibeProjectCasesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun updateVibeProject_gIAlu_s(
        req: ProjectUpdateVibeProjectRequest,
    ): Result<ProjectUpdateVibeProjectResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[3]
            val request = req.toJson()
            val response = execute(endpoint, request)
            val parsed = ProjectUpdateVibeProjectResponse.fromJson(response)
            Result.success(parsed ?: ProjectUpdateVibeProjectResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun copyVibeProject_gIAlu_s(
        req: ProjectCopyVibeProjectRequest,
    ): Result<ProjectCopyVibeProjectResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[4]
            val request = req.toJson()
            val response = execute(endpoint, request)
            val parsed = ProjectCopyVibeProjectResponse.fromJson(response)
            Result.success(parsed ?: ProjectCopyVibeProjectResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun chatCreateVibeProject_gIAlu_s(
        req: ProjectChatCreateVibeProjectRequest,
    ): Result<ProjectChatCreateVibeProjectResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[5]
            val request = req.toJson()
            val response = execute(endpoint, request)
            val parsed = ProjectChatCreateVibeProjectResponse.fromJson(response)
            Result.success(parsed ?: ProjectChatCreateVibeProjectResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
