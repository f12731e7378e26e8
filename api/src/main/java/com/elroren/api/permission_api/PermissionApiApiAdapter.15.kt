package com.elroren.api.permission_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending request methods that send a call to a Bam endpoint and turn the reply into a
// typed response, or a failure. Cancellation is rethrown instead of being wrapped.
class PermissionApiApiAdapter(
    private val execute: suspend (
        endpoint: BamEndpoint,
        body: BamValue.ObjectValue,
    ) -> BamValue.ObjectValue,
) : PermissionApiApi {

    /**
     * Every method here follows the same shape: one call to execute, then parsing, with every
     * failure except cancellation returned inside the Result.
     */
    override suspend fun listPersonalAccessTokensByCreator(req: ListPersonalAccessTokensByCreatorRequest): Result<ListPersonalAccessTokensByCreatorResponse2> =
        try {
            // The index selects this call's endpoint from the contract's list, so reordering that
            // list would silently send requests to a different endpoint.
            val value = execute(PermissionApiApiContract.endpoints[48], req.toJson())
            // If fromJson returns null, the reply still counts as success and yields a
            // default-constructed response, so callers cannot tell an unparsable reply from an
            // empty one.
            Result.success(
                ListPersonalAccessTokensByCreatorResponse2.fromJson(value) ?: ListPersonalAccessTokensByCreatorResponse2()
            )
        } catch (e: CancellationException) {
            // Rethrowing lets coroutine cancellation reach the caller; wrapping it as a failure
            // would let a cancelled coroutine carry on as if the call had merely failed.
            throw e
        } catch (e: Throwable) {
            // Catching Throwable also turns Errors into failures instead of letting them
            // propagate.
            Result.failure(e)
        }

    override suspend fun listProjectSecret(req: ListProjectSecretRequest2): Result<ListProjectSecretResponse2> =
        try {
            val value = execute(PermissionApiApiContract.endpoints[101], req.toJson())
            Result.success(ListProjectSecretResponse2.fromJson(value) ?: ListProjectSecretResponse2())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun listProjectUsers(req: ListProjectUsersRequest2): Result<ListProjectUsersResponse2> =
        try {
            val value = execute(PermissionApiApiContract.endpoints[97], req.toJson())
            Result.success(ListProjectUsersResponse2.fromJson(value) ?: ListProjectUsersResponse2())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun listProjectUsersV2(req: ListProjectUsersV2Request2): Result<ListProjectUsersV2Response2> =
        try {
            val value = execute(PermissionApiApiContract.endpoints[120], req.toJson())
            Result.success(ListProjectUsersV2Response2.fromJson(value) ?: ListProjectUsersV2Response2())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun listServiceIdentities(req: ListServiceIdentitiesRequest): Result<ListServiceIdentitiesResponse2> =
        try {
            val value = execute(PermissionApiApiContract.endpoints[76], req.toJson())
            Result.success(ListServiceIdentitiesResponse2.fromJson(value) ?: ListServiceIdentitiesResponse2())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun modifyCollaborator(req: ModifyCollaboratorRequest2): Result<ModifyCollaboratorResponse> =
        try {
            val value = execute(PermissionApiApiContract.endpoints[23], req.toJson())
            Result.success(ModifyCollaboratorResponse.fromJson(value) ?: ModifyCollaboratorResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun needCreateEnterprise(req: NeedCreateEnterpriseRequest): Result<NeedCreateEnterpriseResponse2> =
        try {
            val value = execute(PermissionApiApiContract.endpoints[35], req.toJson())
            Result.success(NeedCreateEnterpriseResponse2.fromJson(value) ?: NeedCreateEnterpriseResponse2())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
