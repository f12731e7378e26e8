package com.elroren.api.ide_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Adapter that sends each request through the injected execute function and decodes the reply
 * into a Result. Cancellation is rethrown; any other failure becomes a failed Result.
 */
class IdeApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : IdeApiApi {
    override suspend fun getSpaceDatabase_gIAlu_s(req: DatabaseGetSpaceDatabaseRequest): Result<DatabaseGetSpaceDatabaseResponse> = try {
        // Endpoint lookup, request encoding, the call and decoding all run inside the try, so any
        // other error from them becomes a failed Result rather than escaping.
        val bamResponse = execute(IdeApiApiContract.endpoints[89], req.toJson())
        // A reply that decodes to null is still a success carrying a default-constructed response,
        // so a successful Result never holds null.
        Result.success(com.elroren.api.ide_api.DatabaseGetSpaceDatabaseResponse.fromJson(bamResponse) ?: com.elroren.api.ide_api.DatabaseGetSpaceDatabaseResponse())
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates; this clause must stay before the
        // Throwable one, which would otherwise wrap it in a failed Result.
        throw e
    } catch (e: Throwable) {
        // Errors as well as exceptions land here, since Throwable is caught.
        Result.failure(e)
    }

    override suspend fun getSpaceDatabaseStatus_gIAlu_s(req: DatabaseGetSpaceDatabaseStatusRequest): Result<DatabaseGetSpaceDatabaseStatusResponse> = try {
        // Each method uses its own fixed index into the contract's endpoint list; the indices do
        // not follow method order.
        val bamResponse = execute(IdeApiApiContract.endpoints[91], req.toJson())
        Result.success(com.elroren.api.ide_api.DatabaseGetSpaceDatabaseStatusResponse.fromJson(bamResponse) ?: com.elroren.api.ide_api.DatabaseGetSpaceDatabaseStatusResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getUser_gIAlu_s(req: RepoVersionGetUserRequest): Result<RepoVersionGetUserResponse> = try {
        val bamResponse = execute(IdeApiApiContract.endpoints[81], req.toJson())
        Result.success(com.elroren.api.ide_api.RepoVersionGetUserResponse.fromJson(bamResponse) ?: com.elroren.api.ide_api.RepoVersionGetUserResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getUserAssistantAttrs_gIAlu_s(req: ProjectGetUserAssistantAttrsRequest): Result<ProjectGetUserAssistantAttrsResponse> = try {
        val bamResponse = execute(IdeApiApiContract.endpoints[63], req.toJson())
        Result.success(com.elroren.api.ide_api.ProjectGetUserAssistantAttrsResponse.fromJson(bamResponse) ?: com.elroren.api.ide_api.ProjectGetUserAssistantAttrsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getUserProjectNum_gIAlu_s(req: ProjectGetUserProjectNumRequest): Result<ProjectGetUserProjectNumResponse> = try {
        val bamResponse = execute(IdeApiApiContract.endpoints[66], req.toJson())
        Result.success(com.elroren.api.ide_api.ProjectGetUserProjectNumResponse.fromJson(bamResponse) ?: com.elroren.api.ide_api.ProjectGetUserProjectNumResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getUserQueryForCreate_gIAlu_s(req: ProjectGetUserQueryForCreateRequest): Result<ProjectGetUserQueryForCreateResponse> = try {
        val bamResponse = execute(IdeApiApiContract.endpoints[34], req.toJson())
        Result.success(com.elroren.api.ide_api.ProjectGetUserQueryForCreateResponse.fromJson(bamResponse) ?: com.elroren.api.ide_api.ProjectGetUserQueryForCreateResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
