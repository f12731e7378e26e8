package com.elroren.api.permission_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Suspending adapter calls that send a request to an endpoint through [execute]
 * and turn the reply into a typed response or failure.
 */
class PermissionApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : PermissionApiApi {

    /**
     * CancellationException is rethrown before the general catch so coroutine cancellation still
     * propagates instead of turning into a Result.failure. Every other throwable, including any
     * failure from execute, becomes a failure.
     */
    override suspend fun githubAuthCallback(req: GithubAuthCallbackRequest): Result<GithubAuthCallbackResponse> = try {
        // A null from fromJson gives a default-constructed response, not a failure. Callers
        // therefore cannot tell an empty reply from one that decoded to defaults.
        Result.success(GithubAuthCallbackResponse.fromJson(execute(PermissionApiApiContract.endpoints[127], req.toJson())) ?: GithubAuthCallbackResponse())
    } catch (t: CancellationException) { throw t } catch (t: Throwable) { Result.failure(t) }

    /**
     * Each method picks its endpoint by position in PermissionApiApiContract.endpoints, so
     * reordering that list silently sends requests to the wrong endpoint.
     */
    override suspend fun impersonateCozeUser(req: ImpersonateCozeUserRequest2): Result<ImpersonateCozeUserResponse2> = try {
        Result.success(ImpersonateCozeUserResponse2.fromJson(execute(PermissionApiApiContract.endpoints[27], req.toJson())) ?: ImpersonateCozeUserResponse2())
    } catch (t: CancellationException) { throw t } catch (t: Throwable) { Result.failure(t) }

    override suspend fun insertProjectSecret(req: InsertProjectSecretRequest2): Result<InsertProjectSecretResponse2> = try {
        Result.success(InsertProjectSecretResponse2.fromJson(execute(PermissionApiApiContract.endpoints[105], req.toJson())) ?: InsertProjectSecretResponse2())
    } catch (t: CancellationException) { throw t } catch (t: Throwable) { Result.failure(t) }

    override suspend fun installAppObo(req: InstallAppOboRequest2): Result<InstallAppOboResponse> = try {
        Result.success(InstallAppOboResponse.fromJson(execute(PermissionApiApiContract.endpoints[56], req.toJson())) ?: InstallAppOboResponse())
    } catch (t: CancellationException) { throw t } catch (t: Throwable) { Result.failure(t) }

    override suspend fun listAgentAccessTokens(req: ListAgentAccessTokensRequest): Result<ListAgentAccessTokensResponse> = try {
        Result.success(ListAgentAccessTokensResponse.fromJson(execute(PermissionApiApiContract.endpoints[108], req.toJson())) ?: ListAgentAccessTokensResponse())
    } catch (t: CancellationException) { throw t } catch (t: Throwable) { Result.failure(t) }

    override suspend fun listAppAuthorizations(req: ListAppAuthorizationsRequest): Result<ListAppAuthorizationsResponse2> = try {
        Result.success(ListAppAuthorizationsResponse2.fromJson(execute(PermissionApiApiContract.endpoints[33], req.toJson())) ?: ListAppAuthorizationsResponse2())
    } catch (t: CancellationException) { throw t } catch (t: Throwable) { Result.failure(t) }

    override suspend fun listAppInstallations(req: ListAppInstallationsRequest): Result<ListAppInstallationsResponse2> = try {
        Result.success(ListAppInstallationsResponse2.fromJson(execute(PermissionApiApiContract.endpoints[49], req.toJson())) ?: ListAppInstallationsResponse2())
    } catch (t: CancellationException) { throw t } catch (t: Throwable) { Result.failure(t) }

}
