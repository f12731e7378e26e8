package com.elroren.api.coze_coding_ide

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Forwards coding-IDE API calls to the injected executor and wraps the outcome in a Result.
class CozeCodingIdeApiAdapter internal constructor(
    private val execute: suspend (endpoint: BamEndpoint, reqJson: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeCodingIdeApi {
    override suspend fun getSpaceDatabase(req: DatabaseGetSpaceDatabaseRequest): Result<DatabaseGetSpaceDatabaseResponse> {
        return try {
            // The index selects this call's entry in the contract's endpoint list. It must stay in
            // step with that list's order, and the indices are not sequential across methods.
            val endpoint = CozeCodingIdeApiContract.endpoints[89]
            val reqJson = req.toJson()
            val resp = execute(endpoint, reqJson)
            // If fromJson returns null, the call still succeeds with a default-constructed
            // response. Callers cannot tell an unparseable reply from an empty one.
            Result.success(DatabaseGetSpaceDatabaseResponse.fromJson(resp) ?: DatabaseGetSpaceDatabaseResponse())
        } catch (e: CancellationException) {
            // Cancellation must escape the Result so the calling coroutine really stops. Kotlinx
            // coroutines' CancellationException is this same class, so catching it here covers
            // coroutine cancellation.
            throw e
        } catch (e: Throwable) {
            // Any other throwable becomes a failure instead of propagating, including errors
            // thrown by toJson, the executor or fromJson.
            Result.failure(e)
        }
    }

    override suspend fun getSpaceDatabaseStatus(req: DatabaseGetSpaceDatabaseStatusRequest): Result<DatabaseGetSpaceDatabaseStatusResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[91]
            val reqJson = req.toJson()
            val resp = execute(endpoint, reqJson)
            Result.success(DatabaseGetSpaceDatabaseStatusResponse.fromJson(resp) ?: DatabaseGetSpaceDatabaseStatusResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getUser(req: RepoVersionGetUserRequest): Result<RepoVersionGetUserResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[81]
            val reqJson = req.toJson()
            val resp = execute(endpoint, reqJson)
            Result.success(RepoVersionGetUserResponse.fromJson(resp) ?: RepoVersionGetUserResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getUserAssistantAttrs(req: ProjectGetUserAssistantAttrsRequest): Result<ProjectGetUserAssistantAttrsResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[63]
            val reqJson = req.toJson()
            val resp = execute(endpoint, reqJson)
            Result.success(ProjectGetUserAssistantAttrsResponse.fromJson(resp) ?: ProjectGetUserAssistantAttrsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getUserProjectNum(req: ProjectGetUserProjectNumRequest): Result<ProjectGetUserProjectNumResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[66]
            val reqJson = req.toJson()
            val resp = execute(endpoint, reqJson)
            Result.success(ProjectGetUserProjectNumResponse.fromJson(resp) ?: ProjectGetUserProjectNumResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getUserQueryForCreate(req: ProjectGetUserQueryForCreateRequest): Result<ProjectGetUserQueryForCreateResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[34]
            val reqJson = req.toJson()
            val resp = execute(endpoint, reqJson)
            Result.success(ProjectGetUserQueryForCreateResponse.fromJson(resp) ?: ProjectGetUserQueryForCreateResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
