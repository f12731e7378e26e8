package com.elroren.api.permission_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending endpoint calls that send a request to the API and convert the
// reply into a Result, turning any failure into a failed Result while
// rethrowing cancellation.
class PermissionApiApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, body: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PermissionApiApi {
    override suspend fun updateOrganizationPeople(req: UpdateOrganizationPeopleRequest2): Result<UpdateOrganizationPeopleResponse> {
        return try {
            // The index picks this call's entry in the contract's endpoint list. Each method uses
            // its own fixed index, so changing or reordering that list silently redirects the
            // call.
            val value = execute(PermissionApiApiContract.endpoints[92], req.toJson())
            // A null from fromJson is not treated as an error. The call succeeds with a
            // default-constructed response, so callers cannot tell an empty or unparseable reply
            // from a real one.
            Result.success(UpdateOrganizationPeopleResponse.fromJson(value) ?: UpdateOrganizationPeopleResponse())
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation propagating. Without it, the Throwable catch
            // below would turn a cancelled call into an ordinary failed Result, and the caller
            // would carry on.
            throw e
        } catch (e: Throwable) {
            // Any other throwable, whether from execute, toJson or fromJson, becomes a failed
            // Result instead of propagating.
            Result.failure(e)
        }
    }

    override suspend fun updateOrganizationSettings(req: UpdateOrganizationSettingsRequest2): Result<UpdateOrganizationSettingsResponse> {
        return try {
            val value = execute(PermissionApiApiContract.endpoints[126], req.toJson())
            Result.success(UpdateOrganizationSettingsResponse.fromJson(value) ?: UpdateOrganizationSettingsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun updateProjectAuthConfig(req: UpdateProjectAuthConfigRequest2): Result<UpdateProjectAuthConfigResponse> {
        return try {
            val value = execute(PermissionApiApiContract.endpoints[100], req.toJson())
            Result.success(UpdateProjectAuthConfigResponse.fromJson(value) ?: UpdateProjectAuthConfigResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Same pattern as above, with the V2 request and response types.
     */
    override suspend fun updateProjectAuthConfigV2(req: UpdateProjectAuthConfigV2Request2): Result<UpdateProjectAuthConfigV2Response2> {
        return try {
            val value = execute(PermissionApiApiContract.endpoints[116], req.toJson())
            Result.success(UpdateProjectAuthConfigV2Response2.fromJson(value) ?: UpdateProjectAuthConfigV2Response2())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun updateProjectSecret(req: UpdateProjectSecretRequest2): Result<UpdateProjectSecretResponse> {
        return try {
            val value = execute(PermissionApiApiContract.endpoints[102], req.toJson())
            Result.success(UpdateProjectSecretResponse.fromJson(value) ?: UpdateProjectSecretResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun updateServiceIdentity(req: UpdateServiceIdentityRequest2): Result<UpdateServiceIdentityResponse> {
        return try {
            val value = execute(PermissionApiApiContract.endpoints[74], req.toJson())
            Result.success(UpdateServiceIdentityResponse.fromJson(value) ?: UpdateServiceIdentityResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun visibilityConfig(req: VisibilityConfigRequest): Result<VisibilityConfigResponse> {
        return try {
            val value = execute(PermissionApiApiContract.endpoints[118], req.toJson())
            Result.success(VisibilityConfigResponse.fromJson(value) ?: VisibilityConfigResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
