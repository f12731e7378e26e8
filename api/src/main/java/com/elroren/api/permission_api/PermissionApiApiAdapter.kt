package com.elroren.api.permission_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapts the permission API calls onto a shared executor: each operation sends its request
// to a numbered endpoint and converts the reply into a Result. Cancellation is rethrown,
// every other failure is wrapped.
class PermissionApiApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, body: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PermissionApiApi {
    override suspend fun createPersonalAccessTokenAndPermission(
        req: CreatePersonalAccessTokenAndPermissionRequest2,
    ): Result<CreatePersonalAccessTokenAndPermissionResponse2> = try {
        // The index is this operation's position in PermissionApiApiContract.endpoints, in the
        // order 0 to 5 used below. Reordering that list sends every request to another operation's
        // endpoint without any error.
        val endpoint = PermissionApiApiContract.endpoints[0]
        val body = req.toJson()
        val res = execute(endpoint, body)
        // A reply that fromJson turns into null still counts as success and yields a
        // default-constructed response, not a failure.
        Result.success(CreatePersonalAccessTokenAndPermissionResponse2.fromJson(res) ?: CreatePersonalAccessTokenAndPermissionResponse2())
    } catch (e: CancellationException) {
        // This catch must stay ahead of the Throwable one. Otherwise coroutine cancellation would
        // be turned into an ordinary failure value, and the caller would carry on instead of
        // stopping.
        throw e
    } catch (e: Throwable) {
        // Serialization errors from toJson, transport errors from execute and parse errors from
        // fromJson all end up here as failures rather than thrown exceptions.
        Result.failure(e)
    }

    override suspend fun updatePersonalAccessTokenAndPermission(
        req: UpdatePersonalAccessTokenAndPermissionRequest2,
    ): Result<UpdatePersonalAccessTokenAndPermissionResponse> = try {
        val endpoint = PermissionApiApiContract.endpoints[1]
        val body = req.toJson()
        val res = execute(endpoint, body)
        Result.success(UpdatePersonalAccessTokenAndPermissionResponse.fromJson(res) ?: UpdatePersonalAccessTokenAndPermissionResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun deletePersonalAccessTokenAndPermission(
        req: DeletePersonalAccessTokenAndPermissionRequest2,
    ): Result<DeletePersonalAccessTokenAndPermissionResponse> = try {
        val endpoint = PermissionApiApiContract.endpoints[2]
        val body = req.toJson()
        val res = execute(endpoint, body)
        Result.success(DeletePersonalAccessTokenAndPermissionResponse.fromJson(res) ?: DeletePersonalAccessTokenAndPermissionResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun listPersonalAccessTokens(
        req: ListPersonalAccessTokensRequest,
    ): Result<ListPersonalAccessTokensResponse2> = try {
        val endpoint = PermissionApiApiContract.endpoints[3]
        val body = req.toJson()
        val res = execute(endpoint, body)
        Result.success(ListPersonalAccessTokensResponse2.fromJson(res) ?: ListPersonalAccessTokensResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getPersonalAccessTokenAndPermission(
        req: GetPersonalAccessTokenAndPermissionRequest,
    ): Result<GetPersonalAccessTokenAndPermissionResponse2> = try {
        val endpoint = PermissionApiApiContract.endpoints[4]
        val body = req.toJson()
        val res = execute(endpoint, body)
        Result.success(GetPersonalAccessTokenAndPermissionResponse2.fromJson(res) ?: GetPersonalAccessTokenAndPermissionResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun listPersonalAccessTokenSupportPermissions(
        req: ListPersonalAccessTokenSupportPermissionsRequest,
    ): Result<ListPersonalAccessTokenSupportPermissionsResponse2> = try {
        val endpoint = PermissionApiApiContract.endpoints[5]
        val body = req.toJson()
        val res = execute(endpoint, body)
        Result.success(ListPersonalAccessTokenSupportPermissionsResponse2.fromJson(res) ?: ListPersonalAccessTokenSupportPermissionsResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
