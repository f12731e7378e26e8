package com.elroren.api.permission_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Adapter that implements the permission API interface. Each suspending call sends a request
 * to its endpoint, converts the reply into a response object, and wraps the outcome in a Result.
 * Cancellation is rethrown; any other failure becomes a failed Result.
 */
class PermissionApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : PermissionApiApi {

    // deleteApp
    override suspend fun deleteApp(req: DeleteAppRequest2): Result<DeleteAppResponse> {
        return try {
            // The index is a position in PermissionApiApiContract.endpoints and does not follow
            // method order, for example 22 here and 72 below. Each number must stay paired with
            // its own endpoint. Because the lookup is inside the try, any exception it throws
            // becomes a failed Result.
            val endpoint = PermissionApiApiContract.endpoints[22]
            // Serialization runs inside the try, so an exception from toJson turns into a failed
            // Result and execute is never called.
            val reqValue = req.toJson()
            val resultValue = execute(endpoint, reqValue)
            // A null from fromJson still counts as success and carries a default-constructed
            // response, not a failure. Callers cannot tell it apart from an empty reply.
            Result.success(DeleteAppResponse.fromJson(resultValue) ?: DeleteAppResponse())
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation reaches the caller instead of being swallowed by
            // the Throwable catch below. This catch must stay first. The same holds in every
            // method here.
            throw e
        } catch (t: Throwable) {
            // Any other Throwable, including Errors, is returned rather than thrown.
            Result.failure(t)
        }
    }
    // createServiceIdentity
    override suspend fun createServiceIdentity(req: CreateServiceIdentityRequest2): Result<CreateServiceIdentityResponse2> {
        return try {
            val endpoint = PermissionApiApiContract.endpoints[72]
            val reqValue = req.toJson()
            val resultValue = execute(endpoint, reqValue)
            Result.success(CreateServiceIdentityResponse2.fromJson(resultValue) ?: CreateServiceIdentityResponse2())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
    // createOrganization
    override suspend fun createOrganization(req: CreateOrganizationRequest2): Result<CreateOrganizationResponse2> {
        return try {
            val endpoint = PermissionApiApiContract.endpoints[80]
            val reqValue = req.toJson()
            val resultValue = execute(endpoint, reqValue)
            Result.success(CreateOrganizationResponse2.fromJson(resultValue) ?: CreateOrganizationResponse2())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
    // deleteAgentAccessToken
    override suspend fun deleteAgentAccessToken(req: DeleteAgentAccessTokenRequest2): Result<DeleteAgentAccessTokenResponse> {
        return try {
            val endpoint = PermissionApiApiContract.endpoints[109]
            val reqValue = req.toJson()
            val resultValue = execute(endpoint, reqValue)
            Result.success(DeleteAgentAccessTokenResponse.fromJson(resultValue) ?: DeleteAgentAccessTokenResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
    // createJoinOrganizationApplication
    override suspend fun createJoinOrganizationApplication(req: CreateJoinOrganizationApplicationRequest2): Result<CreateJoinOrganizationApplicationResponse> {
        return try {
            val endpoint = PermissionApiApiContract.endpoints[85]
            val reqValue = req.toJson()
            val resultValue = execute(endpoint, reqValue)
            Result.success(CreateJoinOrganizationApplicationResponse.fromJson(resultValue) ?: CreateJoinOrganizationApplicationResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
    // createEnterpriseInviteLink
    override suspend fun createEnterpriseInviteLink(req: CreateEnterpriseInviteLinkRequest2): Result<CreateEnterpriseInviteLinkResponse2> {
        return try {
            val endpoint = PermissionApiApiContract.endpoints[44]
            val reqValue = req.toJson()
            val resultValue = execute(endpoint, reqValue)
            Result.success(CreateEnterpriseInviteLinkResponse2.fromJson(resultValue) ?: CreateEnterpriseInviteLinkResponse2())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
    // createJoinApplication
    override suspend fun createJoinApplication(req: CreateJoinApplicationRequest2): Result<CreateJoinApplicationResponse> {
        return try {
            val endpoint = PermissionApiApiContract.endpoints[45]
            val reqValue = req.toJson()
            val resultValue = execute(endpoint, reqValue)
            Result.success(CreateJoinApplicationResponse.fromJson(resultValue) ?: CreateJoinApplicationResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}
