package com.elroren.api.permission_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Suspending endpoint methods that authorize apps and credential providers and add
// collaborators and people. Each method serializes its request, runs it through the
// shared execute function, and wraps the parsed response in a Result. Cancellation
// is rethrown rather than wrapped.
class PermissionApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PermissionApiApi {
    override suspend fun authorizeAppWithSpecifiedWorkspace(
        req: AuthorizeAppWithSpecifiedWorkspaceRequest2,
    ): Result<AuthorizeAppWithSpecifiedWorkspaceResponse> =
        try {
            // The endpoint is picked by its position in the contract list, so 31 must stay in step
            // with that list's order. A lookup that throws is still inside the try and comes back
            // as a failure.
            val endpoint = PermissionApiApiContract.endpoints[31]
            val value = execute(endpoint, req.toJson())
            // A null from fromJson becomes a default response. The call then succeeds even when
            // the returned object does not parse into this type, so callers cannot tell an empty
            // reply from an unparsed one.
            Result.success(AuthorizeAppWithSpecifiedWorkspaceResponse.fromJson(value) ?: AuthorizeAppWithSpecifiedWorkspaceResponse())
        } catch (e: CancellationException) {
            // Catching Throwable would also catch coroutine cancellation, so it is rethrown first.
            // Otherwise a cancelled caller would get a failure Result and keep running instead of
            // stopping.
            throw e
        } catch (e: Throwable) {
            // This wraps every other Throwable, including Errors, so none of them reach the caller
            // as an exception.
            Result.failure(e)
        }

    override suspend fun authorizeAppsAndPersonalaccesstokenListWithPersonalAccountPermission(
        req: AuthorizeAppsAndPersonalaccesstokenListWithPersonalAccountPermissionRequest,
    ): Result<AuthorizeAppsAndPersonalaccesstokenListWithPersonalAccountPermissionResponse> =
        try {
            val endpoint = PermissionApiApiContract.endpoints[69]
            val value = execute(endpoint, req.toJson())
            Result.success(AuthorizeAppsAndPersonalaccesstokenListWithPersonalAccountPermissionResponse.fromJson(value) ?: AuthorizeAppsAndPersonalaccesstokenListWithPersonalAccountPermissionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun authorizeCredProvider(
        req: AuthorizeCredProviderRequest,
    ): Result<AuthorizeCredProviderResponse> =
        try {
            val endpoint = PermissionApiApiContract.endpoints[112]
            val value = execute(endpoint, req.toJson())
            Result.success(AuthorizeCredProviderResponse.fromJson(value) ?: AuthorizeCredProviderResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun batchAddCollaborator(
        req: BatchAddCollaboratorRequest2,
    ): Result<BatchAddCollaboratorResponse2> =
        try {
            val endpoint = PermissionApiApiContract.endpoints[24]
            val value = execute(endpoint, req.toJson())
            Result.success(BatchAddCollaboratorResponse2.fromJson(value) ?: BatchAddCollaboratorResponse2())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun batchAddEnterprisePeople(
        req: BatchAddEnterprisePeopleRequest2,
    ): Result<BatchAddEnterprisePeopleResponse> =
        try {
            val endpoint = PermissionApiApiContract.endpoints[41]
            val value = execute(endpoint, req.toJson())
            Result.success(BatchAddEnterprisePeopleResponse.fromJson(value) ?: BatchAddEnterprisePeopleResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun batchAddOrganizationPeople(
        req: BatchAddOrganizationPeopleRequest2,
    ): Result<BatchAddOrganizationPeopleResponse> =
        try {
            val endpoint = PermissionApiApiContract.endpoints[90]
            val value = execute(endpoint, req.toJson())
            Result.success(BatchAddOrganizationPeopleResponse.fromJson(value) ?: BatchAddOrganizationPeopleResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
